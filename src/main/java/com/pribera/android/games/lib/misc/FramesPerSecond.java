/*
 * Draws a text overlay with the frame rate, screen size and display density, and measures frame
 * timing. paint counts one frame per call and, through calcFPS, rebuilds the FPS line once a
 * second. calcFPSX is a second counter: called once per frame, it latches the per-second count,
 * averages the first eight nonzero samples and returns a frame delta in milliseconds. Both paths
 * share intTickerFPS and longElapsedTime, so calling both in one frame counts that frame twice,
 * and each resets the other's one-second window.
 */
package com.pribera.android.games.lib.misc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FramesPerSecond extends View {

	private boolean visible = false;
	private long longElapsedTime = 0;

	Paint paintText;
	Paint paintBG;
	
	private float posY = 50;
	private float posX;
	
	float recWidth;
	
	int intAvgFps;
	int intAvgFpsCount, intAvgFpsSum;
	int intFpsBestDelta;	

	int intTickTouch = -1;
	int intTickerFPS = 0;
	int intCurrentFPS = 0;
	String strFPS = "0"; 
	
	String strBenchMark;	
	String strScreenSize;
	String strDensity;

	public FramesPerSecond(Context context, int width, int height, String benchMark){
		super(context);

		// Integer division, so a 1000-pixel width puts the overlay centre at x = 333.
		posX = width / 3;
		
		paintBG = new Paint();
		paintBG.setColor(Color.CYAN);  
		paintBG.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		paintBG.setTextAlign(Align.CENTER);
		// Text size is 18 scaled by display density, so 36 px at density 2.0; in paint this Paint
		// only fills the background rectangle.
		paintBG.setTextSize(18 * getResources().getDisplayMetrics().density);
		paintBG.setAntiAlias(true);	
		

		paintText = new Paint();
		paintText.setColor(Color.BLACK);  
		paintText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		paintText.setTextAlign(Align.CENTER);
		paintText.setTextSize(18 * getResources().getDisplayMetrics().density);
		paintText.setAntiAlias(true);	

		strBenchMark = benchMark;
		
		strDensity = "d: " + String.valueOf(context.getResources().getDisplayMetrics().density );
		strDensity += " Sd: " + String.valueOf(context.getResources().getDisplayMetrics().scaledDensity );
		
		strDensity += " - Xdpi: " + String.valueOf( Math.round(context.getResources().getDisplayMetrics().xdpi) );
		strDensity += " Ydpi: " + String.valueOf( Math.round(context.getResources().getDisplayMetrics().ydpi) );
		
		// Inches are pixels divided by pixels per inch, e.g. 1080 / 420 dpi ≈ 2.57.
		float inchesX = round(width / context.getResources().getDisplayMetrics().xdpi);
		float inchesY = round(height / context.getResources().getDisplayMetrics().ydpi);
		
		strScreenSize = "I: "         +  String.valueOf( round(inchesX) ) + "x" + String.valueOf(round(inchesY) ) +
						" W: "         +  String.valueOf( width ) +
						" x H:"        + String.valueOf( height ) ;  
		
		float scale = 0.52f;
		
		// Half-width of the background box is 0.52 of the density line's width, so the box spans
		// about 104% of that line around posX; it does not grow to fit wider lines.
		recWidth = scale * paintText.measureText(strDensity);
	}
	
	 /**
	  * Rounds to two decimals: Math.round(d * 100) / 100 turns 2.456 into 246 and then 2.46, and
	  * setScale(2, HALF_UP) fixes the BigDecimal at two places before it goes back to float.
	  */
	 private float round(float d) {
		    int decimalPlace = 2;
		    BigDecimal bd = new BigDecimal(Math.round(d * 100) / 100.0f);
		    bd = bd.setScale(decimalPlace, RoundingMode.HALF_UP);
		    return bd.floatValue();
	}

	public void setTextColor(int szTextColor){
		paintText.setColor(szTextColor);
	}

	public void setBgColor(int szBgColor){
		paintBG.setColor(szBgColor);
	}	

	public void setVisible(boolean Drawfps){
		visible = Drawfps;
	}

	public void setPosX(float x){
		posX = x;
	}

	public void setPosY(float y){
		posY = y;
	}
	
	public int getCurrentFPS(){
		return intCurrentFPS;
	}
	
	public int getAvgFps() {
		return intAvgFps;
	}

	public int getFpsBestDelta() {
		return intFpsBestDelta;
	}

	private void calcFpsAvg() {

		// A zero count is skipped so that an empty second does not drag the average down.
		if (getCurrentFPS() == 0){
			return;
		}

		//Averages the first 8 FPS samples, then derives the best frame delta from them
		if (intAvgFpsCount <= 7){		
			intAvgFpsCount++;
			intAvgFpsSum += getCurrentFPS();

			if (intAvgFpsCount > 0){
				intAvgFps = intAvgFpsSum / intAvgFpsCount;				
			}		

			// The best delta is set only on the eighth sample. An average of 60 gives 1000 / 60 =
			// 16 ms after truncation, and the value stays 0 until then; after that the whole block
			// no longer runs, so both values stay frozen.
			if (intAvgFps > 0 && intAvgFpsCount > 7){
				intFpsBestDelta = (int)(1000.0f / intAvgFps );				
			}

			android.util.Log.d("ViewAbstract", "calcFPSAvg() CurrFPS: " + String.valueOf(getCurrentFPS())
													  + " - FPS Cnt: " + String.valueOf(intAvgFpsCount)
													  + " - FpsSum: " + String.valueOf(intAvgFpsSum));
			android.util.Log.d("ViewAbstract", "calcFPSAvg() Avg FPS: " + String.valueOf(getAvgFps()) + 
													  " - BestDelta: " + String.valueOf(getFpsBestDelta()));
		}

	} 

	public int calcFPSX(){

		// The first call only records the start of the window, so the first FPS value appears
		// about a second later; the returned delta is 0 until eight nonzero seconds have been
		// averaged.
		long currTime = System.currentTimeMillis();
		if (currTime - longElapsedTime >= 1000){
			if (longElapsedTime==0){
				longElapsedTime = currTime;
			}else{
				// The window can exceed 1000 ms, so this is frames counted in the window, not
				// rescaled to exactly one second.
				intCurrentFPS = intTickerFPS;

				calcFpsAvg();

				longElapsedTime = currTime;			
				intTickerFPS = 0;

				// The label is rebuilt only while visible, so it can be stale when the overlay is
				// shown again.
				if (visible)
					strFPS = "FPS: " + String.valueOf(intCurrentFPS) + " Bench: " + strBenchMark;

			}
		}
		
		// The call that closes a window also counts as a frame, so each new window starts at 1.
		intTickerFPS++;
	
		return intFpsBestDelta;
	}
	
	public void calcFPS(){
		long currTime = System.currentTimeMillis();
		// While longElapsedTime is still 0 the first call fires at once, showing however many
		// frames were counted so far.
		if (currTime - longElapsedTime >= 1000){
			longElapsedTime=currTime;	
			strFPS = " FPS: " + String.valueOf(intTickerFPS) + "\n " + strScreenSize;
			intTickerFPS = 0;
		}
	}

	public void paint(Canvas canvas){

		// Nothing is counted while hidden, so the per-second figure covers only frames painted
		// with the overlay shown.
		if (visible == false){
			return;
		}
	
		intTickerFPS++;
		calcFPS();
		
		
		// The box runs from one font spacing above the first baseline to 10 px below the third,
		// covering the lines drawn at posY, posY + spacing and posY + 2 × spacing.
		canvas.drawRect(posX-recWidth, posY-paintText.getFontSpacing(), posX+recWidth, posY+(paintText.getFontSpacing()*2)+10, paintBG);
		canvas.drawText(strFPS, posX, posY, paintText);		
		canvas.drawText(strScreenSize, posX, posY+paintText.getFontSpacing(), paintText);
		canvas.drawText(strDensity, posX, posY+(paintText.getFontSpacing()*2), paintText);
		
	}

}
