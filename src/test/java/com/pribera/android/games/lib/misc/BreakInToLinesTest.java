/*
 * Checks BreakInToLines' word wrapping against a fake font where every character is 10 px wide. A
 * width of 110 therefore fits at most 11 characters.
 */
package com.pribera.android.games.lib.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BreakInToLinesTest {

    /** A fixed-width font: every character is 10 px wide. */
    private final Paint paint = new Paint() {
        @Override
        public float measureText(String text) {
            return 10f * text.length();
        }
    };

    @Test
    public void wrapsWordsToTheWidth() {
        // "the quick" is 9 characters, 90 px. Adding " brown" would make 150 px, over 110, so the
        // line breaks there.
        assertEquals(Arrays.asList("the quick", "brown fox", "jumps"),
                BreakInToLines.breakIntoLines("the quick brown fox jumps", paint, 110));
    }

    @Test
    public void tagsTakeALineOfTheirOwnAndLineFeedsBreak() {
        // The <br/> tag stands on a line of its own, and the line feed ends "Name " with its
        // trailing space kept.
        assertEquals(Arrays.asList("Score", "<br/>", "Name ", "Ann"),
                BreakInToLines.breakIntoLines("Score <br/>Name\nAnn", paint, 1000));
        // Empty input gives an empty list, not one empty line.
        assertTrue(BreakInToLines.breakIntoLines("", paint, 1000).isEmpty());
    }

    @Test
    public void twoLineFeedsLeaveABlankLine() {
        // The second line feed yields a line holding one space rather than an empty string.
        assertEquals(Arrays.asList("Score ", " ", "Ann"),
                BreakInToLines.breakIntoLines("Score\n\nAnn", paint, 1000));
    }
}
