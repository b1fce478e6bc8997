/*
 * Rebuilds by hand the checksum that KeyGen.generateEncryption makes for a score. It reads the key
 * string from KeyGen by reflection, and it seeds KeyGen.random so that each case repeats.
 */
package com.pribera.minishot.gl.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

public class KeyGenTest {

    private static String key() throws Exception {
        Field f = KeyGen.class.getDeclaredField("ENCRYPTION_KEY");
        f.setAccessible(true);
        return (String) f.get(null);
    }

    @Test
    public void checksumHoldsTheOffsetAndOneKeyCharPerDigit() throws Exception {
        String key = key();
        for (int seed = 0; seed < 20; seed++) {
            KeyGen.random = new Random(seed);
            // Seeds 0 to 19 give scores from 1000 to 18803, so the checks cover both four-digit
            // and five-digit scores.
            int score = 1000 + seed * 937;
            String digits = String.valueOf(score);
            String sec = KeyGen.generateEncryption(score);

            // The layout is one key char, one offset digit, one key char per score digit, then two
            // key chars; a score of 1937 gives a length of 8.
            assertEquals(1 + 1 + digits.length() + 2, sec.length());
            assertTrue(key.indexOf(sec.charAt(0)) >= 0);
            int offset = sec.charAt(1) - '0';
            assertTrue(offset >= 1 && offset <= 8);
            for (int i = 0; i < digits.length(); i++) {
                // Digit d at position i maps to key index d + 10*i + offset. For 1937 with offset
                // 3, the 9 at position 1 maps to 9 + 10 + 3 = 22.
                int index = (digits.charAt(i) - '0') + i * 10 + offset;
                assertEquals(key.charAt(index), sec.charAt(2 + i));
            }
            assertTrue(key.indexOf(sec.charAt(sec.length() - 1)) >= 0);
            assertTrue(key.indexOf(sec.charAt(sec.length() - 2)) >= 0);
        }
    }

    @Test
    public void scoresBelowOneGiveNothing() {
        // Zero and negative scores both give the empty string.
        assertEquals("", KeyGen.generateEncryption(0));
        assertEquals("", KeyGen.generateEncryption(-5));
    }
}
