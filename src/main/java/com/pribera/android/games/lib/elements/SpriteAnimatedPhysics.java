package com.pribera.android.games.lib.elements;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import com.pribera.android.games.lib.abstracts.ViewSurfaceParams;
import com.pribera.android.games.lib.misc.RendererGLSV;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Pool of up to itemsMax sprites that play animation sets cut from XML texture atlases. Sets are
 * numbered from 1 in atlas order, across every atlas added. Each item shows one set, advances a
 * frame per draw once its frame time has passed, and is drawn by queuing GL draw calls.
 */
public class SpriteAnimatedPhysics extends SpriteStatic {

	//every frame of every set in atlas order, and the first frame of each set (set number - 1)
	ArrayList<TextureAtlasParserXml.FramesInSet> framesAlive;
	ArrayList<TextureAtlasParserXml.FramesInSet> setsAlive;

	boolean animationAliveLoop;			//restart a finished set without a next set
	boolean pauseAnimation;				//pauses every item
	boolean useDrawSkinTexIdCache;		//let the renderer cache texture coordinates per frame

	int [] currentSetAlive;
	int [] nextSetAlive;				//set to play once the current one ends, -1 for none
	int [] frameAlive;					//current frame within the set
	int [] frameStartAlive;
	int [] frameEndAlive;
	boolean [] reverseAlive;
	boolean [] animationPause;

	//frame times in ms; 0 advances a frame on every draw
	float [] animationDelta;
	float [] animationDeltaOverride;	//used instead of animationDelta until the set changes
	float [] animationDeltaElapsed;

	/**
	 * GL only. The object registers itself for the next texture initialization, which uploads the
	 * atlases added by then.
	 */
	public SpriteAnimatedPhysics(int itemsMaximum, CanvasObjectCallback canvasCallback) {
		super(itemsMaximum, null, null, canvasCallback);

		ViewSurfaceParams viewSurface = canvasCallback.onGetViewSurfaceParams();

		deltaLoopThread = ParticleEffect.DEFAULT_ANIMATION_DELTA; // 30 fps
		// A positive draw delta from the surface replaces the 30 fps default.
		if (viewSurface.getDeltaDraw() > 0)
			deltaLoopThread = viewSurface.getDeltaDraw();

		framesAlive = new ArrayList<TextureAtlasParserXml.FramesInSet>();
		setsAlive = new ArrayList<TextureAtlasParserXml.FramesInSet>();

		useDrawSkinTexIdCache = true;

		canvasCallback.onAddInitTextureList(this);
	}

	/**
	 * Runs inside the SpriteStatic constructor, so the arrays here must not have field
	 * initializers, which would run afterwards and replace them.
	 */
	@Override
	public void Initialize(int itemsMax) {
		super.Initialize(itemsMax);

		currentSetAlive = new int[itemsMax];
		nextSetAlive = new int[itemsMax];
		frameAlive = new int[itemsMax];
		frameStartAlive = new int[itemsMax];
		frameEndAlive = new int[itemsMax];
		reverseAlive = new boolean[itemsMax];
		animationPause = new boolean[itemsMax];
		animationDelta = new float[itemsMax];
		animationDeltaOverride = new float[itemsMax];
		animationDeltaElapsed = new float[itemsMax];

		for (int i=0; i<itemsMax; i++)
		{
			//items show the first set until told otherwise, even before they are spawned
			currentSetAlive[i] = 1;
			nextSetAlive[i] = -1;
		}
	}

	/**
	 * Adds every sprite of the atlas as a frame. Consecutive sprites with one set name form a set,
	 * numbered on from the sets already added. Sizes are scaled by importScale, and the object's
	 * Width and Height are those of set 1, frame 0. atlasName is not used: the image always comes
	 * from resIdAtlas.
	 */
	public void addAnimationSpriteAliveXmlAtlas(int resIdAtlas, int resIdXml, String atlasName, float importScale) {
		ArrayList<TextureAtlasParserXml.TextureAtlas> sprites;

		try {
			sprites = TextureAtlasParserXml.parseXML(_context, resIdAtlas, resIdXml, importScale, setsAlive.size());
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		if (sprites == null)
			return;

		// Only the bounds are read here; the texture upload reads the pixels and the real size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;	//prevents auto-scaling
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(_context.getResources(), resIdAtlas, options);

		for (int i = 0; i < sprites.size(); i++)
		{
			TextureAtlasParserXml.TextureAtlas sprite = sprites.get(i);
			TextureAtlasParserXml.FramesInSet frame = new TextureAtlasParserXml.FramesInSet();

			frame.setName = sprite.setName;
			frame.setNumber = sprite.setNumber;
			frame.atlasResId = resIdAtlas;
			frame.atlasWidth = options.outWidth;
			frame.atlasHeight = options.outHeight;
			frame.spriteXpos = sprite.spriteXpos;
			frame.spriteYpos = sprite.spriteYpos;
			frame.spriteWidth = sprite.spriteWidth;
			frame.spriteHeight = sprite.spriteHeight;
			frame.spriteAtlasXpos = sprite.spriteAtlasXpos;
			frame.spriteAtlasYpos = sprite.spriteAtlasYpos;
			frame.spriteAtlasWidth = sprite.spriteAtlasWidth;
			frame.spriteAtlasHeight = sprite.spriteAtlasHeight;
			frame.origXpos = sprite.origXpos;
			frame.origYpos = sprite.origYpos;
			frame.origWidth = sprite.origWidth;
			frame.origHeight = sprite.origHeight;
			frame.importScale = importScale;

			// The parser numbers sets on from setsAlive.size(), so a new number starts a new set.
			// framesInSet is counted on the set's first frame, and every frame points to it.
			if (sprite.setNumber > setsAlive.size())
			{
				frame.setsArrayStartPosition = framesAlive.size();
				setsAlive.add(frame);
			}

			TextureAtlasParserXml.FramesInSet first = setsAlive.get(sprite.setNumber - 1);
			frame.setsArrayStartPosition = first.setsArrayStartPosition;
			first.framesInSet++;

			framesAlive.add(frame);
		}

		if (setsAlive.size() > 0)
		{
			Width = setsAlive.get(0).spriteWidth;
			Height = setsAlive.get(0).spriteHeight;
		}
	}

	/**
	 * Uploads each atlas that has no texture yet and gives its frames the texture name and the
	 * atlas's real size. Atlases already uploaded are skipped, so calling it again is harmless.
	 */
	public void initTextures(GL10 gl) {
		for (int i = 0; i < framesAlive.size(); i++)
		{
			TextureAtlasParserXml.FramesInSet frame = framesAlive.get(i);

			if (frame.textureId != 0)	//atlas already uploaded
				continue;

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;	//prevents auto-scaling

			Bitmap bitmap = BitmapFactory.decodeResource(_context.getResources(), frame.atlasResId, options);

			if (bitmap == null)
				continue;

			int [] textures = new int[1];
			gl.glGenTextures(1, textures, 0);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

			//every frame cut from this atlas shares the texture
			for (int j = i; j < framesAlive.size(); j++)
			{
				if (framesAlive.get(j).atlasResId != frame.atlasResId)
					continue;

				framesAlive.get(j).textureId = textures[0];
				framesAlive.get(j).atlasWidth = bitmap.getWidth();
				framesAlive.get(j).atlasHeight = bitmap.getHeight();
			}

			bitmap.recycle();
		}
	}

	@Override
	public void onInitTextures(GL10 gl) {
		initTextures(gl);
	}

	/**
	 * A new draw call for frame 0 of the set, at its scaled size. An unknown set gives an empty
	 * draw call.
	 */
	public RendererGLSV.DrawCall getTextureAliveInfoBySetName(String setName) {
		int set = findSetAlive(setName);

		if (set == -1)
			return new RendererGLSV.DrawCall();

		return getDrawCallAlive(setsAlive.get(set - 1));
	}

	private RendererGLSV.DrawCall getDrawCallAlive(TextureAtlasParserXml.FramesInSet frame) {
		RendererGLSV.DrawCall drawCall = new RendererGLSV.DrawCall();

		drawCall.textureId = frame.textureId;
		drawCall.width = frame.spriteWidth;
		drawCall.height = frame.spriteHeight;

		drawCall.spriteAtlasXpos = frame.spriteAtlasXpos;
		drawCall.spriteAtlasYpos = frame.spriteAtlasYpos;
		drawCall.spriteAtlasWidth = frame.spriteAtlasWidth;
		drawCall.spriteAtlasHeight = frame.spriteAtlasHeight;

		drawCall.atlasWidth = frame.atlasWidth;
		drawCall.atlasHeight = frame.atlasHeight;

		drawCall.setTexImportScaled(frame.importScale);

		return drawCall;
	}

	//set number of the first set with this name, or -1
	private int findSetAlive(String setName) {
		for (int i = 0; i < setsAlive.size(); i++)
		{
			if (setsAlive.get(i).setName.equalsIgnoreCase(setName))
				return i + 1;
		}

		return -1;
	}

	public void setCurrentSetnameToDrawAlive(int index, String setName, boolean reverse) {
		setCurrentAnimationSetAlive(index, findSetAlive(setName), -1, 0, -1, reverse);
	}

	public void setCurrentSetnameToDrawAlive(int index, String setName, String nextSetName, int startFrame, int endFrame, boolean reverse) {
		int nextSet = -1;

		if (nextSetName != null)
			nextSet = findSetAlive(nextSetName);

		setCurrentAnimationSetAlive(index, findSetAlive(setName), nextSet, startFrame, endFrame, reverse);
	}

	public String getCurrentSetnameToDrawAlive(int index) {
		TextureAtlasParserXml.FramesInSet frame = getCurrentFrameAlive(index);

		if (frame == null)
			return "";

		return frame.setName;
	}

	public void setCurrentAnimationSetAlive(int index, int set, boolean reverse) {
		setCurrentAnimationSetAlive(index, set, -1, 0, -1, reverse);
	}

	/**
	 * Plays frames startFrame to endFrame of the set (0-based; -1 or past the end means the last
	 * frame), backwards when reverse, then switches to nextSet (-1 for none). An unknown set
	 * leaves the item as it was. The loop delta override is cleared.
	 */
	public void setCurrentAnimationSetAlive(int index, int set, int nextSet, int startFrame, int endFrame, boolean reverse) {
		if (isItemOverMax(index))
			return;

		if (set < 1 || set > setsAlive.size())
			return;

		int frames = setsAlive.get(set - 1).framesInSet;

		currentSetAlive[index] = set;
		nextSetAlive[index] = nextSet;
		frameEndAlive[index] = (endFrame < 0 || endFrame >= frames) ? frames - 1 : endFrame;
		frameStartAlive[index] = Math.min(Math.max(startFrame, 0), frameEndAlive[index]);
		reverseAlive[index] = reverse;
		frameAlive[index] = reverse ? frameEndAlive[index] : frameStartAlive[index];

		animationDeltaOverride[index] = 0;
		animationDeltaElapsed[index] = 0;
		animationComplete[index] = false;
	}

	public int getCurrentAnimationSetAlive(int index) {
		if (isItemOverMax(index))
			return 0;

		return currentSetAlive[index];
	}

	public int getAnimationSetsAlive() {
		return setsAlive.size();
	}

	/**
	 * First item in use that shows the set, or -1.
	 */
	public int findItemBySetnameAlive(String setName) {
		for (int i = 0; i < itemsInUse; i++)
		{
			if (getCurrentSetnameToDrawAlive(i).equalsIgnoreCase(setName))
				return i;
		}

		return -1;
	}

	//frame the item shows, or null without an atlas or for an index out of range
	private TextureAtlasParserXml.FramesInSet getCurrentFrameAlive(int index) {
		if (isItemOverMax(index) || setsAlive.size() == 0)
			return null;

		return framesAlive.get(setsAlive.get(currentSetAlive[index] - 1).setsArrayStartPosition + frameAlive[index]);
	}

	/**
	 * Size of the current frame at the import scale, without the draw scale.
	 */
	public int getCurrentAnimationImageAliveWidth(int index) {
		TextureAtlasParserXml.FramesInSet frame = getCurrentFrameAlive(index);

		if (frame == null)
			return 0;

		return frame.spriteWidth;
	}

	public int getCurrentAnimationImageAliveHeight(int index) {
		TextureAtlasParserXml.FramesInSet frame = getCurrentFrameAlive(index);

		if (frame == null)
			return 0;

		return frame.spriteHeight;
	}

	public int getWidthNoScaling(int index) {
		return getCurrentAnimationImageAliveWidth(index);
	}

	/**
	 * The current frame's size with the same scale rule as Elements.getWidth(int), so items of one
	 * object can differ in size.
	 */
	@Override
	public int getWidth(int num) {
		TextureAtlasParserXml.FramesInSet frame = getCurrentFrameAlive(num);

		if (frame == null)
			return super.getWidth(num);

		if (scaleDrawH[num] != 1.0f)
			return (int) (frame.spriteWidth * scaleDrawH[num]);

		return (int) (frame.spriteWidth * scaleDraw[num]);
	}

	@Override
	public int getHeight(int num) {
		TextureAtlasParserXml.FramesInSet frame = getCurrentFrameAlive(num);

		if (frame == null)
			return super.getHeight(num);

		if (scaleDrawV[num] != 1.0f)
			return (int) (frame.spriteHeight * scaleDrawV[num]);

		return (int) (frame.spriteHeight * scaleDraw[num]);
	}

	public float getAliveCenterXpos(int index) {
		return getXposPlusAdjScaled(index) + getWidth(index) / 2.0f;
	}

	public float getAliveCenterYpos(int index) {
		return getYposPlusAdjScaled(index) + getHeight(index) / 2.0f;
	}

	public void setAnimationAliveLoop(boolean loop) {
		animationAliveLoop = loop;
	}

	public void setAnimationPause(int index, boolean pause) {
		if (isItemOverMax(index))
			return;

		animationPause[index] = pause;
	}

	/**
	 * Pauses or resumes every item, on top of each item's own pause. onHitCount is not used.
	 */
	public void setPauseAnimation(boolean pause, boolean onHitCount) {
		pauseAnimation = pause;
	}

	public void setAnimationDelta(int index, int animationDeltaMilleseconds) {
		if (isItemOverMax(index))
			return;

		animationDelta[index] = animationDeltaMilleseconds;
	}

	public void setAnimationLoopDeltaOverride(int index, int animationDeltaMilleseconds) {
		if (isItemOverMax(index))
			return;

		animationDeltaOverride[index] = animationDeltaMilleseconds;
	}

	/**
	 * Off, every draw gets skinId 0, so the renderer computes the texture coordinates each time.
	 */
	public void setUseDrawSkinTexIdCache(boolean useCache) {
		useDrawSkinTexIdCache = useCache;
	}

	public void setHitCounterMax(float count) {
		hitCounterMax = (int) count;
	}

	/**
	 * Adds to a live item's counter (whole counts only). Past the maximum the item is dead and
	 * hidden, so spawnPlacement can use its slot again.
	 */
	public void tickHitCounter(int index, float amount) {
		if (isItemOver(index) || getIsDead(index))
			return;

		hitCounter[index] += amount;

		if (hitCounter[index] > hitCounterMax)
		{
			setIsDead(index, true);
			Visible[index] = false;
		}
	}

	/**
	 * A spawned item starts on set 1, unpaused, at the default frame time.
	 */
	@Override
	public int spawnPlacement(float xPos, float yPos, float zPos) {
		int index = super.spawnPlacement(xPos, yPos, zPos);

		if (index >= 0)
		{
			animationPause[index] = false;
			animationDelta[index] = 0;
			setCurrentAnimationSetAlive(index, 1, false);
		}

		return index;
	}

	/**
	 * GL only: queues the item's current frame, then moves the animation on.
	 */
	@Override
	protected void draw(Canvas canvas, int i) {
		if (Visible[i] == false || Enabled[i] == false)
			return;

		TextureAtlasParserXml.FramesInSet frame = getCurrentFrameAlive(i);

		if (frame == null || frame.textureId == 0)	//no texture uploaded yet
			return;

		populateDrawCallAlive(i, frame);

		tickAnimationAlive(i);
	}

	private void populateDrawCallAlive(int i, TextureAtlasParserXml.FramesInSet frame) {
		RendererGLSV.DrawCall buildCall = getDrawCallAlive(frame);

		buildCall.setGlTexParameterMin(glTexParameterMin);
		buildCall.setGlTexParameterMag(glTexParameterMag);

		// The renderer caches texture coordinates by skinId, so each frame region gets its own id.
		if (useDrawSkinTexIdCache)
			buildCall.skinId = hashCode() + frame.hashCode();
		else
			buildCall.skinId = 0;

		//handle drawing sprite from opposite direction
		if (drawMirrorSprite[i]) {
			buildCall.Xpos = getXposPlusAdjScaled(i) + getWidth(i);
			buildCall.width = -getWidth(i);
		} else {
			buildCall.Xpos = getXposPlusAdjScaled(i);
			buildCall.width = getWidth(i);
		}

		buildCall.Ypos = getYposPlusAdjScaled(i);
		buildCall.Zpos = Zpos[i];

		buildCall.height = getHeight(i);

		//rotate around the sprite's center
		if (getRotateCurrentValue(i) != 0)
			buildCall.crSkin = new RendererGLSV.CallRotate(buildCall.width / 2, buildCall.height / 2, getRotateCurrentValue(i));

		_drawCalls.add(buildCall);
	}

	/**
	 * Past the end of its frames an item switches to its next set, else starts over when looping,
	 * else holds the last frame and is marked complete.
	 */
	private void tickAnimationAlive(int i) {
		if (pauseAnimation || animationPause[i])
			return;

		animationDeltaElapsed[i] += deltaLoopThread;

		float delta = animationDeltaOverride[i] > 0 ? animationDeltaOverride[i] : animationDelta[i];

		if (animationDeltaElapsed[i] < delta)
			return;

		animationDeltaElapsed[i] = 0;

		int lastFrame = reverseAlive[i] ? frameStartAlive[i] : frameEndAlive[i];

		if (frameAlive[i] != lastFrame) {
			frameAlive[i] += reverseAlive[i] ? -1 : 1;
		} else if (nextSetAlive[i] > 0) {
			setCurrentAnimationSetAlive(i, nextSetAlive[i], -1, 0, -1, reverseAlive[i]);
		} else if (animationAliveLoop) {
			frameAlive[i] = reverseAlive[i] ? frameEndAlive[i] : frameStartAlive[i];
		} else {
			animationComplete[i] = true;
		}
	}
}
