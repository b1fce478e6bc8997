package com.pribera.android.games.lib.elements;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.pribera.android.games.lib.abstracts.ViewAbstract;
import com.pribera.android.games.lib.abstracts.ViewSurfaceParams;
import com.pribera.android.games.lib.misc.RendererGLSV;

import java.io.InputStream;

/**
 * Pool of up to itemsMax sprites sharing one main and one alt image. They are drawn either on a
 * Canvas or by queuing draw calls for the GL renderer.
 */
public class SpriteStatic extends Elements {

	Bitmap imgObject;

	boolean [] drawMirrorSprite;		//flip image horizontally
	boolean [] drawAltSprite;			//switch main sprite with alternative sprite

	public static final int TYPE_OVERLAY = 0;
	public static final int TYPE_RECTANGLE = 1;
	public static final int TYPE_CIRCLE = 2;

	Paint bitmapPaint;					//multiple settings, Filter, Dither, Alpha
	int XposAttract;
	
	//used to track how long to display sprite, and when to remove
	int [] hitCounter;
	int [] deadCounter;
	int hitCounterMax;
	int deadCounterMax;

	Matrix matrix;
	
	private float spriteAtlasXpos;
	private float spriteAtlasYpos;
	private int spriteAtlasWidth;
	private int spriteAtlasHeight;
	
	private int atlasWidth;
	private int atlasHeight;
	
	public RendererGLSV.DrawCall drawCallTexture;
	public RendererGLSV.DrawCall drawCallTextureAlt;

	/**
	 * Decides whether bitmaps are scaled on load or the scale is left to the GL draw size.
	 */
	boolean usingGLSV;
	
	//resource ids of the sprite images
	int resIdImage;
	int resIdImageAlt;
	Bitmap imgObjectAlt;

	/**
	 * Canvas-only constructor: usingGLSV stays false, so images are scaled on the CPU. The alt
	 * image is loaded only for a nonzero resource id.
	 */
	public SpriteStatic(int itemsMaximum, int resIdImg, int resIdImgAlt, CanvasObjectCallback canvasCallback, float globalScaleValue) {
		super();

		ViewSurfaceParams viewSurface = canvasCallback.onGetViewSurfaceParams();
		
		_context = viewSurface.getContext();
		_canvasCallback = canvasCallback;
		
		usingGLSV = false;
		
		screenWidth = viewSurface.getSurfaceWidth();
		screenHeight = viewSurface.getSurfaceHeight();
		
		resIdImage = resIdImg;
		resIdImageAlt = resIdImgAlt;
		
		Initialize(itemsMaximum);
		
		loadMainSprite(resIdImage, globalScaleValue);		
		
		if (resIdImgAlt != 0)
		    imgObjectAlt = LoadImage(resIdImgAlt, globalScaleValue);
	}
	
	/**
	 * Initialize must run before assignTexture, because Initialize replaces both draw calls with
	 * fresh objects and would discard the assigned textures.
	 */
	public SpriteStatic(int itemsMaximum, RendererGLSV.DrawCall drawCallMain, RendererGLSV.DrawCall drawCallAlt, CanvasObjectCallback canvasCallback) {
		super();

		ViewSurfaceParams viewSurface = canvasCallback.onGetViewSurfaceParams();
		
		_context = viewSurface.getContext();
		_canvasCallback = canvasCallback;
		
		usingGLSV = false;
		
		//surface type 1 is the OpenGL surface
		if (viewSurface.getSurfaceType() == ViewAbstract.SURFACE_TYPE_GL)
			usingGLSV = true;
		
		screenWidth = viewSurface.getSurfaceWidth();
		screenHeight = viewSurface.getSurfaceHeight();
		
		Initialize(itemsMaximum);
		
		assignTexture(drawCallMain, drawCallAlt);
	}
	
	@Override
	public void Initialize(int itemsMax) {
		super.Initialize(itemsMax);

		matrix = new Matrix();
		
		bitmapPaint = new Paint();
		
		drawCallTexture = new RendererGLSV.DrawCall();
		drawCallTextureAlt = new RendererGLSV.DrawCall();

		XposAttract = -1;
		
		//track which sprite to draw with sprite, used when alt sprite present		
		drawAltSprite = new boolean[itemsMax];
		
		//track which sprite to draw with sprite, used for sprite faceing opposite direction	
		drawMirrorSprite = new boolean[itemsMax];
		
		hitCounter = new int[itemsMax];
		deadCounter = new int[itemsMax];
		hitCounterMax = 0;
		deadCounterMax = 30;	//default of 30 ticks max	

		for (int i=0; i<itemsMax; i++)
		{	
			hitCounter[i] = 0;
			deadCounter[i] = 0;
			drawAltSprite[i] = false;
			drawMirrorSprite[i] = false;			
		}
	}
	
	//assign existing texture to sprite object
	public void assignTexture(RendererGLSV.DrawCall drawCallMain, RendererGLSV.DrawCall drawCallAlt) {
		// Without a main draw call, nothing is assigned and the alt draw call is ignored too.
		if (drawCallMain == null)
			return;
		
		if (drawCallAlt != null)
			this.drawCallTextureAlt = drawCallAlt;
		
		// Width and Height come from the main draw call only, and the alt texture is drawn at the
		// same size.
		this.drawCallTexture = drawCallMain;

		Width = drawCallMain.width;
		Height = drawCallMain.height;
		
		atlasWidth = drawCallMain.atlasWidth;
		atlasHeight = drawCallMain.atlasHeight;
		
		spriteAtlasXpos = drawCallMain.spriteAtlasXpos;
		spriteAtlasYpos = drawCallMain.spriteAtlasYpos;
		
		spriteAtlasWidth = drawCallMain.spriteAtlasWidth;
		spriteAtlasHeight = drawCallMain.spriteAtlasHeight;		
	}
	
	/**
	 * Makes both draw calls cover the whole atlas starting at its origin.
	 */
	private void initTextureDimesions(int newAtlasWidth, int newAtlasHeight) {
		atlasWidth = newAtlasWidth;
		atlasHeight = newAtlasHeight;
		
		spriteAtlasXpos = 0;
		spriteAtlasYpos = 0;
		
		spriteAtlasWidth = atlasWidth;
		spriteAtlasHeight = atlasHeight;
	
		drawCallTexture.atlasWidth = atlasWidth;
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
	
	public int getTextureId() {
		return drawCallTexture.textureId;
	}
	
	public int getTextureIdAlt() {
		return drawCallTextureAlt.textureId;
	}
	
	/**
	 * Returns null when decoding runs out of memory.
	 */
	private Bitmap LoadImageStream(int resId)
	{
		InputStream resStream = _context.getResources().openRawResource(resId);
		
		try {
		    return BitmapFactory.decodeStream(resStream);
		} catch (OutOfMemoryError e) {
			Log.d("ANDRO_ASYNC", String.format("catch Out Of Memory error"));
		    System.gc();
		    return null;
		}

	}
	
	/**
	 * Reads the bounds first, scales them by globalScaleValue, and crops an overflowing side
	 * evenly from both edges. For example, a 1000x500 image at scale 1.5 on a 1280x720 screen
	 * scales to 1500x750. The 220 extra pixels give 110 per side, mapped back as 110/1500*1000 =
	 * 73 source pixels. That leaves a 854-wide crop drawn at 1280/854. The height gives 15/750*500
	 * = 10 pixels per side, leaving 480 rows at 720/480 = 1.5.
	 */
	public boolean LoadMainSpriteNew(int resId, float globalScaleValue) {
		if (resId == 0)
			return false;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;	//prevents auto-scaling
		// In this pass decodeResource returns no bitmap and fills only outWidth and outHeight.
		options.inJustDecodeBounds = true;
		
		Matrix matrix = new Matrix();
		
		//only reads the image bounds
		BitmapFactory.decodeResource(_context.getResources(), resId, options);
		
		int heightEdit = 0;
		int widthEdit = 0;
		
		int targetWidth = options.outWidth;
		int targetHeight = options.outHeight;
		
		float exactScaleWidth = 0.0f;
		float exactScaleheight = 0.0f;
		
		exactScaleWidth = globalScaleValue;
		exactScaleheight = globalScaleValue;

		heightEdit = Math.round(options.outHeight * globalScaleValue);
		widthEdit = Math.round(options.outWidth * globalScaleValue);

		int startPixelX = 0;
		int startPixelY = 0;
		
		//if either width or height need to be cropped then adjust start position
		
		if (widthEdit > screenWidth) {
		
			int delta = widthEdit - screenWidth;
			startPixelX = delta / 2;
			startPixelX = (int)(((float)startPixelX / widthEdit) * options.outWidth);
			
			targetWidth = options.outWidth - (startPixelX * 2);
			
			exactScaleWidth = (float)screenWidth / targetWidth;
		}
		
		if (heightEdit > screenHeight) {
			
			int delta = heightEdit - screenHeight;
			startPixelY = delta / 2;	
			startPixelY = (int)(((float)startPixelY / heightEdit) * options.outHeight);
			
			targetHeight = options.outHeight - (startPixelY * 2);
			
			exactScaleheight = (float)screenHeight / targetHeight;
		}
		
		matrix.preScale(exactScaleWidth, exactScaleheight);
		
		// inScaled stays false, so the decoded pixels match the bounds used for the crop.
		options.inJustDecodeBounds = false;
		Bitmap decodedBitmap = BitmapFactory.decodeResource(_context.getResources(), resId, options);		
		
		//crop bitmap if needed, set to new position and crop to match scaling above
		if (decodedBitmap != null) {
			imgObject = Bitmap.createBitmap(decodedBitmap, startPixelX, startPixelY, targetWidth, targetHeight, matrix, true);
			
			// Without crop or scale createBitmap returns decodedBitmap itself, which is then kept.
			if (imgObject != decodedBitmap)
				decodedBitmap.recycle();
		}
		
		//verify creation of image or exit
		if (imgObject == null)
			return false;
		
		//set current size to size of new object
		Width = imgObject.getWidth();
		Height = imgObject.getHeight();

		return true;		
	}
	
	/**
	 * Returns null for resource id 0 or when memory runs out. In GL mode the scale is ignored and
	 * the full-size bitmap is returned.
	 */
	public Bitmap loadSprite(int resId, float scale) {
		
		if (resId == 0)
			return null;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;	//prevents auto-scaling

		Bitmap loadBitmap, scaledBitmap;

		try {		
			loadBitmap = BitmapFactory.decodeResource(_context.getResources(), resId, options);
		
		} catch (OutOfMemoryError e) {
			Log.d("ANDRO_ASYNC", String.format("catch Out Of Memory error"));
		    System.gc();
		    return null;
		}
		
		if (scale != 1.0f && !usingGLSV) {
			int w = Math.round(loadBitmap.getWidth() * scale);
			int h = Math.round(loadBitmap.getHeight() * scale);
			
	        // Rounding can leave the size unchanged, and then no copy is made. For example, 64 at
	        // scale 1.005 rounds back to 64.
	        if (loadBitmap.getWidth() != w || loadBitmap.getHeight() != h) {
	        	try {
					scaledBitmap = Bitmap.createScaledBitmap(loadBitmap, w, h, true);
					
					// The original is recycled only after the scaled copy exists.
					loadBitmap.recycle();
					return scaledBitmap;
					
				} catch (OutOfMemoryError e) {
					Log.d("ANDRO_ASYNC", String.format("catch Out Of Memory error"));
					loadBitmap.recycle();
				    System.gc();
				    return null;
				}
	        }
		}
		
		return loadBitmap;
	}

	/**
	 * In GL mode the bitmap keeps full resolution and the scale is carried only by Width and
	 * Height. For example, a 128px image at scale 0.5 stays 128px with Width 64. _drawPause stops
	 * populateDrawCall from queuing this sprite while the image is swapped.
	 */
	public boolean loadMainSprite(int resId, float scale) {
		if (resId == 0)
			return false;

		//pause rendering while the image is reloaded
		_drawPause = true;

		if (imgObject != null)
		{
			imgObject.recycle();
			
			imgObject = null;
		}
		
		//used only when scaling with OpenGL
		if (!usingGLSV)
			imgObject = loadSprite(resId, scale);
		else 
			imgObject = loadSprite(resId, 1.0f);

		if (imgObject == null)
		{
			_drawPause = false;
			return false;
		}
		
		if (usingGLSV) {
			// Truncation here differs from the rounding on the Canvas path. A 33px side at scale
			// 0.5 gives 16 here but Math.round gives 17.
			Width = (int)(imgObject.getWidth() * scale);
			Height = (int)(imgObject.getHeight() * scale);
		} else {
			//use defaults with Android rendering
			Width = imgObject.getWidth();
			Height = imgObject.getHeight();
		}
		
		_drawPause = false;
		
		System.gc();	
		
		return true;
	}
	
	/**
	 * Does not change Width or Height. On Canvas the alt image is drawn at its own bitmap size.
	 */
	public boolean loadAltSprite(int resId, float scale) {
		if (resId == 0)
			return false;

		//pause rendering while the image is reloaded
		if (imgObjectAlt != null)
		{
			_drawPause = true;
			
			imgObjectAlt.recycle();
			imgObjectAlt = null;
			System.gc();
		}
		
		imgObjectAlt = loadSprite(resId, scale);
		
		if (imgObjectAlt == null)
		{
			_drawPause = false;
			return false;
		}
		
		_drawPause = false;
		
		System.gc();	
		
		return true;	
	}

	/**
	 * Replaces the main image from a caller bitmap without recycling that bitmap. Width and Height
	 * follow the same GL and Canvas rules as loadMainSprite.
	 */
	public boolean LoadMainSprite(Bitmap imgBitmap, float scale) {
		if (imgBitmap == null)
			return false;

		_drawPause = true;

		if (imgObject != null)
			imgObject.recycle();
		
		if (scale != 1.0f && !usingGLSV) {
			int w = Math.round(imgBitmap.getWidth() * scale);
			int h = Math.round(imgBitmap.getHeight() * scale);
			
			imgObject = Bitmap.createScaledBitmap(imgBitmap, w, h, true);			
		} else {
			imgObject = imgBitmap.copy(imgBitmap.getConfig(), false);
		}
		
		if (imgObject == null)
		{
			_drawPause = false;
			return false;
		}
		
		if (usingGLSV) {
			Width = (int)(imgObject.getWidth() * scale);
			Height = (int)(imgObject.getHeight() * scale);
		} else {
			Width = imgObject.getWidth();
			Height = imgObject.getHeight();
		}
		
		_drawPause = false;

		return true;
	}


	/**
	 * Resets the atlas region on both draw calls to 0x0 and raises _changeTextureStart so the
	 * renderer picks up the new image. Unlike LoadMainSprite, this method leaves _drawPause set on
	 * return.
	 */
	public boolean changeMainSprite(Bitmap imgBitmap, float scale) {
		if (imgBitmap == null)
			return false;

		_drawPause = true;
		
		initTextureDimesions(0,0);

		if (imgObject != null)
			imgObject.recycle();
		
		if (scale != 1.0f && !usingGLSV) {
			int w = Math.round(imgBitmap.getWidth() * scale);
			int h = Math.round(imgBitmap.getHeight() * scale);
			
			imgObject = Bitmap.createScaledBitmap(imgBitmap, w, h, true);			
		} else {
			imgObject = imgBitmap.copy(imgBitmap.getConfig(), false);
		}
		
		if (imgObject == null)
			return false;
		
		if (usingGLSV) {
			Width = (int)(imgObject.getWidth() * scale);
			Height = (int)(imgObject.getHeight() * scale);
		} else {
			Width = imgObject.getWidth();
			Height = imgObject.getHeight();
		}
		
		//images have been updated for render engine to pickup		
		_changeTextureStart = true;

		return true;
	}

	/**
	 * Returns the unscaled bitmap when rounding leaves the size unchanged. Unlike loadSprite, this
	 * method has no out-of-memory handling.
	 */
	private Bitmap LoadImage(int resId, float scale)
	{
		if (scale == 1.0f) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;	//prevents auto-scaling
		
			return BitmapFactory.decodeResource(_context.getResources(), resId, options);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;	//prevents auto-scaling
			
			Bitmap origBitmap = BitmapFactory.decodeResource(_context.getResources(), resId, options);
			
			int w = Math.round(origBitmap.getWidth() * scale);
			int h = Math.round(origBitmap.getHeight() * scale);
			
	        if (origBitmap.getWidth() == w && origBitmap.getHeight() == h)
	        	return origBitmap;
	        
			Bitmap scaledbitmap = Bitmap.createScaledBitmap( origBitmap, w, h, true);
			
			origBitmap.recycle();
			
			return scaledbitmap;
		}
	}

	/**
	 * The pre-concatenated matrix applies rotation to the bitmap first, then scale, then the flip,
	 * then the translate. Rotation pivots are therefore in unscaled bitmap coordinates.
	 */
	private void drawBitmap(Canvas canvas, int i, Bitmap bitMap, float xpos, float ypos, boolean mirrored)
	{
		if (_dropFrame)	//skip drawing for a dropped frame
			return;
		
		float value;
		float extraOffsetX = 0;
		float extraOffsetY = 0;		
		float mirrorOffset = 0;	
				
		boolean scaling = false;
		boolean mirroring = false;		//flag to check if image needs to be flipped
		
		matrix.reset();
		
		//offsets can happen because image is centered around (xpos, ypos), adjust to compensate
		if (scaleDraw[i] != 1.0f)
		{
			if (centerScaleDrawingX == true)
				extraOffsetX = (bitMap.getWidth() - (bitMap.getWidth() * scaleDraw[i])) / 2;	
			else
				extraOffsetX = 0;

			if (centerScaleDrawingY == true)
				extraOffsetY = (bitMap.getHeight() - (bitMap.getHeight() * scaleDraw[i])) / 2;
			else
				extraOffsetY = 0;
		} else {
			extraOffsetX = 0;
			extraOffsetY = 0;
		}
		
		if (mirrored == true)
		{
			mirrorOffset = (bitMap.getWidth() * scaleDraw[i]);
			matrix.preScale(-1, 1);
			mirroring = true;
		}

		if (scaleDraw[i] != 1.0f)
		{
			matrix.preScale(scaleDraw[i], scaleDraw[i]);
			scaling = true;
		}

		//no rotation
		if (getRotateCurrentValue(i) == 0 && getRotateOneTimeValue(i) == 0)
		{
			//done with defaults, mirroring and scaling need the matrix transform
			if (scaling == false && mirroring == false)
			{
				canvas.drawBitmap(bitMap, xpos, ypos, bitmapPaint);

				return;
			}
		} else {
			//if one time rotation triggered then use it, else use default rotation value
			value = getRotateOneTimeValue(i);
			// A one-time rotation overrides the current rotation. It uses up one repeat per drawn
			// frame and is cleared once the repeats reach zero.
			if (value != 0)
			{
				if (getRotateOneTimeRepeat(i) > 0)
					setRotateOneTimeRepeat(i, getRotateOneTimeRepeat(i) - 1);
				else
					setRotateOneTimeValue(i, 0, 0);
			} else {
				value = getRotateCurrentValue(i);				
			}
			
			if (defaultRotatePoint == ROTATE_POINT_TOP)			//center top
			{
				matrix.preRotate(value, bitMap.getWidth()/2, 0);			
			} else if (defaultRotatePoint == ROTATE_POINT_BOTTOM)		//center bottom
			{
				matrix.preRotate(value, bitMap.getWidth()/2, bitMap.getHeight());				
			} else if (defaultRotatePoint == ROTATE_POINT_LEFT)		//center left
			{
				matrix.preRotate(value, 0, bitMap.getHeight()/2);						
			} else if (defaultRotatePoint == ROTATE_POINT_RIGHT)		//center right
			{
				matrix.preRotate(value, bitMap.getWidth(), bitMap.getHeight()/2);						
			} else if (defaultRotatePoint == ROTATE_POINT_TOP_LEFT)		//top left
			{
				matrix.preRotate(value, 0, 0);						
			} else if (defaultRotatePoint == ROTATE_POINT_TOP_RIGHT)		//top right
			{
				matrix.preRotate(value, bitMap.getWidth(), 0);						
			} else if (defaultRotatePoint == ROTATE_POINT_BOTTOM_LEFT)		//bottom left
			{
				matrix.preRotate(value, 0, bitMap.getHeight());									
			} else if (defaultRotatePoint == ROTATE_POINT_BOTTOM_RIGHT)		//bottom right
			{
				matrix.preRotate(value, bitMap.getWidth(), bitMap.getHeight());									
			} else			
			{	//default is rotating around the center
				matrix.preRotate(value, bitMap.getWidth()/2, bitMap.getHeight()/2);
			}
		}			

		// The flip maps the image onto negative x, so mirrorOffset moves it back. A 100px bitmap
		// at scale 0.5 spans -50..0 and needs +50. With center scaling, extraOffsetX adds
		// (100-50)/2 = 25 to keep it centered in the unscaled footprint.
		matrix.postTranslate(xpos + mirrorOffset + extraOffsetX, ypos + extraOffsetY);
		
		canvas.drawBitmap(bitMap, matrix, bitmapPaint);
	}

	/**
	 * Offsets here use the sprite's Width rather than the bitmap's, and rotation is not applied.
	 */
	private void drawBitmapOrig(Canvas canvas, int i, Bitmap bitMap, float xpos, float ypos, boolean mirrored)
	{
		if (_dropFrame)	//skip drawing for a dropped frame
			return;
		
		float mirrorOffset = 0;
		float extraOffsetX = 0;
		boolean transformed = true;
		
		matrix.reset();
		
		//offsets can happen because image is centered around (xpos, ypos), adjust to compensate
		if (scaleDraw[i] != 1.0f && centerScaleDrawingX == true)
			extraOffsetX = (Width - getWidth(i)) / 2;
		else
			extraOffsetX = 0;
		
		if (mirrored == true && scaleDraw[i] != 1.0f)
		{
			mirrorOffset = getWidth();
			matrix.preScale(-scaleDraw[i], scaleDraw[i]);
		} else {
			transformed = false;

			if (mirrored == true)
			{
				mirrorOffset = getWidth();
				matrix.preScale(-1, 1);
				transformed = true;
			}			

			if (scaleDraw[i] != 1.0f)
			{
				matrix.preScale(scaleDraw[i], scaleDraw[i]);
				transformed = true;
			}
		}

		//done with defaults
		if (transformed == false)
		{
			canvas.drawBitmap(bitMap, xpos, ypos, bitmapPaint);
		} else {
			matrix.postTranslate(xpos + mirrorOffset + extraOffsetX, ypos);
			canvas.drawBitmap(bitMap, matrix, bitmapPaint);
		}
	}	
		
	@Override
	protected void draw(Canvas canvas, int i) {
		// A null canvas also takes the GL path.
		if (usingGLSV || canvas == null) {
			drawGL(i);
			
			return;
		}

		// Every exit clears _dropFrame, so a dropped frame suppresses only the first draw call
		// that reaches here. Hidden or off-screen sprites also clear the flag.
		if (Visible[i] == false || Enabled[i] == false)
		{
			if (_dropFrame)	//dropped frame handled, resume drawing
				_dropFrame = false;
			
			return;	
		}
		
		// A dead sprite switches to its alt image and advances its dead counter on each draw, even
		// when it is off screen.
		if (getIsDead(i) == true)
		{	
			drawAltSprite[i] = true;
			tickDeadCounter(i);
		}
		
		//if sprite is completely off screen then skip step
		if ((Xpos[i] + XposAdj[i] >= screenWidth) || (Xpos[i] + XposAdj[i] + (getWidth(i)) <= 0))
		{
			if (_dropFrame)	//dropped frame handled, resume drawing
				_dropFrame = false;
			
			return;
		}
		
		// Falls back to the main image when no alt image is loaded.
		if (drawAltSprite[i] == true && imgObjectAlt != null)
		{
			drawBitmap(canvas, i, imgObjectAlt, Xpos[i] + XposAdj[i], Ypos[i] + YposAdj[i], drawMirrorSprite[i]);
		} else {
			if (imgObject != null)
				drawBitmap(canvas, i, imgObject, Xpos[i] + XposAdj[i], Ypos[i] + YposAdj[i], drawMirrorSprite[i]);
		}
	
		if (_dropFrame)	//dropped frame handled, resume drawing
			_dropFrame = false;
	}
	
	private void drawGL(int i) {
		if (Visible[i] == false || Enabled[i] == false)
		{
			if (_dropFrame)	//dropped frame handled, resume drawing
				_dropFrame = false;
			
			return;	
		}
		
		if (getIsDead(i) == true)
		{	
			drawAltSprite[i] = true;
			tickDeadCounter(i);
		}
		
		//if sprite is completely off screen then skip step
		if ((Xpos[i] + XposAdj[i] >= screenWidth) || (Xpos[i] + XposAdj[i] + (getWidth(i)) <= 0))
		{
			if (_dropFrame)	//dropped frame handled, resume drawing
				_dropFrame = false;
			
			return;
		}
		
		// The alt texture is used only when it has a nonzero texture id. Otherwise the main
		// texture is drawn.
		if (drawAltSprite[i] == true && getTextureIdAlt() != 0)
		{
			populateDrawCall(i, Xpos[i] + XposAdj[i], Ypos[i] + YposAdj[i], Zpos[i], drawCallTextureAlt);
		} else {
			populateDrawCall(i, Xpos[i] + XposAdj[i], Ypos[i] + YposAdj[i], Zpos[i], drawCallTexture);
		}	
		
		if (_dropFrame)	//dropped frame handled, resume drawing
			_dropFrame = false;
	}

	public void drawObjectImage(Canvas canvas, int x, int y, boolean mirrored)
	{
		if (imgObject == null)
			return;
		
		drawBitmap(canvas, 0, imgObject, x, y, mirrored);
	}

	public void drawObjectImageAlt(Canvas canvas, int x, int y, boolean mirrored)
	{
		if (imgObjectAlt == null)
			return;
		
		drawBitmap(canvas, 0, imgObjectAlt, x, y, mirrored);
	}
	
	public void setSpriteAtlasXpos(float xPos) {
		spriteAtlasXpos = xPos;
	}

	public void setSpriteAtlasYpos(float yPos) {
		spriteAtlasYpos = yPos;
	}
	
	public void setSpriteAtlasWidth(int newAtlasWidth) {
		spriteAtlasWidth = newAtlasWidth;
	}

	public void setAtlasHeight(int newAtlasHeight) {
		spriteAtlasHeight = newAtlasHeight;
	}
		
	/**
	 * Each frame queues a copy of the texture's draw call, so per-instance position and size never
	 * change the shared template.
	 */
	private void populateDrawCall(int i, float xpos, float ypos, float zpos, RendererGLSV.DrawCall callTexture) {
		if (_drawPause == true)	//nothing to draw while sprites are being reloaded
			return;

		if (callTexture.textureId == 0) //no texture loaded
			return;
		
		RendererGLSV.DrawCall buildCall = new RendererGLSV.DrawCall(callTexture);
		
		buildCall.setGlTexParameterMin(glTexParameterMin);
		buildCall.setGlTexParameterMag(glTexParameterMag);
		
		//use the texture map id as skin id when set, else a hash for this sprite and texture
		if (buildCall.texMapId > 0) {
			buildCall.skinId = buildCall.texMapId;
		} else {
			buildCall.skinId = hashCode() + callTexture.hashCode();
		}

		//handle drawing sprite from opposite direction
		if (drawMirrorSprite[i]) {
			buildCall.Xpos = xpos + getWidth(i);			
			buildCall.width = -getWidth(i);
		} else {
			buildCall.Xpos = xpos;
			buildCall.width = getWidth(i);
		}

		buildCall.Ypos = ypos;
		buildCall.Zpos = zpos;		
		
		buildCall.height = getHeight(i);
		
		_drawCalls.add(buildCall);	
	}
	
	/**
	 * Marks every slot dead and hidden so all slots can be reused. Resetting itemsInUse makes the
	 * next setPlacement start at slot 0.
	 */
	public void removePlacementAll() {
		for (int i=0; i<itemsMax; i++)
		{
			Visible[i] = false;
			Enabled[i] = false;		
			bounced[i] = false;
			isDead[i] = true;
			hitCounter[i] = 0;
			deadCounter[i] = 0;
			resetDynamicValue(i);
			
			points[i] = 0;
	
			speed[i] = 0.0f;
			power[i] = 0.0f;		//default to none
		
			drawAltSprite[i] = false;
			drawMirrorSprite[i] = false;
		}
		
		itemsInUse = 0;
	}

	/**
	 * itemsInUse is not lowered, so the freed slot is filled only through spawnPlacement.
	 */
	public void removePlacement(int index) {
		if (index >= itemsMax)
			return;
		
		Visible[index] = false;
		Enabled[index] = false;		
		bounced[index] = false;
		isDead[index] = true;
		hitCounter[index] = 0;
		deadCounter[index] = 0;
		resetDynamicValue(index);
		
		points[index] = 0;
		
		drawAltSprite[index] = false;		
		drawMirrorSprite[index] = false;
	}
	
	/**
	 * Appends at itemsInUse and returns that index. Once every slot has been used, placement goes
	 * through spawnPlacement and may return -1.
	 */
	@Override
	protected int setPlacement(float xPos, float yPos, float zPos)
	{
		if (itemsInUse >= itemsMax) {
			//array full, reuse an object that is no longer in use
			return spawnPlacement(xPos, yPos, zPos);
		}
			
		Xpos[itemsInUse] = xPos;
		Ypos[itemsInUse] = yPos;
		Zpos[itemsInUse] = zPos;
		Visible[itemsInUse] = true;
		Enabled[itemsInUse] = true;		
		bounced[itemsInUse] = false;
		isDead[itemsInUse] = false;
		hitCounter[itemsInUse] = 0;
		deadCounter[itemsInUse] = 0;
		resetDynamicValue(itemsInUse);
				
		//add default points for object dying
		points[itemsInUse] = defaultPoints;
		
		speed[itemsInUse] = defaultSpeed;
		power[itemsInUse] = defaultPower;
		
		peakCountValue[itemsInUse] = -1;	
		
		drawAltSprite[itemsInUse] = false;
		drawMirrorSprite[itemsInUse] = false;
		
		rotating[itemsInUse] = false;
		rotateDirection[itemsInUse] = 0;
		rotateValue[itemsInUse] = 0;
		rotateCurrentValue[itemsInUse] = 0;
		rotateOneTimeValue[itemsInUse] = 0;
		rotateOneTimeRepeat[itemsInUse] = 0;
		
		itemsInUse++;
		
		return itemsInUse - 1;			
	}

	//check to see if any objects are no longer in use, if there are, then overwrite else expand to array
	@Override
	public int spawnPlacement(float xPos, float yPos, float zPos) {
		int i = 0;
		int index = -1;
		//search sprites to see if an object is no longer in use, overwrite it
		for (i = 0; i < itemsInUse; i++) {
			if (isDead[i] == true && Visible[i] == false) {
				index = i;
				break;
			}
		}
		
		//if no objects dead, then try to expand sprite count, if not able to expand then just return old values
		if (index == -1) {		
			if (itemsInUse < itemsMax) {
				setPlacement(xPos, yPos, zPos);				
				index = getCurrentItemsCount() - 1;
			}
			
			return index;
		}
			
		Xpos[index] = xPos;
		Ypos[index] = yPos;
		Zpos[index] = zPos;
		Visible[index] = true;
		Enabled[index] = true;		
		bounced[index] = false;
		isDead[index] = false;
		hitCounter[index] = 0;
		deadCounter[index] = 0;
		resetDynamicValue(index);
				
		//add default points for object dying
		points[index] = defaultPoints;
		
		speed[index] = defaultSpeed;
		power[index] = defaultPower;
		
		peakCountValue[index] = -1;	
		
		drawAltSprite[index] = false;
		drawMirrorSprite[index] = false;
		
		rotating[index] = false;
		rotateDirection[index] = 0;
		rotateValue[index] = 0;
		rotateCurrentValue[index] = 0;
		rotateOneTimeValue[index] = 0;
		rotateOneTimeRepeat[index] = 0;

		return index;
	}
	
	//add alternative image for use with animation
	public void addAltBitmap(int resIdImg, int max, int xAdj, int yAdj, float globalScaleValue)
	{
		for (int i = 0; i < itemsMax; i++)
		{
			XposAdj[i] = xAdj;
			YposAdj[i] = yAdj;
		}
		
		imgObjectAlt = LoadImage(resIdImg, globalScaleValue);
	}
	
	public void setXposAttract(int xPos)
	{
		XposAttract = xPos;
	}

	//track alt sprite to draw
	public boolean getdrawAltSprite(int index)
	{
		return drawAltSprite[index];
	}

	public void setdrawAltSprite(int index, boolean value)
	{
		drawAltSprite[index] = value;
	}
	
	public void ResetdrawAltSprite()
	{
		for (int i = 0; i < itemsMax; i++)
		{
			drawAltSprite[i] = false;
		}
	}
	
	//allow object to turn filtering on and off, not batch
	public void setFilterBitmap(boolean value) {
		bitmapPaint.setFilterBitmap(value);
	}
	
	//allow update of sprite overall alpha
	public void setDrawAlpha(int value) {
		bitmapPaint.setAlpha(value);
	}	

	//track mirror sprite to draw
	public void setdrawMirrorSprite(int index, boolean value) {
		if (index >= itemsMax)
			return;
			
		drawMirrorSprite[index] = value;
	}
	
	public void ResetdrawMirrorSprite()
	{
		for (int i = 0; i < itemsMax; i++)
		{
			drawMirrorSprite[i] = false;
		}
	}
	
	//reset the dead counters of all objects
	public void resetDeadCounter()
	{
		for (int i=0; i<itemsMax; i++)
		{	
			deadCounter[i] = 0;
		}
	}
	
	/**
	 * A deadCounterMax of -1 disables expiry. With the default of 30, the sprite is hidden and
	 * marked complete on the 31st tick.
	 */
	public void tickDeadCounter(int index) {
		if (index >= itemsMax)
			return;

		if (deadCounterMax == -1)
			return;
		
		deadCounter[index]++;
		
		//track how long sprite has been in view
		if (deadCounter[index] > deadCounterMax)
		{	
			animationComplete[index] = true;
			Visible[index] = false;
		}
	}
	
	/**
	 * The count is stored even when expiry is disabled.
	 */
	public void setDeadCounter(int index, int count) {
		if (index >= itemsMax)
			return;

		deadCounter[index] = count;

		if (deadCounterMax == -1)
			return;
		
		//track how long sprite has been in view
		if (count > deadCounterMax)
		{	
			animationComplete[index] = true;
			Visible[index] = false;
		}
	}
		
	public int getDeadCounter(int index)
	{
		if (index >= itemsMax)
			return 0;

		return deadCounter[index];
	}
	
	public void resetHitCounter()
	{
		for (int i=0; i<itemsMax; i++)
		{	
			hitCounter[i] = 0;
		}
	}
	
	/**
	 * With the default hitCounterMax of 0, the first hit kills the object. With a max of 3, the
	 * fourth hit does.
	 */
	public void tickHitCounter(int index)
	{
		if (index >= itemsMax)
			return;

		hitCounter[index]++;
		
		//mark object dead once hit count exceeds the maximum
		if (hitCounter[index] > hitCounterMax)
			setIsDead(index, true);
	}
	
	public void setHitCounter(int index, int count)
	{
		if (index >= itemsMax)
			return;

		hitCounter[index] = count;
		
		//mark object dead once hit count exceeds the maximum
		if (count > hitCounterMax)
			setIsDead(index, true);
	}
	
	public int getHitCounter(int index)
	{
		if (index >= itemsMax)
			return 0;

		return hitCounter[index];
	}
	
	public int getHitCounterMax(){
		return hitCounterMax;
	}

	public void setHitCounterMax(int count) {
		hitCounterMax = count;
	}

	public void setDeadCounterMax(int count)
	{
		deadCounterMax = count;
	}
	
	//loops through objects and returns number still alive
	public int getLiveItemsCount() {
		int count = itemsInUse;
		
		for (int i = 0; i < itemsInUse; i++) {
			if (getIsDead(i) == true)
				count--;
		}
		
		return count;
	}
	
	public boolean drawMirrored(int index) {
		return drawMirrorSprite[index];
	}
	
	/**
	 * Returns true for the first visible, enabled object under the tap without saying which one.
	 */
	@Override
	public boolean Tapped(int tapX, int tapY)
	{
		for (int i = 0; i < itemsInUse; i++)
		{
			if (Visible[i] == false || Enabled[i] == false)
				continue;

			if (isTapPoint(i, tapX, tapY) == true)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Frees only the bitmaps. Textures referenced by the draw calls are left alone.
	 */
	@Override
	public void recycleResources() {
		if (imgObject != null) {
			imgObject.recycle();
			imgObject = null;
		}
		if (imgObjectAlt != null) {
			imgObjectAlt.recycle();
			imgObjectAlt = null;
		}		
	}
}
