package com.pribera.android.games.lib.abstracts;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.pribera.android.games.lib.elements.CanvasObjectCallback;
import com.pribera.android.games.lib.elements.CanvasObjectListener;
import com.pribera.android.games.lib.elements.Elements;
import com.pribera.android.games.lib.elements.ParticleEffect;
import com.pribera.android.games.lib.misc.RendererGLSV.CallShake;
import com.pribera.android.games.lib.misc.RendererGLSV.DrawCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.microedition.khronos.opengles.GL10;

public abstract class MainProcessAbstract implements CanvasObjectListener, CanvasObjectCallback{
	
	public ViewAbstract _view;
	StringBuffer _appName;
	
	//Paint layering
	int _paintLayerLow;
	int _paintLayerHigh;
	private boolean sortCanvasListByZorder;
	private ArrayList<CanvasPaintList> canvasPaintList;
	private ArrayList<CanvasPaintList> canvasObjectList;
	private ArrayList<CanvasPaintList> canvasObjectItemList;
	private ArrayList<CanvasPaintList> canvasInitTextureList;
	private ArrayList<CanvasPaintList> canvasClearDrawCallsList;
	int _paintFillColor; 
	
	//Texture and draw call state
	boolean _texturesInitialized;
	private ArrayList<DrawCall> _drawCalls;
	public CallShake shake;
	private float shakeDir;
	private float shakeCur;
	private int shakeCnt;
	private DrawCall.RGBA rgba;
	
	//Time tracking
	long _timeCheck;
		
	//Hand off of events
	public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);
	public abstract void onActivityPause();
	public abstract void onActivityResume();
	public abstract void onActivityDestroy();
	
	//Ad event from listener
	public abstract void onAdEvent(int adCommand);
	
	public abstract void onUpdateLeaderNetworkStatus(boolean isConnected);

	

	public abstract void setTouchEventCount(int touchEventCount);
	public abstract void onTouchEventDown(int pointerId, int x, int y);
	public abstract void onTouchEventMove(int pointerId, int x, int y);
	public abstract void onTouchEventUp(int pointerId, int x, int y);
	public abstract void onTouchEventSwipe(int distance, int duration, int gestureType);
	
	public abstract boolean onKeyEventDown(int keyCode, KeyEvent event);

	public abstract void onControllerEventButton(int keyCode, int keyAction);
	public abstract void onControllerEventJoyStick(float axisX, float axisY);
	
	public abstract void onDeltaLogic(long delta);
	public abstract void onDeltaDraw(long delta);
	
	public abstract void onMessageHandler(Message msg);

	public abstract void onSetScreenSize(int width, int height);
	public abstract int getScreenWidth();
	public abstract int getScreenHeight();
	
	public abstract Dialog onCreateDialog(int dialogId);
		
	public abstract void onInitObjects();
	
	public abstract void onInitSplashObjects();
	
	public abstract void onPostInitObjects();
	
	public abstract void onDrawCalls();
	
	public abstract void onPaintScreen(Canvas canvas, int pass);
	
	public abstract void onPaintSplashScreen(Canvas canvas);

	
	/**
	 * Reads the application label through the view's activity, so both must already be set.
	 */
	public MainProcessAbstract(ViewAbstract view){
		//Get a valid view
		_view = view;
		
		//Basic values
		_appName = new StringBuffer();
		_appName.append(_view._activity.getApplicationInfo().loadLabel(_view._activity.getPackageManager()));
		_paintLayerLow = 1;
		_paintLayerHigh = 99;
		sortCanvasListByZorder = true;
		
		//Initialize our layer sorting values
		canvasPaintList = new ArrayList<CanvasPaintList>();
		canvasObjectList = new ArrayList<CanvasPaintList>();
		canvasObjectItemList = new ArrayList<CanvasPaintList>();
		canvasInitTextureList = new ArrayList<CanvasPaintList>();
		canvasClearDrawCallsList = new ArrayList<CanvasPaintList>();
				
		//Texture initialization
		_texturesInitialized = false;
		_drawCalls = new ArrayList<DrawCall>();
		shake = new CallShake();
		rgba = new DrawCall.RGBA(1.0f, 1.0f, 1.0f, 1.0f);
		
	}
	
	
	protected void activityResume(){
		//Allow to set range outside of mainProcess
		setPaintLayerRange(_paintLayerLow, _paintLayerHigh);
		onActivityResume();
	}
	
	protected void activityPause(){
		onActivityPause();
	}
	
	/**
	 * Listeners are notified before this class's own onActivityDestroy. Afterwards every list is
	 * null, so this instance must not be used again.
	 */
	protected void activityDestroy(){
				
		//Call Destroy to all attached classes
		for(int i=0; i < canvasObjectList.size(); i++)
			canvasObjectList.get(i).canvaslistener.onActivityDestroy();
			
		onActivityDestroy();
		
		//Cleanup our layer lists
		canvasPaintList.clear();
		canvasObjectList.clear();
		canvasObjectItemList.clear();
		canvasInitTextureList.clear();
		canvasClearDrawCallsList.clear();
		canvasPaintList = null;
		canvasObjectList = null;
		canvasObjectItemList = null;
		canvasInitTextureList = null;
		canvasClearDrawCallsList = null;

    //Cleanup GL
    _drawCalls.clear();
    _drawCalls = null;
	}
	
	//Inital setup of details
	protected ViewSurfaceParams getViewSurfaceParams(){
		return _view._viewSurfaceParams;
	}

	public ViewSurfaceParams onGetViewSurfaceParams(){
		return getViewSurfaceParams();
	}
	
	/**
	 * The init list is cleared after use, so each registered listener gets onInitTextures once.
	 * changeTextures does not visit the list at all.
	 */
	protected void initTextures(GL10 gl){

		//Allow to start up anything specific in any object as well
		for(int i=0; i < canvasInitTextureList.size(); i++)
			canvasInitTextureList.get(i).canvaslistener.onInitTextures(gl);
		
		onInitTextures(gl);
		
		//Use once
		canvasInitTextureList.clear();
	}
	
	protected void changeTextures(GL10 gl){
		onChangeTextures(gl);
	}
	
	protected void initSplashTextures(GL10 gl){
		
		//Allow to start up anything specific in any object as well
		for(int i=0; i < canvasInitTextureList.size(); i++)
			canvasInitTextureList.get(i).canvaslistener.onInitTextures(gl);
				
		onInitSplashTextures(gl);

		//Use once
		canvasInitTextureList.clear();
	}
	
	protected void postInitTextures(){
		onPostInitTextures();
	}
	
	protected void postChangeTextures(){
		onPostChangeTextures();
	}
	
	protected void postInitSplashTextures(){
		onPostInitSplashTextures();
	}
		

	/**
	 * Registers a listener for the next initTextures or initSplashTextures call only.
	 */
	public void onAddInitTextureList(CanvasObjectListener listener){
		//NULL test
		if(listener != null)
			this.canvasInitTextureList.add(new CanvasPaintList(listener, 0L));
	}

	
	/**
	 * Create the shake effect
	 * @param canvas The surface for the view
	 */
	private void canvasShakeSV(Canvas canvas){
		//return if we have no canvas
		if(canvas == null) return;

		for(int i = 0; i < _drawCalls.size(); i++){
			if(i == 0){
				// Shake state advances once per frame, on the first draw call only, so it freezes
				// when there are no draw calls. A duration of -1 never expires and never counts
				// cycles.
				if(shakeCnt > shake.duration && shake.duration != -1){
					shakeDir = 0.0f;
					shakeCnt = 0;
					shakeCur = 0.0f;
					// shake refers to the shake object of the draw call that started it, so
					// resetting here also zeroes that draw call's duration.
					shake.duration = 0;
					shake.isShaking = false;
				}
				else{
				
					// One cycle: rise by stepPos past posMax, then fall by stepNeg below -negMax.
					// With stepPos 2, posMax 5, stepNeg 3 and negMax 5, the offset runs 0, 2, 4,
					// 6, then 3, 0, -3, -6, and the cycle count goes up by one. With duration 2,
					// the shake stops once the count reaches 3.
					if(shakeDir == 1.0f){
						shakeCur += shake.stepPos;
						if(shakeCur > shake.posMax)
							shakeDir = 2.0f;
					}
					else if(shakeDir == 2.0f){
						shakeCur -= shake.stepNeg;
						if(shakeCur < -shake.negMax){
							shakeDir = 1.0f;
							if(shake.duration != -1)
								shakeCnt++;
						}
					}
				}
			}
			// A type-20 draw call restarts the shake from zero in the rising direction. A later
			// type-20 call in the same list overrides an earlier one.
			if(_drawCalls.get(i).drawType == DrawCall.TYPE_EFFECT_SHAKE){
				shake = _drawCalls.get(i).shake;
				if(_drawCalls.get(i).shake.duration != 0)
					shake.isShaking = true;
				shakeCnt = 0;
				shakeDir = 1.0f;
				shakeCur = 0.0f;
			}
		}
		
		// The same offset moves both axes, so the shake runs along the diagonal.
		canvas.translate(shakeCur, shakeCur);
	}
	

	/**
	 * Create separate list for each layer or assign layer to a ZList entry<br>
	 * Remaining Items will be set by default and paint is used as both a game and paint layer
	 * @param canvas
	 * @param pass
	 */
	private void paintCanvasList(Canvas canvas, int pass){
				
		//Sort and paint first all of the OUTER ZList items from first to last
		
		//Initial placement of items in ZList
		//This also allows us to use the custom setting for OUTER ZList items as well<br>
		//since they will have the higher Zorder value than INNER items
		if(canvas == null)
			//Setup initial placement of objects
			setCanvasObjectItemZorder();
		else
			//Check zorder or any possible changes and sort if needed
			if(sortCanvasListByZorder)
				if(canvasObjectItemList.size() > 1){
					//Sort again after setting the draw order or zorder
					setCanvasObjectItemZorder();
					// Items are re-sorted by Zorder only on the canvas path. With a null canvas,
					// Zorder values are refreshed but the list keeps its order.
					Collections.sort(canvasObjectItemList, new SortComparatorZorder());
				}

		//Clear our current entries in the paintList
		canvasPaintList.clear();
		//Get fresh list of items to paint again with added and removed items
		canvasPaintList.addAll(canvasObjectList);
		// Objects are added before items. Collections.sort is stable, so at an equal layer, whole
		// objects paint first and items keep their Zorder order.
		canvasPaintList.addAll(canvasObjectItemList);
		//Sort the list by vertual layers highest value being drawn over lower values
		Collections.sort(canvasPaintList, new SortComparatorLayers());

		//Paint background color
		if(canvas != null)
			if(_paintFillColor != 0)
				canvas.drawColor(_paintFillColor);
		
		//Apply the shake offset
		canvasShakeSV(canvas);

		//Paint all layered items using the custom layer setting
		for(int i=0; i < canvasPaintList.size(); i++){

			//Get paintlayer for this listener
			int paintLayer = canvasPaintList.get(i).paintLayer.intValue();
			
			//Check that we are inside the paint layer set by the user
			if(paintLayer < _paintLayerLow || paintLayer > _paintLayerHigh)
				paintLayer = canvasPaintList.get(i).canvaslistener.onGetCanvasLayerDefault();
			
			//Don't paint items above the draw layer range
			if(paintLayer > _paintLayerHigh)
				break;
			//Don't paint items below the draw layer range or ABOVE an the range
			if(paintLayer < _paintLayerLow || paintLayer > _paintLayerHigh)
				continue;
			else{
				//If -1 we are painting the complete object class and not a single item in the class
				if(canvasPaintList.get(i).item == -1)
					canvasPaintList.get(i).canvaslistener.onDrawObjectSetLayers(canvas, pass);
				else
					canvasPaintList.get(i).canvaslistener.onDrawObjectSetLayersItem(canvas, canvasPaintList.get(i).item);
			}
			
			// A null canvas means the OpenGL path. Each painted listener's draw calls are appended
			// in layer order, and that sets their draw order.
			if(canvas == null)
				addDrawCallsImg(canvasPaintList.get(i).canvaslistener.onGetDrawCalls());
		}

	}

	
	/**
	 * Order matters: the list is cleared, then this class adds its own draw calls, then the
	 * layered listeners are appended after them.
	 */
	protected void paintDrawCalls(int pass){
		//Allow a diferent screen to paint and a good location to paintup the main canvas
		clearDrawCallsImg();
		onClearObjectDrawCalls();
		onDrawObjectSetLayers(null, pass);
		onDrawObjectSetLayersItem(null, 0);
		onPaintScreen(null, pass); //Canvas is NULL so this is OpenGl
		onDrawCalls();
		addDrawCallsImg(onGetDrawCalls());
		paintCanvasList(null, pass);
	}

	//During intial texture load only build the draw list
	protected void paintDrawCallsSplash(){
		//Allow a diferent screen to paint and a good location to paintup the main canvas
		clearDrawCallsImg();
		onClearObjectDrawCalls();
		onPaintSplashScreen(null); //Canvas is NULL so this is OpenGl
		onDrawCalls();
		paintCanvasList(null, 1);
	}

	protected void paintScreen(Canvas canvas, int pass){
		//Allow a diferent screen to paint and a good location to paintup the main canvas
		if(canvas!=null){
			clearDrawCallsImg();
			onClearObjectDrawCalls();
			onDrawCalls();
			addDrawCallsImg(onGetDrawCalls());
		}
		//Look at paint drawObjectsList see it can be used or needs to be built as a flexible list
		//Clear items list each time as it may have null values and be missed some items on the next call
		canvasObjectItemList.clear();

		//What value to use here?
		onDrawObjectSetLayers(canvas, pass);
		onDrawObjectSetLayersItem(canvas, 0); //use a -1?
		
		//Paint all preset canvases and layered items
		paintCanvasList(canvas, pass);
		//Paint the view any diferent screen stuff
		onPaintScreen(canvas, pass);
	}
	
	//During intial texture load only build the draw list
	protected void paintSplashScreen(Canvas canvas){
		//Clear items list each time as it may have null values and be missed some items on the next call
		canvasObjectItemList.clear();

		paintCanvasList(canvas, 1);
		onPaintSplashScreen(canvas);
	}
	
	//Layer setup
	public void setPaintFillColor(int value){
		_paintFillColor = value;
	}
	
	/**
	 * Clamps to 1..999 but does not check the order of the bounds. For example, (0, 1200) becomes
	 * 1..999, and a low above the high paints nothing.
	 */
	public void setPaintLayerRange(int startLayer, int endLayer){
		
		_paintLayerLow = startLayer;
		if(_paintLayerLow < 1)
			_paintLayerLow = 1;
		
		_paintLayerHigh = endLayer;
		if(_paintLayerHigh > 999)
			_paintLayerHigh = 999;
		
	}
	
	public void addCanvasObject(CanvasObjectListener listener){
		//check if the listener is valid
		if(listener == null)
			return;

        // Objects added without a layer sit at 10000. That is above the 999 ceiling of the paint
        // range, so the layer loop never paints them itself.
        listener.onSetCanvasLayerDefault(10000);

        //Add the new entry with it's default custom layer
		canvasObjectList.add(new CanvasPaintList(listener, 10000L));
		
		//If we have more then one entry sort by paintLayer id
		// this will give an order to paint in layers
		if(canvasObjectList.size() > 1)
			Collections.sort(canvasObjectList, new SortComparatorLayers());
	}
	
	/**
	 * The layer must be 1..999. The list is re-sorted on each add, and the stable sort keeps
	 * insertion order among equal layers.
	 */
	public void addCanvasObject(CanvasObjectListener listener, int layer){

		//check if the listener is valid
		if(listener == null)
			return;
		//check if balid layer and not a item layer
		if(layer <= 0)
			//paintLayer not yet set do not add
			return;
		//Don't add if layer id is past the ceiling limit
		if(layer > 999)
			return;
    	//Re-Set the layer for this class
        listener.onSetCanvasLayerDefault(layer);


		//Add the new entry with it's default custom layer
		canvasObjectList.add(new CanvasPaintList(listener, layer));
		//If we have more then one entry sort by paintLayer id
		// this will give an order to paint in layers
		if(canvasObjectList.size() > 1)
			Collections.sort(canvasObjectList, new SortComparatorLayers());
	}
	
	/**
	 * Item ids must be 0 or more, because -1 marks a whole-object entry. Layers must be 1..999.
	 */
	public void addCanvasObjectItem(CanvasObjectListener listener, int layer, int item){
		//check if the listener is valid
		if(listener == null)
			return;
		//check if the item is valid or otherwise the listener
		if(item < 0)
			return;
        //check if balid layer and not a item layer
            if(layer <= 0)
                //paintLayer not yet set do not add
                return;
        //Don't add if layer id is past the ceiling limit
        if(layer > 999)
            return;
        //Re-Set the layer for this class
        listener.onSetCanvasLayerDefault(layer);

		//Add the new entry with it's default custom layer
		canvasObjectItemList.add(new CanvasPaintList(listener, layer, item));
	}
	
	
	/**
	 * Returns the spawned item id, or -1 if the arguments are rejected or the spawn fails. A
	 * recycled id that is already registered is not added twice.
	 */
	public int spawnSpriteItem(CanvasObjectListener base, float x, float y, float scale, int layer){
        //check if the listener is valid
        if(base == null)
            return -1;
        //check if balid layer and not a item layer
        if(layer <= 0)
            //paintLayer not yet set do not add
            return -1;
        //Don't add if layer id is past the ceiling limit
        if(layer > 999)
            return -1;

        //Launch and recycle the sprite item
        int value = base.onSpawnSpriteItem(x, y, scale, layer);
        //Return on spawn failure
        if(value == -1)
            return value;
        //Find a canvasObject entry matching this item and listener
        if(findCanvasObjectItem(canvasObjectItemList, base, value) == -1)
            addCanvasObjectItem(base, layer, value);

        //Return success
        return value;
	}

    //Spawn sprite items at x, y, scale and all with the same layer
    public int spawnSpriteItems(CanvasObjectListener base, float x, float y, float scale, int layer){
        //check if the listener is valid
        if(base == null)
            return -1;
        //check if balid layer and not a item layer
        if(layer <= 0)
            //paintLayer not yet set do not add
            return -1;
        //Don't add if layer id is past the ceiling limit
        if(layer > 999)
            return -1;

        //Launch and recycle the sprite items
        ArrayList<Integer> values = base.onSpawnSpriteItems(x, y, scale, layer);
        //Find a canvasObject entry matching this item and listener
        for(int i=0; i < values.size(); i++)
            if(values.get(i) != -1 && findCanvasObjectItem(canvasObjectItemList, base, values.get(i)) == -1)
                addCanvasObjectItem(base, layer, values.get(i));

        //Return the number of spawned items
        return values.size();
	}

    /**
     * Returns the number of ids the listener reported, including -1 failures, or -1 if the
     * arguments are rejected.
     */
    public int spawnSpriteItems(CanvasObjectListener base, float x, float y, float scale, int layer, ParticleEffect.EmitBuffer feBuff){
        //check if the listener is valid
        if(base == null)
            return -1;
        //check if balid layer and not a item layer
        if(layer <= 0)
            //paintLayer not yet set do not add
            return -1;
        //Don't add if layer id is past the ceiling limit
        if(layer > 999)
            return -1;

        //Launch and recycle the sprite item
        ArrayList<Integer> values = base.onSpawnSpriteItems(x, y, scale, layer, feBuff);
        //Find a canvasObject entry matching this item and listener
        for(int i=0; i < values.size(); i++)
            if(values.get(i) != -1 && findCanvasObjectItem(canvasObjectItemList, base, values.get(i)) == -1)
                addCanvasObjectItem(base, layer, values.get(i));

        //Return the number of spawned items
        return values.size();
	}

	public void setDefaultSkin(CanvasObjectListener canvaslistener, int spriteSkinId){
		canvaslistener.onSetDefaultSkin(spriteSkinId);
	}

	/**
	 * Matches by listener identity (==), not equals. Returns the index of the first entry with
	 * this listener and item, or -1.
	 */
	public int findCanvasObjectItem(ArrayList<CanvasPaintList> canvasList, CanvasObjectListener listener, int itemId){
		if(listener == null) return -1;
		
		for(int i=0; i < canvasList.size(); i++)
			//Find the first match
			if(canvasList.get(i).canvaslistener == listener)
				if(canvasList.get(i).item == itemId)
					return i;
		
		//Item not found
		return -1;
	}
	
	public int findCanvasObject(ArrayList<CanvasPaintList> canvasList, CanvasObjectListener listener){
		if(listener == null) return -1;
		
		for(int i=0; i < canvasList.size(); i++)
			//Find the first match
			if(canvasList.get(i).canvaslistener == listener)
				return i;
		
		//Item not found
		return -1;
	}

	public void removeCanvasAnimationCompleted(){
		//Scan items and see what's done
		for(int x=0; x < canvasObjectItemList.size(); x++){
			if(canvasObjectItemList.get(x).canvaslistener.onGetIsAnimationComplete(canvasObjectItemList.get(x).item)){
				//Remove completed animation item
				canvasObjectItemList.remove(x--);
			}
		}
	}

	
	public void removeCanvasObject(CanvasObjectListener listener){
		if(listener == null) return;
		
		//Roll through all by this listener and remove then remove listener from canvasList
		for(int i=0; i < canvasObjectList.size(); i++)
			//Remove every match
			if(canvasObjectList.get(i).canvaslistener == listener)
				canvasObjectList.remove(i--);
		
		for(int i=0; i < canvasObjectItemList.size(); i++)
			//Remove every match
			if(canvasObjectItemList.get(i).canvaslistener == listener)
				canvasObjectItemList.remove(i--);
		
		//clear any values in the listener for this object
		listener.onRemoveCanvasPlacementAll();
	}
	
	public void removeCanvasObjectItem(CanvasObjectListener listener, int item){
		if(listener == null) return;
		
		for(int i=0; i < canvasObjectItemList.size(); i++)
			//Find the first match
			if(canvasObjectItemList.get(i).canvaslistener == listener)
				if(canvasObjectItemList.get(i).item == item){
					canvasObjectItemList.remove(i);
					//clear any values in the listener for this object
					listener.onRemoveCanvasPlacement(item);
				}
	}

	/**
	 * Every entry is notified, so a listener holding several items gets onRemoveCanvasPlacementAll
	 * once for each entry.
	 */
	public void removeCanvasObjectsAll(){
		
		//First remove the support lists
		for(int i=0; i < canvasObjectList.size(); i++)
				canvasObjectList.get(i).canvaslistener.onRemoveCanvasPlacementAll();
		
		//clear any values in the listener for this object
		for(int i=0; i < canvasObjectItemList.size(); i++)
			canvasObjectItemList.get(i).canvaslistener.onRemoveCanvasPlacementAll();
			
		
		canvasObjectList.clear();
		canvasObjectItemList.clear();
	}
	
	/**
	 * Only items inside the current paint layer range get a fresh Zorder from their listener.
	 */
	public void setCanvasObjectItemZorder(){
		for(int i=0; i < canvasObjectItemList.size(); i++){
			if(canvasObjectItemList.get(i).paintLayer < _paintLayerLow || canvasObjectItemList.get(i).paintLayer > _paintLayerHigh)
				continue;
			canvasObjectItemList.get(i).setZorder((long) canvasObjectItemList.get(i).canvaslistener.onSetZorder(canvasObjectItemList.get(i).item));
		}
	}

	public void getCanvasObjectItemZorder(){
		for(int i=0; i < canvasObjectItemList.size(); i++){
			if(canvasObjectItemList.get(i).paintLayer < _paintLayerLow || canvasObjectItemList.get(i).paintLayer > _paintLayerHigh)
				continue;
			canvasObjectItemList.get(i).setZorder((long) canvasObjectItemList.get(i).canvaslistener.onGetZorder(canvasObjectItemList.get(i).item));
		}
	}

	public void setGlClearColor(DrawCall.RGBA rgba){
		this.rgba = rgba;
	}
	
	public DrawCall.RGBA getGlClearColor(){
		return this.rgba;
	}
	
	public void clearDrawCallsImg(){
		_drawCalls.clear();
	}
	
	public void addDrawCallImg(DrawCall value){
		_drawCalls.add(value);
	}
	
	public void addDrawCallsImg(ArrayList<DrawCall> values){
		if(values != null)
			_drawCalls.addAll(values);
	}
	
	public int getDrawCallsSize(){
		return _drawCalls.size();
	}
	
	public ArrayList<DrawCall> getDrawCallsImg(){
		return _drawCalls;
	}

	/**
	 * We sort all items in the an attached or game layer
	 * 	unless we have zorder
	 */
	class SortComparatorLayers implements Comparator<CanvasPaintList>{
		/**
		 * Ascending layer order, so higher layers are painted over lower ones.
		 */
		public int compare(CanvasPaintList value1, CanvasPaintList value2){
			return value1.paintLayer.compareTo(value2.paintLayer);			
		}
	}
	
	class SortComparatorZorder implements Comparator<CanvasPaintList>{
		public int compare(CanvasPaintList value1, CanvasPaintList value2){
			return value1.Zorder.compareTo(value2.Zorder);			
		}
	}
	
	
	/**
	 * Back with sound event from this or child class<br>
	 * Passes the event on to animationEventSound
	 */
	public void onAnimationEventSound(int soundEventId){
		//Play sound
		animationEventSound(soundEventId);
	}
	
	/**
	 * Override this method for animation sound events<br> or other game logic
	 * @param soundEventId
	 */
	protected void animationEventSound(int soundEventId){}
	
	/**
	 * Stimulus from animation        <br> 
	 * of event id                    <br>	
	 * to be used as you decide       
	 * 
	 * @param list
	 * @param pointId
	 * @param animationEventId
	 */
	public void onAnimationEventAnimation(Elements list, int pointId, int animationEventId){}
	
	/**
	 * Override this method for animation events<br> or other game logic
	 * @param eventId
	 */
	protected void animationEventAnimation(int eventId){}
	
	/**
	 * A simple unique identified called by the playing item
	 */
	public void onAnimationEventCustom(int customEventId){
	}
	
	protected void startTimeCheck(){
		_timeCheck = System.currentTimeMillis();
	}
	
	/**
	 * Measures from the last startTimeCheck. If startTimeCheck was never called, _timeCheck is 0
	 * and the result is the full epoch time in milliseconds.
	 */
	protected void endTimeCheck(String szValue){
		Long value = System.currentTimeMillis() - _timeCheck;
		Log.d(_appName.toString(), szValue + " - Duration: " + value.toString());
	}
	
	/**
	 * Entry for one paint target. item -1 means the whole listener, and 0 or more means a single
	 * item within it. paintLayer orders layers, and Zorder orders items within the item list.
	 */
	public class CanvasPaintList{
		
		CanvasObjectListener canvaslistener;
		Long Zorder;
		//Object Id
		int item;
		//Object Layer
		Long paintLayer;
		
		//Full object, no custom id or array to break down
		public CanvasPaintList(CanvasObjectListener canvaslistener, long paintLayer){
			this.item = -1;
			this.paintLayer = paintLayer;
			this.canvaslistener = canvaslistener;
			this.Zorder = 0L;
		}
		//Normal
		public CanvasPaintList(CanvasObjectListener canvaslistener, long paintLayer, int item){
			this.item = item;
			this.paintLayer = paintLayer;
			this.canvaslistener = canvaslistener;
			this.Zorder = 0L;
		}
		//For custome usage setting the zorder directly from setup
		public CanvasPaintList(CanvasObjectListener canvaslistener, long paintLayer, int item, long Zorder){
			this.item = item;
			this.paintLayer = paintLayer;
			this.canvaslistener = canvaslistener;
			this.Zorder = Zorder;
		}
		
		public void setZorder(long value){
			this.Zorder = value;
		}
	}
	

}
