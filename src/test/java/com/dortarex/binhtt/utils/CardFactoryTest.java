/*
 * Tests CardFactory's hand logic using card ids alone. cards() wraps ids in bare sprites.
 * smartSort() calls initSmartSort and then smartSort, and collects the result through an anonymous
 * BinhMB whose displaySmartSort callback writes the arranged field. The tests check the arranged
 * order, the special-hand code from check3Sanh3Thung and whether compareCards sees a changed hand.
 */
package com.dortarex.binhtt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortarex.binhtt.customsprites.Card;
import com.dortarex.binhtt.customsprites.CardSprite;
import com.dortarex.gameboard.BinhMB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardFactoryTest {
    // card id 0..51: value id / 4 (0 = "2" ... 12 = "A"), suit id % 4
    private List<Integer> arranged;

    private static List<CardSprite> cards(int... ids) {
        List<CardSprite> list = new ArrayList<>();
        for (int id : ids) {
            // Only the id is set on each sprite; the texture region is 95x123 and the buffer
            // manager is null.
            CardSprite card = new CardSprite(0, 0, new TextureRegion(95, 123), null);
            card.setIdCard(id);
            list.add(card);
        }
        return list;
    }

    /** Auto-arranges a hand as BinhMB's "Tự xếp" does; the board gets [5 | 5 | 3]. */
    private List<Integer> smartSort(int... ids) {
        // initSmartSort must run first with the board, 1 and the hand. The result comes back only
        // through displaySmartSort, so the override keeps it in arranged for this method to
        // return.
        CardFactory.initSmartSort(new BinhMB() {
            @Override
            public void displaySmartSort(List<Integer> sorted) {
                arranged = sorted;
            }
        }, 1, cards(ids));
        CardFactory.smartSort();
        // Returns whatever the last callback stored: the earlier call's list within the same test,
        // or null if no callback has run yet.
        return arranged;
    }

    @Test
    public void smartSortLeadsWithTheStrongestHands() {
        // four 7s, a flush and 8 J Q A: the four (with the lowest card left) before the flush
        assertEquals(Arrays.asList(20, 21, 22, 23, 25, 0, 8, 16, 32, 44, 38, 43, 50),
                smartSort(50, 0, 20, 38, 8, 21, 16, 43, 22, 32, 25, 44, 23));
    }

    /**
     * Ids 0, 5, 10, 15, 16 have values 0 to 4, which is 2 to 6. In the second case, 49 has value
     * 12 (an ace), so it joins 0, 5, 10, 15 as A-2-3-4-5.
     */
    @Test
    public void smartSortFindsStraightsHoldingCardZero() {
        // 2-3-4-5-6 of mixed suits, then two pairs
        assertEquals(Arrays.asList(15, 10, 5, 0, 16, 44, 47, 36, 37, 25, 30, 31, 42),
                smartSort(0, 5, 10, 15, 16, 25, 30, 31, 36, 37, 42, 44, 47));
        // A-2-3-4-5
        assertEquals(Arrays.asList(10, 5, 0, 49, 15, 41, 42, 32, 35, 24, 26, 31, 44),
                smartSort(0, 5, 10, 15, 49, 24, 26, 31, 32, 35, 41, 42, 44));
    }

    @Test
    public void threeStraightsOrThreeFlushes() {
        // [3 | 5 | 5]: A-2-3, 5-9, 10-A
        assertEquals(31, CardFactory.check3Sanh3Thung(cards(48, 1, 6, 12, 17, 22, 27, 28, 33, 38, 43, 44, 49)));
        // This is the hand above with 44 (a K) swapped for 4 (a 3). The back five become 10 J Q 3
        // A, which is no straight, so the result is 0.
        assertEquals(0, CardFactory.check3Sanh3Thung(cards(48, 1, 6, 12, 17, 22, 27, 28, 33, 38, 43, 4, 49)));
        // Ids 0, 8, 20 have suit 0; 1, 9, 21, 33, 45 have suit 1; and 2, 10, 22, 34, 46 have suit
        // 2. These are three flushes, which give code 32.
        assertEquals(32, CardFactory.check3Sanh3Thung(cards(0, 8, 20, 1, 9, 21, 33, 45, 2, 10, 22, 34, 46)));
        // a suited 2-3-4 front still makes three straights; A-2-K and A-2-3-4-K are no straights
        assertEquals(31, CardFactory.check3Sanh3Thung(cards(0, 4, 8, 13, 17, 22, 27, 28, 33, 38, 43, 44, 49)));
        // 48, 1, 46 are A, 2 and K.
        assertEquals(0, CardFactory.check3Sanh3Thung(cards(48, 1, 46, 13, 17, 22, 27, 28, 32, 37, 42, 47, 50)));
        // The middle five 48, 1, 6, 11, 45 are A-2-3-4-K.
        assertEquals(0, CardFactory.check3Sanh3Thung(cards(12, 17, 22, 48, 1, 6, 11, 45, 24, 29, 34, 39, 40)));
    }

    @Test
    public void compareCardsTellsWhetherTheHandChanged() {
        // compareCards returns true when the hand has changed. A reversed order counts as a
        // change, and so does a shorter list.
        List<Card> hand = Arrays.asList(CardFactory.getCardById(5), CardFactory.getCardById(49));
        assertFalse(CardFactory.compareCards(hand, cards(5, 49)));
        assertTrue(CardFactory.compareCards(hand, cards(49, 5)));
        assertTrue(CardFactory.compareCards(hand, cards(5)));
    }
}
