/*
 * Checks that RandomNumber never returns any of its last three results. The test replaces its
 * static Random with one that plays back a fixed list of draws.
 */
package com.pribera.android.games.lib.misc;

import static org.junit.Assert.assertEquals;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Random;

import org.junit.Test;

public class RandomNumberTest {

    /** Draws come from a script; reseeding changes nothing. */
    private static Random scripted(Integer... draws) {
        // Every nextInt call, bounded or not, takes the next value in the list; the bound is
        // ignored.
        final Deque<Integer> queue = new ArrayDeque<>(Arrays.asList(draws));
        return new Random() {
            @Override public synchronized void setSeed(long seed) {}
            @Override public int nextInt() { return queue.poll(); }
            @Override public int nextInt(int bound) { return queue.poll(); }
        };
    }

    @Test
    public void aDrawAvoidsTheLastThreeResults() {
        RandomNumber rn = new RandomNumber();
        // each call throws its first draw away before the checked ones
        RandomNumber.random = scripted(9, 0, 9, 1, 9, 2, 9, 0, 2, 1, 3);
        assertEquals(0, rn.getRandomNumber(10));
        assertEquals(1, rn.getRandomNumber(10));
        assertEquals(2, rn.getRandomNumber(10));
        assertEquals(3, rn.getRandomNumber(10));

        rn = new RandomNumber();
        // Unbounded draws follow the same rule. With 40, 41 and 42 recent, the fourth call
        // discards 9, refuses 40 and returns 43.
        RandomNumber.random = scripted(9, 40, 9, 41, 9, 42, 9, 40, 43);
        rn.getRandomNumber();
        rn.getRandomNumber();
        rn.getRandomNumber();
        assertEquals(43, rn.getRandomNumber());
    }
}
