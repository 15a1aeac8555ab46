package com.dortarex.tala.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartSortTest {
    // card id: rank = id / 4 + 1, suit = id % 4

    @Test
    public void meldsComeFirstThenGroupsThenSingles() {
        List<Integer> hand = new ArrayList<>(Arrays.asList(0, 1, 2, 20, 24, 28, 40, 41, 50, 37));
        List<Integer> sorted = SmartSort.sapXepBai(hand, new ArrayList<Integer>(), false);
        // run 6-7-8 of suit 0, set of aces, then the two-card groups, the lone card last
        assertEquals(Arrays.asList(28, 24, 20, 2, 1, 0, 37, 41, 40, 50), sorted);
    }

    @Test
    public void withOneMeldTheCardsLeftStillFormGroups() {
        List<Integer> hand = new ArrayList<>(Arrays.asList(20, 24, 28, 12, 16, 50, 51));
        List<Integer> sorted = SmartSort.sapXepBai(hand, new ArrayList<Integer>(), false);
        assertEquals(Arrays.asList(28, 24, 20, 16, 12, 51, 50), sorted);
    }

    @Test
    public void eatenCardIsSortedIntoItsMeld() {
        List<Integer> hand = new ArrayList<>(Arrays.asList(0, 8, 30, 45));
        List<Integer> sorted = SmartSort.sapXepBai(hand, new ArrayList<>(Arrays.asList(4)), false);
        // the eaten 2 of suit 0 joins 1 and 3 of its suit in a run at the front
        assertEquals(Arrays.asList(8, 4, 0, 30, 45), sorted);
    }
}
