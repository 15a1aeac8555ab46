/*
 * Checks how Logic classifies a list of card ids and when one play may follow another. The helpers
 * wrap ids in a Vector. beats first stores the previous play with setIdList and then asks
 * checkCanPlayingById about the next one, so every assertion that uses it relies on that order of
 * calls.
 */
package com.dortarex.tlmn.logic;

import static com.dortarex.tlmn.logic.Logic.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogicTest {
    // card id 1..52: column (id - 1) / 4, 0 = "3" ... 11 = "A", 12 = "2"; a higher id is a higher card
    private final Logic logic = Logic.getInstance();

    /**
     * Runs before every test so that no test starts from a turn that another test left in logic.
     */
    @Before
    public void lead() {
        logic.resetTurn();
    }

    static Vector<Integer> ids(Integer... ids) {
        return new Vector<>(Arrays.asList(ids));
    }

    private int kind(Integer... ids) {
        return logic.getStatusCardList(ids(ids));
    }

    private boolean beats(Vector<Integer> prev, Vector<Integer> next) {
        logic.setIdList(prev);
        return logic.checkCanPlayingById(next);
    }

    @Test
    public void kindOfEachSet() {
        assertEquals(STATUS_CARD_LIST_NORMAL, kind(7));
        assertEquals(STATUS_CARD_LIST_DOUBLE, kind(1, 2));
        assertEquals(STATUS_CARD_LIST_ERROR, kind(1, 5));
        assertEquals(STATUS_CARD_LIST_TRIPLE, kind(1, 2, 3));
        // 9, 1 and 5 fall in columns 2, 0 and 1, which is the run 3-4-5, so the order the ids are
        // given in does not matter.
        assertEquals(STATUS_CARD_LIST_HALL, kind(9, 1, 5));
        assertEquals(STATUS_CARD_LIST_FOUR, kind(1, 2, 3, 4));
        assertEquals(STATUS_CARD_LIST_HALL, kind(1, 5, 9, 13));
        assertEquals(STATUS_CARD_LIST_HALL, kind(17, 1, 5, 9, 13));
        assertEquals(STATUS_CARD_LIST_ERROR, kind(41, 45, 49)); // K-A-2: a run never reaches the 2
        assertEquals(STATUS_CARD_LIST_PINE, kind(1, 2, 5, 6, 9, 10)); // 33 44 55
        assertEquals(STATUS_CARD_LIST_ERROR, kind(1, 2, 5, 6, 13, 14)); // 33 44 66
        assertEquals(STATUS_CARD_LIST_ERROR, kind(1, 2, 5, 6, 9, 13)); // 33 44 5 6
        assertEquals(STATUS_CARD_LIST_ERROR, kind());
    }

    @Test
    public void sameKindNeedsSameSizeAndHigherTopCard() {
        assertTrue(beats(ids(5), ids(6)));
        assertFalse(beats(ids(6), ids(5)));
        // A run of three (columns 0..2) does not beat a run of four (columns 0..3), even with
        // higher cards, because the sizes differ.
        assertFalse(beats(ids(1, 5, 9), ids(2, 6, 10, 14)));
        // Four 4s do not beat three 3s, so a four of a kind is not played over a triple.
        assertFalse(beats(ids(1, 2, 3), ids(5, 6, 7, 8)));
    }

    @Test
    public void twosFoursAndThreePairsAreChopped() {
        assertTrue(beats(ids(49), ids(1, 2, 3, 4)));
        assertTrue(beats(ids(52), ids(1, 2, 5, 6, 9, 10)));
        assertFalse(beats(ids(45), ids(1, 2, 3, 4))); // only a 2 is chopped
        assertTrue(beats(ids(49, 50), ids(1, 2, 3, 4)));
        assertFalse(beats(ids(49, 50), ids(1, 2, 5, 6, 9, 10)));
        assertTrue(beats(ids(49, 50), ids(1, 2, 5, 6, 9, 10, 13, 14)));
        // 45..48 are the four Aces in column 11. Four consecutive pairs beat them, but three pairs
        // do not.
        assertTrue(beats(ids(45, 46, 47, 48), ids(1, 2, 5, 6, 9, 10, 13, 14)));
        assertFalse(beats(ids(45, 46, 47, 48), ids(1, 2, 5, 6, 9, 10)));
        assertTrue(beats(ids(1, 2, 5, 6, 9, 10), ids(45, 46, 47, 48)));
        assertTrue(beats(ids(1, 2, 5, 6, 9, 10), ids(13, 14, 17, 18, 21, 22, 25, 26)));
    }

    @Test
    public void oddSetOfSevenIsNotConsecutivePairs() {
        // Three 3s, a 4, a 5, a 6 and a Q (40 is in column 9) hold no run of pairs, so countPine
        // gives 0 and the set is an error.
        assertEquals(0, logic.countPine(ids(1, 2, 3, 5, 9, 13, 40)));
        assertEquals(STATUS_CARD_LIST_ERROR, kind(1, 2, 3, 5, 9, 13, 40));
        assertFalse(logic.checkCanPlayingById(ids(1, 2, 3, 5, 9, 13, 40)));
        // countPine counts the pairs of a consecutive-pairs set: 33 44 55 gives 3.
        assertEquals(3, logic.countPine(ids(1, 2, 5, 6, 9, 10)));
        assertTrue(logic.checkCanPlayingById(ids(1, 2, 5, 6, 9, 10)));
    }
}
