/*
 * Keeps the state of a pool of up to max game sprites in parallel arrays indexed by item number.
 * Only the first itemsInUse slots count as live items. Initialize (or XInitialize, which skips the
 * superclass setup) allocates every array and fills in defaults. Most getters and setters check
 * the index against itemsMax or itemsInUse and fall back to a fixed value when it is out of range.
 * The CanvasObjectListener callbacks lead to layer-gated draw passes and spawn, z-order and
 * animation queries. Geometry helpers combine Xpos/Ypos, the XposAdj/YposAdj offsets and the
 * per-item scale to answer tap, view, containment, nearest-item and collision queries, and the
 * nested Collider carries a box or circle and receives the collided item and side.
 */
package com.pribera.android.games.lib.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;

import com.pribera.android.games.lib.misc.RendererGLSV;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Extends DynamicValueStorage, whose Initialize(max) runs before this class allocates its own
 * arrays in Init; the listener callbacks below are how the rest of the program reaches the draw,
 * spawn and z-order logic.
 */
public class Elements extends DynamicValueStorage implements CanvasObjectListener {

	//directions
	static public final int X_NONE = 0;
	/**
	 * Direction codes stored in directionX, directionY and directionZ: on each axis 0 means none
	 * and 1 and 2 are the two ways. IsSmallerObjectInsideMe branches on X_LEFT/X_RIGHT and
	 * IsLargerObjectInsideMe on Y_DOWN/Y_UP.
	 */
	static public final int X_LEFT = 1;
	static public final int X_RIGHT = 2;
	static public final int Y_NONE = 0;
	static public final int Y_UP = 1;
	static public final int Y_DOWN = 2;
	static public final int Z_NONE = 0;
	static public final int Z_IN = 1;
	static public final int Z_AWAY = 2;

	//physics defaults
	static public final float DEFAULT_BOUNCE = 0.5f;
	static public final int DEFAULT_DEAD_COUNTER = 30;
	static public final int DEFAULT_DEAD_COUNTER_INFINITY = -1;
	/**
	 * Init copies this into gravity[num] for every slot, but the defaultGravity field itself is
	 * not set by Init and stays 0 until setDefaultGravity is called.
	 */
	static public final float DEFAULT_GRAVITY = 1.0f;
	/**
	 * Init uses this for both defaultGravityEffect and every gravityEffect[num].
	 */
	static public final float DEFAULT_GRAVITY_EFFECT_PER_MS = 1.7f;
	static public final int DEFAULT_HIT_COUNTER = 0;
	static public final int DEFAULT_HIT_COUNTER_INFINITY = -1;
	/**
	 * Starting value of peakCountMax; peakCountTick stops a counter (sets it to -1) once it climbs
	 * past that maximum.
	 */
	static public final int DEFAULT_PEAK_MAX = 4;

	//rotation
	static public final int DEGREES_TURN_180 = 65;
	static public final int DEGREES_TURN_X_90 = 0;
	static public final int DEGREES_TURN_Y_90 = 90;
	static public final float ROTATE_DIAMETER_DIVIDER = 60.0f;
	static public final int ROTATE_OFF = 0;
	static public final int ROTATE_RIGHT = 1;
	static public final int ROTATE_LEFT = 2;
	static public final int ROTATE_RIGHT_90 = 3;
	static public final int ROTATE_RIGHT_180 = 4;
	static public final int ROTATE_LEFT_90 = 5;
	static public final int ROTATE_LEFT_180 = 6;
	static public final int ROTATE_TURN_RIGHT_90 = 11;
	static public final int ROTATE_TURN_RIGHT_180 = 12;
	static public final int ROTATE_TURN_LEFT_90 = 13;
	static public final int ROTATE_TURN_LEFT_180 = 14;
	/**
	 * ROTATE_POINT_CENTER and ROTATE_POINT_NORMAL share the value 0, so a comparison against
	 * either matches both; defaultRotatePoint starts as ROTATE_POINT_NORMAL.
	 */
	static public final int ROTATE_POINT_CENTER = 0;
	static public final int ROTATE_POINT_NORMAL = 0;
	static public final int ROTATE_POINT_TOP = 1;
	static public final int ROTATE_POINT_BOTTOM = 2;
	static public final int ROTATE_POINT_LEFT = 3;
	static public final int ROTATE_POINT_RIGHT = 4;
	static public final int ROTATE_POINT_TOP_LEFT = 5;
	static public final int ROTATE_POINT_TOP_RIGHT = 6;
	static public final int ROTATE_POINT_BOTTOM_LEFT = 7;
	static public final int ROTATE_POINT_BOTTOM_RIGHT = 8;
	static public final int ROTATE_POINT_CUSTOM = 20;
	static public final int ROTATE_POINT_CUSTOM_NORESET = 21;

	//size
	int Width;
	/**
	 * Width, Height and Depth are one unscaled size shared by every item; per-item sizes are
	 * derived in getWidth(num)/getHeight(num)/getDepth(num) by multiplying by the scale arrays and
	 * truncating to int.
	 */
	int Height;
	int Depth;

	//position
	float[] Xpos;
	float[] Ypos;
	float[] Zpos;
	/**
	 * Per-item offsets added on top of Xpos/Ypos by the PlusAdj getters, getCollider, the
	 * rectangle collision scans and the nearest-item searches; they start at 0.
	 */
	float[] XposAdj;
	float[] YposAdj;
	/**
	 * Init creates these four lists empty; no method in this class reads or fills them.
	 */
	ArrayList<Float> XposAnimationDiffFrom1stFrameAlive;
	ArrayList<Float> YposAnimationDiffFrom1stFrameAlive;
	ArrayList<Float> XposAnimationDiffFrom1stFrameDead;
	ArrayList<Float> YposAnimationDiffFrom1stFrameDead;
	int[] directionX;
	int[] directionY;
	int[] directionZ;

	/**
	 * Both Visible and Enabled start true. Tap, nearest-item and collision scans skip an item when
	 * either flag is false.
	 */
	boolean[] Visible;
	boolean[] Enabled;
	boolean[] IsDragging;

	//mirror
	boolean[] drawMirrorBitmap;
	boolean[] mirrorOnDirectionLeft;
	boolean[] mirrorOnDirectionRight;

	//scaling
	boolean centerScaleDrawingX;
	/**
	 * When centerScaleDrawingX or centerScaleDrawingY is set, the Scaled position getters shift
	 * the item by half the difference between its unscaled and scaled size, so a scaled item stays
	 * centered on its unscaled box.
	 */
	boolean centerScaleDrawingY;
	float defaultScaleDraw;
	/**
	 * Uniform per-item scale, 1.0 after Init. getWidth(num) and getHeight(num) use scaleDrawH or
	 * scaleDrawV instead whenever that value is not exactly 1.0.
	 */
	float[] scaleDraw;
	float[] scaleDrawH;
	float[] scaleDrawV;

	float[] distanceValue;

	/**
	 * Cleared at the start of each draw entry point and by setDrawPause. getDrawCalls hands out
	 * this same list object, not a copy.
	 */
	protected ArrayList<RendererGLSV.DrawCall> _drawCalls;
	protected boolean bRandomSpeed;

	StringBuffer _appName;
	Context _context;
	CanvasObjectCallback _canvasCallback;
	Collider _thisCollider;
	/**
	 * Millisecond timestamp set by startTimeCheck and subtracted in endTimeCheck.
	 */
	long _timeCheck;
	boolean usingGLSV;
	float deltaLoopThread;

	/**
	 * A value of 0 or below lets drawLayers/drawLayersItem draw this object; any positive value
	 * lets drawSetLayers/drawSetLayersItem draw it instead. onSpawnSpriteItem overwrites it with
	 * the spawn layer.
	 */
	public int _drawLayerDefault;
	/**
	 * Read only by onSetZorder: when true, Zpos is recomputed from the item's bottom edge; when
	 * false, the stored Zpos is kept.
	 */
	boolean _autoZorder;

	boolean[] colorFadesOut;

	public String[] colorOverlay;
	public String colorOverlayDefault;

	//values
	int[] score;
	float[] speed;
	float[] power;
	int[] points;
	float[] dragX;
	float[] dragDistance;
	int defaultPoints;
	int defaultScore;
	float defaultSpeed;
	float defaultPower;

	//gravity
	float defaultGravity;
	float defaultGravityEffect;
	float[] gravity;
	float[] gravityEffect;
	float[] bounce;
	boolean[] bounced;
	float floorDistance;
	float ceilingDistance;
	int peakCountMax;
	/**
	 * -1 means the counter is stopped; otherwise peakCountTick counts up from the value set by
	 * resetPeakCountValue or setPeakCountValue.
	 */
	int[] peakCountValue;

	boolean[] isDead;
	boolean[] animationComplete;
	long[] timerInterval;
	long[] timerStart;

	//angles
	float defaultAngle;
	float defaultAngleMin;
	float defaultAngleMax;
	float defaultAngleX;
	float defaultAngleY;
	float[] angle;
	float[] angleX;
	float[] angleY;
	ArrayList<Float>[] vertices;

	//rotation
	int defaultRotatePoint;
	int[] rotateDirection;
	boolean[] rotating;
	float[] rotateValue;
	float[] rotatePointX;
	float[] rotatePointY;
	float[] rotateCurrentValue;
	float[] rotateCurrentValueX;
	float[] rotateCurrentValueY;
	float[] rotateOneTimeValue;
	int[] rotateOneTimeRepeat;

	/**
	 * Capacity fixed by Init. Per-item setters and most getters guard against itemsMax, while
	 * isItemOver, the rotation accessors and the scans use itemsInUse. An allocated slot at or
	 * beyond itemsInUse therefore exists but is treated as absent by those methods.
	 */
	int itemsMax;
	int itemsInUse;

	int screenWidth;
	int screenHeight;

	/**
	 * Seeded from the current time in Init and shared by uniform, uniformFloat and uniformInt.
	 */
	protected Random random;
	protected float randomSpeedLow;
	protected float randomSpeedHigh;

	GL10 _gl;
	float glTexParameterMin;
	float glTexParameterMag;

	boolean _changeTextureStart;
	boolean _changeTextureComplete;

	public Elements() {
        super();
    }

	/**
	 * Runs the superclass setup for max slots before allocating this class's arrays. Every array
	 * is null until Init has run, so this or XInitialize must be called before any accessor.
	 */
	@Override
	public void Initialize(int max) {
        super.Initialize(max);
		Init(max);
	}
	
	/**
	 * Allocates only this class's arrays and skips super.Initialize, so the DynamicValueStorage
	 * state is left as it was.
	 */
	public void XInitialize(int max) {
		Init(max);
	}
	
	/**
	 * Creates every per-item array at length max. Calling it again throws away all item state and
	 * sets itemsInUse back to 0.
	 */
	private void Init(int max) {
		_drawCalls = new ArrayList<RendererGLSV.DrawCall>();
		_appName = new StringBuffer();
		random = new Random(System.currentTimeMillis());
		_gl = null;
		_changeTextureStart = false;
		_changeTextureComplete = false;
		defaultScaleDraw = 1.0f;
		scaleDraw = new float[max];
		scaleDrawH = new float[max];
		scaleDrawV = new float[max];
		distanceValue = new float[max];
		colorFadesOut = new boolean[max];
		colorOverlay = new String[max];
		colorOverlayDefault = "";

		Xpos = new float[max];
        Ypos = new float[max];
        Zpos = new float[max];
        XposAdj = new float[max];
		YposAdj = new float[max];
		directionX = new int[max];
		directionY = new int[max];
		directionZ = new int[max];
		drawMirrorBitmap = new boolean[max];
		mirrorOnDirectionLeft = new boolean[max];
		mirrorOnDirectionRight = new boolean[max];
		Visible = new boolean[max];
		Enabled = new boolean[max];

        _autoZorder = false;
        _drawLayerDefault = 0;

		score = new int[max];
		speed = new float[max];
		power = new float[max];
		points = new int[max];
		IsDragging = new boolean[max];
		dragX = new float[max];
		dragDistance = new float[max];
		
		// Only defaultGravityEffect gets a default here; defaultGravity, defaultSpeed,
		// defaultPoints and defaultPower keep Java's zero defaults.
		defaultGravityEffect = DEFAULT_GRAVITY_EFFECT_PER_MS;
		gravity = new float[max];
		gravityEffect = new float[max];
		bounce = new float[max];
		bounced = new boolean[max];
		peakCountValue = new int[max];
		peakCountMax = DEFAULT_PEAK_MAX;
		isDead = new boolean[max];
		animationComplete = new boolean[max];
		timerInterval = new long[max];
		timerStart = new long[max];

		defaultAngle = 0.0f;
		defaultAngleMin = -20.0f;
		defaultAngleMax = 20.0f;
		defaultAngleX = 0.0f;
		defaultAngleY = 0.0f;
		angle = new float[max];
		angleX = new float[max];
		angleY = new float[max];
		vertices = new ArrayList[max];
		
		defaultRotatePoint = ROTATE_POINT_NORMAL;
		rotateDirection = new int[max];
		rotating = new boolean[max];
		rotateValue = new float[max];
		rotatePointX = new float[max];
		rotatePointY = new float[max];
		rotateCurrentValue = new float[max];
		rotateCurrentValueX = new float[max];
		rotateCurrentValueY = new float[max];
		rotateOneTimeValue = new float[max];
		rotateOneTimeRepeat =  new int[max];
		
		XposAnimationDiffFrom1stFrameAlive =  new ArrayList<Float>();
		YposAnimationDiffFrom1stFrameAlive =  new ArrayList<Float>();
		XposAnimationDiffFrom1stFrameDead =  new ArrayList<Float>();
		YposAnimationDiffFrom1stFrameDead =  new ArrayList<Float>();
		
		// Every allocated slot is filled, not just live ones, so setters guarded only by itemsMax
		// can write any slot before it is in use.
		for (int num=0; num< max; num++) {
			colorOverlay[num] = "";
			scaleDraw[num] = 1.0f;
			scaleDrawH[num] = 1.0f;
			scaleDrawV[num] = 1.0f;
			distanceValue[num] = 0.0f;
			vertices[num] = new ArrayList<Float>();
			Xpos[num] = 0.0f;
			Ypos[num] = 0.0f;
			Zpos[num] = 0.0f;
			XposAdj[num] = 0.0f;
			YposAdj[num] = 0.0f;
			directionX[num] = Elements.X_NONE;
			directionY[num] = Elements.Y_NONE;
			directionZ[num] = Elements.Z_NONE;
			speed[num] = 0.0f;
			power[num] = 0.0f;
			drawMirrorBitmap[num] = true;
			mirrorOnDirectionLeft[num] = true;
			mirrorOnDirectionRight[num] = true;
			Visible[num] = true;
			Enabled[num] = true;
			score[num] = 0;
			speed[num] = 0;
			points[num] = 0;
			IsDragging[num] = false;
			dragX[num] = 0.0f;
			dragDistance[num] = 0.0f;
			gravity[num] = DEFAULT_GRAVITY;
			gravityEffect[num] = DEFAULT_GRAVITY_EFFECT_PER_MS;
			bounce[num] = DEFAULT_BOUNCE;
			bounced[num] = false;
			// Counters start stopped; peakCountTick does nothing to a slot until
			// resetPeakCountValue or setPeakCountValue starts it.
			peakCountValue[num] = -1;
			isDead[num] = false;
			animationComplete[num] = false;
			timerInterval[num] = 0l;
			timerStart[num] = 0l;
			
			rotateDirection[num] = ROTATE_OFF;
			rotateValue[num] = 0.0f;
			rotatePointX[num] = 0.0f;
			rotatePointY[num] = 0.0f;
			rotateCurrentValue[num] = 0.0f;
			rotateCurrentValueX[num] = 0.0f;
			rotateCurrentValueY[num] = 0.0f;
			rotateOneTimeValue[num] =  0.0f;
			rotateOneTimeRepeat[num] =  0;
			rotating[num] = false;
		}
		itemsMax = max;
		itemsInUse = 0;
	}

	protected GL10 getGl() {
		return _gl;
	}

	protected void setGl(GL10 gl) {
		this._gl = gl;
	}
	
	/**
	 * nextFloat lies in [0, 1), so for a < b the result lies in [a, b). For example, uniform(2, 6)
	 * with nextFloat 0.25 gives 2 + 4 * 0.25 = 3.0.
	 */
	public float uniform(float a, float b) {
		return a + (b-a) * this.random.nextFloat();
	}

    public float uniformFloat(float a, float b) {
        return a + (b-a) * this.random.nextFloat();
    }

	/**
	 * The cast truncates toward zero, so for a < b the result lies in a..b-1; uniformInt(3, 7)
	 * with nextFloat 0.9 gives 3 + (int) 3.6 = 6. With b < a the offset is negative, so
	 * uniformInt(7, 3) with 0.9 gives 7 + (int) -3.6 = 4.
	 */
	public int uniformInt(int a, int b) {
		return a + (int) ((b-a) * this.random.nextFloat());
	}

	public void clearDrawCalls() {
		_drawCalls.clear();
	}

	/**
	 * Returns the live list, so later draw passes or clearDrawCalls empty what the caller holds.
	 */
	public ArrayList<RendererGLSV.DrawCall> getDrawCalls() {
		return _drawCalls;
	}

	/**
	 * While true, every draw entry point returns at once, before it even clears the draw calls.
	 */
	boolean _drawPause;
	/**
	 * Reset to false after a full drawLayers or drawSetLayers pass; the single-item draw methods
	 * leave it alone.
	 */
	boolean _dropFrame;

	/**
	 * Clears pending draw calls on both pause and unpause.
	 */
	public void setDrawPause(boolean drawPause) {
		this._drawPause = drawPause;
        _drawCalls.clear();
	}

	public void setDropFrame(boolean dropFrame) {
		_dropFrame = dropFrame;
	}

	@Override
	public void onSetDefaultSkin(int default_skin) {

	}

	@Override
	public void onInitSplashTextures(GL10 gl) {

	}

	@Override
	public void onPostInitSplashTextures() {

	}

	@Override
	public void onInitTextures(GL10 gl) {

	}

	@Override
	public void onPostInitTextures() {

	}

	@Override
	public void onChangeTextures(GL10 gl) {

	}

	/**
	 * Has an empty body in this class; onActivityDestroy calls it.
	 */
	public void recycleResources() {}

	@Override
	public void onPostChangeTextures() {

	}

	@Override
	public void onRemoveCanvasPlacement(int index) {

	}

	@Override
	public void onRemoveCanvasPlacementAll() {

	}
	
	//canvas != GL
	public void drawLayers(Canvas canvas) {
        // Draws every live item when the object sits on default layer 0 or below.
        if (_drawPause) return;

        // The draw calls are cleared before the layer check, so an object on a positive layer
        // still loses its pending calls when this method is called.
        _drawCalls.clear();
		//_drawLayerDefault - check layer to see if it belongs
		if (_drawLayerDefault  > 0) return;

		//draw elements
		for (int i=0; i < itemsInUse; i++) {
			// Only the first itemsInUse slots are drawn, in index order. draw has an empty body
			// here, so each call does nothing unless draw is overridden.
			draw(canvas, i);
		}

		// The drop-frame flag is reset only when the layer check let the pass run.
		if (_dropFrame) _dropFrame = false;
	}

	//canvas != GL
	public void drawLayersItem(Canvas canvas, int itemNum) {
        if (_drawPause) return;

        _drawCalls.clear();
        //_drawLayerDefault - check layer to see if it belongs
		if (_drawLayerDefault  > 0) return;
		// Negative indexes and indexes at or beyond itemsInUse are skipped without drawing.
		if (isItemOver(itemNum)) return;
		//draw element
		draw(canvas, itemNum);
	}

	//canvas != GL
	public void drawSetLayers(Canvas canvas) {
        if (_drawPause) return;

        _drawCalls.clear();
        //_drawLayerDefault - check layer to see if it belongs
		if (_drawLayerDefault  <= 0) return;

		//draw elements
		for (int i=0; i < itemsInUse; i++) {
			draw(canvas, i);
		}

		if (_dropFrame) _dropFrame = false;
		
	}

	//canvas != GL
	public void drawSetLayersItem(Canvas canvas, int itemNum) {
        if (_drawPause) return;

        _drawCalls.clear();
        //_drawLayerDefault - check layer to see if it belongs
		if (_drawLayerDefault  <= 0) return;
		if (isItemOver(itemNum)) return;
		//draw element
		draw(canvas, itemNum);
	}

	//canvas != GL
	protected void draw(Canvas canvas, int Num) {

	}

	public void setChangeTextureStart(boolean state) {
		this._changeTextureStart = state;
	}

	public boolean isChangeTextureStarted() {
		return _changeTextureStart;
	}

	public void setChangeTextureComplete(boolean state) {
		this._changeTextureComplete = state;
	}

	public boolean isChangeTextureCompleted() {
		return _changeTextureComplete;
	}

	protected int setPlacement(float x, float y,float  z) {
		return 0;
	}

	/**
	 * Both placement methods return 0 in this class; onSpawnSpriteItem treats any value of 0 or
	 * more as a successful spawn.
	 */
	public int spawnPlacement(float x, float y,float  z) {
		return 0;
	}

	public int getMaxItems() {
		return itemsMax;
	}

	public int getCurrentItemsCount() {
		return itemsInUse;
	}

	/**
	 * True as soon as one live item is visible; with itemsInUse 0 it returns false.
	 */
	public boolean getAreItemsVisible() {
		for (int i=0; i<itemsInUse; i++) {
			if (getVisible(i) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True for any index that is not a live item, meaning negative or at or beyond itemsInUse.
	 */
	public boolean isItemOver(int itemNum) {
		if (itemNum >= itemsInUse) return true;
		if (itemNum < 0) return true;

		return false;
	}
	
	/**
	 * Unlike isItemOver, this accepts any allocated slot below itemsMax, including slots not yet
	 * in use.
	 */
	public boolean isItemOverMax(int itemNum) {
		if (itemNum >= itemsMax) return true;
		if (itemNum < 0) return true;

		return false;
	}

	/**
	 * Has no index check, so num must lie in 0..itemsMax-1.
	 */
	public void setAnimationComplete(int itemNum,boolean state) {
		animationComplete[itemNum] = state;
	}

	/**
	 * Returns true for out-of-range items, the same answer onGetIsAnimationComplete gives.
	 */
	public boolean getAnimationComplete(int itemNum) {
        if (isItemOver(itemNum)) return true;
		return animationComplete[itemNum];
	}

	public void setScreenSize(int screenWidth,int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}
	
	public void setCenterScaleDrawingX(boolean centerScaleDrawing) {
		this.centerScaleDrawingX = centerScaleDrawing;
	}
	
	public boolean isCenterScaleDrawingX() {
		return centerScaleDrawingX;
	}
	
	public void setCenterScaleDrawingY(boolean centerScaleDrawing) {
		this.centerScaleDrawingY = centerScaleDrawing;
	}
	
	public boolean isCenterScaleDrawingY() {
		return centerScaleDrawingY;
	}
	
	/**
	 * Applies to all itemsMax slots, not just live items.
	 */
	public void setScaleDrawAll(float amount) {
		for (int num = 0; num < itemsMax; num++) {
			scaleDraw[num] = amount;
		}
	}
	
	public void setScaleDrawItem(int num, float amount) {
		if (num >= itemsMax) return;
		if (num < 0) return;
		
		scaleDraw[num] = amount;
	}
	
	/**
	 * Returns 0 for an out-of-range index, which would also zero any size computed from it.
	 */
	public float getScaleDraw(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
		return scaleDraw[num] ;
	}

	public void setScaleDrawHAll(float amount) {
		for (int num = 0; num < itemsMax; num++) {
			scaleDrawH[num] = amount;
		}
	}
	
	public void setScaleDrawHItem(int num, float amount) {
		if (num >= itemsMax) return;
		if (num < 0) return;
		
		scaleDrawH[num] = amount;
	}
	
	public float getScaleDrawH(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
		return scaleDrawH[num];
	}

	public void setScaleDrawVAll(float amount) {
		for (int num = 0; num < itemsMax; num++) {
			scaleDrawV[num] = amount;
		}
	}
	
	public void setScaleDrawVItem(int num, float amount) {
		if (num >= itemsMax) return;
		if (num < 0) return;
		
		scaleDrawV[num] = amount;
	}
	
	public float getScaleDrawV(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
		return scaleDrawV[num];
	}
	
	/**
	 * Positive when the item is drawn smaller than its unscaled size; for example, Width 100 with
	 * scaleDraw 0.8 gives getWidth 80 and a difference of 20.
	 */
	public int getScaleWidthDiff(int num) {
		if (num >= itemsMax) return 0;
		if (num < 0) return 0;
		return Width - getWidth(num);
	}
	
	public int getScaleHeightDiff(int num) {
		if (num >= itemsMax) return 0;
		if (num < 0) return 0;
		return Height - getHeight(num);
	}

	public void setDefaultScaleDraw(float amount) {
		defaultScaleDraw = amount;
	}
	
	public float getDefaultScaleDraw() {
		return defaultScaleDraw;
	}
	
	/**
	 * Has no index check, so num must lie in 0..itemsMax-1.
	 */
	public boolean IsDrawMirror(int num) {
		return drawMirrorBitmap[num];
	}

	public void setDrawMirrorBitmap(int num, boolean state) {
		if (isItemOverMax(num)) return;

		drawMirrorBitmap[num] = state;
	}
	
	public void setDrawMirrorBitmapAll(boolean state) {
		for (int num = 0; num < itemsMax; num++) {
			drawMirrorBitmap[num] = state;
		}
	}
	
	public void setMirrorOnDirectionLeft(int num, boolean state) {
		if (isItemOverMax(num)) return;

		mirrorOnDirectionLeft[num] = state;
	}
	
	public void setMirrorOnDirectionLeft(boolean state) {
		for (int num = 0; num < itemsMax; num++) {
			mirrorOnDirectionLeft[num] = state;
		}
	}

	public void setMirrorOnDirectionRight(int num, boolean state) {
		if (isItemOverMax(num)) return;

		mirrorOnDirectionRight[num] = state;
	}
	
	public void setMirrorOnDirectionRight(boolean state) {
		for (int num = 0; num < itemsMax; num++) {
			mirrorOnDirectionRight[num] = state;
		}
	}

	public void tickBounce(int num) {	
		
	}	
	public void tickGravity(int num ) {
		
	}	
	
	public void setColorOverlayDefault(String color) {
		colorOverlayDefault = color;
	}
	
	public void setColorOverlay(int num, String color) {
		if (num >= itemsMax) return;
		if (num < 0) return;

		colorOverlay[num] = color;
	}

	public void setVisible(int num, boolean visible) {
		if (num >= itemsMax) return;
		if (num < 0) return;

		Visible[num] = visible;
	}

	public boolean getVisible(int num) {
		if (num >= itemsMax) return false;
		if (num < 0) return false;
		
		return Visible[num];
	}

	public void setXpos(int num, float xpos) {
		if (num >= itemsMax) return;
		if (num >= Xpos.length) return;
		if (num < 0) return;

		Xpos[num] = xpos;
	}

	public float getXpos(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num >= Xpos.length) return 0.0f;
		if (num < 0) return 0.0f;
		
		return Xpos[num];
	}
	
	/**
	 * The halving is integer division on int sizes. For example, Width 100 and getWidth 60 add 20
	 * to Xpos, while a difference of 21 adds 10.
	 */
	public float getXposScaled(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
		
		if (centerScaleDrawingX) {
			return Xpos[num] + (Width - getWidth(num))/2;
		}
		
		return Xpos[num];
	}
	
	public float getYposScaled(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;

		if (centerScaleDrawingY) {
			return Ypos[num] + (Height - getHeight(num))/2;
		}
		
		return Ypos[num];
	}
	
	/**
	 * Same centering as getXposScaled (getWidthNoScaling returns Width), plus the XposAdj offset.
	 * getCollider, isObjectInView and the nearest-item searches treat this as the item's left
	 * edge.
	 */
	public float getXposPlusAdjScaled(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
		
		if (centerScaleDrawingX) {
			return Xpos[num] + (getWidthNoScaling()-getWidth(num))/2 + XposAdj[num];
		}
		
		return Xpos[num] + XposAdj[num];
	}
	
	/**
	 * Vertical counterpart, giving the adjusted and centered top edge used for colliders, view
	 * checks and inRangeYpos.
	 */
	public float getYposPlusAdjScaled(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
		
		if (centerScaleDrawingY) {
			return Ypos[num] + (Height-getHeight(num))/2 + YposAdj[num];
		}
		
		return Ypos[num] + YposAdj[num];
	}
	
	public void setYpos(int num, float ypos) {
		if (num >= itemsMax) return;
		if (num >= Ypos.length) return;
		if (num < 0) return;
		
		Ypos[num] = ypos;
	}

	public float getYpos(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num >= Ypos.length) return 0.0f;
		if (num < 0) return 0.0f;
		
		return Ypos[num];
	}
	
	public void setZpos(int num, float zpos) {
		if (num >= itemsMax) return;
		if (num >= Zpos.length) return;
		if (num < 0) return;
		
		Zpos[num] = zpos;
	}

	public float getZpos(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num >= Zpos.length) return 0.0f;
		if (num < 0) return 0.0f;
		
		return Zpos[num];
	}
	
	/**
	 * Writes all three coordinates of one slot; this overload has no Xpos.length check, only the
	 * itemsMax bounds.
	 */
	public void setAxisXYZ(int num, float xpos, float ypos, float zpos) {
		if (num >= itemsMax) return;
		if (num < 0) return;
		
		Xpos[num] = xpos;
		Ypos[num] = ypos;
		Zpos[num] = zpos;
	}
	
	/**
	 * Moves every allocated slot to the same point, including slots not in use.
	 */
	public void setAxisXYZ(float xpos, float ypos, float zpos) {
		for (int num = 0; num < itemsMax; num++) {
			Xpos[num] = xpos;
			Ypos[num] = ypos;
			Zpos[num] = zpos;
		}
	}

	public float getXposAdj(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
		return  XposAdj[num];
	}
	
	public float getYposAdj(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
		return  YposAdj[num];
	}
	
	public void setXposAdj(int num, float xposAdj) {
		if (num >= itemsMax) return;
		if (num < 0) return;
		XposAdj[num] = xposAdj;
	}
	
	public void setYposAdj(int num, float yposAdj) {
		if (num >= itemsMax) return;
		if (num < 0) return;

		YposAdj[num] = yposAdj;
	}	
	
	public void adjustXposAdjBy(int num, float xposAdjAdj) {
		if (num >= itemsMax) return;
		if (num < 0) return;
		XposAdj[num] = XposAdj[num] + xposAdjAdj;
	}
	
	public void adjustYposAdjBy(int num, float yposAdjAdj) {
		if (num >= itemsMax) return;
		if (num < 0) return;

		YposAdj[num] = YposAdj[num] + yposAdjAdj;
	}	
	
	/**
	 * Shifts only live items; XposAdj is untouched.
	 */
	public void adjustXposAllBy(float x) {
		for (int i=0; i<itemsInUse; i++) {
			Xpos[i] = Xpos[i] + x;
		}
	}

	public void adjustYposAllBy(float y) {
		for (int i=0; i<itemsInUse; i++) {
			Ypos[i] = Ypos[i] + y;
		}
	}	

	public float getXposPlusAdj(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;

		return Xpos[num] + XposAdj[num];
	}

	public float getYposPlusAdj(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;

		return Ypos[num] + YposAdj[num];
	}

	public void setSize(int width, int height,  int depth) {
		Width = width;
		Height = height;
		Depth = depth;
	}

	public void setWidth(int Width) {
		this.Width = Width;
	}

	public void setHeight(int Height) {
		this.Height = Height;
	}

	public void setDepth(int Depth) {
		this.Depth = Depth;
	}

	/**
	 * The no-index size uses slot 0's scaleDraw only and ignores scaleDrawH/V. Methods that need
	 * one size for a whole object, such as the other object in IsSmallerObjectInsideMe, call it.
	 */
	public int getWidth() {
		return (int) (Width * scaleDraw[0]);
	}

	public int getHeight() {
		return (int) (Height * scaleDraw[0]);
	}

	public int getDepth() {
		return (int) (Depth * scaleDraw[0]);
	}

	/**
	 * The horizontal scale wins whenever it is not exactly 1.0. For example, Width 50 with
	 * scaleDrawH 2.0 and scaleDraw 0.5 gives 100, and with scaleDrawH 1.0 it gives 25. The cast
	 * truncates toward zero.
	 */
	public int getWidth(int num) {
		if (num >= itemsMax) return 0;
		if (num < 0) return 0;

		if (scaleDrawH[num] != 1.0f) {
			return (int) (Width * scaleDrawH[num]);
		}
		return (int) (Width * scaleDraw[num]);
	}

	/**
	 * Same rule as getWidth(num), using scaleDrawV before scaleDraw.
	 */
	public int getHeight(int num) {
		if (num >= itemsMax) return 0;
		if (num < 0) return 0;

		if (scaleDrawV[num] != 1.0f) {
			return (int) (Height * scaleDrawV[num]);
		}
		return (int) (Height * scaleDraw[num]);
	}

	public int getDepth(int num) {
		if (num >= itemsMax) return 0;
		if (num < 0) return 0;
		return (int) (Depth * scaleDraw[num]);
	}

	public int getWidthNoScaling() {
		return Width;
	}

	public int getHeightNoScaling() {
		return Height;
	}

	public int getDepthNoScaling() {
		return Depth;
	}
	
	/**
	 * Uses the raw Xpos, with no XposAdj or centering. The cast applies to Xpos alone before half
	 * the scaled width is added, so Xpos 10.7 with width 31 gives 10 + 15 = 25.
	 */
	public int getCenterXpos(int num) {
		if (num >= itemsMax) return 0;
		if (num < 0) return 0;
		return (int) Xpos[num] + (getWidth(num))/2;
	}

	public int getCenterYpos(int num) {
		if (num >= itemsMax) return 0;
		if (num < 0) return 0;
		return (int) Ypos[num] + (getHeight(num))/2;
	}
	
	public void setDirectionX(int num, int direction) {
		if (num >= itemsMax) return;
		if (num < 0) return;
		directionX[num] = direction;
	}
	
	public void setDirectionY(int num, int direction) {
		if (num >= itemsMax) return;
		if (num < 0) return;
		directionY[num] = direction;
	}
	
	public void setDirectionZ(int num, int direction) {
		if (num >= itemsMax) return;
		if (num < 0) return;
		directionZ[num] = direction;
	}
	
	public int getDirectionX(int num) {
		if (num >= itemsMax) return 0;
		if (num < 0) return 0;
		return directionX[num];
	}
	
	public int getDirectionY(int num) {
		if (num >= itemsMax) return 0;
		if (num < 0) return 0;
		return  directionY[num];
	}

	public int getDirectionZ(int num) {
		if (num >= itemsMax) return 0;
		if (num < 0) return 0;
		return  directionZ[num];
	}

	public void setDistanceValue(int num, float value) {
		if (num >= itemsMax) return;
		if (num < 0) return;
		distanceValue[num] = value;
	}
	
	public float getDistanceValue(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
		return  distanceValue[num];
	}
	
	public void setDragDistance(int num, float distance) {
		if (num >= itemsMax) return;
		if (num < 0) return;
		dragDistance[num] = distance;
	}
	
	public float getDragDistance(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
		return dragDistance[num];
	}
	
	public void setPointValue(int num, int value) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		points[num] = value;
	}

	public int getPointValue( int num) {
		if (num >= itemsMax) return 0;
		if (num < 0) return 0;
			
		return points[num];
	}
	
	public int getDefaultPoints() {
		return defaultPoints;
	}
	
	public float getDefaultSpeed() {
		return defaultSpeed;
	}
	
	public void setDefaultPoints(int value) {
		defaultPoints = value;
	}

	public void setDefaultSpeed(float value) {
		defaultSpeed = value;
	}
	
	public void setSpeed(int num, float value) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		speed[num] = value;
	}

	public float getSpeed(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
			
		return speed[num];
	}

	public void setDefaultPower(float value) {
		defaultPower = value;
	}
	
	public void setPower(int num, float value) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		power[num] = value;
	}	
	
	public float getPower(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
			
		return power[num];
	}
	
	public void setScore(int num, int value) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		score[num] = value;
	}

	public int getScore(int num) {
		if (num >= itemsMax) return 0;
		if (num < 0) return 0;
			
		return score[num];
	}
	
	public void setDragX(int num, float value) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		dragX[num] = value;
	}

	public float getDragX(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
			
		return dragX[num];
	}
	
	public void setIsDragging(int num, boolean state) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		IsDragging[num] = state;
	}	
	
	public boolean getIsDragging(int num) {
		if (num >= itemsMax) return false;
		if (num < 0) return false;
			
		return IsDragging[num];
	}
	
	public boolean isBounced(int num) {
		if (num >= itemsMax) return false;
		if (num < 0) return false;
			
		return bounced[num];
	}
	
	public void setBounced(int num, boolean value) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		bounced[num] = value;
	}
	
	public float getGravity(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
			
		return gravity[num];
	}
	
	public void setGravity(int num, float value) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		gravity[num] = value;
	}	
	
	public float getGravityEffect(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
			
		return gravityEffect[num];
	}
	
	public void setGravityEffect(int num, float value) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		gravityEffect[num] = value;
	}	
	
	public void setDefaultGravity(float value) {
		defaultGravity = value;
	}	
	
	public void setDefaultGravityEffect(float value) {
		defaultGravityEffect = value;
	}	

	public void setFloorDistance(float distance) {
		floorDistance = distance;
	}	
	
	public float getFloorDistance() {
		return floorDistance;
	}	
	
	public void setCeilingDistance(float distance) {
		ceilingDistance = distance;
	}	
	
	public float getCeilingDistance() {
		return ceilingDistance;
	}	
	
	public void setBounce(int num, float value) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		bounce[num] = value;
	}	
	
	/**
	 * Advances a running counter by one per call and stops it once it passes peakCountMax. With a
	 * maximum of 4, a counter reset to 0 reads 1, 2, 3 and 4 after four ticks, and the fifth tick
	 * makes it 5, which becomes -1.
	 */
	public void peakCountTick(int num) {
		if (num >= itemsMax) return;
		if (num < 0) return;

		// A stopped counter stays at -1 until resetPeakCountValue or setPeakCountValue restarts
		// it.
		if (peakCountValue[num] == -1) return;
		peakCountValue[num]++;
		if (peakCountValue[num] > peakCountMax) {
			peakCountValue[num] = -1;
		}
	}	

	public void resetPeakCountValue(int num) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		peakCountValue[num] = 0;
	}	
	
	public void setPeakCountMax(int value) {
		peakCountMax = value;
	}	
	
	public int getPeakCountMax() {
		return peakCountMax;
	}

	public void setPeakCountValue(int num, int value) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		peakCountValue[num] = value;
	}	
	
	public void stopPeakCountValue(int num) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		peakCountValue[num] = -1;
	}	
	
	/**
	 * Out-of-range indexes return -1, which is the same value a stopped counter has.
	 */
	public int getPeakCountValue(int num) {
		if (num >= itemsMax) return -1;
		if (num < 0) return -1;
			
		return peakCountValue[num];
	}		

	public void setIsDead(int num, boolean value) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		isDead[num] = value;
	}	
	
	/**
	 * Out-of-range indexes count as dead, so scans that skip dead items also skip them.
	 */
	public boolean getIsDead(int num) {
		if (num >= itemsMax) return true;
		if (num < 0) return true;
			
		return isDead[num];
	}
	
	public void setTimerInterval(int num, long ms) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		timerInterval[num] = ms;
	}	
	
	public long getTimerInterval(int num) {
		if (num >= itemsMax) return 0l;
		if (num < 0) return 0l;
			
		return timerInterval[num];
	}
	
	public void setTimerStart(int num, long ms) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		timerStart[num] = ms;
	}	
	
	public long getTimerStart(int num) {
		if (num >= itemsMax) return 0l;
		if (num < 0) return 0l;
			
		return timerStart[num];
	}	
	
	public void setAngleValue(int num, float value) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		angle[num] = value;
	}	
	
	public float getAngleValue(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
			
		return angle[num];
	}	
	
	public void setAngleXValue(int num, float value) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		angleX[num] = value;
	}	
	
	public float getAngleXValue(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
			
		return angleX[num];
	}
	
	public void setAngleYValue(int num, float value) {
		if (num >= itemsMax) return;
		if (num < 0) return;
			
		angleY[num] = value;
	}	
	
	public float getAngleYValue(int num) {
		if (num >= itemsMax) return 0.0f;
		if (num < 0) return 0.0f;
			
		return angleY[num];
	}	
	
	public void setDefaultAngle(float value) {
		defaultAngle = value;
	}	
	
	public float getDefaultAngle() {
		return defaultAngle;
	}
	
	public void setDefaultAngleMin(float value) {
		defaultAngleMin = value;
	}	
	
	public float getDefaultAngleMin() {
		return defaultAngleMin;
	}	
	
	public void setDefaultAngleMax(float value) {
		defaultAngleMax = value;
	}	
	
	public float getDefaultAngleMax() {
		return defaultAngleMax;
	}	

	public void setDefaultAngles(float min,float max) {
		defaultAngleMin = min;
		defaultAngleMax = max;
	}	
	
	public void setDefaultAngleX(float defaultAngleX) {
		this.defaultAngleX = defaultAngleX;
	}	
	
	public float getDefaultAngleX() {
		return defaultAngleX;
	}	
	
	public void setDefaultAngleY(float defaultAngleY) {
		this.defaultAngleY = defaultAngleY;
	}	
	
	public float getDefaultAngleY() {
		return defaultAngleY;
	}	
	
	/**
	 * The rotation accessors are guarded by isItemOver rather than itemsMax, so writes to
	 * allocated slots at or beyond itemsInUse are dropped and reads return 0.
	 */
	public void setIsRotating(int num, boolean value) {
		if (isItemOver(num)) return;
		rotating[num] = value;
	}	
	
	public boolean getIsRotating(int num) {
		if (isItemOver(num)) return false;
		return rotating[num];
	}	
	
	public void setRotateValue(int num, float value) {
		if (isItemOver(num)) return;
		rotateValue[num] = value;
	}	
	
	public float getRotateValue(int num) {
		if (isItemOver(num)) return 0.0f;
		return rotateValue[num];
	}
	
	public void setRotatePointX(int num, float value) {
		if (isItemOver(num)) return;
		rotatePointX[num] = value;
	}	
	
	public float getRotatePointX(int num) {
		if (isItemOver(num)) return 0.0f;
		return rotatePointX[num];
	}
	
	public void setRotatePointY(int num, float value) {
		if (isItemOver(num)) return;
		rotatePointY[num] = value;
	}	
	
	public float getRotatePointY(int num) {
		if (isItemOver(num)) return 0.0f;
		return rotatePointY[num];
	}
	
	public void setRotateCurrentValue(int num, float value) {
		if (isItemOver(num)) return;
		rotateCurrentValue[num] = value;
	}	
	
	public float getRotateCurrentValue(int num) {
		if (isItemOver(num)) return 0.0f;
		return rotateCurrentValue[num];
	}
	
	public void setRotateCurrentValueX(int num, float value) {
		if (isItemOver(num)) return;
		rotateCurrentValueX[num] = value;
	}	
	
	public float getRotateCurrentValueX(int num) {
		if (isItemOver(num)) return 0.0f;
		return rotateCurrentValueX[num];
	}
	
	public void setRotateCurrentValueY(int num, float value) {
		if (isItemOver(num)) return;
		rotateCurrentValueY[num] = value;
	}	
	
	public float getRotateCurrentValueY(int num) {
		if (isItemOver(num)) return 0.0f;
		return rotateCurrentValueY[num];
	}
	
	public void setRotateOneTimeValue(int num, float value, int repeat) {
		if (isItemOver(num)) return;
		rotateOneTimeValue[num] = value;
		setRotateOneTimeRepeat(num, repeat);
	}	
	
	public float getRotateOneTimeValue(int num) {
		if (isItemOver(num)) return 0.0f;
		return rotateOneTimeValue[num];
	}
	
	public void setRotateOneTimeRepeat(int num, int value) {
		if (isItemOver(num)) return;
		// A negative repeat count is stored as 0.
		if (value < 0) value = 0;
		rotateOneTimeRepeat[num] = value;
	}
	
	public int getRotateOneTimeRepeat(int num) {
		if (isItemOver(num)) return 0;
		return rotateOneTimeRepeat[num];
	}
	
	public void setRotateDirection(int num, int value) {
		if (isItemOver(num)) return;
		rotateDirection[num] = value;
	}	
	
	public int getRotateDirection(int num) {
		if (isItemOver(num)) return 0;
		return rotateDirection[num] ;
	}	
	
	public void setDefaultRotatePoint(int value) {
		defaultRotatePoint = value;
	}	
	
	public int getDefaultRotatePoint() {
		return defaultRotatePoint;
	}	
	
	/**
	 * True if any live, visible and enabled item contains the point by isTapPoint; it stops at the
	 * first hit.
	 */
	public boolean Tapped(int x, int y) {
		for (int i = 0;i < itemsInUse; i++) {

			if (Visible[i] && Enabled[i]) {
				if (isTapPoint(i, x, y) == true) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The hit box is the raw Xpos/Ypos rectangle at the scaled size, widened by one pixel on every
	 * side; XposAdj and centering are not applied.
	 */
	public boolean isTapPoint(int num, float x, float y) {
		if (num >= itemsInUse) {
			return false;
		}
		if (num < 0) return false;

		// Bounds are inclusive. For example, Xpos 10 with width 20 accepts x from 9 to 31.
		if ((x >= Xpos[num] - 1 && x <= (Xpos[num]+getWidth(num)+1) )) {
			if ((y >= Ypos[num] - 1 && y <= (Ypos[num]+getHeight(num)+1))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same scan as Tapped, with float coordinates.
	 */
	public boolean isTapPoint(float x, float y) {
		for (int i = 0;i < itemsInUse; i++) {

			if (Visible[i] && Enabled[i]) {
				if (isTapPoint(i, x, y) == true) {
					return true;
				}
			}
		}
		return false;
	}

	//includeDead - when false, dead items count as not in view
	public boolean isObjectInView(int num, boolean includeDead) {
		// includeDead only decides whether dead items are rejected; the screen test below applies
		// either way.
		if (!includeDead) {
			if (getIsDead(num)) return false;
		}
		// Rejects an item whose scaled left edge is past screenWidth or whose right edge is left
		// of 0, and likewise for y. An item exactly at the edge still counts, since screenWidth
		// 480 and a left edge of 480 is not greater.
		if (getXposPlusAdjScaled(num) > screenWidth ) return false;
		if (getXposPlusAdjScaled(num) + getWidth(num) < 0) return false;
		if (getYposPlusAdjScaled(num) > screenHeight ) return false;
		if (getYposPlusAdjScaled(num) + getHeight(num) < 0) return false;
		
		
		return true;
	}

	/**
	 * Compares the other object's midpoint with this item's box, using getWidth()/getHeight()
	 * without an index, which means slot 0's scale for both objects. margin/2 is integer division.
	 */
	public boolean IsSmallerObjectInsideMe(int myNum, Elements elements, int ElementNum, int margin) {

		if (myNum >= itemsInUse) return false;
		if (myNum < 0) return false;
		if (!Visible[myNum]) return false;

		// The item must be at least partly on screen; dead items still pass because includeDead is
		// true.
		if (!isObjectInView(myNum,true)) return false;

		// Horizontally, the other object's x-midpoint must lie strictly between Xpos + margin/2
		// and Xpos + width - margin. For example, Xpos 100, width 80 and margin 10 give the open
		// range 105..170. Vertically, the other object's bottom must be below Ypos and its
		// y-midpoint above Ypos + height.
		return (
				(elements.getXpos(ElementNum)+(elements.getWidth()/2) > Xpos[myNum]+(margin/2)) &&
				(elements.getXpos(ElementNum)+(elements.getWidth()/2) < Xpos[myNum]+getWidth()-margin) &&
				(elements.getYpos(ElementNum)+(elements.getHeight()) > Ypos[myNum]) &&
				(elements.getYpos(ElementNum)+(elements.getHeight()/2) < Ypos[myNum]+getHeight()) );

	}

	/**
	 * Containment test with no screen check. The other object's size comes from its slot 0 scale,
	 * and this item's size comes from its own index.
	 */
	public boolean IsSmallerObjectInsideMe(int myNum, Elements elements, int ElementNum) {

		if (myNum >= itemsInUse) return false;
		if (myNum < 0) return false;
		if (!Visible[myNum]) return false;

		// A left-moving object may start up to one of its own widths before this item's left edge,
		// and a right-moving one may end up to one width past the right edge; otherwise it must
		// fit fully inside. Vertically it must always fit fully inside, edges included.
		if (elements.getDirectionX(ElementNum) == X_LEFT) {
			if (
					(elements.getXpos(ElementNum) >= Xpos[myNum]-elements.getWidth()) &&
					(elements.getXpos(ElementNum)+elements.getWidth() <= Xpos[myNum]+getWidth(myNum)) &&
					(elements.getYpos(ElementNum) >= Ypos[myNum]) &&
					(elements.getYpos(ElementNum)+elements.getHeight() <= Ypos[myNum]+getHeight(myNum)) ) {
				return true;
			}
		} else
		if (elements.getDirectionX(ElementNum) == X_RIGHT) {
			if (
					(elements.getXpos(ElementNum) >= Xpos[myNum]) &&
					(elements.getXpos(ElementNum)+elements.getWidth() <= Xpos[myNum]+getWidth(myNum)+elements.getWidth() )&&
					(elements.getYpos(ElementNum) >= Ypos[myNum]) &&
					(elements.getYpos(ElementNum)+elements.getHeight() <= Ypos[myNum]+getHeight(myNum)) ) {
				return true;
			}
		} else {
			if (
					(elements.getXpos(ElementNum) >= Xpos[myNum]) &&
					(elements.getXpos(ElementNum)+elements.getWidth() <= Xpos[myNum]+getWidth(myNum)) &&
					(elements.getYpos(ElementNum) >= Ypos[myNum]) &&
					(elements.getYpos(ElementNum)+elements.getHeight() <= Ypos[myNum]+getHeight(myNum)) ) {
				return true;
			}			
		}


		return false;
	}

	/**
	 * Needs the other object to fit inside this item horizontally and, when it moves up or down,
	 * to overlap vertically. With Y_NONE the method returns false.
	 */
	public boolean IsLargerObjectInsideMe(int myNum, Elements elements, int ElementNum) {

		if (myNum >= itemsInUse) return false;
		if (myNum < 0) return false;
		if (!Visible[myNum]) return false;


		if (
				(elements.getXpos(ElementNum) >= Xpos[myNum]) &&
				(elements.getXpos(ElementNum)+elements.getWidth() <= Xpos[myNum]+getWidth(myNum)) ) {

			// The Y_DOWN and Y_UP branches test the same two inclusive inequalities in a different
			// order.
			if (elements.getDirectionY(ElementNum) == Y_DOWN ) {
				if ( (elements.getYpos(ElementNum)+elements.getHeight() >= Ypos[myNum]) &&
						(elements.getYpos(ElementNum) <= Ypos[myNum]+getHeight(myNum)) ) {
					return true;
				}
			} else if (elements.getDirectionY(ElementNum) == Y_UP ) {
				if ( (elements.getYpos(ElementNum) <= Ypos[myNum]+getHeight(myNum)) &&
						(elements.getYpos(ElementNum)+elements.getHeight() >= Ypos[myNum]) ) {
					return true;
				}
			}
		}


		return false;
	}
	
	/**
	 * Strict containment on adjusted, unscaled-position x spans: the other object's left edge must
	 * be right of this item's and its right edge left of this item's, with no equality allowed.
	 */
	public boolean IsInsideObjectX(int myNum, Elements elements, int ElementNum) {

		if (myNum >= itemsInUse) return false;
		if (myNum < 0) return false;
		if (!Visible[myNum]) return false;


		if (elements.getXposPlusAdj(ElementNum) > getXposPlusAdj(myNum) &&
				elements.getXposPlusAdj(ElementNum)+elements.getWidth(ElementNum) < getXposPlusAdj(myNum)+getWidth(myNum)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Vertical strict containment using centered, adjusted positions; the other object's height
	 * comes from getHeight() without an index.
	 */
	public boolean IsInsideObjectY(int myNum, Elements elements, int ElementNum) {

		if (myNum >= itemsInUse) return false;
		if (myNum < 0) return false;
		if (!Visible[myNum]) return false;


		if (elements.getYposPlusAdjScaled(ElementNum) > getYposPlusAdjScaled(myNum) &&
				elements.getYposPlusAdjScaled(ElementNum)+ elements.getHeight() < getYposPlusAdjScaled(myNum)+getHeight(myNum)) {
			return true;
		}
		
		return false;
	}	

	/**
	 * Overlap test between two adjusted, scaled and centered rectangles, which needs the item to
	 * be live and visible.
	 */
	public boolean IsObjectTouchingMe(int myNum, Elements elements, int ElementNum) {

		if (myNum >= itemsInUse) return false;
		if (myNum < 0) return false;
		if (!Visible[myNum]) return false;

		// Comparing an object with itself returns false without any geometry, so two items of the
		// same Elements never touch through this method.
		if (elements == this) {
			return false;
		}
		boolean xCollide = false;
		boolean yCollide = false;

		// The second clause is the overlap test: the other object's left edge is before this
		// item's right edge and its right edge after this item's left edge. Both comparisons are
		// strict, so rectangles that only share an edge do not touch.
		xCollide =  

				((elements.getXposPlusAdjScaled(ElementNum)+elements.getWidth(ElementNum)) > (getXposPlusAdjScaled(myNum)) &&
						(elements.getXposPlusAdjScaled(ElementNum)+elements.getWidth(ElementNum)) < (getXposPlusAdjScaled(myNum))) 
						|| 
						((elements.getXposPlusAdjScaled(ElementNum) ) < (getXposPlusAdjScaled(myNum)+getWidth(myNum)) &&
								(elements.getXposPlusAdjScaled(ElementNum)+elements.getWidth(ElementNum)) > (getXposPlusAdjScaled(myNum)));

		// Both clauses express the same strict vertical overlap, so yCollide is true exactly when
		// the vertical spans overlap by more than an edge.
		yCollide =  
				((elements.getYposPlusAdjScaled(ElementNum)+elements.getHeight(ElementNum)) > (getYposPlusAdjScaled(myNum)) &&
						(elements.getYposPlusAdjScaled(ElementNum)) < (getYposPlusAdjScaled(myNum)+getHeight(myNum)))
						|| 
						((elements.getYposPlusAdjScaled(ElementNum)) < (getYposPlusAdjScaled(myNum)+getHeight(myNum)) &&
								(elements.getYposPlusAdjScaled(ElementNum)+elements.getHeight(ElementNum)) > (getYposPlusAdjScaled(myNum)));

		return (xCollide && yCollide);

	}
	
	/**
	 * Checks only that some item is live, not that elementNum is below itemsInUse, so elementNum
	 * must lie below itemsMax. The test uses the item's adjusted left edge.
	 */
	public boolean IsObjectToRightSideOfPos(int elementNum, int xPos) {

		if (itemsInUse == 0) return false;

		if (elementNum < 0) return false;

		return (Visible[elementNum] && Enabled[elementNum] && (Xpos[elementNum]+XposAdj[elementNum] > xPos) );

	}
	
	/**
	 * The right edge here uses the unscaled Width, so a scaled item is judged by its unscaled
	 * size.
	 */
	public boolean IsObjectToLeftSideOfPos(int elementNum, int xPos) {

		if (itemsInUse == 0) return false;

		if (elementNum < 0) return false;

		return (Visible[elementNum] && Enabled[elementNum] && Xpos[elementNum]+XposAdj[elementNum]+Width < xPos );

	}	
	
	/**
	 * Among live, alive, visible and enabled items passing the vertical filter, picks the one
	 * whose scaled horizontal center is at or right of xPos and nearest to it. Returns -1 when
	 * none qualifies. For example, with xPos 100 and centers at 130 and 110, the item at 110 wins.
	 */
	public int getClosesRightSide(int xPos, int yPos,int yPosAdjust, boolean checkInView) {

		if (itemsInUse == 0) return -1;

		int closestNum = -1;
		// The starting distance acts as infinity, so an item 99999 or more pixels away is never
		// picked. The strict comparison below keeps the lower index on a tie.
		int closestDistance = 99999;

		for (int num = 0; num < itemsInUse; num++) {

			if ( checkInView ) {
				// checkInView drops only items whose adjusted left edge is past the right side of
				// the screen.
				if (Xpos[num]+XposAdj[num] > screenWidth) {
					continue;
				}
			}


			if (getIsDead(num)) continue;

			if (!Visible[num]) continue;
			if (!Enabled[num]) continue;

			// Passing -1 as yPos or yPosAdjust turns the vertical filter off, since inRangeYpos
			// then returns true.
			if (!inRangeYpos(num, yPos,yPosAdjust,0.5f)) continue;

			if (getXposPlusAdjScaled(num)+(getWidth(num)/2) >= xPos)  {
				if (Math.abs((getXposPlusAdjScaled(num)+(getWidth(num)/2)) - xPos) < closestDistance) {
					// The comparison uses the float center, but the stored distance truncates the
					// center first. A center of 130.6 against xPos 100 compares 30.6 and stores
					// 30.
					closestDistance = Math.abs((int) (getXposPlusAdjScaled(num)+(getWidth(num)/2)) - xPos);
					closestNum = num;
				}
			}

		}

		return closestNum;
	}	
	
	/**
	 * Mirror of getClosesRightSide for centers strictly left of xPos. An item centered exactly on
	 * xPos is never returned here.
	 */
	public int getClosesLeftSide(int xPos, int yPos, int yPosAdjust, boolean checkInView) {

		if (itemsInUse == 0) return -1;

		int closestNum = -1;
		int closestDistance = 99999;

		for (int num = 0; num < itemsInUse; num++) {

			if ( checkInView ) {
				// checkInView drops only items whose unscaled right edge is left of 0.
				if (Xpos[num]+XposAdj[num]+Width < 0) {
					continue;
				}
			}

			if (getIsDead(num)) continue;

			if (!Visible[num]) continue;
			if (!Enabled[num]) continue;

			if (!inRangeYpos(num, yPos,yPosAdjust,0.5f)) continue;

			if (getXposPlusAdjScaled(num)+(getWidth(num)/2) < xPos)  {
				if (Math.abs(xPos - (getXposPlusAdjScaled(num)+(getWidth(num)/2))) < closestDistance) {
					closestDistance = Math.abs(xPos - (int) (getXposPlusAdjScaled(num)+(getWidth(num)/2)));
					closestNum = num;
				}
			}

		}

		return closestNum;
	}

	/**
	 * Tests whether ypos lies within range/2 of a reference point that sits ypercent of the way
	 * down the item from its adjusted top.
	 */
	public boolean inRangeYpos(int num, int ypos, int range, float ypercent) {
		if (num >= itemsInUse) {
			return false;
		}
		if (num < 0) return false;

		// Either argument at -1 turns the check off for every live item.
		if (ypos == -1 || range == -1) return true;

		//ypercent - how far down the item's height the reference point lies
		int Adjustment;

		// A ypos above the item's top fails at once, however small the range.
		if (ypos >= getYposPlusAdjScaled(num)) {
			Adjustment = ypos - ((int) (getYposPlusAdjScaled(num)+(getHeight(num) * ypercent)));
		} else {
			return false;
		}

		// range/2 is integer division. For example, with top 200, height 40 and ypercent 0.5 the
		// point is 220; ypos 230 with range 30 gives |10| <= 15 and passes, while range 19 allows
		// only 9 and fails.
		if (Math.abs(Adjustment) <= range/2) return true;

		return false;

	}

	private boolean collisionCheckRadiusNoAdj(int num, Collider collider, int collisionMargin ) {

		if (isItemOver(num)) return false;

    	int objWidth = Width/2 + collisionMargin;
    	int objHeight =  Height/2 + collisionMargin;

    	float centerXAdj = collider.x+collider.width/2;
    	float centerXAlien = getXpos(num)-collisionMargin+objWidth;

    	float distanceX = centerXAdj - centerXAlien;

    	float centerYAdj = collider.y+collider.height/2;
    	float centerYAlien = getYpos(num)-collisionMargin+objHeight;

    	float distanceY = centerYAdj - centerYAlien;

    	float getDistSquared = (distanceX * distanceX) + (distanceY * distanceY);
    	float radiusSquared = (collider.width/2)*(collider.height/2) + (objWidth*objHeight);

    	if (getDistSquared <= radiusSquared) {
    		collider.collidedItem = num;

    		return true;
    	}

		return false;
	}	
	
	private boolean checkForCollisionRectOld(Collider collider) {
		for (int i = 0; i < itemsInUse; i++) {
			if (Xpos[i]+XposAdj[i] > screenWidth) continue;
			if (getIsDead(i)) continue;
			if (!Visible[i]) continue;
			if (!Enabled[i]) continue;
		}

		return false;
	}

	/**
	 * Returns the first live, alive, visible and enabled item not past the right screen edge whose
	 * adjusted x span overlaps the collider's. Only x is compared, and touching edges count as
	 * overlap.
	 */
	public boolean CheckForCollisionRectOnRight(Collider collider, int move) {
	    int itemNum = 0;
		while (itemNum < itemsInUse) {

			if (Xpos[itemNum]+XposAdj[itemNum] > screenWidth) {
				itemNum++;
				continue;
			}

			if (getIsDead(itemNum)) {
				itemNum++;
				continue;
			}

			if (!Visible[itemNum]) {
				itemNum++;
				continue;
			}
			if (!Enabled[itemNum]) {
				itemNum++;
				continue;
			}

			// excludeItemNum skips one item only when it is 0 or more; the default of -1 excludes
			// nothing.
			if ((collider.x <= Xpos[itemNum]+XposAdj[itemNum]+getWidth(itemNum)) &&
					(collider.x+collider.width >= Xpos[itemNum]+XposAdj[itemNum]) &&
					!(collider.excludeItemNum == itemNum && collider.excludeItemNum >= 0)) {

				collider.collidedItem = itemNum;
				// Side codes compare the collider's center with the item's raw top-left Xpos/Ypos:
				// 1 when the center is left or above, 2 when right or below. When they are equal,
				// the code keeps its previous value.
				if (collider.centerX < getXpos(itemNum)) collider.collidedSideX = 1;
				if (collider.centerX > getXpos(itemNum)) collider.collidedSideX = 2;
				if (collider.centerY < getYpos(itemNum)) collider.collidedSideY = 1;
				if (collider.centerY > getYpos(itemNum)) collider.collidedSideY = 2;

				return true;
			}

			itemNum++;
		}

		return false;
	    
	}	
	
	/**
	 * Same test as CheckForCollisionRectOnRight with the two x inequalities in the other order, so
	 * for the same collider it finds the same item.
	 */
	public boolean CheckForCollisionRectOnLeft(Collider collider, int move) {
		int itemNum = 0;
		while (itemNum < itemsInUse) {

			if (Xpos[itemNum]+XposAdj[itemNum] > screenWidth) {
				itemNum++;
				continue;
			}

			if (getIsDead(itemNum)) {
				itemNum++;
				continue;
			}

			if (!Visible[itemNum]) {
				itemNum++;
				continue;
			}
			if (!Enabled[itemNum]) {
				itemNum++;
				continue;
			}

            if ((collider.x+collider.width >= Xpos[itemNum]+XposAdj[itemNum]) &&
                    (collider.x <= Xpos[itemNum]+XposAdj[itemNum]+getWidth(itemNum)) &&
                    !(collider.excludeItemNum == itemNum && collider.excludeItemNum >= 0)) {

				collider.collidedItem = itemNum;
				if (collider.centerX < getXpos(itemNum)) collider.collidedSideX = 1;
				if (collider.centerX > getXpos(itemNum)) collider.collidedSideX = 2;
				if (collider.centerY < getYpos(itemNum)) collider.collidedSideY = 1;
				if (collider.centerY > getYpos(itemNum)) collider.collidedSideY = 2;

				return true;
			}

			itemNum++;
		}

		return false;
	    
	}

	/**
	 * Any type other than COLIDER_TYPE_ROUND is treated as a box.
	 */
	public boolean colliderCollisionItem(int itemNum, Collider collider) {
		if (collider.colliderType == Collider.COLIDER_TYPE_ROUND) {
			return colliderCollisionRound(itemNum, collider);
		}

		return colliderCollisionBox(itemNum, collider);
	}

	public boolean colliderCollisionItem(int itemNum, Collider collider, float paddingX, float paddingY) {
		if (collider.colliderType == Collider.COLIDER_TYPE_ROUND) {
			return colliderCollisionRound(itemNum, collider, paddingX, paddingY);
		}

		return colliderCollisionBox(itemNum, collider, paddingX, paddingY);
	}

	public boolean colliderCollisionAll(Collider collider) {
		return colliderCollisionAll(collider, false);
	}

	/**
	 * When checkIfDead is true, dead items are also tested; it also becomes includeDead for
	 * isObjectInView. The scan stops at the first hit with that item's result in the collider.
	 */
	public boolean colliderCollisionAll(Collider collider, boolean checkIfDead) {
		for (int i = 0; i < itemsInUse; i++) {
			// Items fully off screen are skipped before any collider is built.
			if (!isObjectInView(i, checkIfDead)) continue;
			if (getIsDead(i) && !checkIfDead) continue;
			if (!Visible[i]) continue;
			if (!Enabled[i]) continue;

			if (collider.colliderType != Collider.COLIDER_TYPE_ROUND) {
				if (colliderCollisionBox(i, collider)) return true;
			} else {
				if (colliderCollisionRound(i, collider)) return true;
			}

		}

		return false;
	}

	/**
	 * Builds the item's own round collider without padding and tests the given one against it. On
	 * a miss only collidedItem is reset, so side codes from an earlier hit remain.
	 */
	protected boolean colliderCollisionRound(int itemNum, Collider collider) {
		if (Collider.collisionCheckRound(getCollider(itemNum, 0.0f, 0.0f, Collider.COLIDER_TYPE_ROUND), collider)) {
			collider.collidedItem = itemNum;

			// Unlike the rectangle scans, these side codes compare with the item's center and run
			// the other way: 1 when the collider's center is right of or below the item's center,
			// and 2 when it is left or above.
			if (collider.centerX > getCenterXpos(itemNum)) collider.collidedSideX = 1;
			if (collider.centerX < getCenterXpos(itemNum)) collider.collidedSideX = 2;
			if (collider.centerY > getCenterYpos(itemNum)) collider.collidedSideY = 1;
			if (collider.centerY < getCenterYpos(itemNum)) collider.collidedSideY = 2;

			return true;
		} else {
			// After a miss, -1 marks the collider as not hitting this item, overwriting any
			// earlier result.
			collider.collidedItem = -1;
			return false;
		}
	}

	/**
	 * Box counterpart, using collisionCheckBox and the same center-based side codes.
	 */
	protected boolean colliderCollisionBox(int itemNum, Collider collider) {
		if (Collider.collisionCheckBox(getCollider(itemNum, 0.0f, 0.0f,  Collider.COLIDER_TYPE_BOX), collider)) {
			collider.collidedItem = itemNum;

			if (collider.centerX > getCenterXpos(itemNum)) collider.collidedSideX = 1;
			if (collider.centerX < getCenterXpos(itemNum)) collider.collidedSideX = 2;
			if (collider.centerY > getCenterYpos(itemNum)) collider.collidedSideY = 1;
			if (collider.centerY < getCenterYpos(itemNum)) collider.collidedSideY = 2;

			return true;
		} else {
			collider.collidedItem = -1;
			return false;
		}
	}

	/**
	 * Same as the unpadded round check, except that the item's collider is grown by
	 * paddingX/paddingY on every side first.
	 */
	protected boolean colliderCollisionRound(int itemNum, Collider collider, float paddingX, float paddingY) {
		if (Collider.collisionCheckRound(getCollider(itemNum, paddingX, paddingY, Collider.COLIDER_TYPE_ROUND), collider)) {
			collider.collidedItem = itemNum;
			if (collider.centerX > getCenterXpos(itemNum)) collider.collidedSideX = 1;
			if (collider.centerX < getCenterXpos(itemNum)) collider.collidedSideX = 2;
			if (collider.centerY > getCenterYpos(itemNum)) collider.collidedSideY = 1;
			if (collider.centerY < getCenterYpos(itemNum)) collider.collidedSideY = 2;

			return true;
		} else {
			collider.collidedItem = -1;
			return false;
		}
	}

	protected boolean colliderCollisionBox(int itemNum, Collider collider, float paddingX, float paddingY) {
		if (Collider.collisionCheckBox(getCollider(itemNum, paddingX, paddingY,  Collider.COLIDER_TYPE_BOX), collider)) {
			collider.collidedItem = itemNum;
			if (collider.centerX > getCenterXpos(itemNum)) collider.collidedSideX = 1;
			if (collider.centerX < getCenterXpos(itemNum)) collider.collidedSideX = 2;
			if (collider.centerY > getCenterYpos(itemNum)) collider.collidedSideY = 1;
			if (collider.centerY < getCenterYpos(itemNum)) collider.collidedSideY = 2;

			return true;
		} else {
			collider.collidedItem = -1;
			return false;
		}
	}

	//true when the collider's top-left point lies inside the item's bounds widened by the margins
	protected boolean collisionCheckRectCenter100215(int num, Collider collider, int CollisionMarginX, int CollisionMarginY) {
 		// The allowed x runs from the adjusted left edge minus the margin to the right edge plus
 		// the margin, using slot 0's scaled width. For example, Xpos 50, XposAdj 0, width 40 and
 		// margin 5 allow x from 45 to 95.
 		if (
				(collider.x >= Xpos[num]+XposAdj[num] - CollisionMarginX) &&
				(collider.x <= Xpos[num]+XposAdj[num] - CollisionMarginX + (getWidth() + (CollisionMarginX*2))) 
			) {
				if (
						(collider.y >= Ypos[num]+YposAdj[num] - CollisionMarginY) &&
						(collider.y <= Ypos[num]+YposAdj[num] - CollisionMarginY + (getHeight() + (CollisionMarginY*2))) 
					) {
					return true;
				}
		}
		return false;

	}

	private boolean collisionCheckRectHoriz(int num, Collider collider, int CollisionMargin) {
		return collider.x >= Xpos[num] - CollisionMargin && collider.x <= Xpos[num] + (getWidth() + (CollisionMargin*2));
	}

	public Collider getColliderBox(int itemNum, float paddingX, float paddingY) {
		return getCollider(itemNum, paddingX, paddingY, Collider.COLIDER_TYPE_BOX);
	}

	public Collider getColliderRound(int itemNum, float paddingX, float paddingY) {
		return getCollider(itemNum, paddingX, paddingY, Collider.COLIDER_TYPE_ROUND);
	}

	/**
	 * Returns a new Collider on each call, describing the item's adjusted, scaled and centered box
	 * grown by the padding.
	 */
	public Collider getCollider(int itemNum, float paddingX, float paddingY, int colliderType) {
		Collider collider = new Collider();
		collider.creatorItem = itemNum;
		collider.collidedItem = -1;
		collider.colliderType = colliderType;

		// For an index outside 0..itemsMax-1, only creatorItem, collidedItem -1 and the type are
		// set, and every size, edge and center stays 0.
		if (isItemOverMax(itemNum)) return collider;

		// Padding is added on both sides, so a scaled width of 40 with paddingX 5 gives 50.
		collider.width = getWidth(itemNum) + paddingX*2.0f;
		collider.height = getHeight(itemNum) + paddingY*2.0f;

		//round colliders are positioned by their center
		if (colliderType == Collider.COLIDER_TYPE_ROUND) {
			// For round colliders x and y hold the center, and box colliders keep the top-left
			// corner. With a left edge of 100, width 40 and padding 5, the padded width is 50 and
			// the round x is 95 + 25 = 120, which equals centerX.
			collider.x = getXposPlusAdjScaled(itemNum) - paddingX + collider.width/2.0f;
			collider.y = getYposPlusAdjScaled(itemNum) - paddingY + collider.height/2.0f;
		} else {
			collider.x = getXposPlusAdjScaled(itemNum) - paddingX;
			collider.y = getYposPlusAdjScaled(itemNum) - paddingY;
		}

		// The radius comes from the padded width alone, so a tall, narrow item gets a circle only
		// as wide as the item.
		collider.radius = collider.width/2.0f;
		collider.leftEdge = getXposPlusAdjScaled(itemNum) - paddingX;
		collider.rightEdge = collider.leftEdge + collider.width;
		collider.topEdge = getYposPlusAdjScaled(itemNum) - paddingY;
		collider.bottomEdge = collider.topEdge + collider.height;
		collider.centerX = collider.leftEdge + collider.width/2.0f;
		collider.centerY = collider.topEdge + collider.height/2.0f;

		return collider;
	}

	/**
	 * Listener hook that passes activity shutdown to recycleResources.
	 */
	@Override
	public void onActivityDestroy() {
		recycleResources();
	}

	public int getCanvasLayerDefault() {
		return _drawLayerDefault;
	}

	public void setCanvasLayerDefault(int layer) {
		_drawLayerDefault = layer;
	}

	@Override
	public int onGetCanvasLayerDefault() {
		return _drawLayerDefault;
	}

	@Override
	public void onSetCanvasLayerDefault(int layer) {
		_drawLayerDefault = layer;
	}

	/**
	 * Any returned index of 0 or more counts as a spawn, and it sets the spawn layer as the layer
	 * of the whole object, not just the new item.
	 */
	@Override
	public int onSpawnSpriteItem(float x, float y, float z, int layer) {
		int itemNum = spawnPlacement(x, y, z);
		if (itemNum >= 0) {
			_drawLayerDefault = layer;
		}
		return itemNum;
	}

	@Override
	public ArrayList<Integer> onSpawnSpriteItems(float x, float y, float z, int layer) {
		return new ArrayList<Integer>();
	}

	@Override
	public ArrayList<Integer> onSpawnSpriteItems(float x, float y, float z, int layer, ParticleEffect.EmitBuffer buffer) {
		return new ArrayList<Integer>();
	}

	@Override
	public boolean onGetIsAnimationComplete(int itemNum) {
		if (isItemOver(itemNum)) return true;
		return animationComplete[itemNum];
	}

	@Override
	public ArrayList<RendererGLSV.DrawCall> onGetDrawCalls() {
		return getDrawCalls();
	}

	/**
	 * The layer argument is not passed on; drawLayers decides from _drawLayerDefault alone.
	 */
	@Override
	public void onDrawObjectLayers(Canvas canvas, int layer) {
		drawLayers(canvas);
	}

	@Override
	public void onDrawObjectLayersItem(Canvas canvas, int itemNum) {
		drawLayersItem(canvas, itemNum);
	}

	@Override
	public void onDrawObjectSetLayers(Canvas canvas, int layer) {
		drawSetLayers(canvas);
	}

	@Override
	public void onDrawObjectSetLayersItem(Canvas canvas, int itemNum) {
		drawSetLayersItem(canvas, itemNum);
	}

	@Override
	public void onClearObjectDrawCalls() {
		clearDrawCalls();
	}

	private void logDebug(String tag, String message) {
		Log.d(tag, message);
	}

	public void setAutoZorder(boolean state) {
		_autoZorder = state;
	}

	public boolean isAutoZorder() {
		return _autoZorder;
	}

	@Override
	public float onGetZorder(int num) {
		if (isItemOver(num)) return 0.0f;
		return Zpos[num];
	}

	/**
	 * Computes depth from the item's bottom edge as 1 - bottom/screenHeight. For example,
	 * screenHeight 800 with Ypos 500, YposAdj 0 and height 100 gives 1 - 600/800 = 0.25.
	 */
	@Override
	public float onSetZorder(int num) {
		if (isItemOver(num)) return 0.0f;
		// With auto z-order off, the stored Zpos is returned unchanged. With it on, setScreenSize
		// must have given a nonzero screenHeight, or the float division yields an infinite value.
		if (!_autoZorder) return Zpos[num];

		//lower items on screen are drawn in front
		Zpos[num] = 1.0f - (getYpos(num) + getYposAdj(num) + getHeight(num)) / screenHeight;
		return Zpos[num];
	}

	protected void startTimeCheck() {
		_timeCheck = System.currentTimeMillis();
	}

	/**
	 * Logs the milliseconds since the last startTimeCheck, tagged with the contents of _appName,
	 * which Init leaves empty.
	 */
	protected void endTimeCheck(String label) {
		Log.d(_appName.toString(), label + " - Duration: " + String.valueOf(System.currentTimeMillis() - _timeCheck));
	}

	public void setGlTexParameterMin(float glTexParameterMin) {
		this.glTexParameterMin = glTexParameterMin;
	}

	public void setGlTexParameterMag(float glTexParameterMag) {
		this.glTexParameterMag = glTexParameterMag;
	}

	/**
	 * Mutable data carrier: getCollider fills the geometry, and the collision methods write
	 * collidedItem and collidedSideX/Y into the collider they are given. A reused collider keeps
	 * old side codes whenever a later hit leaves them unchanged.
	 */
	public static class Collider {
		public static final int COLIDER_TYPE_BOX = 0;
		public static final int COLIDER_TYPE_ROUND = 1;

		public float bottomEdge;
		public float centerX;
		public float centerY;
		public int collidedItem;
		public int collidedSideX;
		public int collidedSideY;
		public int colliderType;
		public int creatorItem;
		public float height;
		public float leftEdge;
		public boolean offScreenCollisions;
		public float paddingX;
		public float paddingY;
		public float paddingradius;
		public float radius;
		public float rightEdge;
		public float topEdge;
		public float width;
		public float x;
		public float y;
		/**
		 * -1 means no item is excluded from the rectangle scans.
		 */
		public int excludeItemNum = -1;

		//grows the width around the current center
		public void adjustWidth(float amount) {
			// Changes only width, x and leftEdge; rightEdge and radius keep their old values. x
			// becomes the left edge even on a round collider, where getCollider had stored the
			// center in x.
			width += amount;
			x = centerX - width/2.0f;
			leftEdge = x;
		}

		//grows the height around the current center
		public void adjustHeight(float amount) {
			// Changes only height, y and topEdge; bottomEdge keeps its old value.
			height += amount;
			y = centerY - height/2.0f;
			topEdge = y;
		}

		public void allowOffScreenCollisions() {
			offScreenCollisions = true;
		}

		public void setOffScreenCollisions(boolean offScreenCollisions) {
			this.offScreenCollisions = offScreenCollisions;
		}

		/**
		 * A round collider already holds its center in x, so both kinds compare centers. The test
		 * is inclusive: centers 100 and 140 with widths 40 and 50 give 40 <= 45, a hit.
		 */
		public static boolean collisionCheckAxisX(Collider colliderA, Collider colliderB) {
			float xA = colliderA.colliderType == COLIDER_TYPE_ROUND ? colliderA.x : colliderA.centerX;
			float xB = colliderB.colliderType == COLIDER_TYPE_ROUND ? colliderB.x : colliderB.centerX;
			return Math.abs(xA - xB) <= colliderA.width/2.0f + colliderB.width/2.0f;
		}

		/**
		 * Uses centerY for both kinds, with the same inclusive half-size sum as the x test.
		 */
		public static boolean collisionCheckAxisY(Collider colliderA, Collider colliderB) {
			return Math.abs(colliderA.centerY - colliderB.centerY) <= colliderA.height/2.0f + colliderB.height/2.0f;
		}

		public static boolean collisionCheckObjectInMe(Collider colliderA, Collider colliderB) {
			return collisionCheckAxisX(colliderA, colliderB) && collisionCheckAxisY(colliderA, colliderB);
		}

		/**
		 * Inclusive center-distance test on both axes. Half-heights of 10 and 10 with centers 25
		 * apart give 25 > 20, no hit, whatever x does.
		 */
		public static boolean collisionCheckBox(Collider colliderA, Collider colliderB) {
			boolean xCollide = Math.abs(colliderA.centerX - colliderB.centerX) <= colliderA.width/2.0f + colliderB.width/2.0f;
			boolean yCollide = Math.abs(colliderA.centerY - colliderB.centerY) <= colliderA.height/2.0f + colliderB.height/2.0f;
			return xCollide && yCollide;
		}

		//round colliders keep their center in x and y
		public static boolean collisionCheckRound(Collider colliderA, Collider colliderB) {
			// The test is strict, so circles that only touch do not collide. Centers (0, 0) and
			// (30, 40) are 50 apart, and radii 20 and 30 sum to 50, so the result is false.
			float distanceX = colliderA.x - colliderB.x;
			float distanceY = colliderA.y - colliderB.y;
			return Math.sqrt(distanceX * distanceX + distanceY * distanceY) < colliderA.radius + colliderB.radius;
		}
	}
}
