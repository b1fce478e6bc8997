/*
 * Hosts drawing for a ViewAbstract on a SurfaceView: it forwards size changes, keys and touches to
 * that view, tracks whether the surface exists, and hands out a locked canvas per frame. When the
 * view's parameters give a maximum surface width other than -1, the backing buffer is fixed at a
 * smaller size with the screen's aspect ratio. Each locked canvas is then pre-scaled so callers
 * keep drawing in screen pixel coordinates. A frame is getLockedCanvas, drawing, then
 * unlockCanvas; getLockedCanvas returns null before surfaceCreated and after surfaceDestroyed.
 */
package com.pribera.android.games.lib.misc;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.pribera.android.games.lib.abstracts.ViewAbstract;

public class RendererSV extends SurfaceView {

	ViewAbstract _mainView;
	private SurfaceHolder _surfaceHolder;
	private Canvas _canvas;

	Paint paint;

	/**
	 * Set only by the holder callbacks, and checked by getLockedCanvas before any lock.
	 */
	private boolean _surfaceInitialized;
	private boolean _surfaceMeasured;

	float _surfaceWidth;
	float _surfaceHeight;

	/**
	 * Buffer-to-screen ratios applied to each locked canvas; 1.0 on both axes means no scaling.
	 */
	private float canvasScaleWidth;
	private float canvasScaleHeight;

	public RendererSV(ViewAbstract parent) {
		super(parent._viewSurfaceParams.getContext());

		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStrokeWidth(10);
		paint.setStyle(Paint.Style.STROKE);

		canvasScaleWidth = 1.0f;
		canvasScaleHeight = 1.0f;
		_surfaceMeasured = false;

		_mainView = parent;
		setSurfaceLayout();

		_surfaceInitialized = false;
		// The holder must be fetched before setSurfaceSize, which calls setFixedSize on it.
		_surfaceHolder = getHolder();

		setSurfaceSize();

		_surfaceHolder.addCallback(new SurfaceHolder.Callback() {                                      
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				android.util.Log.d("RendererSV", "surfaceChanged W: " + String.valueOf(width) + " H: " + String.valueOf(height));
			}

			public void surfaceDestroyed(SurfaceHolder holder) {
				_surfaceInitialized = false;
			}      

			public void surfaceCreated(SurfaceHolder holder) {
				_surfaceHolder = holder;
				Rect surfFrame = _surfaceHolder.getSurfaceFrame();
				android.util.Log.d("RendererSV", "surfaceCreated - W: " + String.valueOf(surfFrame.right) + " H: " + String.valueOf(surfFrame.bottom));		    	
				// The view is notified before the flag turns true, so its surface setup finishes
				// before getLockedCanvas can hand out a canvas.
				_mainView.onSurfaceCreated(null);
				_surfaceInitialized = true;
			}
		});      		

	}/*ends constructor*/

	public void destroy(){
		_canvas = null;
		_surfaceHolder = null;		
	}
	
	private void setSurfaceLayout(){

		// A max width of -1 means no cap, so the view keeps its default layout params and a
		// full-size buffer.
		if (_mainView._viewSurfaceParams.getMaxSurfaceWidth() != -1){            	
			this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}

	}/*ends setSurfaceLayout()*/

	private void setSurfaceSize(){

		int deviceWidth = _mainView._viewSurfaceParams.getContext().getResources().getDisplayMetrics().widthPixels;            	
		int deviceHeight = _mainView._viewSurfaceParams.getContext().getResources().getDisplayMetrics().heightPixels;            	

		if (_mainView._viewSurfaceParams.getMaxSurfaceWidth() != -1){                

			_surfaceWidth = _mainView._viewSurfaceParams.getMaxSurfaceWidth();
			_surfaceHeight = _mainView._viewSurfaceParams.getMaxSurfaceHeight();

			android.util.Log.d("RendererSV", "surfaceParamsSizes Pre W: " + String.valueOf(_surfaceWidth) + " H: " + String.valueOf(_surfaceHeight));
			// The frame comes from display metrics rather than the surface, so it is the full
			// screen size.
			Rect surfFrame = new Rect(0, 0, _mainView._viewSurfaceParams.getContext().getResources().getDisplayMetrics().widthPixels, _mainView._viewSurfaceParams.getContext().getResources().getDisplayMetrics().heightPixels );
			android.util.Log.d("RendererSV", "surfaceFrame Rect W: " + String.valueOf(surfFrame.right) + " H: " + String.valueOf(surfFrame.bottom));       			

			if (surfFrame.right > surfFrame.bottom){  //landscape
				
				// Landscape keeps the capped height and widens to the screen's ratio when the
				// screen is taller than the cap: a 1920x1080 screen with an 800x480 cap gives
				// width 480 × 1920 / 1080 ≈ 853.3.
				if (surfFrame.bottom > _surfaceHeight){
					_surfaceWidth = (_surfaceHeight * surfFrame.right) / surfFrame.bottom;
				}
											
			}else{   //portrait

				// Portrait mirrors this, keeping the capped width: 480 wide on a 1080x1920 screen
				// gives height 853.3.
				if (surfFrame.right > _surfaceWidth){
					_surfaceHeight = (_surfaceWidth * surfFrame.bottom) / surfFrame.right;
				}
								
			}

			android.util.Log.d("RendererSV", "surfaceParamsSizes Post W: " + String.valueOf(_surfaceWidth) + " H: " + String.valueOf(_surfaceHeight));
			
			// For the landscape example both ratios come out near 0.444 (853.3 / 1920 and 480 /
			// 1080), so drawing is not distorted.
			canvasScaleWidth = _surfaceWidth / (float)surfFrame.right;
			canvasScaleHeight = _surfaceHeight /(float)surfFrame.bottom;

			// The float size is truncated, so 853.3 becomes an 853-pixel buffer.
			_surfaceHolder.setFixedSize((int)_surfaceWidth, (int)_surfaceHeight);           
		}

	}/*ends setSurfaceSize()*/
	
	/**
	 * Runs the same aspect-ratio calculation on the measured width and height, only on its first
	 * call with a cap set, and stores the size and scale in the fields; the dimensions it reports
	 * are the incoming specs.
	 */
	protected void XonMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		float width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		float height = MeasureSpec.getSize(heightMeasureSpec);      

		android.util.Log.d("RenderSV", "Measured W: " + String.valueOf(width) + " H: " + String.valueOf(height));
        
		if (_surfaceMeasured == false){
			if (_mainView._viewSurfaceParams.getMaxSurfaceWidth() != -1){
	            
			_surfaceWidth = _mainView._viewSurfaceParams.getMaxSurfaceWidth();
			_surfaceHeight = _mainView._viewSurfaceParams.getMaxSurfaceHeight();

			android.util.Log.d("RendererSV", "surfaceParamsSizes Pre W: " + String.valueOf(_surfaceWidth) + " H: " + String.valueOf(_surfaceHeight));
			android.util.Log.d("RendererSV", "surfaceFrame Rect W: " + String.valueOf(width) + " H: " + String.valueOf(height));       			

			if (width > height){
				
				if (height > _surfaceHeight){
					_surfaceWidth = (_surfaceHeight * width) / height;
				}
											
			}else{

				if (width > _surfaceWidth){
					_surfaceHeight = (_surfaceWidth * height) / width;
				}
								
			}//end if(width > height)

			android.util.Log.d("RendererSV", "surfaceParamsSizes Post W: " + String.valueOf(_surfaceWidth) + " H: " + String.valueOf(_surfaceHeight));
			
			canvasScaleWidth = _surfaceWidth / width;
			canvasScaleHeight = _surfaceHeight / height;

			android.util.Log.d("RendererSV", "canvasScale W: " + String.valueOf(canvasScaleWidth) + " H: " + String.valueOf(canvasScaleHeight));
			
			
			int surfaceWidth = MeasureSpec.makeMeasureSpec((int)_surfaceWidth, widthMode);  
			int surfaceHeight = MeasureSpec.makeMeasureSpec((int)_surfaceHeight, heightMode);       			

			_surfaceMeasured = true;
			}
		}            
		
        int surfaceWidth = MeasureSpec.makeMeasureSpec((int)_surfaceWidth, widthMode);  
        int surfaceHeight = MeasureSpec.makeMeasureSpec((int)_surfaceHeight, heightMode);       			

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

	}/* End XonMeasure */
	    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
    {
        super.onSizeChanged(w, h, oldw, oldh);
		android.util.Log.d("RendererSV", "onSizeChange W: " + String.valueOf(w) + " H: " + String.valueOf(h));
		// Size changes reach the main view after the framework's own handling.
		_mainView.onSizeChanged(w, h, oldw, oldh);
    }/*End onSizeChanged()*/
            
	/**
	 * Key and touch events count as consumed exactly when the main view says so.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {             
			return _mainView.onKeyDown(keyCode, event);
	}/* ends onKeyDown()*/

	public boolean onTouchEvent(MotionEvent ev) {
			return _mainView.onTouchEvent(ev);
	 }/* ends onTouchEvent()*/
    
    public boolean isSurfaceInitialized(){
    	return _surfaceInitialized;
    }/*ends isSurfaceInitialized()*/

    public void unlockCanvas(){

        if(_canvas != null){
            _surfaceHolder.unlockCanvasAndPost(_canvas);
        	
        }
        // Clearing _canvas makes a second call without a new lock do nothing.
        _canvas = null;

    }/*ends unlockCanvas()*/
    
    public Canvas getLockedCanvas(){

		if (_surfaceInitialized == false){
			return null;
		}

        _canvas = null;             
		
        try{
        	// lockCanvas(null) locks the whole surface; any exception while locking leaves _canvas
        	// null, after posting a canvas already obtained.
        	_canvas = _surfaceHolder.lockCanvas(null);

            if(_canvas != null){
                synchronized(_surfaceHolder){
                }
            }
        }catch(Exception ex){
        
			if (_canvas != null){
				_surfaceHolder.unlockCanvasAndPost(_canvas);
			}
        	
        	_canvas = null;

        }
        
       	
    	// Scaling happens only when a cap changed the ratios, so a full-size surface gets an
    	// unscaled canvas.
    	if (_canvas != null && (canvasScaleWidth != 1.0f || canvasScaleHeight != 1.0f)){
    		_canvas.scale(canvasScaleWidth, canvasScaleHeight);
    	}
    	

    	return _canvas;
        
    }
}
