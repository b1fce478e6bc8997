/*
 * Runs a game loop on its own thread against a ViewAbstract. A splash phase first paints the
 * splash screen and asks the view to initialize its objects. A main phase then calls the view's
 * logic step every _deltaLogic ms and its draw and paint steps every _deltaDraw ms. setLoopState
 * or setRunning must make mRunning true before start(), or run() returns at once; setting
 * STATE_STOPPED later ends the thread for good.
 */
package com.pribera.android.games.lib.misc;

import com.pribera.android.games.lib.abstracts.ViewAbstract;

public class LoopThread extends Thread {
	
	public static final int DEFAULT_SPLASH_PASSES = 100;
	public static final int DEFAULT_SPLASH_TIME_MS = 4500;
	
	public static final int STATE_STOPPED = 0;
	public static final int STATE_PAUSED = 1;
	public static final int STATE_RUNNING = 2;
		
	public static final int STATE_SKIP = 6;
	public static final int STATE_SKIP_CALC = 7;

	static final int MULTIPLIER=9301;
	static final int INCREMENT=49297;
	static final int MODULUS=233280;

	int randomSeed = 0;
	
	private ViewAbstract _view = null;
	
	int _deltaDraw;
	int _deltaLogic;
	
	long longElapsedDrawTime = 0;	
	long drawDeltaTime = 0;
	
	long logicDeltaTime = 0;
	long longElapsedLogicTime = 0;
	
	long longElapsedCalcTime = 0;
	
	int timerAdjustment = 0;
	long benchMarkScore = 0;	
		
	// Set from the UI thread and read by the loop, so each change must reach the loop thread.
	volatile boolean mRunning = false;	
	volatile int mState = STATE_STOPPED;
	int splashTime = 0;
	
	public LoopThread(ViewAbstract view, int deltaLogic, int deltaDraw){
		this._view = view;
		this._deltaDraw = deltaDraw;
		this._deltaLogic = deltaLogic;
		
		initThread();		
	}
		
	/**
	 * Linear congruential sequence starting from seed 0, so a fresh instance always yields the
	 * same sequence, beginning with (0 × 9301 + 49297) % 233280 = 49297.
	 */
	int myRandom(){
		randomSeed = ( (randomSeed*MULTIPLIER) + INCREMENT ) % MODULUS;
		return randomSeed;		
	}
	
	public void setRunning(boolean b){
		mRunning = b;
	}
	
	public int getDeltaLogic() {
		return _deltaLogic;
	}
	
	public void setDeltaLogic(int logicDelta) {
		_deltaLogic = logicDelta;
	}
	
	public int getDeltaDraw() {
		return _deltaDraw;
	}
	
	public void setDeltaDraw(int drawDelta) {
		_deltaDraw = drawDelta;
	}

	public void setElapsedLogicTime(long longLogicTime) {
		this.longElapsedLogicTime = longLogicTime;
	}
	
	public long getElapsedLogicTime() {
		return(this.longElapsedLogicTime);
	}
	
	public void setTimerAdjustment(int timerAdjustment) {
		this.timerAdjustment = timerAdjustment;
	}
	
	public int getTimerAdjustment() {
		return(this.timerAdjustment);
	}
	
	public long getBenchMarkScore() {
		return (this.benchMarkScore);
	}
	
	/**
	 * Any state other than STATE_STOPPED also sets mRunning, so pausing keeps the loop alive but
	 * skips logic and drawing.
	 */
	public void setLoopState(int state){
		mState = state;		
		if (state != STATE_STOPPED){
			mRunning = true;
		}else{
			mRunning = false;
		}		
	}
	
	public int getLoopState() {
		return(mState);
	}
	
	public void initThread(){		
		this.benchMarkScore = 1000;
	}
	
	/**
	 * Times 25 passes of integer mixing over 100000 pseudo-random values and returns the elapsed
	 * milliseconds; filling the array falls outside the timed span.
	 */
	public long runBenchmark(){
		
		long startTime, endTime;
		
		int i, j;
        int count = 100000;
                
        int[] aNumbers = new int[count];                
        for (i=0; i<count; i++){
                aNumbers[i] = myRandom();
        }

		startTime = System.currentTimeMillis();
                
        for (j=1; j<=25; j++){		//This runs 25 passes
                for (i=0; i<count; i++){
                        aNumbers[i] = ( ((j-5) * aNumbers[i>>2]) + ((j-3) * aNumbers[(count-1)-i]) ) % 100;
                }                        
        }
		
		endTime = System.currentTimeMillis();
        
		return(endTime - startTime);
	}

	public int getDesiredLogicDelta(){
		return _deltaLogic;
	}

	public long getDrawDeltaTime(){
		return drawDeltaTime;
	}

	public long getLogicDeltaTime(){
		return logicDeltaTime;
	}

	public void run() {		
		
		// Splash time grows by _deltaDraw for each painted frame rather than by the real clock,
		// and the phase also waits until the view reports its objects initialized.
		while (splashTime < DEFAULT_SPLASH_TIME_MS || _view.isObjectsInitialized() == false){				
			// Stopped during the splash: the GL frames that initialize the objects may never come.
			if (!mRunning) return;
			
			long now = System.currentTimeMillis();
			
			if (now - longElapsedLogicTime >= _deltaDraw){
				longElapsedLogicTime = now;

				_view.paintCanvasSplash();
				
				// Initialization is requested only on the first splash frame, after that frame has
				// been painted.
				if (splashTime==0){					
					_view.initilizeObjects(null);
				}
				
				splashTime += _deltaDraw;
			}
		}
		
		_view.postInitObjects();
		
		while( mRunning ){
			long now = System.currentTimeMillis();				
			
			// longElapsedLogicTime is not advanced while paused, so the first logic step after
			// resuming receives the whole pause as its delta.
			if (now - longElapsedLogicTime >= _deltaLogic){
				if (mState == STATE_RUNNING){	
					logicDeltaTime = now - longElapsedLogicTime;
					_view.onDeltaLogic(logicDeltaTime);						
					longElapsedLogicTime = now;
				}
			}
			
			// longElapsedDrawTime starts at 0, so the first draw fires at once with a delta equal
			// to the current epoch time.
			if (now - longElapsedDrawTime >= _deltaDraw){					
				if (mState == STATE_RUNNING){
					drawDeltaTime = now - longElapsedDrawTime;
					_view.onDeltaDraw(drawDeltaTime);
					_view.paintCanvas(STATE_RUNNING);
					longElapsedDrawTime = now;				
				}		

			}//end elapsedDraw				
				
		}		

		android.util.Log.d("LoopThread", "Thread Ended: Exited App");

	}

}
