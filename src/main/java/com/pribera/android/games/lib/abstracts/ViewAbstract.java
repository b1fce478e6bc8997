/*
 * Drives one game screen by building either a GL renderer (RendererGLSV) or a canvas renderer
 * (RendererSV), a LoopThread built around this object and a TouchInputSystem. Activity lifecycle,
 * key, touch, controller and frame callbacks are forwarded to _mainProcess, which must be assigned
 * before the surface is created. Startup runs in a fixed order: the constructor calls initView,
 * onSurfaceCreated sets up the splash objects and starts the loop, checkForInitTexture waits at
 * least 500 ms after the GL splash textures load before calling initilizeObjects, and
 * postInitObjects ends the splash. Boolean flags shared with the loop and render threads gate each
 * stage, and the draw-call list is rebuilt under this object's monitor.
 */
package com.pribera.android.games.lib.abstracts;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Debug;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.bda.controller.Controller;
import com.pribera.android.games.lib.inputs.TouchEventsListener;
import com.pribera.android.games.lib.inputs.TouchGestures;
import com.pribera.android.games.lib.inputs.TouchInputSystem;
import com.pribera.android.games.lib.misc.FramesPerSecond;
import com.pribera.android.games.lib.misc.LoopThread;
import com.pribera.android.games.lib.misc.RendererGLSV;
import com.pribera.android.games.lib.misc.RendererGLSV.DrawCall;
import com.pribera.android.games.lib.misc.RendererSV;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;

/** 
 * abstract control of a game screen.  
 * This loads the Rendering and starts the loop thread, and intilizes objects
 */
public abstract class ViewAbstract implements TouchEventsListener {
	private static final String TAG = "ViewAbstract - GameEng";

	public ActivityAbstract _activity;
	
	/////////////////////////////////////////
	///
	public ViewSurfaceParams _viewSurfaceParams;
	
	/**
	 * Not assigned in this class, yet nearly every lifecycle, input and paint path dereferences
	 * it, so it must be set before onSurfaceCreated, onSizeChanged or any tick runs.
	 */
	public MainProcessAbstract _mainProcess;
	/**
	 * initView creates exactly one of the two renderers, chosen by
	 * _viewSurfaceParams._surfaceType, and leaves the other null; activityDestroy nulls both.
	 */
	public RendererGLSV _surfaceRendererGL;
	public RendererSV _surfaceRendererSV;

	/**
	 * Draw calls the GL path renders, rebuilt each frame from the main process; changed through
	 * synchronized methods so the loop and render threads do not interleave edits.
	 */
	private ArrayList<DrawCall> _drawCalls;
	/**
	 * Null until onSurfaceCreated, which is why calcFPS and getCurrentFPS check for null before
	 * using it.
	 */
	private FramesPerSecond FPS;
	///
	////////////////////////////////////////	

	static final float MIN_VERSION = 2.0f;				// min android Ver to run on
	public static final int PAINT_NONE = 0;				// don't draw anything
	public static final int PAINT_SPLASH = 1;			// draw the spalsh screen
	public static final int PAINT_OBJECTS = 2;			// draw the main active objects
	public static final int PAINT_DROPFRAME = 3;		// still computing the screen but don't draw the objects to screen 
	/**
	 * Compared against _viewSurfaceParams._surfaceType to pick the renderer in initView and the
	 * branch taken in every size, paint and teardown method.
	 */
	public static final int SURFACE_TYPE_SV = 0;
	public static final int SURFACE_TYPE_GL = 1;
	
	/////////////////////////////////////
	/// 
	/// Used to report the devices android version
	public float androidVersion;

    public int touchCount;

    /// if the app is in debug mode then show the FPS etc
	boolean isDebuggable;

    /**
     * Once true, the tick, paint, size, key and touch handlers return at once; it is set by
     * activityDestroy and setDestroyActivity.
     */
    private boolean _destroyActivity;

    /**
     * Reset to false on each onSurfaceCreated and flipped only by the debug swipe in onTouchSwipe;
     * on the canvas path it decides whether FPS is painted over the frame.
     */
    private boolean showFPS;
	/**
	 * One-shot: calcFPS clears it after the first time FPS reports a positive best delta, whether
	 * or not the draw delta was changed.
	 */
	private boolean autoBestDelta;

	private int intAvgFps;
	private int intBestFpsDelta;

	private LoopThread loopThread;
	private TouchInputSystem touchInputSystem = null;
	
	/**
	 * Zero until the GL splash textures are loaded, then the load time in milliseconds, then -1
	 * once the main init has been triggered so checkForInitTexture does nothing further.
	 */
	private long lInitTetureStartTime = 0;				// used to calculate how long the logo is displayed
	private long lInitTetureElapsedTime = 0;			
	
	/**
	 * Logs native heap and Java runtime memory in megabytes with exactly two decimals; 1024*1024
	 * equals 1048576, so every divisor is the same, e.g. 3145728 bytes prints as 3.00MB.
	 */
	public static void logHeap(String where) {
	    Double allocated = (double) Debug.getNativeHeapAllocatedSize()/(1024*1024);
	    Double available = (double) Debug.getNativeHeapSize()/1048576.0;
	    Double free = (double) Debug.getNativeHeapFreeSize()/1048576.0;
	    DecimalFormat df = new DecimalFormat();
	    df.setMaximumFractionDigits(2);
	    df.setMinimumFractionDigits(2);

	    Log.d(TAG, where+" Heap native: "+df.format(allocated) + "MB of " +df.format(available) + "MB ("+df.format(free) + "MB free)");
	    Log.d(TAG, where+" Memory: "+df.format((double) Runtime.getRuntime().totalMemory()/1048576.0)+"MB of "+df.format((double) Runtime.getRuntime().maxMemory()/1048576.0)+"MB (" + df.format((double) Runtime.getRuntime().freeMemory()/1048576.0)+"MB free)");
	}	
	
	/**
	 * True only between loading the GL splash textures and triggering the main init, so
	 * checkForInitTexture cannot start the init before the splash exists.
	 */
	private boolean bInitTetures = false;
	
	/**
	 * Set after the first onInitSplashObjects call so a recreated surface does not build the
	 * splash objects again.
	 */
	private boolean bSplashObjectsInitialized = false;
	private boolean bObjectsInitialized = false;
	/**
	 * Ensures onInitObjects runs at most once even if initilizeObjects is entered again; read and
	 * written under this object's monitor.
	 */
	private boolean bObjectsInitializing = false;
	
	/**
	 * processMogaController returns immediately unless this is true.
	 */
	private boolean bUseController = false;
	/**
	 * Stays true until postInitObjects; the touch callbacks ignore all input while it is set.
	 */
	public boolean bDisplayingSplash = true;
    
	private Controller mController = null;


	//////////////////////////////////////////
	//////////////////////////////////////////

	// The constructor
	public ViewAbstract(ViewSurfaceParams viewSurfaceParams) {
		// Stored before anything else because initView and the renderer constructors read these
		// params.
		_viewSurfaceParams = viewSurfaceParams;

		_drawCalls = new ArrayList<DrawCall>();
		// The context in the params must be an ActivityAbstract, otherwise this cast throws
		// ClassCastException.
		_activity = (ActivityAbstract)_viewSurfaceParams._context;

        initView(_viewSurfaceParams._context, _viewSurfaceParams._deltaUpdate, _viewSurfaceParams._deltaDraw);

	}

	/** 
	 * Called when the activity is paused.
	 */
	protected void activityPause() {
		// The main process is only told about the pause once its objects exist; the loop is paused
		// afterwards.
		if (bObjectsInitialized) {
			_mainProcess.activityPause();
		}
		
		// loop states: 0 = sleep, 1 = paused, 2 = running
		if (loopThread.getLoopState() != LoopThread.STATE_STOPPED) {
            // A stopped loop is left stopped, so pausing during or after teardown cannot put it
            // back into a live state.
            loopThread.setLoopState(LoopThread.STATE_PAUSED);	
		}
	}
	
	/**
	 * Called when the activity resumes, after onStart(),
	 */
	protected void activityResume() {
		// On resume the loop is restarted before the main process is notified, the reverse of the
		// pause order.
		if (loopThread.getLoopState() != LoopThread.STATE_STOPPED) {
            loopThread.setLoopState(LoopThread.STATE_RUNNING);	    	
		}
		
		// resume the main process activity
		if (bObjectsInitialized) {
			_mainProcess.activityResume();
		}
	}


	public boolean isDestroyActivity() {
		return _destroyActivity;
	}

	public void setDestroyActivity(boolean destroyActivity) {
        // The loop is stopped and the GL renderer paused whatever the argument is; only the stored
        // flag depends on destroyActivity.
        loopThread.setLoopState(LoopThread.STATE_STOPPED);
        if (_surfaceRendererGL != null) {
        	_surfaceRendererGL.onPause();
        }
		this._destroyActivity = destroyActivity;
	}
	
	public void setLoopThread(LoopThread loopThread) {
		this.loopThread = loopThread;
	}
	
	public LoopThread getLoopThread() {
		return loopThread;
	}
	
	protected void activityDestroy() {
		// Set first so tick, paint and input callbacks still arriving on other threads return
		// early during the teardown below.
		_destroyActivity = true;

        if (_surfaceRendererGL != null && _viewSurfaceParams._surfaceType == SURFACE_TYPE_GL) {
        	_surfaceRendererGL.onPause();
        }
        
        if (loopThread != null) {
            loopThread.setLoopState(LoopThread.STATE_STOPPED);
    		
    		// wait for logic thread to exit clean
    		try {
    			// Blocks until the loop thread has finished; an interruption is swallowed and
    			// teardown continues.
    			loopThread.join();
    		} catch (InterruptedException e) {
    		}
        }

        // Renderers are destroyed only after the loop has been stopped and joined, so no tick is
        // drawing into them when they go away.
        if (_surfaceRendererGL != null && _viewSurfaceParams._surfaceType == SURFACE_TYPE_GL) {
        	_surfaceRendererGL.destroy();
        }
        if (_surfaceRendererSV != null && _viewSurfaceParams._surfaceType == SURFACE_TYPE_SV) {
        	_surfaceRendererSV.destroy();
        }
        
        if (bObjectsInitialized) {
        	_mainProcess.activityDestroy();
        }
        
        _surfaceRendererGL = null;
        _surfaceRendererSV = null;

        // After this no method that reads _viewSurfaceParams may be called, because they
        // dereference it without a null check.
        _viewSurfaceParams = null;
	}
	
	protected void activityResult(final int requestCode, final int resultCode, final Intent intent) {
		_mainProcess.onActivityResult(requestCode, resultCode, intent);
	}
		
  	/**
  	 * Pass true to pause and false to run; unlike activityPause and activityResume, the state is
  	 * applied without checking for STATE_STOPPED.
  	 */
  	public void pauseThread(boolean stop) 
  	{
		if ( stop ) {
            loopThread.setLoopState(LoopThread.STATE_PAUSED);
			return;
		}	
		
        loopThread.setLoopState(LoopThread.STATE_RUNNING);
  	}

	public boolean isThreadRunning() {
		if (loopThread.getLoopState() == LoopThread.STATE_RUNNING)
			return true;
		return false;
	}

	public View getRendererView() {
		if (_viewSurfaceParams._surfaceType == SURFACE_TYPE_GL) {
			return _surfaceRendererGL;
		}
		return _surfaceRendererSV;
	}
	
	////////////////////////////////////////////////////////////////////////////////////
    /// Hides the Navigation bar and Top status bar
    ///
	@SuppressLint("NewApi")
	public void hideSystemUI() {
		// Immersive full screen: bars are hidden and the LAYOUT flags keep the content laid out
		// behind them; the lint suppression covers flags that need newer API levels.
		_activity.getWindow().getDecorView().setSystemUiVisibility(
	            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	            | View.SYSTEM_UI_FLAG_FULLSCREEN
	            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	            | View.SYSTEM_UI_FLAG_IMMERSIVE);
	}
	
	@SuppressLint("NewApi")
	public void showSystemUI() {
		// Shows the bars again but keeps the LAYOUT flags, so the content keeps its full-screen
		// layout instead of being resized.
		_activity.getWindow().getDecorView().setSystemUiVisibility(
	            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}
	

	public int getSurfaceType() {
		return _viewSurfaceParams._surfaceType;
	}
	
	public Context getContext() {
		return _viewSurfaceParams._context; 
	}
	
	public void initView(Context context, int deltaUpdate, int deltaDraw)  {
		// Re-stored because initView is public and may be called with a context other than the one
		// in the params.
		_viewSurfaceParams._context = context;
		
		// The debug-only FPS swipe in onTouchSwipe works only when this is true.
		isDebuggable = false;
       
		logHeap("initView");

		try
		{
			// Only the major version is parsed, e.g. "4.4.2" gives 4.0 and "10" gives 10.0. If
			// parsing fails, androidVersion stays 0.
			androidVersion = Float.valueOf(Build.VERSION.RELEASE.split("\\.")[0]);
		} catch ( Exception ex) {	}

        Log.d(TAG, "Android Ver: " + String.valueOf(androidVersion));
        
        // The touch system reports back to this object through the TouchEventsListener callbacks
        // below.
        touchInputSystem = new TouchInputSystem(true, this);
        
        // Created here but started only in onSurfaceCreated, once a surface exists to draw on.
        loopThread = new LoopThread(this, deltaUpdate, deltaDraw);
        
        if ( _viewSurfaceParams._surfaceType == SURFACE_TYPE_GL ) {
	        _surfaceRendererSV = null;
        	_surfaceRendererGL = new RendererGLSV(this);
        } else {
        	_surfaceRendererGL = null;
        	_surfaceRendererSV = new RendererSV(this);

	        // the UI layout being used is SV
        }
	}
	
	protected int getWidth() {
		if (_viewSurfaceParams._surfaceType == SURFACE_TYPE_GL) {
			return _surfaceRendererGL.getWidth();
		}
		return _surfaceRendererSV.getWidth();
	}
		
	protected int getHeight() {
		if (_viewSurfaceParams._surfaceType == SURFACE_TYPE_GL) {
			return _surfaceRendererGL.getHeight();
		}
		return _surfaceRendererSV.getHeight();
	}
		
	/**
	 * A null gl is the canvas path and a non-null gl the GL path; the system UI is hidden only on
	 * the null-gl path.
	 */
	public void onSurfaceCreated(GL10 gl) {
        // hide the system UI when requested
        if ( _viewSurfaceParams._hideSystemUi && gl == null) {
            hideSystemUI();
		    Log.d(TAG, "View Screen W,H: " + String.valueOf("I:  W: " + String.valueOf(getWidth()) + " x H:" + String.valueOf(getHeight())));
        } 

        showFPS = false;
		// Rebuilt on each surface creation so the counter uses the current surface size and
		// benchmark score.
		FPS = new FramesPerSecond(_viewSurfaceParams._context, getWidth(), getHeight(), getBenchMarkString());
		FPS.setVisible( true );
		
		if ( ! bSplashObjectsInitialized ) {	
			_mainProcess.onInitSplashObjects();
		}

        bSplashObjectsInitialized = true;
		
		// GL only: load the splash textures, copy the splash draw calls unsorted into the list,
		// and record the time from which checkForInitTexture counts its 500 ms.
		if (gl != null) {
			_mainProcess.initSplashTextures(gl);
            _mainProcess.onDrawCalls();
            addDrawCalls(_mainProcess.getDrawCallsImg());
			
	        // setup a time out similar to a sleep for the init texture
	        lInitTetureStartTime = System.currentTimeMillis();
	        bInitTetures = true;	   
			_mainProcess.postInitSplashTextures();
		}

        // The loop is started here only while it is STOPPED; the logic time is seeded just before
        // so the first logic delta is measured from this moment.
        if (loopThread.getLoopState() == LoopThread.STATE_STOPPED) {
            // Start the loop up
            loopThread.setElapsedLogicTime(System.currentTimeMillis());
            loopThread.setLoopState(LoopThread.STATE_RUNNING);	    	
            loopThread.start();
        }
	}

	/**
	 * Polled repeatedly and starts the main init once. Example: splash loaded at 1000 ms returns
	 * at 1300 ms and proceeds at 1500 ms; with the start time still 0 the time check passes but
	 * bInitTetures is false, so it returns.
	 */
	public void checkForInitTexture(GL10 gl) {
		if (lInitTetureStartTime == -1) {
			return;
		}
		
		// wait at least 0.5 second until shutting down splash screen and starting the init of main functions
		if ((System.currentTimeMillis() - lInitTetureStartTime) < 500) {
			return;
		}
		
		if (bInitTetures == false) {
			return;
		}
		
	    lInitTetureStartTime = -1;
		bInitTetures = false;

		initilizeObjects(gl);
	}
	
	/**
	 * Synchronized with the initialization flag, so texture changes never run before the main
	 * objects and textures exist.
	 */
	public synchronized void checkForTextureChange(GL10 gl) {
		if (bObjectsInitialized == false) {
			return;
		}
		
		_mainProcess.changeTextures(gl);

		_mainProcess.postChangeTextures();
	}
		
	/**
	 * The new size is stored in the params before the main process is told, so code reading the
	 * params sees the same size.
	 */
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (_destroyActivity) {
            return;
        }

        _viewSurfaceParams._surfaceWidth = w;
        _viewSurfaceParams._surfaceHeight = h;

        _mainProcess.onSetScreenSize(w, h);
	}

	/**
	 * Returns false, leaving the key unhandled, until the main objects exist or after teardown has
	 * begun.
	 */
	public boolean onKeyDown(final int keyCode, final KeyEvent msg) {
		if ( ! isObjectsInitialized() ) {
			return false;
		}

        if (_destroyActivity) {
            return false;
        }

		return _mainProcess.onKeyEventDown(keyCode, msg);
	}

	public boolean isDebuggable() {
		return isDebuggable;
	}
	
	public boolean isSplashObjectsInitialized() {
		return bSplashObjectsInitialized;
	}
	
	/**
	 * Read under the monitor because initilizeObjects and postInitObjects set the flag from other
	 * threads.
	 */
	public boolean isObjectsInitialized() {
		synchronized (this) {
			return bObjectsInitialized;
		}
	}
	
	public boolean isDisplayingSplash() {
		return bDisplayingSplash;
	}
	
	public long getLogicDeltaTime() {
		return loopThread.getLogicDeltaTime();
	}

	public long getDrawDeltaTime() {
		return loopThread.getDrawDeltaTime();
	}

	public int getDesiredLogicDelta() {
		return loopThread.getDesiredLogicDelta();
	}

	public int getDeltaLogic() {
		return loopThread.getDeltaLogic();
	}

	public void setDeltaLogic(int deltaLogic) {
		loopThread.setDeltaLogic(deltaLogic);
	}

	public int getDeltaDraw() {
		return loopThread.getDeltaDraw();
	}

	public void setDeltaDraw(int deltaDraw) {
		loopThread.setDeltaDraw(deltaDraw);
	}

    /**
     * FPS is measured on both surface types, but only the canvas path auto-tunes. Example: best
     * delta 20 ms with a draw delta of 16 ms sets the draw delta to (int)(20 * 1.1f) = 22 ms; a
     * best delta at or below the current draw delta changes nothing.
     */
    public void calcFPS() {
		if (FPS == null)
			return;

		FPS.calcFPS();

		if (_viewSurfaceParams._surfaceType == SURFACE_TYPE_GL) {
			return;
		}


		if (autoBestDelta && FPS.getFpsBestDelta() > 0) {
			autoBestDelta = false;
			if (FPS.getFpsBestDelta() > loopThread.getDeltaDraw()) {
                loopThread.setDeltaDraw((int) (FPS.getFpsBestDelta() * 1.1f));
				Log.d("ViewAbstract", "setDeltaDraw autoDelta: " +
						  "NewMaxFPS: " + String.valueOf((1000 / FPS.getFpsBestDelta()) * 1.1f) +
						  " - BestDelta: " + String.valueOf((FPS.getFpsBestDelta()) * 1.1f));
			}
		}

	}

    /**
     * Returns -1 until onSurfaceCreated has built the FPS counter.
     */
    public int getCurrentFPS() {
		if (FPS == null)
			return -1;

		return FPS.getCurrentFPS();
	}

	/**
	 * Only the value stored through setAvgFps, not a reading from the FPS counter.
	 */
	public int getAvgFps() {
		return intAvgFps;
  	}

	public void setAutoBestDelta(boolean autoBestDelta) {
		this.autoBestDelta = autoBestDelta;
	}

	public int getFpsBestDelta() {
		return intBestFpsDelta;
  	}

	public void setAvgFps(int intAvgFps) {
		this.intAvgFps = intAvgFps;
	}

	public void setBestFpsDelta(int intBestFpsDelta) {
		this.intBestFpsDelta = intBestFpsDelta;
	}
  	
 	public String getBenchMarkString() {		
 		return String.valueOf(loopThread.getBenchMarkScore());
 	}

  	public long getBenchMarkScore() {		
 		return loopThread.getBenchMarkScore();
 	}
  	
	/**
	 * Each logic tick polls the controller, then the activity timer hook, then the main process
	 * logic.
	 */
	public void onDeltaLogic(long elapsedRealtime) {
        if (_destroyActivity) {
            return;
        }
		
		processMogaController();

		_activity.onMiscTimerTrigger();
		_mainProcess.onDeltaLogic(elapsedRealtime);
	}
	
	public void onDeltaDraw(long elapsedRealtime)
	{   
        if (_destroyActivity) {
            return;
        }
        
		processMogaController();

		_mainProcess.onDeltaDraw(elapsedRealtime);
	}

	public void setGlDepthTest(boolean use) {
		_surfaceRendererGL.setGlDepthTest(use);
	}

	public synchronized DrawCall.RGBA getGlClearColor() {
		return _mainProcess.getGlClearColor();
	}

	public synchronized int getDrawCallSize()  {
		return _drawCalls.size();
	}

	/**
	 * Returns the list itself, not a copy; paintCanvas clears and refills it, so anyone iterating
	 * it should hold this object's lock.
	 */
	public synchronized  ArrayList<DrawCall> getDrawCalls() {
		return _drawCalls;
	}
	
	private synchronized void clearDrawCalls() {
		_drawCalls.clear();
	}
	
    public synchronized void drawDrawCalls() {
    }
	
	/**
	 * Appends without sorting, in the order the main process supplied.
	 */
	private synchronized void addDrawCalls(ArrayList<DrawCall> drawCalls) {
		_drawCalls.addAll(drawCalls);
	}

	private synchronized void addDrawCallsSortOnZ(ArrayList<DrawCall> drawCalls) {
		_drawCalls.addAll(drawCalls);
		Collections.sort(_drawCalls, DrawCall.DrawCallComparatorZpos);
	}

	private synchronized void addDrawCallsSortOnTexId(ArrayList<DrawCall> drawCalls) {
		_drawCalls.addAll(drawCalls);
		Collections.sort(_drawCalls, DrawCall.DrawCallComparatorTexId);
	}

	/**
	 * Collections.sort is stable, so after the second sort the list is ordered by z, and calls
	 * with equal z keep their texture-id order from the first sort.
	 */
	private synchronized void addDrawCallsSortOnTexIdAndZorder(ArrayList<DrawCall> drawCalls) {
		_drawCalls.addAll(drawCalls);
		Collections.sort(_drawCalls, DrawCall.DrawCallComparatorTexIdZpos);
		Collections.sort(_drawCalls, DrawCall.DrawCallComparatorZpos);
	}

	private void sortDrawCallsByZ(ArrayList<DrawCall> drawCalls) {
		_drawCalls.addAll(drawCalls);
		Collections.sort(_drawCalls, DrawCall.DrawCallComparatorZpos);
	}

	/**
	 * Calls with texture id -1 are skipped.
	 */
	private synchronized void addDrawCall(DrawCall drawCall) {
		if (drawCall.textureId == -1) {
			return;
		}
		_drawCalls.add(drawCall);
	}

	/**
	 * Draws one frame. GL: rebuild the sorted draw-call list from the main process for the
	 * renderer. Canvas: lock, paint and unlock the canvas directly. The type value is passed
	 * through unchanged to the main process.
	 */
	public void paintCanvas(int type)
    {
        if (_destroyActivity) {
            return;
        }

        if (_viewSurfaceParams._surfaceType == SURFACE_TYPE_GL) {
          	if (!_surfaceRendererGL.isSurfaceInitialized()) {
				return;
			}

        	// Locks the main process and then this object (inside clearDrawCalls and the add
        	// method); any other code taking both locks must use the same order to avoid deadlock.
        	synchronized (_mainProcess) {
				if (bObjectsInitialized) {
					_mainProcess.paintDrawCalls(type);
				}
				// When the main process produced no draw calls, the previous list stays in place.
				if (_mainProcess.getDrawCallsSize() > 0) {
					clearDrawCalls();

					// sort by textureId, and then by z order
					addDrawCallsSortOnTexIdAndZorder(_mainProcess.getDrawCallsImg());
				}
			}
		} else {
		  	if (!_surfaceRendererSV.isSurfaceInitialized()) {
				return;
			}
			
	        // A null canvas means the surface could not be locked, so the frame is skipped without
	        // an unlock.
	        Canvas c = _surfaceRendererSV.getLockedCanvas();
	  
	        if (c == null) {
	        	return;
	        }  

    		// Before the main objects exist the canvas is locked and unlocked without being
    		// painted; FPS is drawn after the scene so it appears on top.
    		if (bObjectsInitialized) {
 				_mainProcess.paintScreen(c, type);	        		        		

 				if (showFPS) {
 					FPS.paint(c);        	
 				}
 			}
		
    		_surfaceRendererSV.unlockCanvas();
		}
    }

    /**
     * Same flow as paintCanvas, but it paints the splash and does not wait for the main objects.
     */
    public void paintCanvasSplash()
	{
        if (_destroyActivity) {
            return;
        }

        if (_viewSurfaceParams._surfaceType == SURFACE_TYPE_GL) {
			if (!_surfaceRendererGL.isSurfaceInitialized()) {
				return;
			}
						
			synchronized (_mainProcess) {
				_mainProcess.paintDrawCallsSplash();		      	        		

				if (_mainProcess.getDrawCallsSize() > 0) {
					clearDrawCalls();

					// sort by textureId, and then by z order
					addDrawCallsSortOnTexIdAndZorder(_mainProcess.getDrawCallsImg());
				}
			}
		} else {
		  	if (!_surfaceRendererSV.isSurfaceInitialized()) {
				return;
			}
		
			Canvas c = _surfaceRendererSV.getLockedCanvas();
  
			if (c == null) {
				return;
			}

			_mainProcess.paintSplashScreen(c);

			_surfaceRendererSV.unlockCanvas();
		}
    }

    public void setUseController(boolean value) {
    	this.bUseController = false;
   }
    
	/**
	 * Does nothing unless the controller is enabled and getState(1) returns 1. getState(4) is
	 * compared with KeyEvent.ACTION_DOWN and ACTION_UP; in both cases each button whose getKeyCode
	 * result is 0 is forwarded, only while the START result is nonzero.
	 */
	public void processMogaController() {
		if (!bUseController)
			return;
		
		if (mController.getState(1) != 1)
			return;
		
		@SuppressWarnings("unused")
		int buttonLoadState = mController.getState(4);
		
		final int KEYCODE_BUTTON_A = mController.getKeyCode(KeyEvent.KEYCODE_BUTTON_A);
		final int KEYCODE_BUTTON_B = mController.getKeyCode(KeyEvent.KEYCODE_BUTTON_B);
		final int KEYCODE_BUTTON_X = mController.getKeyCode(KeyEvent.KEYCODE_BUTTON_X);
		final int KEYCODE_BUTTON_Y = mController.getKeyCode(KeyEvent.KEYCODE_BUTTON_Y);
		final int KEYCODE_BUTTON_START = mController.getKeyCode(KeyEvent.KEYCODE_BUTTON_START);
		final int KEYCODE_BUTTON_THUMBR = mController.getKeyCode(KeyEvent.KEYCODE_BUTTON_THUMBR);
		
		final float AXIS_X = mController.getAxisValue(MotionEvent.AXIS_X);
		final float AXIS_Y = mController.getAxisValue(MotionEvent.AXIS_Y);
		
		final float AXIS_RZ = mController.getAxisValue(MotionEvent.AXIS_RZ);
		final float AXIS_Z = mController.getAxisValue(MotionEvent.AXIS_Z);
		
		final int STATE_CURRENT = mController.getState(4);
		
		final int ACTION_DOWN = KeyEvent.ACTION_DOWN;
		final int ACTION_UP = KeyEvent.ACTION_UP;
		
		
		switch(STATE_CURRENT) {
		case ACTION_DOWN:
		    if (KEYCODE_BUTTON_START != 0) {
		        if ((KEYCODE_BUTTON_A == 0) || (KEYCODE_BUTTON_THUMBR == 0)) {
		        	_mainProcess.onControllerEventButton(KeyEvent.KEYCODE_BUTTON_A, KEYCODE_BUTTON_A);
		        }
		        
		        if (KEYCODE_BUTTON_B == 0) {
		        	_mainProcess.onControllerEventButton(KeyEvent.KEYCODE_BUTTON_B, KEYCODE_BUTTON_B);
		        }
		        
		        if (KEYCODE_BUTTON_X == 0) {
		        	_mainProcess.onControllerEventButton(KeyEvent.KEYCODE_BUTTON_X, KEYCODE_BUTTON_X);
		        }
		        
		        if (KEYCODE_BUTTON_Y == 0) {
		        	_mainProcess.onControllerEventButton(KeyEvent.KEYCODE_BUTTON_Y, KEYCODE_BUTTON_Y);
		        }
		    }
		    
		    break;
		case ACTION_UP:
		    if (KEYCODE_BUTTON_START != 0) {
		        if ((KEYCODE_BUTTON_A == 0) || (KEYCODE_BUTTON_THUMBR == 0)) {		        	
		        	_mainProcess.onControllerEventButton(KeyEvent.KEYCODE_BUTTON_A, KEYCODE_BUTTON_A);
		        }
		        
		        if (KEYCODE_BUTTON_B == 0) {
		        	_mainProcess.onControllerEventButton(KeyEvent.KEYCODE_BUTTON_B, KEYCODE_BUTTON_B);
		        }
		        
		        if (KEYCODE_BUTTON_X == 0) {
		        	_mainProcess.onControllerEventButton(KeyEvent.KEYCODE_BUTTON_X, KEYCODE_BUTTON_X);
		        }
		        
		        if (KEYCODE_BUTTON_Y == 0) {
		        	_mainProcess.onControllerEventButton(KeyEvent.KEYCODE_BUTTON_Y, KEYCODE_BUTTON_Y);
		        }
		    }
		    
		    break;
		}
		
	    // handle joystick dragging
	    final float AXIS_X_POS = AXIS_X + AXIS_Z;

	    if (AXIS_X_POS == 0) {
	        return;
	    }

	    final float AXIS_Y_POS = AXIS_Y + AXIS_RZ;

	    if (AXIS_Y_POS == 0) {
	        return;
	    }
    
	    _mainProcess.onControllerEventJoyStick(AXIS_X_POS, AXIS_Y_POS);
	}

	/**
	 * Without a GL context on the GL path it only flags the renderer and returns; otherwise it
	 * runs onInitObjects once, loads textures when on GL, then sets the flag that lets input and
	 * painting through.
	 */
	public void initilizeObjects(GL10 gl) {
		if ((_viewSurfaceParams._surfaceType == SURFACE_TYPE_GL) && gl == null) {
			_surfaceRendererGL.setInitObjects(true);
			return;
		}
	
		synchronized (this) {
			if (bObjectsInitializing == false) {
				_mainProcess.onInitObjects();
				bObjectsInitializing = true;
			}
		}

		if ((_viewSurfaceParams._surfaceType == SURFACE_TYPE_GL) && (gl != null)) 
			_mainProcess.initTextures(gl);
			
		synchronized (this) {
			bObjectsInitialized = true;
		}
    }
	
	/**
	 * Finishes startup: resumes the loop unless it is stopped, finalizes textures, ends the
	 * splash, then notifies the main process and asks the activity to start ads.
	 */
	public void postInitObjects() {
		logHeap("postInitObjects");

        if (loopThread.getLoopState() != LoopThread.STATE_STOPPED) {
            loopThread.setLoopState(LoopThread.STATE_RUNNING);	    	
		}

		_mainProcess.postInitTextures();
		
		synchronized (this) {
		    bObjectsInitialized = true;
		}

		// Cleared only after postInitTextures, so touch input stays blocked until textures are
		// final.
		bDisplayingSplash = false;
		
		_mainProcess.onPostInitObjects();
        _activity.sendHandlerEmptyMessage(ActivityAbstract.HANDLER_MESSAGE_START_ADS);
	}

	protected void onMessageHandler(Message msg) {
		_mainProcess.onMessageHandler(msg);
	}
	
	public Dialog onCreateDialog(int id) {
		return _mainProcess.onCreateDialog(id);
	}

	public void disableGestures(boolean disableGestures) {
		touchInputSystem.disableGestures(disableGestures);
	}


	public void setUseMultiTouch(boolean value) {
		touchInputSystem.setUseMultiTouch(value);
	}


	/**
	 * Returns false, leaving the event unconsumed, until the main objects exist or after teardown
	 * has begun.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (!bObjectsInitialized || _destroyActivity) {
			return false;
		}

		return touchInputSystem.onTouchEvent(event);
	}

	@Override
	public void onTouchDown(int id, float x, float y) {
		if (this.bDisplayingSplash) {
			return;
		}

        if (_destroyActivity) {
            return;
        }

        // Coordinates are truncated to int before forwarding, e.g. 10.9 becomes 10.
        _mainProcess.onTouchEventDown(id, (int)x, (int)y);
	}

	@Override
	public void onTouchMove(int id, float x, float y) {
		if (this.bDisplayingSplash) {
			return;
		}

        if (_destroyActivity) {
            return;
        }

        _mainProcess.onTouchEventMove(id, (int)x, (int)y);
	}

	@Override
	public void onTouchUp(int id, float x, float y) {
		if (this.bDisplayingSplash) {
			return;
		}

        if (_destroyActivity) {
            return;
        }

        _mainProcess.onTouchEventUp(id, (int)x, (int)y);
	}
	
	@Override
	public void setTouchCount(int touchCount) {
		if (this.bDisplayingSplash) {
			return;
		}

        if (_destroyActivity) {
            return;
        }

        _mainProcess.setTouchEventCount(touchCount);
	}

	@Override
	public int getTouchCount() {
		return touchCount;
  	}


	@Override
	public void onTouchSwipe(int swipeDistance, int duration, int direction) {
		if (this.bDisplayingSplash) {
			return;
		}

        if (_destroyActivity) {
            return;
        }

        // in debug mode swipes in directions 17 and 13 toggle the FPS display
        if (direction == TouchGestures.GESTURE_SWIPE_TO_BOTTOM_EDGE && isDebuggable) {
        	if (swipeDistance > 150) {
				if (showFPS == true) {
					showFPS = false;        				
				} else {
					showFPS = true;
				}
				
				if (_viewSurfaceParams._surfaceType == SURFACE_TYPE_GL) {
					_surfaceRendererGL.enableFPS(showFPS);	        		   
				}	
        	}

			return;
        }

		if (direction == TouchGestures.GESTURE_SWIPE_TO_BOTTOM && isDebuggable) {
        	if (swipeDistance > 150) {
				if (showFPS == true) {
					showFPS = false;        				
				} else {
					showFPS = true;
				}
				
				if (_viewSurfaceParams._surfaceType == SURFACE_TYPE_GL) {
					_surfaceRendererGL.enableFPS(showFPS);	        		   
				}	
        	}
        	return;
		} 
		
        _mainProcess.onTouchEventSwipe(swipeDistance, duration, direction);
	}

	public void onUpdateLeaderNetworkStatus(boolean isConnected) {
		_mainProcess.onUpdateLeaderNetworkStatus(isConnected);
	}

}
