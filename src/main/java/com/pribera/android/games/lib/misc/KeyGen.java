/*
 * Encodes a positive int as a short string. It maps each decimal digit through the substitution
 * alphabet and places a random seed digit and random padding characters around the result;
 * generateEncryption is the public entry point.
 */
package com.pribera.android.games.lib.misc;

import java.util.Random;

public class KeyGen {

	//Substitution alphabet; must be at least 112 characters long
	private static final String ENCRYPTION_KEY = "YOUR_ENCRYPTION_KEY";
	
	public static Random random;
	
	public KeyGen(){
		initRandom();
	}

	public static void initRandom(){
		random = new Random();
	}

	private static int getRandomNumber(int min, int max){
		int ranNumber = min + ( Math.abs(random.nextInt()) % max );		
		return ranNumber;
	}

	//Encodes each digit through the key, wrapped in random characters
	private static String EncryptNumber(int num){		
		
		initRandom();

		// Zero and negative numbers yield an empty string.
		if (num < 1){
			return("");
		}
		
		String strKey = "";
		int cnt = 0;
		
		String strNum = String.valueOf(num);
		
		int anchor = getRandomNumber(0, 112);
		strKey = ENCRYPTION_KEY.substring(anchor, anchor+1);
				
		int seed = getRandomNumber(1, 8);
		strKey = strKey + String.valueOf(seed);

		for (cnt=0; cnt < strNum.length(); cnt++){
		
			int intSeed = Integer.parseInt( strNum.substring(cnt,cnt+1) );			
			
			// Index = position × 10 + digit + seed, so 42 with seed 5 picks indices 9 and 17; a
			// ten-digit number reaches at most 90 + 9 + 8 = 107.
			int encode = (cnt*10) + intSeed + seed;

			strKey = strKey + ENCRYPTION_KEY.substring(encode, encode+1);
			
		}

		anchor = getRandomNumber(0, 112);
		strKey = strKey + ENCRYPTION_KEY.substring(anchor, anchor+1);
		
		anchor = getRandomNumber(0, 112);
		strKey = strKey + ENCRYPTION_KEY.substring(anchor, anchor+1);

		return strKey;
	}

	public static String generateEncryption(int num){
		return EncryptNumber(num);
	}
	
}
