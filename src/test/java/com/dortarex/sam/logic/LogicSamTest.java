/*
 * Tests the rules LogicSam applies to combinations of card ids: getStatusCardList classifies a
 * play, setIdList stores the play to beat and checkCanPlayingById checks a new play against it,
 * and countPine counts pairs. The inline comments give each id's rank (for example 1 is a 3, 49 a
 * 2).
 */
package com.dortarex.sam.logic;

import static com.dortarex.sam.logic.LogicSam.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Where Sâm's rules differ from Tiến Lên's (tlmn.logic.LogicTest); ids as there. */
@RunWith(RobolectricTestRunner.class)
public class LogicSamTest {
    /**
     * LogicSam is a singleton, so whatever one test stores stays for the next test unless it is
     * reset.
     */
    private final LogicSam logic = LogicSam.getInstance();

    @Before
    public void lead() {
        // resetTurn runs before each test, so no play stored by an earlier test is the one to
        // beat.
        logic.resetTurn();
    }

    private static Vector<Integer> ids(Integer... ids) {
        return new Vector<>(Arrays.asList(ids));
    }

    private int kind(Integer... ids) {
        return logic.getStatusCardList(ids(ids));
    }

    @Test
    public void runMayHoldATwoOnlyAtTheLowEnd() {
        assertEquals(STATUS_CARD_LIST_HALL, kind(45, 49, 1)); // A-2-3
        assertEquals(STATUS_CARD_LIST_HALL, kind(49, 1, 5)); // 2-3-4
        assertEquals(STATUS_CARD_LIST_ERROR, kind(41, 45, 49)); // K-A-2
        assertEquals(STATUS_CARD_LIST_ERROR, kind(49, 1, 5, 21)); // 2-3-4-8
    }

    @Test
    public void runWithATwoRanksByItsHighestOtherCard() {
        // The stored 2-3-4 ranks as a 4-high run, so a 5-high run beats it and a 3-high one does
        // not.
        logic.setIdList(ids(49, 1, 5)); // 2-3-4 ranks by its 4
        assertTrue(logic.checkCanPlayingById(ids(2, 6, 10))); // 3-4-5
        assertFalse(logic.checkCanPlayingById(ids(46, 50, 2))); // A-2-3 ranks by its 3
    }

    @Test
    public void oddSetOfSevenIsNotConsecutivePairs() {
        // One set of three and three lone cards form no consecutive pairs, so the count is 0.
        assertEquals(0, logic.countPine(ids(1, 2, 3, 5, 9, 13, 40)));
        assertEquals(STATUS_CARD_LIST_ERROR, kind(1, 2, 3, 5, 9, 13, 40));
        assertEquals(STATUS_CARD_LIST_ERROR, kind(1, 2, 5, 6, 9, 13)); // 33 44 5 6
        assertFalse(logic.checkCanPlayingById(ids(1, 2, 3, 5, 9, 13, 40)));
        // The pairs 33, 44 and 55 are consecutive, which gives a count of 3 and an even set that
        // may be played.
        assertEquals(3, logic.countPine(ids(1, 2, 5, 6, 9, 10)));
        assertTrue(logic.checkCanPlayingById(ids(1, 2, 5, 6, 9, 10)));
    }
}
