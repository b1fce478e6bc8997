/*
 * Turns a positive integer into a scrambled string by picking characters from one fixed key
 * string. The offset and filler characters come from a single shared Random that is created
 * lazily. generateEncryption is the public entry point and hands the score to EncryptNumber, which
 * builds the result one character at a time.
 */
package com.pribera.minishot.gl.android.lib;

import java.util.Random;

public class KeyGen
{
    private final static String ENCRYPTION_KEY =
    "CV7R2ZEMJWPBGK5H6YLN4SADXFO18T9Q3BUZWJERGPN7H2CMYOV6SX1TAKF8L345D9BZNEUR7HWJGCQY1VOML6XTP8S2K9N34FDUZ5AERWJ1H7QGB"; 

    /**
     * Shared by every caller; it stays null until initRandom runs.
     */
    public static Random random = null;

  public KeyGen()
  {
      // Clearing the shared generator here makes the next encryption build a new Random.
      KeyGen.random = null;
  }

  public static void initRandom()
  {
      if (KeyGen.random != null)
      {
          return;
      }

      KeyGen.random = new Random();
  }

  private static int getRandomNumber(int lowerBounds, int upperBounds)
  {
      // With bounds (1, 8) this yields 1 to 8, because the second argument is used as a modulus
      // and not as an upper limit.
      return lowerBounds + (Math.abs(KeyGen.random.nextInt()) % upperBounds);
  }

  // Output: one random key char, the offset digit, one key char per input digit, two random key chars
  private static String EncryptNumber(int input)
  {
      KeyGen.initRandom();
      // Zero and negative scores produce an empty string.
      if (input < 1)
      {
          return "";
      }

      String encryptionKey =  KeyGen.ENCRYPTION_KEY;

      String stringInput = String.valueOf(input);

      int randomNumberChecksum = KeyGen.getRandomNumber(0, 112);
      String encryptedInput = encryptionKey.substring(randomNumberChecksum, randomNumberChecksum + 1);

      int randomOffset =  KeyGen.getRandomNumber(1, 8);
      encryptedInput = encryptedInput + String.valueOf(randomOffset);

      for (int i = 0; i < stringInput.length(); i++)
      {
          // Each digit picks from its own ten-character band of the key. For example, 42 with
          // offset 3 reads index 4+0+3=7, then 2+10+3=15.
          int value = Integer.parseInt(stringInput.substring(i, i + 1)) + (i * 10);
          encryptedInput = encryptedInput + encryptionKey.substring(value + randomOffset, value + randomOffset + 1);
      }

      randomNumberChecksum = KeyGen.getRandomNumber(0, 112);
      encryptedInput = encryptedInput + encryptionKey.substring(randomNumberChecksum, randomNumberChecksum + 1);
      randomNumberChecksum = KeyGen.getRandomNumber(0, 112);
      encryptedInput = encryptedInput + encryptionKey.substring(randomNumberChecksum, randomNumberChecksum + 1);

      return encryptedInput;
  }

  public static String generateEncryption(int score)
  {
      return EncryptNumber(score);
  }

}
