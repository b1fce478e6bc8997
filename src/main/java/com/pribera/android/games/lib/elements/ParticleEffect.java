/*
 * Spawns, moves and draws a fixed-size pool of particle sprites, each slot tracked across parallel
 * per-slot arrays for position, counters, rotation, scale, mirror and alt-sprite flags. Emitting
 * goes through emit, which copies an EmitBuffer's settings onto the emitter and fills slots
 * through setPlacement and spawnPlacement, reusing dead hidden slots once the pool is nearly full.
 * Each frame, draw either paints the slot's bitmap on a Canvas or, in GL mode or with a null
 * canvas, queues a copied RendererGLSV.DrawCall. Both paths then call tickHitCounter, which moves
 * the particle along its angle with burst and gravity, while dead particles run tickDeadCounter
 * until hidden or respawned. The layer-draw overrides also tick the auto-emit timer unless
 * _drawPause is set, and the sprite loaders raise that flag while bitmaps are swapped.
 */
package com.pribera.android.games.lib.elements;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;

import com.pribera.android.games.lib.abstracts.ViewAbstract;
import com.pribera.android.games.lib.abstracts.ViewSurfaceParams;
import com.pribera.android.games.lib.misc.RendererGLSV;

import java.io.InputStream;
import java.util.ArrayList;

public class ParticleEffect extends Elements {

	int XposAttract;
	float XposWorld;	//x position of where to spawn on the World (model coordinates)
	float YposWorld;	//y position of where to spawn on the World (model coordinates)
	float ZposWorld;	//Z order (depth/layering) of object, higher = further back
	
	Bitmap imgObject;
	Bitmap imgObjectAlt;
	
	int resIdImage;
	int resIdImageAlt;

	Paint bitmapPaint;
	Matrix matrix;
		
	private int atlasWidth;
	private int atlasHeight;
	
	private float spriteAtlasXpos;
	private float spriteAtlasYpos;
	
	private int spriteAtlasWidth;
	private int spriteAtlasHeight;
	
	int particleType;
	public static final int TYPE_OVERLAY = 0;
	public static final int TYPE_RECTANGLE = 1;
	public static final int TYPE_CIRCLE = 2;
	/**
	 * Type codes overlap: TYPE_RECTANGLE and TYPE_BLOOD_BULLET are both 1, and TYPE_CIRCLE and
	 * TYPE_BLOOD_GUSHER are both 2, so configureType gives a gusher the circle preset. Codes
	 * configureType does not test (0, 3, 10, 11, 19) get its default preset.
	 */
	public static final int TYPE_BLOOD_BULLET = 1; 
	public static final int TYPE_BLOOD_GUSHER = 2; 
	public static final int TYPE_BLOOD_PULSE = 3; 
	public static final int TYPE_BLOOD_EXPLODE = 5;
	public static final int TYPE_SPARKELS = 10;
	public static final int TYPE_SPARKELS_LARGE = 11;
	public static final int TYPE_CONTINUOUS_FLOW = 18;
	public static final int TYPE_CUSTOM = 19;
	
	/**
	 * Shape parameters handed to PhysicsActions.createShapeVertices for circle-type draw calls:
	 * vertex count, irregularity and spikiness, all defaulted in Initialize.
	 */
	int partiVerts;
	float partiIrreg;
	float partiSpiky;
	/**
	 * emitDurationCnt is an int, so each += of the float loop delta in tickEmitDelta drops the
	 * fraction: at 33.33 ms it grows 33, 66, 99 and so on.
	 */
	int emitDurationCnt;
	/**
	 * emitDelta counts milliseconds toward emitDeltaMax between auto emissions; emitDuration, when
	 * nonzero, limits how long autoEmit stays on.
	 */
	float emitDeltaMax;
	float emitDelta;
	int emitDuration;
	int burstCounter;
	/**
	 * Per slot, the EmitBuffer that spawned it, or null after removal; when set, its durations
	 * replace hitCounterMax and deadCounterMax, and it drives the buffer variant of
	 * updatePosition.
	 */
	EmitBuffer _eb[];
	/**
	 * Queue consumed from the front by emitParticle.
	 */
	ArrayList<EmitBuffer> particleBuffer;
	boolean autoEmit;
	/**
	 * drawAltSprite switches a slot to the alternate image or draw call, and draw forces it on
	 * once the slot is dead; hitCounter counts live frames and deadCounter counts frames after
	 * death.
	 */
	boolean drawAltSprite[];
	int hitCounter[];
	int deadCounter[];
	int deadCounterMax;
	int hitCounterMax;
	
	/**
	 * Per-slot animation timing in milliseconds, advanced by tickAnimationDelta.
	 */
	float animationDeltaDefault;
	float animationDelta[];
	float animationDeltaOverride[];
	float animationDeltaElapsed[];
	float animationTimeMax[];
	float animationTimeElapsed[];
	
	/**
	 * True only when the second constructor sees a GL surface; it routes draw to drawGL and stops
	 * loadSprite, LoadMainSprite and changeMainSprite from resizing bitmaps.
	 */
	boolean usingGLSV;
	
	//GL STUFF
	public RendererGLSV.DrawCall drawCallTexture;
	public RendererGLSV.DrawCall drawCallTextureAlt;
	
	boolean drawMirrorSprite[];
	
	public static final float DEFAULT_ANIMATION_DELTA = 33.33f; //30 fps
	
	/**
	 * Canvas-mode constructor: usingGLSV stays false even on a GL surface, because the surface
	 * type is read but not used. The loop delta defaults to 33.33 ms unless the surface reports a
	 * positive draw delta.
	 */
	public ParticleEffect(int shapes, int imageResId, int imageTwoResId, CanvasObjectCallback callback, float scale) {
		ViewSurfaceParams vsp = callback.onGetViewSurfaceParams();
				
		this._context = vsp.getContext();
		this._canvasCallback = callback;
		this.usingGLSV = false;
		
		vsp.getSurfaceType();
		
		this.screenWidth = vsp.getSurfaceWidth();
		this.screenHeight = vsp.getSurfaceHeight(); 
		deltaLoopThread = DEFAULT_ANIMATION_DELTA; // 30 fps
		if (vsp.getDeltaDraw()>0) { deltaLoopThread = vsp.getDeltaDraw(); }
		
		resIdImage = imageResId;
		resIdImageAlt = imageTwoResId;
		
		Initialize(shapes);
		loadMainSprite(imageResId, scale);
				
		// Gravity effect is 65 × scale divided by the loop delta, so effect × delta in
		// updatePosition comes to 65 × scale whatever the frame rate; scale 1 at 33.33 ms gives
		// about 1.95.
		defaultGravityEffect = (65.0f * scale) / deltaLoopThread;
		
		if (imageTwoResId != 0) {
			imgObjectAlt = LoadImage(imageTwoResId, scale);
		}
		
	}
	
	/**
	 * GL-capable constructor: usingGLSV follows the surface type, and the textures come from
	 * ready-made draw calls instead of bitmap resources.
	 */
	public ParticleEffect (int shapes, RendererGLSV.DrawCall _drawCall, RendererGLSV.DrawCall _drawCallAlt,CanvasObjectCallback callback) {
		ViewSurfaceParams vsp = callback.onGetViewSurfaceParams();
		
		this._context = vsp.getContext();
		this._canvasCallback = callback;
		this.usingGLSV = false;
	
		int surfaceType = vsp.getSurfaceType();
		if (surfaceType==ViewAbstract.SURFACE_TYPE_GL) {	this.usingGLSV = true; 	}
		
		this.screenWidth = vsp.getSurfaceWidth();
		this.screenHeight = vsp.getSurfaceHeight(); 
		
		deltaLoopThread = DEFAULT_ANIMATION_DELTA; // 30 fps
		if (vsp.getDeltaDraw()>0) { deltaLoopThread = vsp.getDeltaDraw(); }
		
		Initialize(shapes);
		// Same gravity rule, using the draw call's imported-texture scale: 0.5 at 16.67 ms gives
		// 65 × 0.5 / 16.67 ≈ 1.95.
		defaultGravityEffect = (_drawCall.getTexImportScaled() * 65.0f) / deltaLoopThread;
				
		// Must follow Initialize, which replaces both draw calls with blank ones; if called
		// earlier, the assigned textures would be overwritten.
		this.assignTexture(_drawCall, _drawCallAlt);
	}
	
	@Override
	public void Initialize(int shapes) {
		super.Initialize(shapes);
		
		matrix = new Matrix();
		bitmapPaint = new Paint();
		
		drawCallTexture = new RendererGLSV.DrawCall();
		drawCallTextureAlt = new RendererGLSV.DrawCall();
		
		partiVerts = 8;
		partiIrreg = 0.35f;
		partiSpiky = 0.20f;
		
		// Auto-emit interval in milliseconds; see tickEmitDelta for how often it fires.
		emitDeltaMax = 200;
		particleBuffer = new ArrayList<EmitBuffer>();
		XposAttract = -1;
		
		_eb = new EmitBuffer[shapes];
		
		drawAltSprite = new boolean[shapes];
		drawMirrorSprite = new boolean[shapes];
		burstCounter = 0;
		hitCounter = new int[shapes]; 
		deadCounter = new int[shapes];
		// Fallback lifetimes in ticks for slots without an EmitBuffer; emit overwrites both with
		// the buffer's durations.
		hitCounterMax = DEFAULT_HIT_COUNTER;
		deadCounterMax = DEFAULT_DEAD_COUNTER;//#frames till dead Counter Expires
		
		animationDeltaDefault = DEFAULT_ANIMATION_DELTA; // 30 fps
		
		animationDelta = new float[shapes];

		animationDeltaOverride = new float[shapes];
		
		animationDeltaElapsed = new float[shapes];
		
		animationTimeMax = new float[shapes];
		animationTimeElapsed = new float[shapes];		
		
		for (int i=0; i<shapes; i++) {
			hitCounter[i] = 0;
			deadCounter[i] = 0;
			drawAltSprite[i] = false;
			drawMirrorSprite[i] = false;
		}
	}
	
	/**
	 * Advances one slot's frame timer by the loop delta and restarts it once it has reached both
	 * the slot's animationDelta and its override. With delta 100 and a 33.33 ms loop it reads
	 * 33.33, 66.66, 99.99 and 133.32, then 0 on the fifth call. Total time grows by loop delta
	 * plus override on each call. Past getAnimationTimeMax, total time and override both reset,
	 * and when deadCounterMax is 0 the slot is also hidden.
	 */
	public void tickAnimationDelta(int pos) { 		
		if (animationDeltaElapsed[pos] > 0 && animationDeltaElapsed[pos] >= animationDelta[pos] 
				&& animationDeltaElapsed[pos] >= animationDeltaOverride[pos]) {
			animationDeltaElapsed[pos] = 0;
		} else {
			animationDeltaElapsed[pos] += deltaLoopThread;
		}
		
		animationTimeElapsed[pos] += (deltaLoopThread + animationDeltaOverride[pos]);
		
		if (animationTimeElapsed[pos] > this.getAnimationTimeMax(pos)) {
			if (this.getDeadCounterMax() == 0) {
				this.Visible[pos] = false;
			}
			animationTimeElapsed[pos] = 0;
			animationDeltaOverride[pos] = 0;
		} 
	}
	
	/**
	 * Called once per layer-draw pass while not paused. When emitDurationCnt reaches a nonzero
	 * emitDuration it restarts and autoEmit switches off, so the duration bounds one auto-emit
	 * run; 0 means no limit. Interval example with emitDeltaMax 200 and 33.33 ms ticks:
	 * setAutoEmit presets emitDelta to 200, so the first tick reaches 233.33 and emits. It then
	 * runs 0, 33.33 … 199.98, and the seventh tick (233.31) emits again.
	 */
	public void tickEmitDelta() {
		emitDurationCnt += deltaLoopThread;
		if (emitDurationCnt >= emitDuration && emitDuration != 0) {
			emitDurationCnt = 0;
			if (autoEmit==true) { autoEmit = false; }
		}
		
		emitDelta += deltaLoopThread;
		if (emitDelta >= emitDeltaMax) {
			emitDelta = 0;
			if (autoEmit==true) { 
				emitParticle();
			}
		}
	}
	
	public void setLoopThreadDelta (float delta)	{
		deltaLoopThread = delta;		
	}
	
	public float getLoopThreadDelta () {
		return deltaLoopThread;
	}
	
	/**
	 * These three getters return 0 whenever isItemOver(ind) is true, without reading the arrays.
	 */
	private float getAnimationDeltaElapsed(int ind) {
		if (isItemOver(ind))	{return 0;}

		return animationDeltaElapsed[ind];
	}
	
	public float getAnimationTimeElapsed(int ind) {	
		if (isItemOver(ind))	{return 0;}

		return animationTimeElapsed[ind]; 
	}
	
	public float getAnimationTimeMax(int ind) {		
		if (isItemOver(ind))	{return 0;}

		return animationTimeMax[ind]; 
	}
	
	public void setAnimationDeltaDefault(int animationDeltaMilleseconds) {
		animationDeltaDefault = animationDeltaMilleseconds;
	}
	
	public void setAnimationDelta(int spriteId, int animationDeltaMilleseconds) {
		if (isItemOver(spriteId))	{return;}

		animationDelta[spriteId] = animationDeltaMilleseconds;
	}
	
	public void setAnimationLoopDeltaOverride(int spriteId, int animationDeltaMilleseconds) {
		animationDeltaOverride[spriteId] = animationDeltaMilleseconds;
	}
	
	public void setAnimationFramesPerSecondDefault(int framesPerSecond) {
		// Integer division: 30 fps gives 33 ms and 60 gives 16; a frame rate of 0 throws
		// ArithmeticException.
		animationDeltaDefault = 1000 / framesPerSecond;
	}
	
	public void setAnimationFramesPerSecond(int spriteId, int framesPerSecond) {
		if (isItemOver(spriteId))	{return;}

		animationDelta[spriteId] = (1000 / framesPerSecond);
	}
	
	/**
	 * Adopts the given draw calls as the main and alternate textures, then copies the main one's
	 * size and atlas rectangle into this emitter. A null main call changes nothing, not even the
	 * alternate, and a null alternate keeps the current one. Any drawType above 2 becomes a
	 * circle: textured ones become TYPE_VERTICES_CIRCLE and untextured ones TYPE_PRIMATIVE_CIRCLE,
	 * which makes setPlacement build shape vertices for each particle.
	 */
	public void assignTexture(RendererGLSV.DrawCall _drawCall, RendererGLSV.DrawCall _drawCallAlt) {
		if(_drawCall == null) {return;}
		
		if (_drawCallAlt != null) {
			drawCallTextureAlt = _drawCallAlt;
			if (drawCallTextureAlt.drawType > 2 ) {
				if (drawCallTextureAlt.textureId != 0) {
					drawCallTextureAlt.drawType = RendererGLSV.DrawCall.TYPE_VERTICES_CIRCLE;
				} else {
					drawCallTextureAlt.drawType = RendererGLSV.DrawCall.TYPE_PRIMATIVE_CIRCLE;
				}
			}
		}
		
		drawCallTexture = _drawCall;
		if (drawCallTexture.drawType > 2 ) {
			if (drawCallTexture.textureId != 0) {
				drawCallTexture.drawType = RendererGLSV.DrawCall.TYPE_VERTICES_CIRCLE;
			} else {
				drawCallTexture.textureId = 104978086;
				drawCallTexture.drawType = RendererGLSV.DrawCall.TYPE_PRIMATIVE_CIRCLE;
			}
		}

		// Width and Height feed getWidth, which sets speeds, culling, mirroring and circle vertex
		// size.
		Width = drawCallTexture.width;
		Height = drawCallTexture.height;
		
		atlasWidth = drawCallTexture.atlasWidth;
		atlasHeight = drawCallTexture.atlasHeight;
		spriteAtlasXpos = drawCallTexture.spriteAtlasXpos;
		spriteAtlasYpos = drawCallTexture.spriteAtlasYpos;
		spriteAtlasWidth = drawCallTexture.spriteAtlasWidth;
		spriteAtlasHeight = drawCallTexture.spriteAtlasHeight;
	}
	
	/**
	 * Makes the whole width × height image the atlas region at origin 0,0 and writes that
	 * rectangle into both draw calls; changeMainSprite passes 0,0.
	 */
	private void initTextureDimesions(int width, int height) {
		atlasWidth = width;
		atlasHeight = height;
		
		spriteAtlasXpos = 0;
		spriteAtlasYpos = 0;
		spriteAtlasWidth = width;
		spriteAtlasHeight = height;
	
		drawCallTexture.atlasWidth = width;
		drawCallTexture.atlasHeight = atlasHeight;
		
		drawCallTexture.spriteAtlasXpos = spriteAtlasXpos;
		drawCallTexture.spriteAtlasYpos = spriteAtlasYpos;
		drawCallTexture.spriteAtlasWidth = spriteAtlasWidth;
		drawCallTexture.spriteAtlasHeight = spriteAtlasHeight;
		
		drawCallTextureAlt.atlasWidth = atlasWidth;
		drawCallTextureAlt.atlasHeight = atlasHeight;
		
		drawCallTextureAlt.spriteAtlasXpos = spriteAtlasXpos;
		drawCallTextureAlt.spriteAtlasYpos = spriteAtlasYpos;
		drawCallTextureAlt.spriteAtlasWidth = spriteAtlasWidth;
		drawCallTextureAlt.spriteAtlasHeight = spriteAtlasHeight;
	}
	
	public int getTextureId() {		return drawCallTexture.textureId; 	}
	public int getTextureIdAlt() {		return drawCallTextureAlt.textureId; 	}
	
	private Bitmap LoadImageStream(int iResourceId)
	{		
		InputStream iss = _context.getResources().openRawResource(iResourceId);	
		
		try{
			return BitmapFactory.decodeStream(iss);
		} catch (OutOfMemoryError e)	{
			Log.d("ANDRO_ASYNC", String.format("catch Out Of Memory error"));
			System.gc();
			return null;
		}
	}
	
	/**
	 * Decodes a resource scaled by scale, centre-cropping whichever axis would then exceed the
	 * screen so that axis fits it exactly. The first decode reads only the bounds, to plan the
	 * crop without allocating pixels. Example: a 1000-pixel-wide image at scale 1.5 on a 1080
	 * screen is 1500 wide, 420 too many. Half of that is 210, or 14% of 1500, so x = 140 source
	 * pixels come off each side, leaving 720, and scaleX = 1080 / 720 = 1.5.
	 */
	public boolean LoadMainSpriteNew(int iResourceId, float scale)
	{
		if (iResourceId==0) { return false; }
		
		// First decode with inJustDecodeBounds=true to check dimensions
		//WARNING: Only Scale down to fit screen, 
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inJustDecodeBounds = true;
		Matrix m = new Matrix();
		BitmapFactory.decodeResource(_context.getResources(), iResourceId, options);
		
		int x=0, y=0;
		int width = options.outWidth;
		int height = options.outHeight;
		int newWidth = Math.round(options.outWidth * scale);
		int newHeight = Math.round(options.outHeight * scale);
		float scaleX = scale;
		
		//Crop Width
		if (newWidth > screenWidth) {newWidth = newWidth - screenWidth;
			int halfRemoval = (newWidth / 2);
			float perc = (float)halfRemoval / (options.outWidth * scale); 
			x = (int) (perc * options.outWidth);
			width = options.outWidth - x*2;
			scaleX = (float)screenWidth / width;
		}
		
		//Crop Height
		if (newHeight > screenHeight) {
			// The height crop rewrites scale itself, which then serves only as the vertical factor
			// in preScale; the horizontal factor stays scaleX.
			newHeight = newHeight - screenHeight;
			int halfRemoval = (newHeight / 2);
			float perc = (float)halfRemoval / (options.outHeight * scale);
			y = (int) (perc * options.outHeight);
			height = options.outHeight - y*2;
			scale = (float)screenHeight / height;
		}
		
		m.preScale(scaleX, scale);
		options.inJustDecodeBounds = false;
		
		Bitmap temp_bmp = BitmapFactory.decodeResource(_context.getResources(), iResourceId, options);	
		
		if (temp_bmp!= null) {
			imgObject = Bitmap.createBitmap(temp_bmp, x, y, width, height, m, true);		
			// Without crop or scale createBitmap hands back temp_bmp itself, which must stay.
			if (imgObject != temp_bmp) { temp_bmp.recycle(); }
		}
		
		// Width and Height become the cropped, scaled size; false means nothing was decoded.
		if (imgObject == null) { return false;	}
		
		Width = imgObject.getWidth();
		Height = imgObject.getHeight();
		
		return true;
	}

	/**
	 * Decodes at the resource's own pixel size, since inScaled off disables density scaling, and
	 * returns null on OutOfMemoryError. Only in canvas mode is it resized by scale, e.g. 200 × 100
	 * at 0.5 becomes 100 × 50; GL mode keeps the full size and loadMainSprite scales Width and
	 * Height instead. Resizing is skipped when rounding leaves the size unchanged, e.g. 200 ×
	 * 1.002 still rounds to 200. When a resized bitmap is made, the decoded one is recycled.
	 */
	public Bitmap loadSprite(int iResourceId, float scale)
	{
		if (iResourceId==0) { return null; }
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;

		Bitmap temp_bmp;
		try{
			temp_bmp = BitmapFactory.decodeResource(_context.getResources(), iResourceId, options);
		}	catch (OutOfMemoryError e)	{
			Log.d("ANDRO_ASYNC", String.format("catch Out Of Memory error"));
			System.gc();
			return null;
		}

		if (scale != 1f && usingGLSV == false) {
			int newWidth = Math.round(temp_bmp.getWidth() * scale);
			int newHeight = Math.round(temp_bmp.getHeight() * scale);
						
			if (temp_bmp.getWidth() == newWidth && temp_bmp.getHeight()==newHeight ) {
				//Skip
			} else {				
				try{
					Bitmap b = Bitmap.createScaledBitmap(temp_bmp, newWidth, newHeight, true);
					temp_bmp.recycle();
					return b;
				} catch (OutOfMemoryError ex)	{
					Log.d("ANDRO_ASYNC", String.format("catch Out Of Memory error"));
					temp_bmp.recycle();
					System.gc();
					return null;
				}
			}
		}
		
		return temp_bmp;
	}
	
	/**
	 * Replaces imgObject while holding _drawPause, so emit ticks and GL draw calls are skipped
	 * while the old bitmap is recycled and nulled. On failure imgObject stays null and false is
	 * returned. Because the GL bitmap stays full size, Width and Height are scaled here, so a
	 * 200-pixel sprite at 0.5 gives Width 100 in either mode.
	 */
	public boolean loadMainSprite(int iResourceId, float scale)
	{
		if (iResourceId==0) { return false; }
		_drawPause = true;

		if (imgObject != null) {
			imgObject.recycle();
			imgObject = null;
		}
		
		imgObject = loadSprite(iResourceId, scale);
		
		if (imgObject==null) { _drawPause = false; return false; }
		if (usingGLSV==true) {
			Width = (int)(imgObject.getWidth()*scale); 
			Height =  (int)(imgObject.getHeight()*scale);
		} else {
			Width = imgObject.getWidth(); 
			Height = imgObject.getHeight();
		}
		
		_drawPause = false;
		System.gc();
		return true;
	}
	
	//Alternate Image to use in place of main sprite
	public boolean loadAltSprite(int iResourceId, float scale)
	{
		// Same swap for the alternate image; returns whether a bitmap was loaded.
		if (iResourceId==0) { return false; }
		if (imgObjectAlt != null) {_drawPause = true; imgObjectAlt.recycle(); System.gc();	}
		
		imgObjectAlt = loadSprite(iResourceId, scale);
		_drawPause = false;
		System.gc();
		return (imgObjectAlt==null?false:true);
	}

	/**
	 * Builds imgObject from a caller-supplied bitmap. In canvas mode with scale other than 1 it
	 * uses createScaledBitmap; otherwise it uses Bitmap.createBitmap over the whole bitmap. Width
	 * and Height follow the same rule as loadMainSprite, and the previous imgObject is recycled
	 * first.
	 */
	public boolean LoadMainSprite(Bitmap bitmap, float scale)
	{
		if (bitmap==null) { return false; }
		_drawPause = true;
		
		if (imgObject != null) {
			imgObject.recycle();}
		
		if (scale != 1f && usingGLSV == false) {							
			imgObject = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth()*scale), Math.round(bitmap.getHeight()*scale), true);			
		} else {
			imgObject = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		
		if (imgObject==null) { _drawPause = false; return false; }
		if (usingGLSV==true) {
			Width = (int)(imgObject.getWidth()*scale); 
			Height =  (int)(imgObject.getHeight()*scale);
		} else {
			Width = imgObject.getWidth(); 
			Height = imgObject.getHeight();
		}
		
		_drawPause = false;
		return true;
	}

	/**
	 * Like LoadMainSprite, but first resets the atlas region in this emitter and both draw calls
	 * to 0 × 0, and on success raises _changeTextureStart. On success _drawPause is left true, so
	 * emit ticks and GL draw calls stay suspended until other code clears it.
	 */
	public boolean changeMainSprite(Bitmap bitmap, float scale)
	{
		if (bitmap==null) { return false; }
		_drawPause = true;
		
		initTextureDimesions(0,0);
		
		if (imgObject != null) {imgObject.recycle();}
		
		if (scale != 1f && usingGLSV == false) {							
			imgObject = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth()*scale), Math.round(bitmap.getHeight()*scale), true);			
		} else {
			imgObject = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		
		if (imgObject==null) { _drawPause = false; return false; }
		if (usingGLSV==true) {
			Width = (int)(imgObject.getWidth()*scale); 
			Height =  (int)(imgObject.getHeight()*scale);
		} else {
			Width = imgObject.getWidth(); 
			Height = imgObject.getHeight();
		}
		
		_changeTextureStart = true;	
		return true;
	}
	
	/**
	 * Loads the alternate image for the bitmap constructor and addAltBitmap. It resizes whatever
	 * the render mode, and a size that rounds back to the original is returned as decoded.
	 */
	private Bitmap LoadImage(int iResourceId, float scale)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		if (scale == 1f) {
			//Always load original Sizing
			return BitmapFactory.decodeResource(_context.getResources(), iResourceId, options);
		} else {
			//Scale
			Bitmap temp_bmp = BitmapFactory.decodeResource(_context.getResources(), iResourceId, options);
			int newWidth = Math.round(temp_bmp.getWidth() * scale);
			int newHeight = Math.round(temp_bmp.getHeight() * scale);
			
			if (temp_bmp.getWidth() == newWidth && temp_bmp.getHeight()==newHeight ) {
				//Skip
			} else {
				Bitmap b = Bitmap.createScaledBitmap(temp_bmp, newWidth, newHeight, true);
				temp_bmp.recycle();
				return b;
			}
				
			return temp_bmp;
		}
	}
	
	/**
	 * Paints one bitmap using slot spriteId's scale and rotation. With no mirror, scale or
	 * rotation it draws straight at the position; otherwise it builds matrix. Each step is
	 * pre-concatenated, so points are rotated first (pivot in unscaled bitmap pixels), then
	 * scaled, then mirrored, and postTranslate adds the position last.
	 */
	private void drawBitmap(Canvas canvas, int spriteId, Bitmap bitmap, float Xposition, float Yposition, boolean drawMirror)	{
		if (_dropFrame==true)	{return;}
		
		matrix.reset();
		
		float offsetWidthScaling = 0, offsetHeightScaling = 0;
		// Centring offsets keep a scaled sprite centred on its unscaled footprint: width 100 at
		// scale 0.5 shifts it right by (100 − 50) / 2 = 25.
		if (scaleDraw[spriteId] != 1.0f && (centerScaleDrawingX == true || centerScaleDrawingY == true)) {
			if (centerScaleDrawingX == true) { offsetWidthScaling = (bitmap.getWidth() - (bitmap.getWidth() * scaleDraw[spriteId])) / 2; }
			if (centerScaleDrawingY == true) { offsetHeightScaling = (bitmap.getHeight() - (bitmap.getHeight() * scaleDraw[spriteId])) / 2; }		
		}
		
		float postMove = 0;
		
		boolean doMatrixTransforms = false;
		//Transformation Order;
		//Set Scaling (must be first or rotate will be off and item will move)
		//Then do others
		//Mirror if applicable scaling
		if (drawMirror==true) {
			// Mirroring by −1 puts the image at negative x; postMove shifts it back by the scaled
			// width so it covers the same span.
			postMove = bitmap.getWidth() * scaleDraw[spriteId];
			matrix.preScale(-1f, 1f);
			doMatrixTransforms = true;
		}
				
		if (scaleDraw[spriteId] != 1.0f) { 
			matrix.preScale(scaleDraw[spriteId], scaleDraw[spriteId]);
			doMatrixTransforms = true;
		}
		
		if ( getRotateCurrentValue(spriteId) != 0 || getRotateOneTimeValue(spriteId) != 0) {
			// A one-time rotation takes priority over the running angle. It is drawn while
			// rotateOneTimeRepeat counts down and cleared on the frame the count is 0, so a repeat
			// of 2 shows it for three frames.
			float degree = getRotateOneTimeValue(spriteId);
			//Perform ONETIME ROTATION
			if (degree != 0) {
				if (getRotateOneTimeRepeat(spriteId) > 0) {
					setRotateOneTimeRepeat(spriteId, getRotateOneTimeRepeat(spriteId)-1);
				} else {
					setRotateOneTimeValue(spriteId, 0, 0);
				}
			} else {
				degree = getRotateCurrentValue(spriteId);
			}
			
			// The pivot comes from defaultRotatePoint, in the bitmap's own pixels; any other value
			// rotates about the centre.
			if (defaultRotatePoint==ROTATE_POINT_TOP) {
				matrix.preRotate(degree, (bitmap.getWidth()/2), 0);
			} else if (defaultRotatePoint==ROTATE_POINT_BOTTOM) {
				matrix.preRotate(degree, (bitmap.getWidth()/2), bitmap.getHeight());
			} else if (defaultRotatePoint==ROTATE_POINT_LEFT) {
				matrix.preRotate(degree, 0, (bitmap.getHeight()/2));
			} else if (defaultRotatePoint==ROTATE_POINT_RIGHT) {
				matrix.preRotate(degree, bitmap.getWidth(), (bitmap.getHeight()/2));
			} else if (defaultRotatePoint==ROTATE_POINT_TOP_LEFT) {
				matrix.preRotate(degree, 0, 0);
			} else if (defaultRotatePoint==ROTATE_POINT_TOP_RIGHT) {
				matrix.preRotate(degree, bitmap.getWidth(), 0);
			} else if (defaultRotatePoint==ROTATE_POINT_BOTTOM_LEFT) { 
				matrix.preRotate(degree, 0, bitmap.getHeight());
			} else if (defaultRotatePoint==ROTATE_POINT_BOTTOM_RIGHT) { 
				matrix.preRotate(degree, bitmap.getWidth(), bitmap.getHeight());
			} else { //Center		
				matrix.preRotate(degree, bitmap.getWidth()/2, bitmap.getHeight()/2);
			}
			
			doMatrixTransforms = true;
		}
		
		if (doMatrixTransforms == false) {
			canvas.drawBitmap(bitmap, Xposition, Yposition, bitmapPaint);
		} else { //Finally do translation
			matrix.postTranslate(Xposition + postMove + offsetWidthScaling, Yposition + offsetHeightScaling);		
			canvas.drawBitmap(bitmap, matrix, bitmapPaint);
		}
	}
	
	private void drawBitmapOrig(Canvas canvas, int spriteId, Bitmap bitmap, float Xposition, float Yposition, boolean drawMirror)	{
		if (_dropFrame==true){return;}
		
		matrix.reset();
		
		int postMove = 0;
		float offsetWidthScaling = 0;

		if (scaleDraw[spriteId] != 1.0f && centerScaleDrawingX == true) {			
			offsetWidthScaling = (Width - getWidth(spriteId)) / 2;
		}
		
		if (drawMirror == true && scaleDraw[spriteId] != 1.0f) {
			postMove = getWidth();
			matrix.preScale(-scaleDraw[spriteId], scaleDraw[spriteId]);		//mirror + scaling
		} else if (drawMirror == true) {
			postMove = getWidth();
			matrix.preScale(-1f, 1f);		//mirror horizontal
		}else if (scaleDraw[spriteId]!= 1.0f)
		{	
			matrix.preScale(scaleDraw[spriteId], scaleDraw[spriteId]);
		} else { //Draw as normal
			canvas.drawBitmap(bitmap, Xposition, Yposition, bitmapPaint);
			return;
		}
		
		matrix.postTranslate(Xposition + postMove + offsetWidthScaling, Yposition);		
		canvas.drawBitmap(bitmap, matrix, bitmapPaint);
		
	}

	/**
	 * Sets the Paint's tint for slot pos. The colour is the slot overlay, else the emitter
	 * default, else white, joined with an alpha as #AARRGGBB and applied with SRC_ATOP so only the
	 * sprite's own pixels are tinted. Overlay strings must be non-null and six hex digits or
	 * empty, or isEmpty or Color.parseColor throws. Fading slots take alpha from remaining life:
	 * max 50, hit 10, opacity 0.15–0.75 gives 40/50 + 0.15 = 0.95, round(191 × 0.95) = 181, hex
	 * B5.
	 */
	private void canvasBmpAlpha(int pos) {
		String hexColor;
		
		if (!colorOverlay[pos].isEmpty()) {
			hexColor = colorOverlay[pos];
		}else if(!colorOverlayDefault.isEmpty()) {
			hexColor = colorOverlayDefault;
		}else{hexColor = "FFFFFF";}
		
		String hexOpacity="#FF";
		if (_eb[pos] != null && colorFadesOut[pos]==true) {
			bitmapPaint.setAlpha(percentToDec(getHitCounterMax() - getHitCounter(pos), getHitCounterMax(), _eb[pos].opacityMinPerc, _eb[pos].opacityMaxPerc));
			hexOpacity = "#" + percentToHex(getHitCounterMax() - getHitCounter(pos), getHitCounterMax(), _eb[pos].opacityMinPerc, _eb[pos].opacityMaxPerc);
		}
		
		String colorRGB = hexOpacity + hexColor;
		
		bitmapPaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorRGB), PorterDuff.Mode.SRC_ATOP)); 
	}
	
	/**
	 * Each of these four layer-draw overrides ticks the emit timer once after drawing unless
	 * _drawPause is set, so the emit interval is counted in draw passes.
	 */
	@Override
	public void drawSetLayers(Canvas canvas)		{
		super.drawSetLayers(canvas);
		if (_drawPause == false) { tickEmitDelta(); }
	}
	
	@Override
	public void drawSetLayersItem(Canvas canvas, int itemIndex)		{
		super.drawSetLayersItem(canvas, itemIndex);
		if (_drawPause == false) { tickEmitDelta(); }
	}
	
	@Override
	public void drawLayers(Canvas canvas)	{
		super.drawLayers(canvas);
		if (_drawPause == false) { tickEmitDelta(); }
	}
	
	@Override
	public void drawLayersItem(Canvas canvas, int itemIndex)	{
		super.drawLayersItem(canvas, itemIndex);
		if (_drawPause == false) { tickEmitDelta(); }
	}

	/**
	 * Canvas route for one slot; GL mode or a null canvas goes to drawGL instead.
	 */
	@Override
	protected void draw(Canvas canvas, int pos)	{
		if (usingGLSV == true || canvas==null) { 
			drawGL(pos);
			return; 
		}
		
		if (Visible[pos] == true && Enabled[pos]==true)	{
				
			// A dead slot shows its alternate image and counts toward removal on each frame it is
			// still visible.
			if (this.getIsDead(pos) == true) {drawAltSprite[pos] = true; tickDeadCounter(pos);}
			
			// A timerStart above 0 means the start delay is still running. The particle is not
			// drawn, but tickHitCounter below still runs and counts the delay down.
			if (timerStart[pos] <= 0l) { 
				this.canvasBmpAlpha(pos);
				
				//Dynamix bounds (update left, update right will be affected)
				if (Xpos[pos] + XposAdj[pos] < screenWidth &&
					(Xpos[pos] + XposAdj[pos] + getWidth(pos)) > 0) { 

					// Culling is horizontal only: the slot is drawn while some part lies between 0
					// and screenWidth. A slot with no alternate image falls back to the main one.
					if (drawAltSprite[pos] == true && imgObjectAlt != null)	{
						//Draw ALT
						drawBitmap(canvas, pos, imgObjectAlt, Xpos[pos] + XposAdj[pos], Ypos[pos] + YposAdj[pos], drawMirrorSprite[pos]);
					} else if (imgObject != null) {	
						//Draw Main
						drawBitmap(canvas, pos, imgObject, Xpos[pos] + XposAdj[pos], Ypos[pos] + YposAdj[pos], drawMirrorSprite[pos]);
					} 
				}
			}
			
			// Counting and movement come after drawing, so a particle is painted at the position
			// from the previous tick.
			tickHitCounter(pos);
		}

		// _dropFrame is cleared after the first slot that sees it, so it suppresses painting for
		// that one draw call only.
		if (_dropFrame==true) { _dropFrame = false;}
	}
	
	/**
	 * Same visibility, dead, delay and culling rules as draw, but it queues a draw call through
	 * populateDrawCall. The alternate draw call is used only when its textureId is nonzero.
	 */
	private void drawGL(int pos) {		
		if (Visible[pos] == true && Enabled[pos]==true)	{
			if (this.getIsDead(pos) == true) {drawAltSprite[pos] = true; tickDeadCounter(pos);}
			
			if (timerStart[pos] <= 0l) { 
				if (Xpos[pos] + XposAdj[pos] < screenWidth &&
					(Xpos[pos] + XposAdj[pos] + getWidth(pos)) > 0) {
					
					if (drawAltSprite[pos] == true && getTextureIdAlt() != 0) {
						populateDrawCall(pos, Xpos[pos] + XposAdj[pos], Ypos[pos] + YposAdj[pos], Zpos[pos], drawCallTextureAlt);
					} else {	
						populateDrawCall(pos, Xpos[pos]+ XposAdj[pos], Ypos[pos] + YposAdj[pos], Zpos[pos],  drawCallTexture);
					} 
				}
			}
			
			tickHitCounter(pos);
		}

		if (_dropFrame==true){	_dropFrame = false;}
	}
	
	public void drawObjectImage(Canvas canvas, int x, int y, boolean flipHorizontal)	{
		// Draws the main bitmap outside the pool at x,y using slot 0's scale and rotation
		// settings.
		if (imgObject!=null){		
			drawBitmap(canvas, 0, imgObject, x, y, flipHorizontal);
		}	
	}
	
	public void drawObjectImageAlt(Canvas canvas, int x, int y, boolean flipHorizontal)	{
		if (imgObjectAlt!=null){		
			drawBitmap(canvas, 0, imgObjectAlt, x, y, false);
		}	
	}

	
	public void setSpriteAtlasXpos(float pos) {
		spriteAtlasXpos = pos;
	}
	
	public void setSpriteAtlasYpos(float pos) {
		spriteAtlasYpos = pos;
	}
	
	public void setSpriteAtlasWidth(int width) {
		spriteAtlasWidth = width;
	}
	
	public void setAtlasHeight(int height) {
		spriteAtlasHeight = height;
	}
	
	/**
	 * Opacity on a 0–100 scale: count/countMax plus minPerc, capped at 1, times maxPerc × 100,
	 * never below minPerc × 100. With count 40, max 50 and opacity 0.15–0.75 that is 0.95 × 75 ≈
	 * 71.
	 */
	private int percentToDec(float count, float countMax, float minPerc, float maxPerc) {
		float perc = (count / countMax) + minPerc; 
		int opacity = Math.round( (int)(maxPerc * 100.0f) * (perc > 1.0f ? 1.0f : perc) );
		if (opacity < (int)(minPerc * 100f)) {opacity = (int)(minPerc * 100f); }
		return opacity;
	}
	
	/**
	 * Same rule on a 0–255 scale, returned as upper-case hex padded to two digits below 16, so 10
	 * gives 0A. opacityMaxPerc must stay at or below 1 for the value to fit the two alpha digits
	 * of #AARRGGBB.
	 */
	private String percentToHex(float count, float countMax, float minPerc, float maxPerc) {
		float perc = (count / countMax) + minPerc; 
		int opacity = Math.round( (int)(maxPerc * 255.0f) * (perc > 1.0f ? 1.0f : perc) );
		
		if (opacity < (int)(minPerc * 255.0f)) {opacity = (int)(minPerc * 255f); }
		
	    String hex = (opacity < 0x10 ? "0" : "") + Integer.toHexString(opacity).toUpperCase();
	    
	    return hex;
	}

	
	/**
	 * Builds a copy of the source draw call for the item at pos and queues it for rendering.
	 */
	private void populateDrawCall(int pos, float xpos, float ypos, float zpos, RendererGLSV.DrawCall source) {
		// Nothing is queued while sprites are being swapped, nor for a plain sprite that has no
		// texture.
		if (_drawPause == true) {return;}
		if (source.textureId == 0 && source.drawType == RendererGLSV.DrawCall.TYPE_SPRITE) {return;}		
		
		// The slot's vertices are written into the shared source before the copy, so each queued
		// copy carries its own slot's shape.
		source.vertices = vertices[pos];
		
		RendererGLSV.DrawCall dc = new RendererGLSV.DrawCall(source);
		
		String hexColor;
		if (!colorOverlay[pos].isEmpty()) {
			hexColor = colorOverlay[pos];
		} else if(!colorOverlayDefault.isEmpty()) {
			hexColor = colorOverlayDefault;
		}	else {hexColor = "FFFFFF";}
		
		//divide last counter by 3
		String hexOpacity="#FF";
		// GL fades more slowly than canvas because countMax is tripled: hit 10 of 50 with opacity
		// 0.15–0.75 gives 40/150 + 0.15 ≈ 0.417, round(191 × 0.417) = 80, hex 50, against B5 on
		// canvas.
		if (_eb[pos] != null && colorFadesOut[pos]==true) {
			hexOpacity = "#" + percentToHex(getHitCounterMax() - getHitCounter(pos), getHitCounterMax() * 3, _eb[pos].opacityMinPerc, _eb[pos].opacityMaxPerc);
		}
		
		//Apply Default Color to Element All at once
		String colorRGB = hexOpacity + hexColor;
		dc.rbga = new RendererGLSV.DrawCall.RGBA(Color.parseColor(colorRGB));
		dc.setGlTexParameterMin(this.glTexParameterMin);
		dc.setGlTexParameterMag(this.glTexParameterMag);
		
		// skinId keys the texture: a preloaded model's texMapId when positive, otherwise the sum
		// of this emitter's and the source call's hash codes.
		if (dc.texMapId > 0) {//Draw as is from PreLoaded Model 
			dc.skinId = dc.texMapId;
		} else {
			dc.skinId = this.hashCode()+ source.hashCode() ;
		}
		
		// For plain sprites, mirroring moves the origin to the right edge and uses a negative
		// width, which flips the quad without a matrix; other draw types are only shifted.
		if (drawMirrorSprite[pos] == true) {
			dc.Xpos = xpos + getWidth(pos);
			if (source.drawType == RendererGLSV.DrawCall.TYPE_SPRITE) { //IF Regular
				dc.width = -getWidth(pos); //reverse width (-)  for mirror
			}
		} else {
			dc.Xpos = xpos;
			if (source.drawType == RendererGLSV.DrawCall.TYPE_SPRITE) { //IF Regular
				dc.width = getWidth(pos);
			}
		}

		dc.Ypos = ypos;
		dc.Zpos = zpos;
		
		if (getScaleDrawH(pos) == 2221) {
			dc.width = (int)(getWidth(pos) * getScaleDrawH(pos));
		} 
		if (getScaleDrawV(pos) == 2221) {  
			dc.height = (int)(getHeight(pos) * getScaleDrawV(pos));
		} else { 
			dc.height = getHeight(pos);
		}

		// A rotation is attached only when some rotation value is nonzero, with the pivot at the
		// centre of the quad.
		if ( getRotateCurrentValue(pos) != 0 || getRotateCurrentValueX(pos) != 0 || getRotateCurrentValueY(pos) != 0) {
			dc.crSkin = new RendererGLSV.CallRotate(dc.width/2, dc.height/2, getRotateCurrentValue(pos)*0, getRotateCurrentValueX(pos), getRotateCurrentValueY(pos));
		}
		
		_drawCalls.add(dc);
	}

	
	/**
	 * Marks every slot dead and hidden and sets itemsInUse to 0, so setPlacement fills from slot 0
	 * again.
	 */
	public void removePlacementAll() {
		for (int a=0; a<itemsMax; a++) {
			Visible[a] = false;
			Enabled[a] = false;
			bounced[a] = false;
			isDead[a] = true;
			animationComplete[a] = true;
			hitCounter[a] = 0;
			deadCounter[a] = 0;
			_eb[a] = null;
			resetDynamicValue(a);
			points[a] = 0;
			speed[a] = 0;
			power[a] = 0;
			
			drawAltSprite[a] = false;
			drawMirrorSprite[a] = false;
		}
		itemsInUse = 0;
	}

	/**
	 * Frees one slot without lowering itemsInUse; spawnPlacement later reuses it because it is
	 * dead and hidden. Unlike removePlacementAll, speed and power keep their values.
	 */
	public void removePlacement(int index) {
		if (index>=itemsMax)	{return;}
		
		Visible[index] = false;
		Enabled[index] = false;
		bounced[index] = false;
		isDead[index] = true;
		animationComplete[index] = true;
		hitCounter[index] = 0;
		deadCounter[index] = 0;
		_eb[index] = null;
		this.resetDynamicValue(index);
		points[index] = 0;
		
		drawAltSprite[index]  = false;
		drawMirrorSprite[index] = false;
	}

	/**
	 * 
	 * @param pos -> position in frame
	 * @param eb  <- Buffer to read from to create particle
	 */
	private void assignPlacementData(int pos, EmitBuffer eb) {
		applyAutoScale(pos, eb);
		// Each slot gets its own copy of the start delay and of the interval it counts down by;
		// emit staggers timerStart across groups of four.
		timerStart[pos] = eb.timerStart;
		timerInterval[pos] = eb.timerInterval;
		
		colorFadesOut[pos] = eb.colorFadesOut;
		colorOverlay[pos] = eb.colorHexRGB;
		
		// Must run before the applyAutoRotate calls below, which read the directionX set here to
		// choose the spin direction.
		applyAutoDirAngle(pos, eb.angleMin, eb.angleMax);
		speed[pos] = applyAutoSpeed(eb);
		this.setGravity(pos, eb.gravity);
		this.setGravityEffect(pos, defaultGravityEffect);
		
		// A particle's drawn position is Xpos/Ypos plus these adjustments, which updatePosition
		// grows each tick from 0.
		XposAdj[pos] = 0;
		YposAdj[pos] = 0;
		Visible[pos] = true;
		Enabled[pos] = true;
		bounced[pos] = false;
		isDead[pos] = false;
		hitCounter[pos] = 0;
		deadCounter[pos] = 0;
		this.resetDynamicValue(pos);
		points[pos] = defaultPoints;
		power[pos] = defaultPower; 
		peakCountValue[pos] = -1;
		
		drawAltSprite[pos] = false;
		drawMirrorSprite[pos] = false;
		
		
		rotating[pos] = false;
		rotateDirection[pos] = 0; //0=no direction (default), 1=left, 2=right
		rotateValue[pos] = applyAutoRotate(pos, 1.0f, 6.0f);//degrees to rotate between frames i.e. 5 = 5 degrees
		rotateCurrentValue[pos] = applyAutoRotate(pos, 20.0f, 340.0f);
		
		// Initial X and Y tilts of 0–20 degrees, used by the GL rotation.
		rotateCurrentValueX[pos] = uniform(0f, 20f);
		rotateCurrentValueY[pos] = uniform(0f, 20f);
		
		// Cleared because the buffer version of updatePosition uses rotateOneTimeValue as its
		// landed marker.
		rotateOneTimeValue[pos] = 0;
		rotateOneTimeRepeat[pos] = 0;
	}
	
	/**
	 * 
	 * @param xpos The x position to spawn/place the sprite
	 * @param ypos The y position to spawn/place the sprite
	 * @param zpos depth of object (higher = further back) depth ie. a bird is further than a mountain and would draw before meaning it would be further back (higher value)
	 * @param eb EmitBuffer of options for particle effects
	 */
	protected int setPlacement(float xpos, float ypos, float zpos, EmitBuffer eb) {
		// Appends only while at least two slots are free, so the last slot is never filled by
		// appending. With itemsMax 10, slots 0–8 are filled here, then itemsInUse 9 sends every
		// call to spawnPlacement, which returns −1 unless a slot has died. The two methods call
		// each other only under opposite conditions, so they cannot loop.
		if ((itemsInUse + 1) >= itemsMax) {	//Command spawning to look for dormant Item
			return spawnPlacement(xpos, ypos, zpos, eb);
		}
		
		// Circle draw types need an irregular polygon for each particle, built around the spawn
		// point and sized to getWidth().
		if (drawCallTexture.drawType == RendererGLSV.DrawCall.TYPE_VERTICES_CIRCLE || drawCallTexture.drawType == RendererGLSV.DrawCall.TYPE_PRIMATIVE_CIRCLE) {
			vertices[itemsInUse] = PhysicsActions.createShapeVertices(xpos, ypos, partiVerts, partiIrreg, partiSpiky, getWidth());
		}
		
		_eb[itemsInUse] = eb;
		Xpos[itemsInUse] = xpos;
		Ypos[itemsInUse] = ypos;
		Zpos[itemsInUse] = zpos;
		animationComplete[itemsInUse] = false;
		
		assignPlacementData(itemsInUse, eb);
		
		itemsInUse++;
		return itemsInUse - 1;
	}
	
	/**
	 * 
	 * @param xpos The x position to spawn/place the sprite
	 * @param ypos The y position to spawn/place the sprite
	 * @param zpos depth of object (higher = further back) depth ie. a bird is further than a mountain and would draw before meaning it would be further back (higher value)
	 * @param eb EmitBuffer of options for particle effects
	 */
	private int spawnPlacement(float xpos, float ypos, float zpos, EmitBuffer eb) {
		int pos = -1;
		
		// The first slot in use that is both dead and hidden wins; dead slots still visible on
		// their dead counter are passed over.
		for (int a=0; a<itemsInUse; a++) {
			if (isDead[a] == true && Visible[a]==false) {	//Find Dead sprite
				pos = a;
				break;
			}
		}
		
		// −1 reaches callers such as emit, which adds it to its result list, so callers must skip
		// it.
		if (pos==-1) {			
			if ((itemsInUse + 1) < itemsMax) {//can add new item
				return setPlacement(xpos, ypos, zpos, eb);
			} else {
				return pos;
			}
		}
		
		if (drawCallTexture.drawType == RendererGLSV.DrawCall.TYPE_VERTICES_CIRCLE || drawCallTexture.drawType == RendererGLSV.DrawCall.TYPE_PRIMATIVE_CIRCLE) {
			vertices[pos] = PhysicsActions.createShapeVertices(xpos, ypos, partiVerts, partiIrreg, partiSpiky, getWidth());
		}
		
		_eb[pos] = eb;
		Xpos[pos] = xpos;
		Ypos[pos] = ypos;
		Zpos[pos] = zpos;
		animationComplete[pos] = false;
		
		assignPlacementData(pos, eb);
		
		return pos;
	}
	
	/**
	 * Loads the alternate image and sets every slot's X/Y adjustment to the offset.
	 * assignPlacementData resets those adjustments to 0, so the offset lasts only until a slot is
	 * respawned.
	 */
	public void addAltBitmap(int res_id, int removeColorKey, int offsetX, int offsetY, float scale) {
		for (int a=0; a<itemsMax; a++) {
			XposAdj[a] = offsetX;
			YposAdj[a] = offsetY;
		}
		
		imgObjectAlt = LoadImage(res_id, scale);
	}
	
	public void setXposAttract(int Xpos)	{XposAttract = Xpos;}
	
	public boolean getdrawAltSprite(int spriteId) {	return drawAltSprite[spriteId];	} 
	public void setdrawAltSprite(int spriteId, boolean val) {drawAltSprite[spriteId] = val;} 
	public void ResetdrawAltSprite() {
		for (int a=0; a<itemsMax; a++) {
			drawAltSprite[a] = false;
		}
	}	
	
	public void setFilterBitmap (boolean val) { 
		bitmapPaint.setFilterBitmap(val); 
	}
	
	public void setDrawAlpha(int val) {
		bitmapPaint.setAlpha(val);
	}
	
	public void setdrawMirrorSprite(int pos, boolean val) {
		if (pos>=itemsMax)	{return;}

		drawMirrorSprite[pos] = val;
	}
	
	public void ResetdrawMirrorSprite() {
		for (int a=0; a<itemsMax; a++) {
			drawMirrorSprite[a] = false;
		}
	}
	
	public void resetDeadCounter() {
		for (int a=0; a<itemsMax; a++) {
			deadCounter[a] = 0;
		}		
	}
	
	/**
	 * Counts frames since death, then hides the slot and marks its animation complete once the
	 * count passes the buffer's durationDead, or otherwise deadCounterMax; durationDead 2 hides it
	 * on the third tick. DEFAULT_DEAD_COUNTER_INFINITY turns counting off, so this method never
	 * hides dead slots. A continuous-flow buffer respawns the slot at its stored Xpos/Ypos, which
	 * with durationDead 0 happens on the first dead frame.
	 */
	public void tickDeadCounter(int spriteId) {
		if (spriteId>=itemsMax)	{return;}
		if (deadCounterMax == DEFAULT_DEAD_COUNTER_INFINITY) {return;}
		
		deadCounter[spriteId] += 1;

		if (_eb[spriteId] != null) {	//dead counter per particle buffer
			if (deadCounter[spriteId] > _eb[spriteId].durationDead) {
				Visible[spriteId] = false; //reset				
				this.animationComplete[spriteId] = true;
				if (_eb[spriteId].continuousFlow ==true) {
					//refresh and place back into frame
					assignPlacementData(spriteId, _eb[spriteId]);
				}
				return;
			}
		}
		
		if (deadCounter[spriteId] > deadCounterMax) {
			this.animationComplete[spriteId] = true;
			Visible[spriteId] = false; //reset
		} 
	}
	

	/**
	 * Same expiry rules as tickDeadCounter for an explicit value. The value is stored even when
	 * counting is off, and a continuous-flow slot is only hidden, not respawned.
	 */
	public void setDeadCounter(int spriteId, int value) {
		if (spriteId>=itemsMax)	{return;}
		deadCounter[spriteId] = value;
		
		if (deadCounterMax == DEFAULT_DEAD_COUNTER_INFINITY) {return;}
		
		if (_eb[spriteId] != null) {	//dead counter per particle buffer
			if (value > _eb[spriteId].durationDead) {
				this.animationComplete[spriteId] = true;
				Visible[spriteId] = false; //reset
				return;
			}
		}
		
		if (deadCounter[spriteId] > deadCounterMax) {
			this.animationComplete[spriteId] = true;
			Visible[spriteId] = false; //reset
		} 
	}
	
	public int getDeadCounter(int spriteId) {
		if (spriteId>=itemsMax)	{return 0;}
		return deadCounter[spriteId];
	}
	
	public void resetHitCounter() {
		for (int a=0; a<itemsMax; a++) {
			hitCounter[a] = 0;
		}
	}
	
	/**
	 * On each live frame it counts up and marks the slot dead once the count passes the buffer's
	 * durationAlive (18 dies on the 19th tick), or hitCounterMax for slots without a buffer. It
	 * then moves the slot, so the dying frame still moves. Buffered slots use updatePosition with
	 * the buffer; others use the default version.
	 */
	public void tickHitCounter(int spriteId) {
		if (spriteId>=itemsMax)	{return;}
		if (this.isDead[spriteId] == true) {return;}
		
		hitCounter[spriteId] += 1;

		if (_eb[spriteId] != null) {	//alive counter per particle buffer
			if (hitCounter[spriteId] > _eb[spriteId].durationAlive) {
				isDead[spriteId] = true;
			}
			updatePosition(spriteId, _eb[spriteId]);
			return;
		}
		
		if (hitCounter[spriteId] > hitCounterMax) {		
			this.setIsDead(spriteId, true);
		} 
		
		updatePosition(spriteId);
	}
	
	
	/**
	 * Same limits as tickHitCounter, applied to an explicit value without moving the slot.
	 */
	public void setHitCounter(int spriteId, int value) {
		if (spriteId>=itemsMax)	{return;}
		hitCounter[spriteId] = value;
		
		if (_eb[spriteId] != null) {	//alive counter per particle buffer
			if (value > _eb[spriteId].durationAlive) {
				this.setIsDead(spriteId, true);				
				return;
			}
		}
	
		if (hitCounter[spriteId] > hitCounterMax) {		
			this.setIsDead(spriteId, true);
		} 
	}
	
	public int getHitCounter(int spriteId) {
		if (spriteId>=itemsMax)	{return 0;}
		return hitCounter[spriteId];
	}
	
	public int getHitCounterMax() { return hitCounterMax;}
	public void setHitCounterMax(int max) { hitCounterMax = max;}
	
	public void setDeadCounterMax(int max) { deadCounterMax = max;}
	public int getDeadCounterMax() { return deadCounterMax;}
	
	/**
	 * Slots in use minus dead ones, minus one more: 5 in use with 2 dead returns 2.
	 */
	public int getLiveItemsCount() {
		int count = itemsInUse;
		
		for (int a=0; a< itemsInUse; a++)	{
			if (getIsDead(a) == true) { count--; }
		}
		count--;
		
		return count;
	}
	

	/**
	 * With _autoZorder on, a dead slot's Z is recomputed from Y + adjustment − height. With
	 * screenHeight 1000, Y 700 and height 100 that is 1 − 600/1000 = 0.4, so dead particles lower
	 * on screen get a smaller Z and draw in front. Live slots keep their Z.
	 */
	@Override
	public float onSetZorder(int pos) {	
		if (isItemOver(pos))	{return 0;}

		if (this._autoZorder == false) {
			return Zpos[pos];
		}
		
		//If Dead, sort last
		if (this.isDead[pos] == true) {
			Zpos[pos] = 1.0f - (getYpos(pos) + getYposAdj(pos) - getHeight(pos)) / screenHeight;
		}
		return Zpos[pos];  
	}
	
	public void setXposWorld(float xpos)	{XposWorld = xpos;}
	public float getXposWorld()	{ return XposWorld; }

	public void setYposWorld(float ypos) {YposWorld = ypos;}
	public float getYposWorld() { return YposWorld;}
	
	public void setZposWorld(float zpos) {ZposWorld = zpos;}
	public float getZposWorld() { return ZposWorld; }
	
	public void setXYZposWorld(float xpos, float ypos, float zpos) {
		XposWorld = xpos;
		YposWorld = ypos;
		ZposWorld = zpos;
	}
	
	public void setBurstCounter(int count) { burstCounter = count;}
	public int getBurstCounter() { return burstCounter; }
	
	public void setEmitDeltaMax(int deltaCount) { emitDeltaMax = deltaCount; }
	public float getEmitDeltaMax() { return emitDeltaMax; }
	
	public void setEmitDuration(int duration) {emitDuration = duration;}
	public int getEmitDuration() { return emitDuration;}
	
	/**
	 * Also restarts the emitDuration count, so each enable gets a full run.
	 */
	public void setAutoEmit(boolean val) { 
		autoEmit = val; 
		emitDelta = emitDeltaMax; // first delta will emit
		emitDurationCnt = 0;
	}
	
	public void setAutoEmit(boolean val, float Xpos, float Ypos, float Zpos) {
		this.setXYZposWorld(Xpos, Ypos, Zpos);
		setAutoEmit(val); 
	}
	
	public boolean isAutoEmit() { return autoEmit;}
	
	/** 
	 * Sets Random Speed options to create randomness in particle movement 
	 */
	public void setbRandomSpeed(boolean val) { bRandomSpeed = val; }
	public void setRandomSpeedHigh(float val) { randomSpeedHigh = val; }
	public void setRandomSpeedLow(float val) { randomSpeedLow = val; }

	/**
	 * With a buffer that has randomSpeed, the speed is drawn between getWidth() times its low and
	 * high factors: width 40 with 0.10 and 0.16 gives 4 to 6.4 per tick. Without randomSpeed it is
	 * defaultSpeed. A null buffer takes the emitter-wide random range when bRandomSpeed is set.
	 */
	public  float applyAutoSpeed(EmitBuffer eb)
	{ 
		if ((eb==null && bRandomSpeed == true)) { //this method applies only when default is used
			return uniform(getWidth()*(randomSpeedLow), getWidth()*(randomSpeedHigh));
		}
		else if (eb.randomSpeed ==true) { //this method applies only when buffer is used
			return uniform(getWidth()*eb.randomSpeedLowFactor, getWidth()*eb.randomSpeedHighFactor);
		} else {
			return defaultSpeed;
		}
	}
	
	public  float applyAutoAngle (int pos, float min, float max)
	{
		return uniform(min, max);
	}
	
	/**
	 * Draws a number from 1 to 10000: with modulus 3, multiples of 3 give 0; otherwise even
	 * numbers give 2 and odd ones 1. Without bRandomSpeed the result is always 0.
	 */
	public  int applyAutoDir(int modulus)
	{
		if (bRandomSpeed == true) {
			int rnd = random.nextInt(10000);
			rnd = rnd+1;
			
			if (rnd % modulus == 0 && modulus == 3) {
				return 0;
			}
			if (rnd % 2== 0) {
				return 2;
			} 
			return 1;
			
		} else {
			return 0;
		}
	}
	
	/**
	 * If both bounds are 0, the emitter's default range is used; the constructor taking a colour
	 * but no angles leaves both at 0. After PhysicsActions.convertTo180, −180 to 0 inclusive gives
	 * X_LEFT and above 0 gives X_RIGHT. A magnitude up to 90 sets directionY 2, anything beyond
	 * sets 1. So −45 gives left and 2, and 135 gives right and 1.
	 */
	public void applyAutoDirAngle (int pos, float angMin, float angMax)
	{
		if (angMin==0 && angMax==0) {
			angle[pos] =  applyAutoAngle(0, defaultAngleMin, defaultAngleMax) ;
		}else{
			angle[pos] =  applyAutoAngle(0, angMin, angMax) ;
		}
		
		float ang180 = (float)PhysicsActions.convertTo180( angle[pos] );
		float ang = Math.abs(ang180);
		
		if (ang180 >= -180f && ang180 <= 0f) {
			directionX[pos] = X_LEFT; //left
		} else if (ang180 >= 0f && ang180 < 180f) {
			directionX[pos] = X_RIGHT; //right
		}
		
		if (ang <= 90f) {
			directionY[pos] = 2; //UP
		} else if (ang > 90f) {
			directionY[pos] = 1; //DOWN
		}
		
	}
	
	/**
	 * Spin follows travel: right-moving particles get rotate direction 1 and left-moving ones 2.
	 * With no X direction, even slots get 2 and odd slots 1. Returns a random amount between min
	 * and max.
	 */
	public float applyAutoRotate (int pos, float min, float max)
	{		
		float rots =  uniform(min, max);
		
		if (directionX[pos] == X_NONE) {
			if (pos % 2 == 0) {
				setRotateDirection(pos, 2);
			} else {
				setRotateDirection(pos, 1);
			}
		} else if (directionX[pos] == X_RIGHT) {
			setRotateDirection(pos, 1);
		} else {
			setRotateDirection(pos, 2);
		}
			
		return rots ;
	}
	
	/**
	 * The overall, horizontal and vertical scales are drawn independently from the buffer's factor
	 * range times the default draw scale: factors 0.35–0.75 with a default of 2 give 0.7–1.5.
	 */
	public void applyAutoScale (int pos,  EmitBuffer eb)
	{		
		float scld =  uniform(eb.randomScaleLowFactor * getDefaultScaleDraw(), eb.randomScaleHighFactor * getDefaultScaleDraw());
		float scldH =  uniform(eb.randomScaleLowFactor * getDefaultScaleDraw(), eb.randomScaleHighFactor * getDefaultScaleDraw());
		float scldV =  uniform(eb.randomScaleLowFactor * getDefaultScaleDraw(), eb.randomScaleHighFactor * getDefaultScaleDraw());
		this.setScaleDrawItem(pos, scld);
		this.setScaleDrawHItem(pos, scldH);
		this.setScaleDrawVItem(pos, scldV);
	}
	
	private float clipValue(float val, float low, float high) {
		return Math.min(high, Math.max(val, low));
	}
	
	public boolean drawMirrored(int pos) { return drawMirrorSprite[pos];	}
	
	/**
	 * True when any visible, enabled slot in use contains the point according to isTapPoint; dead
	 * slots that are still visible count too.
	 */
	@Override
	public boolean Tapped(int x, int y)		{
		// Check if Spawned		
		for (int a=0; a<itemsInUse; a++) {
			if (Visible[a]==true && Enabled[a]==true ) {
				if (isTapPoint(a, x, y) == true) {
					return true;
				}
			}
		}		
		return false;
	}
	
	/**
	 * Splits travel between the axes linearly in degrees, not with sine and cosine; the two shares
	 * add to 1 for any angle within ±180. 30° gives X 0.33 and Y 0.67, and 135° gives 0.5 each.
	 */
	private void setAngleSpeed(int pos) {
		float ang = Math.abs(angle[pos]);
		
		//X speed attack degrees; 0 degrees is 0 speed, 90 is 1 speed
		if (ang > 90) {
			angleX[pos] = (180f - ang) / (90f);
		} else {
			angleX[pos] = ang / (90f);
		}
		
		//Y speed attack degrees; 0 degrees is 1 speed, 90 is 0 speed
		if (ang > 90) {
			angleY[pos] = (ang - 90f) / (90f);
		} else {
			angleY[pos] = (90f - ang) / (90f);
		}
		
		// At exactly 90° the Y share would be 0; the 0.01 floor keeps a trace of vertical speed.
		if (angleY[pos] == 0f) {
			angleY[pos] = 0.01f;
		}
							
	}
	
	
	//Update default emit position with no customizable remove control
	private void updatePosition(int spriteId)	{
		// Moves a slot that has no buffer, using the emitter-wide burstCounter and floorDistance.
		setAngleSpeed(spriteId);
		float burstSpeed = 1.0f;
		
		//Emulate Burst
		if (burstCounter>0 && hitCounter[spriteId] <= burstCounter) {
			burstSpeed = uniform(1.3f, 1.6f);
		}
	
		// Ground rule: once X drift exceeds 40% of floorDistance and Y reaches 80% of it, X stops
		// changing, and past floorDistance the slot stops moving altogether. A floorDistance of 0
		// disables this.
		if (Math.abs(getXposAdj(spriteId)) > (floorDistance * .40f) && getYposAdj(spriteId) >= (floorDistance * .80f) && floorDistance != 0) {
			//dont do any further movement until dead
			if (getYposAdj(spriteId) > floorDistance && floorDistance!=0) { return; }
		} else {
			//Move based on angle 1 or 2  for x
			if (getDirectionX(spriteId) == X_RIGHT) {
				this.setXposAdj(spriteId, getXposAdj(spriteId) + (getSpeed(spriteId) * burstSpeed * angleX[spriteId]));
			} else if (getDirectionX(spriteId) == X_LEFT) {
				this.setXposAdj(spriteId, getXposAdj(spriteId) - (getSpeed(spriteId) * burstSpeed * angleX[spriteId]));	
			} 			
		}
		
		this.tickRotationValueZ (spriteId, this.getRotateDirection(spriteId));
		this.tickRotationValueXY (spriteId, this.getRotateDirection(spriteId));
		
		//Do not move further if on ground
		if(getYposAdj(spriteId) > floorDistance && floorDistance!=0) { 
			return; 
		} 
		
		//Calculate Gravity FORCE
		float gf = 0;
		// Gravity per tick is effect × loop delta × (angleY + angleX) × gravity, and the shares
		// sum to 1. So effect 1.95 at 33.33 ms with gravity 0.40 gives about 26.
		if (getGravity(spriteId) > 0 && getHitCounter(spriteId) > 0 && burstSpeed==1) {		
			gf += ( getGravityEffect(spriteId) * getLoopThreadDelta() * (angleY[spriteId] + angleX[spriteId]) * getGravity(spriteId));
		}
		
		// Gravity ramps in over early life with the factor (hit + 5) / hitCounterMax, capped at 1.
		// With a max of 18, tick 1 gets 6/18 of it and tick 13 onward gets the full amount.
		float counter = getHitCounter(spriteId) + 5;
		float Count = counter / getHitCounterMax();
		gf = gf * (Count > 1f ? 1.0f : Count);
						
		//Move based on angle 1  or 2 for y direction
		if (getDirectionY(spriteId) == 2) {
			// gf is added whichever way directionY points, so speed sets the direction and gravity
			// adds a separate push.
			this.setYposAdj(spriteId, getYposAdj(spriteId) + (getSpeed(spriteId) * burstSpeed * angleY[spriteId]) + gf);
		} else if (getDirectionY(spriteId) == 1) {
			this.setYposAdj(spriteId, getYposAdj(spriteId) - (getSpeed(spriteId) * burstSpeed * angleY[spriteId]) + gf);
		} 
	}
	
	//Update Emit Position based on EmitBuffer Settings
	private void updatePosition(int spriteId, EmitBuffer eb)	{
		//Wait until timer is zero
		if (this.timerStart[spriteId] > 0l) {
			// Start delay: timerStart drops by timerInterval each tick and the life counter is
			// held at 0, so the lifetime begins after the delay. 60 at 33 waits two ticks (60, 27,
			// then −6).
			this.timerStart[spriteId] -= this.timerInterval[spriteId];
			hitCounter[spriteId] = 0;
			return;
		}
		
		setAngleSpeed(spriteId);
		float burstSpeed = 1.0f;
		
		//Emulate Burst
		if (eb.burstCounter>0 && hitCounter[spriteId] <= eb.burstCounter) {
			burstSpeed = uniform(1.3f, 1.6f);
		}
		
		// Landing, when floorScaleSteps is set: on the first landed tick the slot gets a new Z
		// angle of 0–10 and tilts of X 65–75 and Y 0–5, and rotateOneTimeValue 1 marks this as
		// done. On each landed tick the scale then grows by floorScaleSteps; the H and V scales
		// grow only when not exactly 1.
		if ( getYposAdj(spriteId) >= eb.floorDistance && eb.floorDistance!=0 && eb.floorScaleSteps!=0) {
			if (rotateOneTimeValue[spriteId] != 1) {
				//Change Once
				rotateOneTimeValue[spriteId] = 1;
				setRotateCurrentValue(spriteId, uniform(0,10));
				setRotateCurrentValueY(spriteId, uniform(0,5));
				setRotateCurrentValueX(spriteId, uniform(65,75));
			}
			
			if (this.scaleDrawH[spriteId] != 1) {
				this.scaleDrawH[spriteId] += eb.floorScaleSteps;
			}
			if (this.scaleDrawV[spriteId] != 1) {
				this.scaleDrawV[spriteId] += eb.floorScaleSteps;
			}
			this.scaleDraw[spriteId] += eb.floorScaleSteps;
		
		}
		
		// Same ground rule as the default version, using the buffer's floorDistance.
		if (Math.abs(getXposAdj(spriteId)) > (eb.floorDistance * .40f) && getYposAdj(spriteId) >= (eb.floorDistance * .80f) && eb.floorDistance != 0) {
			//dont do any further movement until dead
			if (getYposAdj(spriteId) > eb.floorDistance && eb.floorDistance!=0) { return; }
		} else {
			//Move based on angle 1 or 2
			if (getDirectionX(spriteId) == X_RIGHT) {
				this.setXposAdj(spriteId, getXposAdj(spriteId) + (getSpeed(spriteId) * burstSpeed * angleX[spriteId]));
			} else if (getDirectionX(spriteId) == X_LEFT) {
				this.setXposAdj(spriteId, getXposAdj(spriteId) - (getSpeed(spriteId) * burstSpeed * angleX[spriteId]));	
			} 			
		}
		
		// Z spin continues after landing, while the X/Y tilting below stops once past the floor,
		// which keeps the landing tilt.
		this.tickRotationValueZ (spriteId, this.getRotateDirection(spriteId));
		
		//Do not move further if on ground
		if(getYposAdj(spriteId) > eb.floorDistance && eb.floorDistance!=0) { return; }
		
		this.tickRotationValueXY (spriteId, this.getRotateDirection(spriteId));
		

		//Calculate Gravity FORCE
		float gf = 0;
		if (getGravity(spriteId) > 0 && getHitCounter(spriteId) > 0 && burstSpeed==1) {		
			gf += ( getGravityEffect(spriteId) * getLoopThreadDelta() * (angleY[spriteId] + angleX[spriteId]) * getGravity(spriteId));
		}
				
		float counter = getHitCounter(spriteId) + 5;
		float Count = counter / getHitCounterMax();
		gf = gf * (Count > 1f ? 1.0f : Count);
						
		//Move based on angle 1  or 2
		if (getDirectionY(spriteId) == 2) {
			this.setYposAdj(spriteId, getYposAdj(spriteId) + (getSpeed(spriteId) * burstSpeed * angleY[spriteId]) + gf);
		} else if (getDirectionY(spriteId) == 1) {
			this.setYposAdj(spriteId, getYposAdj(spriteId) - (getSpeed(spriteId) * burstSpeed * angleY[spriteId]) + gf);
		} 
	}
	
	private void updateParticle(int pos)	{
		if (getIsDead(pos) ==true) { return; }		
		
		//Do not move further if on ground
		if (Math.abs(getXposAdj(pos)) > (floorDistance * .40f) && getYposAdj(pos) >= (floorDistance * .80f) && floorDistance != 0) {
			//dont do any further movement until dead
			if (getYposAdj(pos) > floorDistance) { return; }
		} else {
			updatePosition(pos);
		}
		
	}
	
	/**
	 * Steps the Z angle by rotateValue. Direction 2 subtracts and wraps below 0 to 360 − step (2 −
	 * 5 becomes 355); any other value adds and wraps above 360 to the step. A rotateValue of 0
	 * leaves the angle alone.
	 */
	public void tickRotationValueZ(int pos, int rotateDirection) {
		if(getRotateValue(pos)==0) { return; }
		
		float degree = getRotateValue(pos);
		
		if (rotateDirection == 2) {
			setRotateCurrentValue(pos, getRotateCurrentValue(pos) - degree);	
			if (getRotateCurrentValue(pos) < 0) { setRotateCurrentValue(pos, 360-degree); }			
		} else {
			setRotateCurrentValue(pos, getRotateCurrentValue(pos) + degree);
			if (getRotateCurrentValue(pos) > 360) { setRotateCurrentValue(pos, 0 + degree); }			
		}
	}
	
	/**
	 * Steps the X and Y tilt angles by rotateValue, snapping to keep them out of two bands.
	 * Direction 1 adds, then jumps X past 60 to 120 and past 240 to 300, and Y past 50 to 130 and
	 * past 230 to 310; X 58 + 5 = 63 becomes 120. Other directions subtract, pull X inside 60–120
	 * down to 60 and inside 240–300 to 240 (Y: 50–130 to 50, 230–310 to 230), and wrap below 0 to
	 * 360 − step.
	 */
	public void tickRotationValueXY(int pos, int rotateDirection) {
		if(getRotateValue(pos)==0) { return; }
		
		int phase = hitCounter[pos] / hitCounterMax;
		
		float degree = getRotateValue(pos);
		
		if (rotateDirection == 1) {
			setRotateCurrentValueX(pos, getRotateCurrentValueX(pos) + degree);
			if(degree>360) { degree = degree - 360; }
			
			if (getRotateCurrentValueX(pos) > 240) {
				setRotateCurrentValueX(pos, 300);
			} else if (getRotateCurrentValueX(pos) > 60) {
				setRotateCurrentValueX(pos, 120);
			} else if (getRotateCurrentValueX(pos) > 360) {
				setRotateCurrentValueX(pos, 0+degree);
			}

			setRotateCurrentValueY(pos, getRotateCurrentValueY(pos) + degree);
			if (getRotateCurrentValueY(pos) > 230) {
				setRotateCurrentValueY(pos, 310);
			} else if (getRotateCurrentValueY(pos) > 50) {
				setRotateCurrentValueY(pos, 130);
			} else if (getRotateCurrentValueY(pos) > 360) {
				setRotateCurrentValueY(pos, 0+degree);
			}
			
		} else {//any other rotateDirection
			
			setRotateCurrentValueX(pos, getRotateCurrentValueX(pos) - degree);	
			if (degree < 0) { degree = 360 - degree; }
			
			if (getRotateCurrentValueX(pos) < 120 && getRotateCurrentValueX(pos) > 60) {
				setRotateCurrentValueX(pos, 60);
			} else if (getRotateCurrentValueX(pos) < 300 && getRotateCurrentValueX(pos) > 240) {
				setRotateCurrentValueX(pos, 240);
			} else if (getRotateCurrentValueX(pos) < 0) {
				setRotateCurrentValueX(pos, 360-degree);
			} 
			
			setRotateCurrentValueY(pos, getRotateCurrentValueY(pos) - degree);	
			if (getRotateCurrentValueY(pos) < 130 && getRotateCurrentValueY(pos) > 50) {
				setRotateCurrentValueY(pos, 50);
			} else if (getRotateCurrentValueY(pos) < 310 && getRotateCurrentValueY(pos) > 230) {
				setRotateCurrentValueY(pos, 230);
			} else if (getRotateCurrentValueY(pos) < 0) {
				setRotateCurrentValueY(pos, 360-degree);
			} 
		}
	}
	
	public void tickRotationValueXYOld(int pos, int rotateDirection) {
		if(getRotateValue(pos)==0) { return; }
		
		float degree = getRotateValue(pos) * 0.5f;
		
		if (rotateDirection == 2) {
			setRotateCurrentValueX(pos, getRotateCurrentValueX(pos) - degree);	
			if (getRotateCurrentValueX(pos) < 70) {
				setRotateCurrentValueX(pos, 290);
			} else if (getRotateCurrentValueX(pos) < 250) {
				setRotateCurrentValueX(pos, 110);
			} else if (getRotateCurrentValueX(pos) < 0) {
				setRotateCurrentValueX(pos, 360- degree);
			}

			setRotateCurrentValueY(pos, getRotateCurrentValueY(pos) - degree);	
			if (getRotateCurrentValueY(pos) < 70) {
				setRotateCurrentValueY(pos, 200);
			} else if (getRotateCurrentValueY(pos) < 180) {
				setRotateCurrentValueY(pos, 20);
			} else if (getRotateCurrentValueY(pos) < 0) {
				setRotateCurrentValueY(pos, 360 - degree);
			}
		} else {
			setRotateCurrentValueX(pos, getRotateCurrentValueX(pos) + degree);
			if (getRotateCurrentValueX(pos) > 290) {
				setRotateCurrentValueX(pos, 70);
			} else if (getRotateCurrentValueX(pos) > 110) {
				setRotateCurrentValueX(pos, 250);
			} else if (getRotateCurrentValueX(pos) > 360) {
				setRotateCurrentValueX(pos, 0 + degree);
			}

			setRotateCurrentValueY(pos, getRotateCurrentValueY(pos) + degree);
			if (getRotateCurrentValueY(pos) > 200) {
				setRotateCurrentValueX(pos, 0);
			} else if (getRotateCurrentValueY(pos) > 20) {
				setRotateCurrentValueY(pos, 180);
			} else if (getRotateCurrentValueY(pos) > 360) {
				setRotateCurrentValueY(pos, 0 + degree);
			}	
		}
	}
	
	
	/************************************************************************
	 * 
	 * 					PARTICLE EMITTERS
	 * 
	 ***********************************************************************/
	
	public void setParticleType(int type)	{		particleType = type;	}
	public int getParticleType()	{		return particleType;	}
	
	/**
	 * Configure Particle to set defaults for particle to work with
	 * @param scale  scaling to effect all gravity, sizing and motion
	 */
	public void configureDefaults(float scale)
	{
		// The scale is set first because getWidth() multiplies Width by it, so the speed bases
		// below already include it. Width 64 at scale 0.5 gives a default speed of 32 × 0.2 × 0.5
		// = 3.2.
		this.setDefaultScaleDraw(scale);
		setDefaultSpeed(this.getWidth() * 0.2f * this.getDefaultScaleDraw());
		setbRandomSpeed(true);//this overrides defaultSpeed with automated method
		setRandomSpeedLow(this.getWidth() * 0.3532f );
		setRandomSpeedHigh(this.getWidth() * 0.8765f);
	}
	
	public void emitBuffer(float xpos, float ypos, float zpos, int particleType, float angleMin, float angleMax) {
		this.setAutoEmit(true);
	}
	
	public ArrayList<Integer> emitBuffer(float xpos, float ypos, float zpos ) {
		ArrayList<Integer> paItemsNew = new ArrayList<Integer>();
		if (particleBuffer.size()==0) { return paItemsNew; }
		
		for (int a=0; a<particleBuffer.size(); a++){
			if (a==4)break;
		}	
		
		return null;
	}
	
	
	/** 
	 * emit particles (number based on emitSpawnsCnt set) based on Emitterbuffer settings
	 * @param xpos float xpos position of source Object
	 * @param ypos float ypos position of source Object
	 * @param eb Emitterbuffer settings to be used for the particular emitter type
	 */
	public ArrayList<Integer> emit(float xpos, float ypos, float zpos, EmitBuffer eb)
	{
		return emit(xpos, ypos, zpos, eb.angleMin, eb.angleMax, eb);
	}
	
	/**
	 * emit particles (number based on emitSpawnsCnt set) based on custom angle
	 * @param xpos float xpos position of source Object
	 * @param ypos float ypos position of source Object
	 * @param angleMin float minimum angle of trajectory motion for partcile
	 * @param angleMax float maximum angle of trajectory motion for particle
	 * @param eb Emitterbuffer settings to be used for the particular emitter type
	 */
	public ArrayList<Integer> emit(float xpos, float ypos, float zpos, float angleMin, float angleMax, EmitBuffer eb)
	{
		ArrayList<Integer> paItemsNew = new ArrayList<Integer>();
		
		// The buffer is changed in place: the spawn point and angles are stored on it, and every
		// slot spawned keeps a reference to this same buffer.
		eb.x = xpos;
		eb.y = ypos;
		eb.z = zpos;
		eb.angleMin = angleMin;
		eb.angleMax = angleMax;
		
		// Emitter-wide settings are overwritten from the buffer. The latest emit therefore decides
		// hitCounterMax (also used by the gravity ramp and GL fading), deadCounterMax, floor
		// distance, burst and speeds.
		this.setHitCounterMax(eb.durationAlive);
		this.setDeadCounterMax(eb.durationDead);		

		this.setFloorDistance(eb.floorDistance);
		this.setDefaultSpeed(this.getWidth() * eb.defaultSpeedFactor * this.getDefaultScaleDraw());
		
		burstCounter = eb.burstCounter;	
		setbRandomSpeed(eb.randomSpeed);
		setRandomSpeedLow(this.getWidth() * eb.randomSpeedLowFactor);
		setRandomSpeedHigh(this.getWidth() * eb.randomSpeedHighFactor);
		
		int timerStartStatic = eb.timerStart;
		// Spawns in groups of four, so the count rounds up to a multiple of four (6 gives 8). Each
		// group is delayed by one more timerStart: with 60, groups start at 0, 60, 120 and so on,
		// and the continuous-flow preset's 100 spawns form 25 groups up to 1440. The result may
		// include −1 for spawns that found no slot.
		for (int a=0; a<eb.emitSpawnsCnt; a+=4) {
			eb.timerStart = timerStartStatic * a / 4; 
						
			paItemsNew.add(spawnPlacement(xpos, ypos, zpos, eb));//spawn 1
			paItemsNew.add(spawnPlacement(xpos, ypos, zpos, eb));//spawn 2
			paItemsNew.add(spawnPlacement(xpos, ypos, zpos, eb));//spawn 3
			paItemsNew.add(spawnPlacement(xpos, ypos, zpos, eb));//spawn 4
		}
		
		// Restored so the buffer's own delay is unchanged for the next emit.
		eb.timerStart = timerStartStatic;
		
		return paItemsNew;
	}
	
	/**
	 * Spawns nothing; always returns an empty list.
	 */
	public ArrayList<Integer> emitNG(float xpos, float ypos, float zpos, int max, float offsetX, float offsetY, float scale)
	{
		return new ArrayList<Integer>();
	}
	
	/**
	 * Removes the first entry from the particle buffer.
	 * @return an empty list
	 */
	public ArrayList<Integer> emitParticle()	{	
		ArrayList<Integer> paItemsNew = new ArrayList<Integer>();
		
		if (particleBuffer.size() == 0) {return paItemsNew;}		
		
		float xpos = particleBuffer.get(0).x;
		float ypos = particleBuffer.get(0).y;
		float zpos = particleBuffer.get(0).z;
		float angleMin = particleBuffer.get(0).angleMin;
		float angleMax = particleBuffer.get(0).angleMax;
		int particleType = particleBuffer.get(0).particleType;
		
		particleBuffer.remove(0);
		return paItemsNew;
	
	}
	
	
	public void setParticleVerts(int verts)	{ 			partiVerts = verts;	}
	public int getParticleVerts()	{ 		return partiVerts;	}
	
	public void setParticleIrreg(float irreg)	{ 			partiIrreg = irreg;	}
	public float getParticleIrreg()	{ 		return partiIrreg;	}
	
	public void setParticleSpiky(float spiky)	{ 			partiSpiky = spiky;	}
	public float getParticleSpiky()	{ 		return partiSpiky;	}
	
	
	//option scaling
	@Override
	public int getWidth() {
		// Applies the emitter-wide default draw scale to Width, so 64 at 0.5 gives 32; speeds,
		// culling, mirroring and circle vertices all use this scaled width.
		if (this.getDefaultScaleDraw() != 1.0f) {//option scaling
			return (int) (Width * this.getDefaultScaleDraw());	
		}
		return super.getWidth();
	}
	
	@Override
	public int getHeight() {
		if (this.getDefaultScaleDraw() != 1.0f) {//option scaling
			return (int) (Height * this.getDefaultScaleDraw());	
		}
		return super.getHeight();
	}
	
	@Override
	public ArrayList<Integer> onSpawnSpriteItems(float xOffset, float yOffset, float zOffset, int drawLayer) {
		ArrayList<Integer> idNew = new ArrayList<Integer>();
		
		// The size test always holds, so the draw layer is always recorded and no items are
		// spawned.
		if (idNew.size()>-1) { _drawLayerDefault = drawLayer; }
		
		return idNew;
	}
	
	@Override
	public ArrayList<Integer> onSpawnSpriteItems(float xOffset, float yOffset, float zOffset, int drawLayer, EmitBuffer eb) {
		ArrayList<Integer> idNew = new ArrayList<Integer>();
		
		// Spawns through emit first, then records the draw layer.
		idNew = emit(xOffset, yOffset, zOffset, eb);
		
		if (idNew.size()>-1) { _drawLayerDefault = drawLayer; }
	
		return idNew;
	}
	
	@Override
	public void recycleResources() {
		// Nulling after recycling lets draw's null checks skip these bitmaps until new ones are
		// loaded.
		if (imgObject!=null) {
			imgObject.recycle();
			imgObject = null;
		}
		if (imgObjectAlt!=null) {
			imgObjectAlt.recycle();
			imgObjectAlt = null;
		}		
	}
	
	
	/************************************************************************
	 * 
	 * 		 	Emit Properties based on particleType
	 * 
	 ***********************************************************************/	
public static class EmitBuffer {
	/**
	 * Spawn settings shared by reference among the particles of one emission. Speeds and scales
	 * are factors of sprite width and default draw scale, durations are in ticks, and timerStart
	 * counts down by timerInterval each tick.
	 */
	public float x;
	public float y;
	public float z;
	
	public int particleType;
	public float defaultSpeedFactor;
	public float gravity;
	public int emitSpawnsCnt;
	public int durationAlive;
	public int durationDead;
	public int burstCounter;
	public float floorDistance;
	public float floorScaleSteps;
	public float floorScaleMax;
	public boolean randomSpeed;
	public float randomSpeedLowFactor;
	public float randomSpeedHighFactor;
	public float randomScaleLowFactor;
	public float randomScaleHighFactor;
	public int timerStart;
	public int timerInterval;
	public float angleMin;
	public float angleMax;
	
	/**
	 * Opacity bounds are fractions of full opacity and must stay within 0–1 so percentToHex yields
	 * two digits. colorHexRGB is six hex digits, or empty to use the emitter default.
	 */
	public float opacityMinPerc;
	public float opacityMaxPerc;
	boolean colorFadesOut;
	public String colorHexRGB;
	
	/**
	 * When set, tickDeadCounter respawns an expired slot instead of leaving it hidden.
	 */
	boolean continuousFlow;
	
	public float ry;
	
	/**
	 * Runs no configureType, so counts and durations stay 0 and emit spawns nothing until they are
	 * set.
	 */
	public EmitBuffer(float x, float y, float z) {
		this.x = x; this.y = y;	this.z = z;
		particleType = 0;
		angleMin = -180f; 		angleMax = 180f;
		colorHexRGB = "";
		randomScaleLowFactor = 1f; randomScaleHighFactor = 1f;
		opacityMinPerc = 1f; 			opacityMaxPerc = 1f;
		timerInterval = 33; 					//33 = 30 fps, 16.6 = 60 fps, 
	}
	
	public EmitBuffer(float x, float y, float z, int particleType, float floorDistance) {
		this.x = x; this.y = y;	this.z = z;
		this.particleType = particleType;
		angleMin = -180f; 		angleMax = 180f;
		colorHexRGB = "";
		randomScaleLowFactor = 1f; randomScaleHighFactor = 1f;
		opacityMinPerc = 1f; 			opacityMaxPerc = 1f;
		timerInterval = 33; 					//33 = 30 fps, 16.6 = 60 fps, 
		configureType(particleType, floorDistance);
	}
	
	/**
	 * Unlike the other constructors, this one leaves angleMin and angleMax at 0, so
	 * applyAutoDirAngle falls back to the emitter's default angle range.
	 */
	public EmitBuffer (float x, float y, float z, int type, float floorDistance, String colorHexRGB) {
		this.x = x; this.y = y;	this.z = z;
		particleType = type;
		this.colorHexRGB = colorHexRGB;
		randomScaleLowFactor = 1f; randomScaleHighFactor = 1f;
		opacityMinPerc = 1f; 			opacityMaxPerc = 1f; 
		timerInterval = 33; 					//33 = 30 fps, 16.6 = 60 fps, 	
		configureType(type, floorDistance);
	}
	
	public EmitBuffer (float x, float y, float z, int particleType, float floorDistance, float angleMin, float angleMax) {
		this.x = x; this.y = y;	this.z = z;
		this.particleType = particleType;
		this.angleMin = angleMin; this.angleMax = angleMax;//Random Angle End
		colorHexRGB = "";
		randomScaleLowFactor = 1f; randomScaleHighFactor = 1f;
		opacityMinPerc = 1f; 			opacityMaxPerc = 1f;
		timerInterval = 33; 					//33 = 30 fps, 16.6 = 60 fps, 
		configureType(particleType, floorDistance);
	}
	
	public EmitBuffer (float x, float y, float z, int particleType, float floorDistance, float angleMin, float angleMax, String colorHexRGB) {
		this.x = x; this.y = y;	this.z = z;
		this.particleType = particleType;
		this.angleMin = angleMin; this.angleMax = angleMax;
		this.colorHexRGB = colorHexRGB;
		randomScaleLowFactor = 1f; randomScaleHighFactor = 1f;
		opacityMinPerc = 1f; 			opacityMaxPerc = 1f;
		timerInterval = 33; 					//33 = 30 fps, 16.6 = 60 fps, 
		configureType(particleType, floorDistance);
	}
	
	public void setFadesOut( boolean val ) { this.colorFadesOut = val; }
	public void setContinuousFlow( boolean val ) { this.continuousFlow = val; }
	public boolean isContinuousFlow() { return continuousFlow; }
	public void setColorHexRGB(String colorRGB) { this.colorHexRGB = colorRGB; }
	
	/**
	 * Both helpers change the given buffer in place and return it, so they can be used inline in
	 * an emit call.
	 */
	public static EmitBuffer emit(EmitBuffer eb, float angleMin, float angleMax) {
		eb.angleMin = angleMin;
		eb.angleMax = angleMax;
		return eb;
	}
	
	public static EmitBuffer emit(EmitBuffer eb, float angleMin, float angleMax, String hexRGB) {
		eb.angleMin = angleMin;
		eb.angleMax = angleMax;
		eb.colorHexRGB = hexRGB;
		return eb;
	}
	
	/**
	 * Fills in the preset for a type code, and every preset copies floorDist into floorDistance;
	 * durations are ticks and speed factors are fractions of sprite width.
	 */
	public void configureType(int pType, float floorDist) {
		particleType = pType;
		
		if (particleType == TYPE_CIRCLE) {
			//Circle		
			emitSpawnsCnt = 48;
			durationAlive = 50;
			durationDead = 100;
			floorDistance = floorDist;
			floorScaleSteps = 0.02f;
			floorScaleMax = 2.5f; 
			gravity = 1.5f;
			defaultSpeedFactor = 0.20f;//% of object width
			burstCounter = 3;			
			randomSpeed = true;
			
			randomSpeedLowFactor = 0.10f;//% of object width
			randomSpeedHighFactor = 0.16f;
			randomScaleLowFactor = 0.35f;
			randomScaleHighFactor = 0.75f;
			opacityMinPerc = 0.15f;
			opacityMaxPerc = 0.75f; 
			colorFadesOut = true;
			timerStart = 0;
		} else if (particleType == TYPE_BLOOD_BULLET) {
			//Blood Bullet		
			emitSpawnsCnt = 48;
			durationAlive = 18;
			durationDead = 1;
			floorDistance = floorDist;
			gravity = 0.40f;
			defaultSpeedFactor = 0.20f;//% of object width
			burstCounter = 1;			
			randomSpeed = true;
			
			randomSpeedLowFactor = 0.10f;//% of object width
			randomSpeedHighFactor = 0.16f;
			randomScaleLowFactor = 0.35f;
			randomScaleHighFactor = 0.75f;
			opacityMinPerc = 0.15f;
			opacityMaxPerc = 0.85f; 
			colorFadesOut = true;
			timerStart = 0;
		} else if (particleType == TYPE_BLOOD_EXPLODE){
			//Blood Explode		
			emitSpawnsCnt = 16;
			durationAlive = 44;
			durationDead = 2;
			floorDistance = floorDist;
			// A gravity of 0 skips the gravity term in updatePosition, so these particles travel
			// in straight lines.
			gravity = 0.00f;
			defaultSpeedFactor = 0.20f;//% of object width
			burstCounter = 0;			
			randomSpeed = true;
			
			randomSpeedLowFactor = 0.16f;//% of object width
			randomSpeedHighFactor = 0.50f;
			randomScaleLowFactor = 0.5f;
			randomScaleHighFactor = 1.2f;
			opacityMinPerc = 0.20f;
			opacityMaxPerc = 0.90f; 
			colorFadesOut = true;
			timerStart = 0;
		} else if (particleType == TYPE_CONTINUOUS_FLOW){
			//Continuous Flow Loop Steady		
			emitSpawnsCnt = 100;
			durationAlive = 50;
			durationDead = 0; // no delay
			floorDistance = floorDist;
			floorScaleSteps = 0.05f;
			floorScaleMax = 2.5f; 
			gravity = 1.5f;
			defaultSpeedFactor = 0.20f;//% of object width
			burstCounter = 1;			
			randomSpeed = true;
			
			randomSpeedLowFactor = 0.50f;//% of object width
			randomSpeedHighFactor = 0.65f;
			randomScaleLowFactor = 0.35f;
			randomScaleHighFactor = 1.2f;
			opacityMinPerc = 0.30f;
			opacityMaxPerc = 0.95f; 
			colorFadesOut = true;
			// emit staggers each group of four by 60 more, and continuousFlow makes expired
			// particles restart, which keeps a steady stream.
			timerStart = 60;
			continuousFlow = true;
		 } else {		// default
			
			// Preset for every other code, including TYPE_OVERLAY, TYPE_BLOOD_PULSE and the
			// sparkle codes: a 12-tick life, a wider scale spread and both opacity bounds at 1.
			emitSpawnsCnt = 56;
			durationAlive = 12; 
			durationDead = 2;
			floorDistance = floorDist;
			gravity = 0.30f;
			defaultSpeedFactor = 0.20f;//% of object width
			burstCounter = 1;			
			randomSpeed = true;
			
			randomSpeedLowFactor = 0.3532f;//% of object width
			randomSpeedHighFactor = 0.8765f;
			randomScaleLowFactor = 0.5f;
			randomScaleHighFactor = 1.7f;
			opacityMinPerc = 1f;
			opacityMaxPerc = 1f; 
			colorFadesOut = true;
			timerStart = 60;
		}		
	}
	
}

}
