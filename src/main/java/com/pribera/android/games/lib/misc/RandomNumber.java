/*
 * Returns random ints while avoiding the last three values handed out. Each attempt reseeds the
 * shared static Random and rejects any value found in the history; after ten rejected attempts,
 * one more draw is taken unchecked. Both overloads share one history list, and each new instance
 * replaces the static Random.
 */
package com.pribera.android.games.lib.misc;

import java.util.ArrayList;
import java.util.Random;

public class RandomNumber {

	static Random random; 
	
	ArrayList<Integer> lastNumbers = new ArrayList<Integer>();
	
	public RandomNumber(){
		random = new Random();	
	}
	
	public int getRandomNumber(){
		
		int newRandom = 0;		
		int cnt;
		int cycle;
		
		random.setSeed(System.nanoTime());
		newRandom = random.nextInt();
			
		for (cycle = 0; cycle < 10; cycle++){
			
			random.setSeed(System.nanoTime());
			newRandom = random.nextInt();
		
			for (cnt = lastNumbers.size()-1; cnt >= 0; cnt--){
				if (newRandom == lastNumbers.get(cnt) ){				
					// -1 marks a rejected draw, so a genuine -1 from nextInt is also treated as a
					// repeat.
					newRandom = -1;   
					break;
				}						
			}//End for Loop
			
			if (newRandom != -1){
				break;
			}
		}
		
		if (newRandom == -1){
			random.setSeed(System.nanoTime());
			newRandom = random.nextInt();			
		}		
		
		lastNumbers.add(newRandom);
		if (lastNumbers.size() > 3){
			lastNumbers.remove(0);
		}
		
		return(newRandom);

	}
	
	public int getRandomNumber(int range){
		
		int newRandom = 0;		
		int cnt;
		int cycle;
		
		random.setSeed(System.nanoTime());
		newRandom = random.nextInt(range);
		
		for (cycle = 0; cycle < 10; cycle++){
			
			if ( (cycle % 2) == 0){
				random.setSeed(System.nanoTime());
			}else{
				// Odd attempts use the fixed seeds 1500, 4500, 7500, 10500 and 13500, so for a
				// given range those draws are the same on every call.
				random.setSeed(cycle*1500);
			}
			
			newRandom = random.nextInt(range);
		
			for (cnt = lastNumbers.size()-1; cnt >= 0; cnt--){
			
				if (newRandom == lastNumbers.get(cnt) ){				
					newRandom = -1;   
					break;
				}
				
			}

			if (newRandom != -1){
				break;
			}
		}
		

		if (newRandom == -1){
			random.setSeed(System.currentTimeMillis());
			newRandom = random.nextInt(range);
		}		
		
		lastNumbers.add(newRandom);
		if (lastNumbers.size() > 3){
			lastNumbers.remove(0);
		}
				
		return(newRandom);

	}

}
