/*
 * Checks TextFormat.CFormat, which turns a numeric string into currency, comma-grouped or
 * two-decimal text according to a format constant.
 */
package com.pribera.android.games.lib.misc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextFormatTest {

    @Test
    public void formatsCurrencyCommasAndDecimals() {
        assertEquals("$1,234.50", TextFormat.CFormat("1234.5", TextFormat.FORMAT_CURRENCY));
        assertEquals("1,234,567", TextFormat.CFormat("1234567", TextFormat.FORMAT_COMMA));
        assertEquals("3.14", TextFormat.CFormat("3.14159", TextFormat.FORMAT_DECIMAL_2));
        // A whole number is padded to two decimals.
        assertEquals("3.00", TextFormat.CFormat("3", TextFormat.FORMAT_DECIMAL_2));
        assertEquals("$1,234.57", TextFormat.CFormat("1234.567", TextFormat.FORMAT_RND_CURRENCY));
        // The RND formats round: 1234.567 becomes 1,234.57 and 2.499 becomes 2.50.
        assertEquals("2.50", TextFormat.CFormat("2.499", TextFormat.FORMAT_RND_DECIMAL_2));
    }

    @Test
    public void emptyInputReadsAsZeroAndOtherTypesLeaveTheText() {
        // Empty input is formatted as zero in every numeric format.
        assertEquals("$0.00", TextFormat.CFormat("", TextFormat.FORMAT_CURRENCY));
        assertEquals("0", TextFormat.CFormat("", TextFormat.FORMAT_COMMA));
        assertEquals("0.00", TextFormat.CFormat("", TextFormat.FORMAT_RND_DECIMAL_2));
        assertEquals("", TextFormat.CFormat("", TextFormat.FORMAT_NONE));
        // FORMAT_NONE and an unknown type such as 99 return the text unchanged.
        assertEquals("1234.5", TextFormat.CFormat("1234.5", 99));
    }

    @Test
    public void roundedCurrencyKeepsEightDigitAmountsPlain() {
        // Eight-digit amounts still come back grouped with commas and two decimals, not in
        // exponent form.
        assertEquals("$12,345,678.90", TextFormat.CFormat("12345678.9", TextFormat.FORMAT_RND_CURRENCY));
        assertEquals("$50,000,000.00", TextFormat.CFormat("50000000", TextFormat.FORMAT_RND_CURRENCY));
    }
}
