/*
 * Draws a per-frame list of draw calls with OpenGL ES 1.x on a GLSurfaceView and passes size, key
 * and touch events to the owning ViewAbstract. Each frame, GLRenderer.onDrawFrame checks the
 * view's state and lets the view swap textures. drawCalls then copies the view's draw-call list
 * under a lock on the view and walks it: the first entry advances the screen-shake offset,
 * TYPE_EFFECT_SHAKE entries restart the shake, text entries go to GLText, and the rest go to
 * SpriteFrame.draw, which picks a sprite, mesh or primitive path. SpriteFrame holds reused direct
 * buffers plus per-skinId caches, so data for one skinId is built once and then reused.
 * onSurfaceCreated must run before anything is drawn, because it sets the clear color, marks the
 * surface ready and builds the GLText font.
 */
package com.pribera.android.games.lib.misc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.android.gltext.lib.GLText;
import com.pribera.android.games.lib.abstracts.ViewAbstract;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class RendererGLSV extends GLSurfaceView {

	/**
	 * Renderer passed to setRenderer in the constructor; destroy() drops this reference.
	 */
	GLRenderer _glRenderer;

	/**
	 * Pixel size the GLText font atlas is built at; text scale is a call's textSize divided by
	 * this, so a textSize of 96 draws at scale 2.
	 */
	static final int GLTEXT_TEXTURE_TEXTSIZE = 48; 
	private GLText glText;

	/**
	 * When true, drawCalls appends a black box with cyan FPS and screen-size text after all queued
	 * calls.
	 */
	private boolean fpsEnabled = false; 
	/**
	 * Frames counted since calcFPS last published a value.
	 */
	private int intTickerFPS;
	/**
	 * Wall-clock millis of the last FPS refresh; starting at 0 makes the first calcFPS call
	 * refresh at once.
	 */
	private long longElapsedTime = 0;
	/**
	 * Set in onSurfaceCreated; until then onDrawFrame returns without drawing.
	 */
	private boolean _surfaceInitialized;
	/**
	 * Reused draw call for the FPS overlay; drawCalls moves and recolors it around each draw and
	 * puts it back.
	 */
	private DrawCall _drawCallFPS;
	
	/**
	 * Shake direction: 0 idle, 1 moving toward +posMax, 2 moving toward -negMax.
	 */
	private float shakeDir;
	/**
	 * Current shake offset in pixels; it is added to both x and y of sprites and meshes, so the
	 * shake moves diagonally.
	 */
	private float shakeCur;
	/**
	 * Completed downward swings of the current shake; compared with shake.duration to end it.
	 */
	private int shakeCnt;
	/**
	 * Parameters of the running shake; replaced by the CallShake object of the latest
	 * TYPE_EFFECT_SHAKE call.
	 */
	private CallShake shake;

	private SpriteFrame _spriteFrame;
	/**
	 * Replaced by the view's color in onSurfaceCreated and applied with glClearColor in drawCalls.
	 */
	private DrawCall.RGBA rgbaGLClearColor;
	
	/**
	 * Read only in initGL, so setGlDepthTest takes effect only if called before the surface is
	 * created.
	 */
	private boolean _glDepthTest;
	/**
	 * Viewport width divided by height, set in onSurfaceChanged, e.g. 1080x1920 gives 0.5625.
	 */
	public float _screenWidthRatio;
	/**
	 * Built once in the constructor and appended to the FPS text.
	 */
	String strScreenSize;
	Context _context;
	ViewAbstract _mainView;
	
	private boolean initObjects;
	/**
	 * Checked by onDrawFrame; once set, no further frames are drawn.
	 */
	private boolean _destroy;
	
	// the main drawing queue
	public ArrayList<DrawCall> _drawCalls;
	
	/**
	 * Any message posted here calls invalidate on the thread that owns the handler.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			invalidate();
		}
	};	

	/**
	 * Rounds to two decimals: 4.567 becomes 456.7, rounds to 457, then 4.57.
	 */
	private float round(float d) {		
		d = Math.round(d * 100.0F);
		d = d / 100.0F;
		return d;
	}
	
	/**
	 * Everything drawCalls reads is built before setRenderer, because setRenderer starts the GL
	 * thread that calls the renderer.
	 */
	public RendererGLSV(ViewAbstract mainView) {
		super(mainView._viewSurfaceParams.getContext());
		_context = mainView._viewSurfaceParams.getContext();
		_mainView = mainView;
		_spriteFrame = new SpriteFrame();
		rgbaGLClearColor = new DrawCall.RGBA();
		
		initObjects = false;		

		_destroy = false;
		
		shake = new CallShake();
		
		_drawCalls = new ArrayList<DrawCall>(); 

		_drawCallFPS = new DrawCall();
		_drawCallFPS.Xpos = 10;
		_drawCallFPS.Ypos = 10;					
		_drawCallFPS.rbga = new DrawCall.RGBA(0.0F, 1.0F, 1.0F, 1.0F);	
		// 30 density-independent units in pixels; at density 2 this is 60, which draws the text at
		// scale 60/48 = 1.25.
		_drawCallFPS.textSize = getResources().getDisplayMetrics().density * 30.0F;
		
	    // Physical size in inches is pixels divided by dots per inch, e.g. 1080 px at 400 xdpi
	    // gives 2.7.
	    float screenInchesW = getResources().getDisplayMetrics().widthPixels / _context.getResources().getDisplayMetrics().xdpi;
	    float screenInchesH = getResources().getDisplayMetrics().heightPixels / _context.getResources().getDisplayMetrics().ydpi;
	    
	    // Gives text such as "I: 2.7x4.8 W: 1080 x H:1920".
	    strScreenSize = "I: " + String.valueOf(round(screenInchesW)) + "x" + String.valueOf(round(screenInchesH)) +" W: "+String.valueOf(getResources().getDisplayMetrics().widthPixels) + " x H:"+String.valueOf(getResources().getDisplayMetrics().heightPixels);			    
		_glRenderer = new GLRenderer(_context);
		setRenderer(_glRenderer);
	}
	
	/**
	 * onDrawFrame checks _destroy before it reaches drawCalls, which is where these nulled fields
	 * are read.
	 */
	public void destroy() {
		_destroy = true;		
		rgbaGLClearColor = null;				
		_drawCalls = null;
		_drawCallFPS = null;					
		_glRenderer = null;
	}

	public void setInitObjects(boolean initObjects) {
		this.initObjects = initObjects;
	}
	
	public void enableFPS(boolean enable) {
		fpsEnabled = enable;
	}
	
	/**
	 * Called once per frame after the counter is increased; when at least 1000 ms have passed, the
	 * count is published and reset, so 58 frames give " FPS: 58" followed by the screen-size line.
	 */
	public void calcFPS() {
		long now = System.currentTimeMillis();
		// The count covers whatever time has passed since the last refresh, which can be a little
		// over one second.
		if ((now - longElapsedTime) >= 1000) {				
			longElapsedTime = now;
			_drawCallFPS.text = " FPS: "+String.valueOf(intTickerFPS)+"\n "+strScreenSize;			
			intTickerFPS = 0;
		}					
	}
	
	
    /**
     * One queued drawing command. drawType picks the path in SpriteFrame.draw, a non-empty text
     * routes it to GLText, and skinId keys the per-skin buffer caches. Sorting uses the static
     * comparators, because compareTo ranks every pair as equal.
     */
    public static class DrawCall implements Comparable<DrawCall> {
		
		public Paint.Align textAlign;
		public Typeface typeFace;
		
		// main drawing TYPEs
		public static final int TYPE_SPRITE = 0;
		/**
		 * TYPE_VERTICES and TYPE_VERTICES_CIRCLE draw textured meshes; the circle type uses a
		 * triangle fan when there are no indices.
		 */
		public static final int TYPE_VERTICES = 1;
		/**
		 * TYPE_PRIMATIVE draws an untextured quad, or an untextured mesh if vertices is non-empty;
		 * the circle type fans the mesh.
		 */
		public static final int TYPE_PRIMATIVE = 2;
		public static final int TYPE_VERTICES_CIRCLE = 3;
		public static final int TYPE_PRIMATIVE_CIRCLE = 4;
		/**
		 * Text calls skip SpriteFrame.draw; drawCalls sends them to GLText instead.
		 */
		public static final int TYPE_TEXT = 9;
		/**
		 * No path handles this type by name, so SpriteFrame.draw treats it as a sprite.
		 */
		public static final int TYPE_BOUNDINGBOX = 11;
		
		
		// special effects TYPEs
		public static final int TYPE_EFFECT_SHAKE = 20;
		
		/**
		 * Every constructor but the shake one leaves TYPE_SPRITE here.
		 */
		public int drawType = TYPE_SPRITE;

		
		/**
		 * Every constructor sets -1. In the sprite and mesh paths, 0 selects the shared scratch
		 * buffers that are rebuilt on each draw. Any other value, -1 included, keys a cache entry
		 * that is built on first use, so calls that share a skinId share the coordinates and
		 * indices of the first one built.
		 */
		public int skinId;
		/**
		 * Tint applied with glColor4f; textures are multiplied by it under GL_MODULATE.
		 */
		public RGBA rbga;
		
		/**
		 * Only stored and returned by the two accessors below.
		 */
		public float texImportScale;
		
		/**
		 * Pixel rectangle of this sprite inside its atlas; divided by atlasWidth and atlasHeight
		 * to get texture coordinates.
		 */
		public float spriteAtlasXpos, spriteAtlasYpos;
		public int spriteAtlasWidth, spriteAtlasHeight;
		
		/**
		 * Replaced by every constructor; the two-rotation constructor keeps the caller's objects.
		 */
		public CallRotate crBone = new CallRotate(0F, 0F, 0F);
		public CallRotate crSkin = new CallRotate(0F, 0F, 0F);
		
		// screen position
	    public float Xpos;
	    /**
	     * In 2D pixel space with y growing downward, as set by glOrthof in onSurfaceChanged.
	     */
	    public float Ypos;
	    /**
	     * Used as the sort key of DrawCallComparatorZpos and passed to GLText; quad vertices leave
	     * it out.
	     */
	    public float Zpos;
	    
	    // MUST keep the size the same as the actual image unscale, use scaleX/Y for scaling image in Flipbooks
	    public int atlasWidth, atlasHeight;
	    /**
	     * A negative width mirrors mesh vertices in x; quads add it directly, so their corners
	     * swap sides.
	     */
	    public int width;
	    public int height;
	    
	    // only use scaleX/Y for scaling of an image in a FlipBook animation
	    public float scaleX;
	    /**
	     * Multiplies mesh vertices; quads use width and height without scaling.
	     */
	    public float scaleY;
	    
	    /**
	     * Pixel height for GLText; divided by GLTEXT_TEXTURE_TEXTSIZE to get the draw scale.
	     */
	    public float textSize;
	    public float textColor;
	    /**
	     * GL texture name bound in setTexture; for a text call, a non-zero id also draws the call
	     * as a sprite behind the text.
	     */
	    public int textureId;
	    /**
	     * Starts empty rather than null, since drawCalls reads its length for every call.
	     */
	    public String text = "";
	    /**
	     * Minification and magnification filters applied on each draw; the setters below ignore 0.
	     */
	    public float glTexParameterMin = GL10.GL_LINEAR;
	    public float glTexParameterMag = GL10.GL_LINEAR;
	    
	    public int texMapId;	    
	    /**
	     * Read by the renderer only when drawType is TYPE_EFFECT_SHAKE.
	     */
	    public CallShake shake;
	    
	    // TYPE_VERTICES
	    public ArrayList<Float> vertices;
	    
	    // TYPE_VERTICES uv map
	    public ArrayList<Float> uvs;
	    /**
	     * Triangle indices into vertex pairs; when non-empty, meshes are drawn with glDrawElements
	     * using this count.
	     */
	    public ArrayList<Short> indices;
	    	    
		/**
		 * Default call: unit scale, white tint, zero rotations, empty lists, sprite type.
		 */
		public DrawCall() {
			scaleX = 1.0F;
			scaleY = 1.0F;
			skinId = -1;
			rbga = new RGBA();
			crBone = new CallRotate(0F, 0F, 0F);
			crSkin = new CallRotate(0F, 0F, 0F);
			shake = new CallShake();
			
			uvs = new ArrayList<Float>();
			indices = new ArrayList<Short>();			
			vertices = new ArrayList<Float>();
		}
	    
		/**
		 * Sprite at a pixel position and size with zero rotations.
		 */
		public DrawCall(float x, float y, float z, int width, int height, int textureId) {
			Xpos = x;
			Ypos = y;
			Zpos = z;
			this.width = width;
			this.height = height;			
			scaleX = 1.0F;
			scaleY = 1.0F;
			skinId = -1;
			rbga = new RGBA();
			crBone = new CallRotate(0F, 0F, 0F);
			crSkin = new CallRotate(0F, 0F, 0F);
			shake = new CallShake();
			
			this.textureId = textureId;		

			uvs = new ArrayList<Float>();
			indices = new ArrayList<Short>();			
			vertices = new ArrayList<Float>();
		}
		
		/**
		 * Keeps the given CallRotate objects themselves, so later changes to them show up on the
		 * next draw.
		 */
		public DrawCall(float x, float y, float z, CallRotate crBone, CallRotate crSkin, int width, int height, int textureId) {
			Xpos = x;
			Ypos = y;
			Zpos = z;
			this.width = width;
			this.height = height;			
			scaleX = 1.0F;
			scaleY = 1.0F;
			skinId = -1;
			rbga = new RGBA();
			
			this.textureId = textureId;
			this.crBone = crBone;
			this.crSkin = crSkin;
			shake = new CallShake();
			
			uvs = new ArrayList<Float>();
			indices = new ArrayList<Short>();			
			vertices = new ArrayList<Float>();						
		}
		
		/**
		 * Effect-only call; when drawCalls meets it, the renderer adopts this very CallShake
		 * object and draws nothing for the call.
		 */
		public DrawCall(CallShake shake) {
			drawType = TYPE_EFFECT_SHAKE;
			this.shake = shake;
			scaleX = 1.0F;
			scaleY = 1.0F;
			skinId = -1;
			rbga = new RGBA();
			crBone = new CallRotate(0F, 0F, 0F);
			crSkin = new CallRotate(0F, 0F, 0F);
			uvs = new ArrayList<Float>();
			indices = new ArrayList<Short>();			
			vertices = new ArrayList<Float>();						
		}
		
		/**
		 * Copies position, size, text and atlas data; skinId goes back to -1 and shake is new.
		 * rbga, both rotations and the three lists are shared with orig by reference, so changing
		 * one changes both; null lists become empty ones.
		 */
		public DrawCall(DrawCall orig) {

	    	// Both branches end with the type of orig.
	    	if (orig.drawType != TYPE_SPRITE) {
	    		drawType = orig.drawType;
	    	} else {
	    		drawType = TYPE_SPRITE;
	    	}

			Xpos = orig.Xpos;
			Ypos = orig.Ypos;
			Zpos = orig.Zpos;
			width = orig.width;
			height = orig.height;			
			scaleX = orig.scaleX;
			scaleY = orig.scaleY;
			skinId = -1;			
			textureId = orig.textureId;
			text = orig.text;
			textSize = orig.textSize;
			textAlign = orig.textAlign;
			textColor = orig.textColor;
			
			spriteAtlasXpos = orig.spriteAtlasXpos; 
			spriteAtlasYpos = orig.spriteAtlasYpos;				
			spriteAtlasWidth = orig.spriteAtlasWidth;
			spriteAtlasHeight = orig.spriteAtlasHeight;

			atlasWidth = orig.atlasWidth;
			atlasHeight = orig.atlasHeight;

			rbga = orig.rbga;
			crBone = orig.crBone;
			crSkin = orig.crSkin;
			shake = new CallShake();
			if (orig.uvs != null) {
				uvs = orig.uvs;
			} else {
				uvs = new ArrayList<Float>();
			}
			if (orig.indices != null) {
				indices = orig.indices;
			} else {
				indices = new ArrayList<Short>();
			}
			if (orig.vertices != null) {
				vertices = orig.vertices;
			} else {
				vertices = new ArrayList<Float>();						
			}
		}

		public void setTexImportScaled(float scale) {
			texImportScale = scale;
		}

		public float getTexImportScaled() {
			return texImportScale;
		}

	    /**
	     * Unboxes through the iterator; a null element throws NullPointerException.
	     */
	    public static float[] getFloats(ArrayList<Float> input) {
	    	float[] ret = new float[input.size()];
	    	Iterator<Float> iterator = input.iterator();
	        for (int i = 0; i < ret.length; i++)
	        {
	            ret[i] = iterator.next().floatValue();
	        }
			return ret;
	    }
	    
	    /**
	     * Same unboxing for doubles.
	     */
	    public static double[] getFloatsX(ArrayList<Double> input) {
	    	double[] ret = new double[input.size()];
	    	Iterator<Double> iterator = input.iterator();
	        for (int i = 0; i < ret.length; i++)
	        {
	            ret[i] = iterator.next().doubleValue();
	        }
			return ret;
	    }
	    
		/**
		 * Same unboxing for shorts, used to fill index buffers.
		 */
		public static short[] getShorts(ArrayList<Short> input) {
			short[] ret = new short[input.size()];
			Iterator<Short> iterator = input.iterator();
			for (int i = 0; i < ret.length; i++)
			{
				ret[i] = iterator.next().shortValue();
			}
			return ret;
		}
		
		/**
		 * Unboxes with a for-each loop; a null element throws NullPointerException.
		 */
		public static short[] toShortArray(List<Short> list){
			short[] ret = new short[list.size()];
			int i = 0;
			for (Short s: list)  
				ret[i++] = s;
			return ret;
		}
	    	    
	    /**
	     * A zero, as from unset data, leaves the GL_LINEAR default in place.
	     */
	    public void setGlTexParameterMin(float glTexParameterMin) {
	    	if (glTexParameterMin == 0) {
	    		return;
	    	}
	    	this.glTexParameterMin = glTexParameterMin;
	    }
	    
	    public void setGlTexParameterMag(float glTexParameterMag) {
	    	if (glTexParameterMag == 0) {
	    		return;
	    	}
	    	this.glTexParameterMag = glTexParameterMag;
	    }
	    
	    /**
	     * Sorts by Zpos with the highest first, so Z values 1, 5, 3 order as 5, 3, 1.
	     */
	    public static Comparator<DrawCall> DrawCallComparatorZpos = new Comparator<DrawCall>() {

			@Override
			public int compare(DrawCall i1, DrawCall i2) {
			   Float z1 = i1.Zpos;
			   Float z2 = i2.Zpos;
			 
			   // descending order
			   return Float.valueOf(z2).compareTo(z1);
			}
	    };
	    
	    /**
	     * Sorts by texture id, highest first.
	     */
	    public static Comparator<DrawCall> DrawCallComparatorTexId = new Comparator<DrawCall>() {

			@Override
			public int compare(DrawCall i1, DrawCall i2) {
			   Integer id1 = i1.textureId;
			   Integer id2 = i2.textureId;
			   
			   // descending order
			   return Integer.valueOf(id2).compareTo(id1);
			}
	    };
	    
	    /**
	     * Sorts by absolute texture id, highest first; ids -7, 3, 5 order as -7, 5, 3, and only
	     * the id is compared.
	     */
	    public static Comparator<DrawCall> DrawCallComparatorTexIdZpos = new Comparator<DrawCall>() {

			@Override
			public int compare(DrawCall i1, DrawCall i2) {
			   Integer id1 = Math.abs(i1.textureId);
			   
			   // descending order of the absolute texture id
			   return Integer.valueOf(Math.abs(i2.textureId)).compareTo(id1);
			}
	    };

		/**
		 * Every pair compares equal, so a stable sort by natural order leaves the list unchanged.
		 */
		@Override
		public int compareTo(DrawCall another) {
			return 0;
		}

		/**
		 * Color channels in the 0..1 range that glColor4f expects.
		 */
		public static class RGBA {
			float r;
			float g;
			float b;
			float a;

			/**
			 * Opaque white, which leaves textures untinted under GL_MODULATE.
			 */
			public RGBA() {
				r = 1.0F;
				g = 1.0F;
				b = 1.0F;
				a = 1.0F;
			}

			public RGBA(float r, float g, float b, float a) {
				this.r = r;
				this.g = g;
				this.b = b;
				this.a = a;
			}

			// converts a packed ARGB color into 0..1 channels
			public RGBA(int color) {
				// Each 0..255 channel is divided by 255; a packed color with alpha 128 and full
				// red gives a ≈ 0.502, r = 1, g = b = 0.
				r = Color.red(color) / 255.0F;
				g = Color.green(color) / 255.0F;
				b = Color.blue(color) / 255.0F;
				a = Color.alpha(color) / 255.0F;
			}
		}
	    		
	}	
    
    /**
     * Shake parameters. While a shake runs, the renderer adds stepPos each frame until the offset
     * passes posMax, then subtracts stepNeg until it passes -negMax, and counts each such downward
     * swing. The shake ends once the count exceeds duration, except when duration is -1, which
     * keeps it running.
     */
    public static class CallShake {
    	
    	
    	public static final int SHAKE_ON = 0;
    	public static final int SHAKE_OFF = 1;    	
    	public static final int SHAKE_HOLD = 2;
    	
    	/**
    	 * In shakeOn, types 1 to 4 scale step and max, 9 selects shakeNuke, and 11 or above
    	 * selects shakeTremor with strength type minus 10.
    	 */
    	public static final int VFX_EXPLOSIVE_LOW = 1;
    	public static final int VFX_EXPLOSIVE_MID_LOW = 2;
    	public static final int VFX_EXPLOSIVE_MID = 3;
    	public static final int VFX_EXPLOSIVE_HIGH = 4;

    	public static final int VFX_EXPLOSIVE_NUKE = 9;
    	
    	public static final int VFX_TREMOR_LOW = 11;
    	public static final int VFX_TREMOR_MID = 12;
    	public static final int VFX_TREMOR_HIGH = 13;
    	
    	/**
    	 * Set true by the renderer when it adopts this object with a non-zero duration, and false
    	 * when the shake ends.
    	 */
    	public boolean isShaking;
    	
    	public float negMax;
    	public float posMax;
    	/**
    	 * Set to posMax / step * duration * 3 by the shakeOn variants, e.g. 6 / 6 * 2 * 3 = 6.
    	 */
    	public float passes;
    	/**
    	 * Number of downward swings before the shake stops; -1 means continuous, 0 means stop
    	 * after the current swing.
    	 */
    	public int duration;
    	
    	public float stepPos;
    	public float stepNeg;
    	
    	
    	/**
    	 * Step 5.5 against a max of 5 flips direction after a single frame, so the offset runs
    	 * 5.5, 0, -5.5, 0 and repeats.
    	 */
    	public CallShake() {
    		stepNeg = 5.5F;
    		stepPos = 5.5F;
    		negMax = 5F;
    		posMax = 5F;
    		duration = 2;
    	}
    	
    	/**
    	 * Copies step, max and duration; isShaking and passes start at their defaults.
    	 */
    	public CallShake(CallShake orig) {
    		stepNeg = orig.stepNeg;
    		stepPos = orig.stepPos;    		
    		negMax = orig.negMax;
    		posMax = orig.posMax;
    		duration = orig.duration;
    	}
    	
    	/**
    	 * Same step and max in both directions.
    	 */
    	public CallShake(float step, float max, int duration) {
    		stepNeg = step;
    		stepPos = step;    		
    		negMax = max;
    		posMax = max;
    		this.duration = duration;
    	}
    	
    	/**
    	 * A true flag replaces the duration of 2 with -1, making the shake continuous.
    	 */
    	public CallShake(float step, float max, boolean continuos) {
    		stepNeg = step;
    		stepPos = step;    		
    		negMax = max;
    		posMax = max;
    		duration = 2;
    		if (continuos) {
    			duration = -1;
    		}
    	}
    	    	
    	/**
    	 * Separate steps and limits for each direction.
    	 */
    	public CallShake(float stepN, float stepP, float stepMaxN, float stepMaxP, int duration) {
    		stepNeg = stepN;
    		stepPos = stepP;
    		negMax = stepMaxN;
    		posMax = stepMaxP;
    		this.duration = duration;
    	}
    	    	
    	/**
    	 * Changes only the parameters; the renderer restarts the shake only when a
    	 * TYPE_EFFECT_SHAKE call holding this object is drawn.
    	 */
    	public void shakeOn() {
    		float step = 6F;
    		stepNeg = step;
	    	stepPos = step;     	    		    	
	    	negMax = 6F;
	    	posMax = 6F;
	    	duration = 2;
	    	passes = posMax / step * duration * 3;
    	}
    	
    	/**
    	 * For explosive types 1 to 4, step and max are 6 times the type, so VFX_EXPLOSIVE_MID (3)
    	 * gives 18 and 18, with duration 2 and passes 6.
    	 */
    	public void shakeOn(int type) {
    		if (type == VFX_EXPLOSIVE_NUKE) { 	
    			shakeNuke(0);
   	    		return;
    		} else
    		if(type >= VFX_TREMOR_LOW) {
    			shakeTremor(type, 2);
    			return;
    		}
   	    			
   	    	// Step equals max, so each frame moves the offset by the full amplitude.
   	    	float step = 6F * type;     			
   			stepNeg = step;
   	    	stepPos = step;     	    		    	
   	    	negMax = 6F * type;
   	    	posMax = 6F * type;
   	    	duration = 2;
   	    	passes = posMax / step * duration * 3;
    	}
    	
    	/**
    	 * Here the explosive strength grows with the square of the type: step = 2 * type * type,
    	 * so type 3 gives 18 and type 4 gives 32.
    	 */
    	public void shakeOn(int type, int duration) {
    		if (type == VFX_EXPLOSIVE_NUKE) { 	
    			shakeNuke(duration);
   	    		return;
    		} else
    		if(type >= VFX_TREMOR_LOW) {
    			shakeTremor(type, duration);
    			return;
    		}
   	    			
   	    	// Step, max and both directions share this one value.
   	    	float step = (2F * type) * type;     			
   			stepNeg = step;
   	    	stepPos = step;
   	    	negMax = step;
   	    	posMax = step;
   	    	this.duration = duration;
   	    	passes = posMax / step * duration * 3;
    	}
    	
    	/**
    	 * Sets the same step and max for both directions, then derives passes from them.
    	 */
    	public void shakeOn(float step, float max, int duration) {    		
	    	stepNeg = step;
	    	stepPos = step;     	    		    	
	    	negMax = max;
	    	posMax = max;
	    	this.duration = duration;	    	
	    	passes = posMax / step * duration * 3;
    	}
    	    	
    	/**
    	 * Strength comes from type minus 10: VFX_TREMOR_MID (12) gives step 4.6 and max 4. A
    	 * duration of -1 makes the tremor continuous.
    	 */
    	public void shakeTremor(int type, int duration) {
    		float step = 2.3F * (type - 10); 
    		float max = 2F * (type - 10);     		
    		
    		if (duration == -1) {
    			shakeContinuos(step, max);
    		} else {
    			shakeOn(step, max, duration);
    		}
    	}
    	
    	/**
    	 * A step of 11 against a max of 18; a duration of 0 is replaced with 38 swings.
    	 */
    	public void shakeNuke(int duration) {     		    		    		
    		shakeOn(11F, 18F, duration == 0 ? 38 : duration);
    		
    	}
    	
    	/**
    	 * Small steps toward a large max: from 0, the 67th step of 0.33 (≈ 22.11) is the first
    	 * past 22 and flips direction.
    	 */
    	public void shakeContinuos() {
    		stepNeg = 0.33F;
	    	stepPos = 0.33F;     	    	
	    	negMax = 22F;
	    	posMax = 22F;
	    	duration = -1; // continuos until shakeOff() is called
	    	passes = 0;
    	}
    	
    	/**
    	 * Continuous shake with caller-chosen step and max.
    	 */
    	public void shakeContinuos(float step, float max) {    		
    		duration = -1;
	    	stepNeg = step;
	    	stepPos = step;     	    	
	    	negMax = max;
	    	posMax = max;
	    	passes = 0;
    	}
    	
    	/**
    	 * The renderer stops once its swing count exceeds 0, so a shake that has not finished a
    	 * downward swing yet runs until it does.
    	 */
    	public void shakeOff() {    		    		    		    		
	    	passes = 0;
	    	duration = 0;    	    	
    	}
    	
    	public boolean isShaking() {
    		return isShaking;    		
    	}
    	
    	/**
    	 * -1 is the only duration the renderer never ends on its own.
    	 */
    	public boolean isContinuous() {
    		return duration == -1;
    	}
    	
    }
    
    /**
     * Pivot and angles for the glRotatef calls in the draw paths; rx, ry and rz are the axis
     * components passed with the X, Y and Z angles.
     */
    public static class CallRotate { 
    	
    	public float x;
    	/**
    	 * Pivot offset added to the call's Xpos and Ypos before rotating.
    	 */
    	public float y;			// the x,y coords you are rotating around
    	public float angle; 	// angle
    	public float angleX;	
    	public float angleY;
    	
    	/**
    	 * The 5-argument constructor leaves these at 0 unless the matching angle is positive.
    	 */
    	public float rz, rx, ry; // what axis to rotate    	       
        
    	/**
    	 * Only a positive angle turns on its axis: angle 30 with angleX and angleY 0 gives rz = 1
    	 * and rx = ry = 0.
    	 */
    	public CallRotate(float x, float y, float angle, float angleX, float angleY) { 
    		this.x = x;
    		this.y = y;
    		this.angle = angle;    	        
	        this.angleX = angleX;	        	        
	        this.angleY = angleY;
	        	        
	        if (angleX > 0) {
	        	setRotateAxis(1, -1, -1);
	        }	
	        
	        if (angleY > 0) {
	        	setRotateAxis(-1, 1, -1);
	        }
	        
	        if (angle > 0) {
	        	setRotateAxis(-1, -1, 1);
	        }
    	}
    	    	    	
    	/**
    	 * Rotation about z only; angleX and angleY stay 0, so drawSprites skips those two
    	 * rotations.
    	 */
    	public CallRotate(float x, float y, float angle) {
    		this.x = x;
    		this.y = y;
    		rz = 1F;
    		rx = 0F;
    		ry = 0F;	        
	        this.angle = angle;
	        angleX = 0F;			   				
    	}	
    	
       /**
        * -1 keeps the current component; any other value, 0 included, overwrites it.
        */
       public void setRotateAxis(int x, int y, int z) {       	   
       	   if (x !=-1) {
       		   rx = x;
       	   }

       	   if (y !=-1) {
       		   ry = y;
       	   }

       	   if (z !=-1) {
       		   rz = z;
       	   }	        	
       }    		
    	
    }    
    
    /**
     * Inner class, so it reads the outer view's size and shakeCur directly. Its scratch buffers
     * are overwritten by each draw, which works because GL ES 1.x client arrays are read when the
     * draw call runs. Nothing in this class removes entries from the skinId caches.
     */
    class SpriteFrame {
    
    	/**
    	 * A sprite quad is 4 vertices drawn as a triangle strip.
    	 */
    	private static final int VERTS_SPRITES = 4;					
    	/**
    	 * Per-skinId caches of index, texture-coordinate and vertex buffers; they are direct and
    	 * in native order as the GL pointer calls need.
    	 */
    	public HashMap<Integer, ShortBuffer> _mapIndices;
    	public HashMap<Integer, FloatBuffer> _mapTextures;
    	public HashMap<Integer, FloatBuffer> _mapVertices;    	
    
    	private ShortBuffer mIndexBufferSprites;
    	private FloatBuffer mTexBufferSprites;
    	private FloatBuffer mFVertexBuffer;
    	/**
    	 * Set to the current call's texture id on each draw, so setTexture always binds that
    	 * call's texture.
    	 */
    	private int lastTextureId = -1;
    	/**
    	 * 0..3, the strip order of the four quad corners.
    	 */
    	private short[] arIndicesSprites = new short[VERTS_SPRITES];
    	private float[] sCoords;		
    	
    	/**
    	 * Scratch buffers come from allocateBuffers; the caches start empty and fill as skinIds
    	 * are first drawn.
    	 */
    	private SpriteFrame() {
			
			for (short i=0; i < VERTS_SPRITES; i++) {
				 arIndicesSprites[i] = i;
			}
			
			_mapIndices = new HashMap<Integer, ShortBuffer>();
			_mapTextures = new HashMap<Integer, FloatBuffer>();
			_mapVertices = new HashMap<Integer, FloatBuffer>();
			
			
			// load up with initial data for sprites.
			allocateBuffers(VERTS_SPRITES, VERTS_SPRITES, 500);
			
	    }
        
    	/**
    	 * Turns the atlas rectangle into texture coordinates: in a 512-wide atlas, a sprite at x
    	 * 128 and width 64 gives u1 = 0.25 and u2 = 0.375. The corner order matches
    	 * setVertexCoordsInRes. An atlas size of 0 divides by zero and gives infinite or NaN
    	 * coordinates.
    	 */
    	private void setTextureCoordsSprite(DrawCall dc) {
    		
    		float u1 = dc.spriteAtlasXpos / dc.atlasWidth;
			float v1 = dc.spriteAtlasYpos / dc.atlasHeight;
			float u2 = (dc.spriteAtlasXpos + dc.spriteAtlasWidth) / dc.atlasWidth;
			float v2 = (dc.spriteAtlasYpos + dc.spriteAtlasHeight) / dc.atlasHeight;
			
	    	float[] fTexSprites = {
					u1, v2,
					u2, v2,
					u1, v1,
					u2, v1
			};
	    	// clear, put and flip set the limit to these 8 floats, so the pointer reads only this
	    	// sprite's coordinates.
	    	mTexBufferSprites.clear();
			mTexBufferSprites.put(fTexSprites);
			mTexBufferSprites.flip();
    	}
    	
    	/**
    	 * Builds the coordinates once per skinId; later calls only rewind, so a later change to
    	 * the atlas rectangle under the same skinId is not seen.
    	 */
    	private void mapTextureCoordsSprite(DrawCall dc) {
			if (_mapTextures.containsKey(dc.skinId)) {
				_mapTextures.get(dc.skinId).position(0);
				return;
			}    		
    		
    		float u1 = dc.spriteAtlasXpos / dc.atlasWidth;
			float v1 = dc.spriteAtlasYpos / dc.atlasHeight;
			float u2 = (dc.spriteAtlasXpos + dc.spriteAtlasWidth) / dc.atlasWidth;
			float v2 = (dc.spriteAtlasYpos + dc.spriteAtlasHeight) / dc.atlasHeight;
			
	    	float[] mfTexSprites = {
					u1, v2,
					u2, v2,
					u1, v1,
					u2, v1
			};
	    	
		    // 256 bytes hold 64 floats, of which the quad uses 8.
		    ByteBuffer vbb = ByteBuffer.allocateDirect(256);
		    vbb.order(ByteOrder.nativeOrder());
		    
			_mapTextures.put(dc.skinId, vbb.asFloatBuffer());			
			_mapTextures.get(dc.skinId).position(0);			
			_mapTextures.get(dc.skinId).put(mfTexSprites);
			_mapTextures.get(dc.skinId).position(0);
		    
    	}
    	    	    	
    	/**
    	 * Even indexes hold u and odd ones hold v; each is scaled into the sprite's atlas region,
    	 * so uv 0.5 in a 64-wide region at x 128 of a 512 atlas gives 0.5 * 0.125 + 0.25 = 0.3125.
    	 */
    	private float[] getTextureCoordsVertices(DrawCall dc) {    		    			

			float offsetU = dc.spriteAtlasXpos / dc.atlasWidth;
			float offsetV = dc.spriteAtlasYpos / dc.atlasHeight;
			float scaleU = (float)dc.spriteAtlasWidth / dc.atlasWidth;
			float scaleV = (float)dc.spriteAtlasHeight / dc.atlasHeight;

    		float[] mTemp = new float[dc.uvs.size()];
    		
    		// The u pass and the v pass are separate because each has its own scale and offset.
    		for (int i=0; i < mTemp.length; i+=2) {    									
				mTemp[i] = (dc.uvs.get(i) * scaleU) + offsetU;  
    		}
    		
    		for (int i=1; i < mTemp.length; i+=2) {    									
				mTemp[i] = (dc.uvs.get(i) * scaleV) + offsetV;
    		}
    		
    		return mTemp;
    	}
    	
    	/**
    	 * Rebuilds and replaces the cache entry on each call, remapping mesh uvs into the atlas
    	 * region; setTextureCoordsVertices calls it only when no entry exists yet.
    	 */
    	private void mapTextureCoordsVertices(DrawCall dc) {
    		float offsetU = dc.spriteAtlasXpos / dc.atlasWidth;
			float offsetV = dc.spriteAtlasYpos / dc.atlasHeight;
			float scaleU = (float)dc.spriteAtlasWidth / dc.atlasWidth;
			float scaleV = (float)dc.spriteAtlasHeight / dc.atlasHeight;
    		
	    	// size * 64 bytes hold size * 16 floats, more than the size floats written.
	    	int size = dc.uvs.size();
            ByteBuffer vbb = ByteBuffer.allocateDirect(size*64);
            vbb.order(ByteOrder.nativeOrder());
            		
            _mapTextures.put(dc.skinId, vbb.asFloatBuffer());
            _mapTextures.get(dc.skinId).position(0);
            
            // Reads i + 1 for each i, so uvs must have an even length or the last read is out of
            // range.
            for (int i=0; i < size; i+=2) {            	
	            _mapTextures.get(dc.skinId).put(i, (dc.uvs.get(i) * scaleU) + offsetU);
	            _mapTextures.get(dc.skinId).put(i+1, (dc.uvs.get(i+1) * scaleV) + offsetV);
            }
    		
    	}    	
    	    	
    	/**
    	 * Same mapping as mapTextureCoordsVertices, cached under the call's skinId.
    	 */
    	private void mapTextureCoordsVerticesNoSkin(DrawCall dc) {    		    		
    		float offsetU = dc.spriteAtlasXpos / dc.atlasWidth;
			float offsetV = dc.spriteAtlasYpos / dc.atlasHeight;
			float scaleU = (float)dc.spriteAtlasWidth / dc.atlasWidth;
			float scaleV = (float)dc.spriteAtlasHeight / dc.atlasHeight;
    		    		
	    	int size = dc.uvs.size();	    		    		    		    	
            ByteBuffer vbb = ByteBuffer.allocateDirect(size*64);
            vbb.order(ByteOrder.nativeOrder());
            		
            _mapTextures.put(dc.skinId, vbb.asFloatBuffer());            
            _mapTextures.get(dc.skinId).position(0);
            
            for (int i=0; i < size; i+=2) {
            	_mapTextures.get(dc.skinId).put(i, (dc.uvs.get(i) * scaleU) + offsetU);
            	_mapTextures.get(dc.skinId).put(i+1, (dc.uvs.get(i+1) * scaleV) + offsetV);
            }
    		
    	}    	    	
    	    	
    	/**
    	 * Writes remapped mesh uvs into the shared 64-float sprite buffer at absolute positions;
    	 * more than 64 values go out of range.
    	 */
    	private void putTextureCoordsVertices(DrawCall dc) {    		        

    		float offsetU = dc.spriteAtlasXpos / dc.atlasWidth;
			float offsetV = dc.spriteAtlasYpos / dc.atlasHeight;
			float scaleU = (float)dc.spriteAtlasWidth / dc.atlasWidth;
			float scaleV = (float)dc.spriteAtlasHeight / dc.atlasHeight;
	    	int size = dc.uvs.size();	    		    		    		    	
        	
            // Absolute puts leave position and limit as they were.
            for (int i=0; i < size; i+=2) {            	
	            mTexBufferSprites.put(i, (dc.uvs.get(i) * scaleU) + offsetU);
	            mTexBufferSprites.put(i+1, (dc.uvs.get(i+1) * scaleV) + offsetV);
            }
    		
    	}    	
    	    	
    	/**
    	 * Reuses the cached coordinates for this skinId after rewinding them, or builds them on
    	 * first use.
    	 */
    	private void setTextureCoordsVertices(DrawCall dc) {

			if (_mapTextures.containsKey(dc.skinId)) {				
				_mapTextures.get(dc.skinId).position(0);
				return;				
			}    	
			
			mapTextureCoordsVertices(dc);
    	}
    	    	
    	/**
    	 * Maps pixels to the -1..1 range: x becomes widthRatio * (1 - 2x / width), so x 270 on a
    	 * 1080-wide view gives 0.5 * widthRatio. getWidth()/2 is integer division, so an odd width
    	 * is rounded down first.
    	 */
    	private float[] setVertexCoordsInPixel(float xPos, float yPos, float zPos, float width, float height, float widthRatio) {

			// Three floats per vertex, in the same corner order as the pixel version.
			return new float[] {
					widthRatio * (((-xPos) / (getWidth()/2)) + 1), ((-yPos) / (getHeight()/2)) + 1 - height / (getHeight()/2), zPos,  // left bottom					
					widthRatio * ((((-xPos) / (getWidth()/2)) + 1) - width / (getWidth()/2)), ((-yPos) / (getHeight()/2)) + 1 - height / (getHeight()/2), zPos,  // right bottom
					widthRatio * (((-xPos) / (getWidth()/2)) + 1), ((-yPos) / (getHeight()/2)) + 1,	zPos,  // left top										
					widthRatio * ((((-xPos) / (getWidth()/2)) + 1) - width / (getWidth()/2)), ((-yPos) / (getHeight()/2)) + 1, zPos // right top					
			};				
    	}
    	
    	/**
    	 * The projection from onSurfaceChanged maps pixels directly, so corners stay in pixels: x
    	 * 10, y 20, width 32, height 16 gives (10,36), (42,36), (10,20), (42,20). zPos and
    	 * widthRatio are not used.
    	 */
    	private float[] setVertexCoordsInRes(float xPos, float yPos, float zPos, float width, float height, float widthRatio) {

			return new float[] {
					xPos, yPos + height, // left bottom
					xPos + width, yPos + height, // right bottom
					xPos, yPos, // left top										
					xPos + width, yPos // right top					
			};				
    	}
    	
    	/**
    	 * Adds shakeCur to both x and y, then puts the corners in the shared vertex buffer.
    	 */
    	private void setVertexSprites(float xPos, float yPos, float zPos, float width, float height, float widthRatio) {    		    		
    		
    		// create the object vertices >> not streamed
			sCoords = setVertexCoordsInRes(xPos + shakeCur, yPos + shakeCur, zPos, width, height, widthRatio);
			// clear, put and flip limit the buffer to the 8 quad floats.
			mFVertexBuffer.clear();
			mFVertexBuffer.put(sCoords);
			mFVertexBuffer.flip();	    		

    	}

    	/**
    	 * Places mesh vertices on screen: vertex (2,3) with scale 10, position (100,200) and no
    	 * shake gives (120,170); y is negated because screen y grows downward, and a negative
    	 * width gives x = 80.
    	 */
    	private float[] getVertexCoordsVertices(DrawCall dc) {
        	float[] mTemp = new float[dc.vertices.size()];
        	int xDir;
        	if (dc.width < 0) { 
        		xDir = -1;
        	} else {
        		xDir = 1;
        	}
        	for (int i=0; i < mTemp.length; i+=2) {        		
        		mTemp[i] = dc.Xpos + shakeCur + (dc.vertices.get(i) * dc.scaleX * xDir);
        		mTemp[i+1] = dc.Ypos + shakeCur + (dc.vertices.get(i+1) * dc.scaleY * -1);
        	}
        	return mTemp;
    	}
    	
    	/**
    	 * Writes positioned mesh vertices into a per-skinId buffer of size * 128 bytes, allocated
    	 * on first use.
    	 */
    	private void mapVertexVertices(DrawCall dc) {
        	
        	int xDir;
        	if (dc.width < 0) {
        		xDir = -1;
        	} else {
        		xDir = 1;
        	}
    		int size = dc.vertices.size();
    		if (_mapVertices.get(dc.skinId) == null) {
	            ByteBuffer vbb2 = ByteBuffer.allocateDirect(size*128);
	            vbb2.order(ByteOrder.nativeOrder());
	            _mapVertices.put(dc.skinId, vbb2.asFloatBuffer());
    		}
    		FloatBuffer buff = _mapVertices.get(dc.skinId);
    		buff.position(0);
        	    		    		
        	for (int i=0; i < size; i+=2) {
        		// NOTE: quick hack to see if anything has moved.
        		if (buff.get(i) == (dc.vertices.get(i) * dc.scaleX * xDir)) {
        			continue;
        		}        		
        		buff.put(dc.Xpos + (dc.vertices.get(i) * dc.scaleX * xDir));
        		buff.put(dc.Ypos + (dc.vertices.get(i+1) * dc.scaleY * -1));
        	}
        	buff.position(0);
    	}
    	
    	/**
    	 * Relative puts, so each call moves on from the buffer's current position.
    	 */
    	private void putVertexVerticesOld(DrawCall dc) {    		            
    		int size = dc.vertices.size();
        	for (int i=0; i < size; i+=2) {        		
        		if (dc.width < 0) {
        			mFVertexBuffer.put(dc.Xpos + (dc.vertices.get(i) * dc.scaleX * -1));    	
        		} else {
        			mFVertexBuffer.put(dc.Xpos + (dc.vertices.get(i) * dc.scaleX));    	
        		}        			        
        		mFVertexBuffer.put(dc.Ypos + (dc.vertices.get(i+1) * dc.scaleY * -1));
        	}
    	}
    	
    	/**
    	 * Absolute puts at the vertex index, leaving position and limit alone.
    	 */
    	private void putVertexVertices(DrawCall dc) {    	
        	int size = dc.vertices.size();    	        	
        	for (int i=0; i < size; i+=2) {       
        		if (dc.width < 0) {
        			mFVertexBuffer.put(i, dc.Xpos + (dc.vertices.get(i) * dc.scaleX * -1));    	
        		} else {
        			mFVertexBuffer.put(i, dc.Xpos + (dc.vertices.get(i) * dc.scaleX));    	
        		}        			        
        		mFVertexBuffer.put(i+1, dc.Ypos + (dc.vertices.get(i+1) * dc.scaleY * -1));        		
        	}        	
    	}        	    	
    	
    	/**
    	 * Rebuilds the mesh vertices every draw; the shared buffer holds 16000 floats, so a mesh
    	 * of more than 8000 vertices overflows it.
    	 */
    	private void setVertexVertices(DrawCall dc) {    
			mFVertexBuffer.clear();
			mFVertexBuffer.put(getVertexCoordsVertices(dc));
			mFVertexBuffer.flip(); 
    		
       	}
    	
    	/**
    	 * With no indices, nothing is cached and the draw paths fall back to glDrawArrays, since
    	 * they test dc.indices rather than the cache.
    	 */
    	private void mapIndicesVertices(DrawCall dc) {
    		List<Short> list = dc.indices;
        	int length = list.size();    		
        	if (length == 0) {
        		return;
        	}        	
        	
        	// size * 16 bytes hold size * 8 shorts, more than the size shorts written.
        	ByteBuffer ibb = ByteBuffer.allocateDirect(list.size()*16);
        	ibb.order(ByteOrder.nativeOrder());
        	_mapIndices.put(dc.skinId, ibb.asShortBuffer());        	
        	_mapIndices.get(dc.skinId).position(0);
        	_mapIndices.get(dc.skinId).put(DrawCall.toShortArray(list));
        	_mapIndices.get(dc.skinId).position(0);
    	}
    	
    	/**
    	 * skinId 0 is kept out of the cache and rebuilt on every draw; any other id builds once,
    	 * so later edits to its indices are not seen.
    	 */
    	private void setIndicesVertices(DrawCall dc) { 
    		    		
    		// map indices
    		if (dc.skinId != 0 && _mapIndices.containsKey(dc.skinId)) {
    			// Rewinds so GL reads from the first index.
    			_mapIndices.get(dc.skinId).position(0);
    			return;
    		}

    		mapIndicesVertices(dc);    		
    	}
    	
    	/**
    	 * Refills 0..3 and limits the buffer to those 4 indices.
    	 */
    	private void setIndicesSpritesX(DrawCall dc) {    
    		mIndexBufferSprites.clear(); // clear out the old stuff
			mIndexBufferSprites.put(arIndicesSprites);
			mIndexBufferSprites.flip(); // put it in the buffer
    	}
    	
        /**
         * With the arguments used in the constructor: texSize*64 bytes give 64 texture floats,
         * indexSize*16 bytes give 32 shorts, and vertexSize*128 bytes give 16000 vertex floats.
         * The gl*Pointer calls need direct, native-order buffers. Indices are prefilled 0..indexSize-1.
         */
        private void allocateBuffers(int texSize, int indexSize, int vertexSize) {                

    		ByteBuffer vbb = ByteBuffer.allocateDirect(texSize*64);
            vbb.order(ByteOrder.nativeOrder());
            mTexBufferSprites = vbb.asFloatBuffer();                        

            ByteBuffer ibb = ByteBuffer.allocateDirect(indexSize*16);
            ibb.order(ByteOrder.nativeOrder());
            mIndexBufferSprites = ibb.asShortBuffer();
            for (int i=0; i < indexSize; i++ ){
            	mIndexBufferSprites.put((short)i);
            }
            
    		ByteBuffer vbb2 = ByteBuffer.allocateDirect(vertexSize*128);
            vbb2.order(ByteOrder.nativeOrder());
            mFVertexBuffer = vbb2.asFloatBuffer();
            
            // The fill loop leaves the index buffer's position at indexSize, so each buffer is
            // rewound for GL to read from its start.
            mTexBufferSprites.position(0);
            mIndexBufferSprites.position(0);
            mFVertexBuffer.position(0);
        }

        /**
         * Textured mesh path: bind the texture, choose texture coordinates, build indices and
         * vertices, point GL at the buffers, apply the optional bone rotation, draw, then restore
         * state.
         */
        private void drawVertices(GL10 gl, DrawCall dc) {            
        	
           	// After this block lastTextureId equals dc.textureId either way.
           	if(lastTextureId != dc.textureId) {
           		lastTextureId = dc.textureId;
           	}
           		
            
    		setTexture(gl, lastTextureId, dc);
    		
            // GL_MODULATE multiplies texels by the glColor4f color, so rbga tints and fades the
            // texture.
            gl.glTexEnvf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
            gl.glColor4f(dc.rbga.r, dc.rbga.g, dc.rbga.b, dc.rbga.a);          
            
            FloatBuffer mTex;
            // No uvs and skinId 0 use the shared quad coordinates; no uvs with another skinId use
            // the cached quad coordinates; meshes with uvs use the cached mesh coordinates.
            if (dc.uvs.size() == 0) {
            	if (dc.skinId == 0) {	            	
	            	setTextureCoordsSprite(dc);
	            	mTex = mTexBufferSprites;
            	} else {
	            	mapTextureCoordsSprite(dc);
	            	mTex = null;
            	}
            } else {            	
            	setTextureCoordsVertices(dc);	            	
            	mTex = null;
            }
            
            setIndicesVertices(dc);
                        
            setVertexVertices(dc);
                        
            // Point to the vertex buffer
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mFVertexBuffer);            
            // Enabled again here because the previous draw's cleanup disables it.
            gl.glEnable(GL10.GL_TEXTURE_2D);                        
            
            // Point to our buffers
            if (mTex != null) {
            	// Only the shared-buffer case sets mTex; every other case reads the cache entry
            	// prepared above.
            	gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTex);
            } else {
            	// The cache entry for this skinId was built or rewound just above.
            	gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, _mapTextures.get(dc.skinId));
            }
           
            // setTexture already loaded the identity, and the push and pop keep this call's
            // rotation away from later calls.
            gl.glPushMatrix();
          
            // Translate to the pivot, rotate, translate back; with pivot (100,50) and 90 degrees,
            // a point at (110,50) ends at (100,60).
            if (dc.crBone.angle != 0) {            
            // bone rotation
            gl.glTranslatef(dc.Xpos + shakeCur + dc.crBone.x, dc.Ypos + shakeCur + dc.crBone.y, 0);			
			gl.glRotatef(dc.crBone.angle, 0F, 0F, 1F);
			gl.glTranslatef(-(dc.Xpos + shakeCur + dc.crBone.x), -(dc.Ypos + shakeCur + dc.crBone.y), 0);
            }
        		        		              
            // Indexed triangles when indices exist, a fan for circles, otherwise plain triangles;
            // the vertex count is vertices.size() / 2 since each vertex is an x,y pair.
            if (!dc.indices.isEmpty())            	
            	gl.glDrawElements(GL10.GL_TRIANGLES, dc.indices.size(), GL10.GL_UNSIGNED_SHORT, _mapIndices.get(dc.skinId));
            else if (dc.drawType == DrawCall.TYPE_VERTICES_CIRCLE)
            	gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, dc.vertices.size() / 2);
            else 
            	gl.glDrawArrays(GL10.GL_TRIANGLES, 0, dc.vertices.size() / 2);
            
            // Pops the rotation so the next call starts from the identity again.
            gl.glPopMatrix();
             
        	// Texturing is turned off and the color reset to white, so a following primitive is
        	// untextured and not tinted.
        	gl.glDisable(GL10.GL_TEXTURE_2D);
        	gl.glColor4f(1f, 1f, 1f, 1f);
        	
        }        
        
		// renders a sprite
        private void drawSprites(GL10 gl, DrawCall dc) {    		       
          
        	// Quad path: bind the texture, choose quad texture coordinates, build the quad from
        	// position and size, then apply bone rotation followed by skin rotations about z, y
        	// and x, each about its own pivot. Four strip indices give two triangles that cover
        	// the quad.
        	if(lastTextureId != dc.textureId) {
        		lastTextureId = dc.textureId;
        	}
        		
            
    		setTexture(gl, lastTextureId, dc);
    		
            gl.glTexEnvf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
            gl.glColor4f(dc.rbga.r, dc.rbga.g, dc.rbga.b, dc.rbga.a);                 
     
			FloatBuffer mTex;

			// skinId 0 rebuilds the shared coordinates each draw; other ids reuse the cached ones
			// built on first draw.
			if (dc.skinId == 0) {
				setTextureCoordsSprite(dc);
				mTex = mTexBufferSprites;
			} else {
            	mapTextureCoordsSprite(dc);
            	mTex = _mapTextures.get(dc.skinId);
            }														 					 	
        	
        	// _screenWidthRatio is passed on, but the pixel-space corners do not use it.
        	setVertexSprites(dc.Xpos, dc.Ypos, dc.Zpos, dc.width, dc.height, _screenWidthRatio);

            // Point to the vertex buffer
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mFVertexBuffer);            
            gl.glEnable(GL10.GL_TEXTURE_2D);                        
            
            
           // Point to our buffers 
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTex);
           
            gl.glPushMatrix();
          
            // Bone rotation is about z, around Xpos and Ypos plus the bone offset.
            if (dc.crBone.angle != 0) {            
            // bone rotation
            gl.glTranslatef(dc.Xpos + dc.crBone.x, dc.Ypos + dc.crBone.y, 0);			
			gl.glRotatef(dc.crBone.angle, 0F, 0F, 1F);
			gl.glTranslatef(-(dc.Xpos + dc.crBone.x), -(dc.Ypos + dc.crBone.y), 0);
            }
			
            // Rotates about an axis with z component crSkin.rz, which is 1 for rotations made with
            // the 3-argument constructor.
            if (dc.crSkin.angle != 0) {
			// skin rotation that is corrected with offX, offY, rx, ry
			gl.glTranslatef(dc.Xpos + dc.crSkin.x, dc.Ypos + dc.crSkin.y, 0);			
			gl.glRotatef(dc.crSkin.angle, 0F, 0F, dc.crSkin.rz);
			gl.glTranslatef(-(dc.Xpos + dc.crSkin.x), -(dc.Ypos + dc.crSkin.y), 0);
            }

            // Rotation about y around the skin pivot, using crSkin.ry as the axis component.
            if (dc.crSkin.angleY != 0) {
 			gl.glTranslatef(dc.Xpos + dc.crSkin.x, dc.Ypos + dc.crSkin.y, 0);			
 			gl.glRotatef(dc.crSkin.angleY, 0F, dc.crSkin.ry, 0F);
 			gl.glTranslatef(-(dc.Xpos + dc.crSkin.x), -(dc.Ypos + dc.crSkin.y), 0);
            }
 			
            // Rotation about x is applied last, so it acts on the quad before the y and z
            // rotations, which are applied earlier in the matrix stack.
            if (dc.crSkin.angleX != 0) {
 			gl.glTranslatef(dc.Xpos + dc.crSkin.x, dc.Ypos + dc.crSkin.y, 0);			
 			gl.glRotatef(dc.crSkin.angleX, dc.crSkin.rx, 0F, 0F);
 			gl.glTranslatef(-(dc.Xpos + dc.crSkin.x), -(dc.Ypos + dc.crSkin.y), 0);
            }
			 			 
			// draw the quad as a strip of 4 verts
        	gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, VERTS_SPRITES, GL10.GL_UNSIGNED_SHORT, mIndexBufferSprites);
            
            gl.glPopMatrix();
             
        	gl.glDisable(GL10.GL_TEXTURE_2D);
        	gl.glColor4f(1f, 1f, 1f, 1f);
        } 
                
        /**
         * Untextured quad in rbga. It does not call setTexture, so modelview and texture state
         * stay as the previous draw left them; the sprite and mesh paths reset the modelview and
         * disable texturing on exit.
         */
        private void drawPrimitive(GL10 gl, DrawCall dc) { 
        	
        	setVertexSprites(dc.Xpos, dc.Ypos, dc.Zpos, dc.width, dc.height, _screenWidthRatio);	 

            // Standard alpha blending, so rbga.a sets the quad's opacity.
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glColor4f(dc.rbga.r, dc.rbga.g, dc.rbga.b, dc.rbga.a);            

            // Point to the vertex buffer
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mFVertexBuffer);                             
           
            gl.glPushMatrix();
            
            if (dc.crBone.angle != 0) {            
            // bone rotation
            gl.glTranslatef(dc.Xpos + dc.crBone.x, dc.Ypos + dc.crBone.y, 0);			
			gl.glRotatef(dc.crBone.angle, 0F, 0F, 1F);
			gl.glTranslatef(-(dc.Xpos + dc.crBone.x), -(dc.Ypos + dc.crBone.y), 0);
            }
			
            if (dc.crSkin.angle != 0) {
			// skin rotation that is corrected with posX, posY, rx, ry
			gl.glTranslatef(dc.Xpos + dc.crSkin.x, dc.Ypos + dc.crSkin.y, 0);			
			gl.glRotatef(dc.crSkin.angle, 0F, 0F, 1F);
			gl.glTranslatef(-(dc.Xpos + dc.crSkin.x), -(dc.Ypos + dc.crSkin.y), 0);
            }
                        
            // Same four strip indices as sprites.
            gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, VERTS_SPRITES, GL10.GL_UNSIGNED_SHORT, mIndexBufferSprites );
                        
            gl.glPopMatrix();

            gl.glColor4f(1f, 1f, 1f, 1f);
         
        }
        
        /**
         * Untextured mesh in rbga, with indices and vertices built the same way as in
         * drawVertices.
         */
        private void drawPrimitiveVertices(GL10 gl, DrawCall dc) {
        	
        	setIndicesVertices(dc);
        	setVertexVertices(dc);
        	
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glColor4f(dc.rbga.r, dc.rbga.g, dc.rbga.b, dc.rbga.a);
            FloatBuffer mTex;
            // Quad coordinates are still prepared by skinId, in the same way as in drawSprites.
            if (dc.skinId == 0) {
            	setTextureCoordsSprite(dc);
            } else {
            	mapTextureCoordsSprite(dc);
            	mTex = _mapTextures.get(dc.skinId);
            }
            
            
            // Point to the vertex buffer
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mFVertexBuffer);
           
            gl.glPushMatrix();
            
            if (dc.crBone.angle != 0) {
            // bone rotation            
            gl.glTranslatef(dc.Xpos + dc.crBone.x, dc.Ypos + dc.crBone.y, 0);			
			gl.glRotatef(dc.crBone.angle, 0F, 0F, 1F);
			gl.glTranslatef(-(dc.Xpos + dc.crBone.x), -(dc.Ypos + dc.crBone.y), 0);
            }
			
            // Fans are used for both circle types when there are no indices.
            if (!dc.indices.isEmpty())            	
            	gl.glDrawElements(GL10.GL_TRIANGLES, dc.indices.size(), GL10.GL_UNSIGNED_SHORT, _mapIndices.get(dc.skinId));
            else if (dc.drawType == DrawCall.TYPE_PRIMATIVE_CIRCLE || dc.drawType == DrawCall.TYPE_VERTICES_CIRCLE)
            	gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, dc.vertices.size() / 2);
            else 
            	gl.glDrawArrays(GL10.GL_TRIANGLES, 0, dc.vertices.size() / 2);
			
            gl.glPopMatrix();

            gl.glColor4f(1f, 1f, 1f, 1f);
         
        }

        /**
         * Routes each call by type: meshes, primitives (mesh if vertices exist, else quad), and
         * sprites for every other type. Text calls return here, since GLText draws them.
         */
        private void draw(GL10 gl, DrawCall dc) {        	        	
        	if (dc.drawType == DrawCall.TYPE_TEXT) {
        		return;
        	}
        	if (dc.drawType == DrawCall.TYPE_VERTICES || dc.drawType == DrawCall.TYPE_VERTICES_CIRCLE) {			
        		drawVertices(gl, dc);
        	} else
        	if (dc.drawType == DrawCall.TYPE_PRIMATIVE || dc.drawType == DrawCall.TYPE_PRIMATIVE_CIRCLE) {
        		if (dc.vertices.size() > 0)
        			drawPrimitiveVertices(gl, dc);
        		else
        			drawPrimitive(gl, dc);
        	} else {
        		drawSprites(gl, dc);
        	}
        	
        }
        
        /**
         * Resets the modelview to identity so transforms don't build up across calls, enables both
         * client arrays and blending, binds the texture on unit 0, and applies repeat wrapping and
         * the call's filters.
         */
        private void setTexture(GL10 gl, int textureId, DrawCall dc) {
    		    		
    		// Loading the identity on the modelview clears any transform left from an earlier
    		// call.
    		gl.glMatrixMode(GL10.GL_MODELVIEW);
            gl.glLoadIdentity();
    		
            gl.glEnable(GL10.GL_TEXTURE_2D); // Enable Texture Mapping
            gl.glEnable (GL10.GL_BLEND); 
            gl.glBlendFunc (GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            // Bind the texture according to the set texture filter
            gl.glActiveTexture(GL10.GL_TEXTURE0);
            // Texture name 0 binds the default texture.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            
            /*
             * Several Texture parameters
             */            
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
                        
            // GL10.GL_NEAREST is going to be fast but with less quality
            // GL10.GL_LINEAR is going to be more quality but slight slower
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, dc.glTexParameterMin);
            // These filter values come from the draw call, so each call can choose its own.
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, dc.glTexParameterMag);                        
            
    	}
    	
		
	}
			   
  
	/**
	 * GLSurfaceView calls these methods one after another on its GL thread.
	 */
	public class GLRenderer implements Renderer {
        
        /**
         * Zoom state changed only by transformObject.
         */
        float _fZoom = 1.0F;
        float _fZoomAdj = 0.1F;
        Context _context;
        
        public GLRenderer(Context context) {
        	_context = context;
		}
        
        /**
         * Angle is 0.09 degrees per millisecond over a 4000 ms cycle, so 0 to just under 360
         * degrees. Zoom climbs by 0.1 per call and, once above 2.9, falls by 0.1 per call until
         * below 0.1.
         */
        private void transformObject(GL10 gl) {
			/*
			 * Now we need to transform the object, to do this, just call 
			 * the needed transform methods. in the following i'm rotating
			 * the object around the z axis, and then zooming in and out
			 */
        	int uMillis = (int) (SystemClock.uptimeMillis() % 4000L);        	
			gl.glRotatef( 0.09F * uMillis, 0f, 0f, 1f );
			// Adds the step first, then tests the new value.
			float x = _fZoom += _fZoomAdj;
			if(x > 2.9f) _fZoomAdj = -0.1f;
			else if(x < 0.1f) _fZoomAdj = 0.1f;
			gl.glScalef(x, x, 1f );
		}
        
        /**
         * Scale is textSize / 48, and the alignment picks the GLText draw method; a null alignment
         * uses the plain draw.
         */
        private void drawTextCalls(DrawCall dc) {
        	
        	glText.begin(dc.rbga.r, dc.rbga.g, dc.rbga.b, dc.rbga.a); // Begin Text Rendering with the call's color
        	// e.g. a textSize of 60 gives scale 1.25.
        	glText.setScale(dc.textSize / GLTEXT_TEXTURE_TEXTSIZE);
        	if (dc.textAlign == Paint.Align.CENTER)
        		glText.drawCenter(dc.text, dc.Xpos, dc.Ypos, dc.Zpos);
        	else if (dc.textAlign == Paint.Align.LEFT)
        		glText.drawLeft(dc.text, dc.Xpos, dc.Ypos, dc.Zpos);
        	else if (dc.textAlign == Paint.Align.RIGHT)
        		glText.drawRight(dc.text, dc.Xpos, dc.Ypos, dc.Zpos);
        	else 
        		glText.draw(dc.text, dc.Xpos, dc.Ypos, dc.Zpos);        	
	        glText.end();
        	
        }
        
        /**
         * Locks the renderer and then the view while copying the queue. When the view has no new
         * calls, the previous frame's list is drawn again, so a TYPE_EFFECT_SHAKE call left in it
         * restarts the shake every frame. The shake advances once per frame, before the first call
         * is drawn.
         */
        private synchronized void drawCalls(GL10 gl) {        	
        	
        	if (_mainView == null) {
        		return;
        	}
        	// Locking the view keeps the copy from seeing the list in the middle of a change on
        	// another thread.
        	synchronized (_mainView) {
	        	// get draw calls
	        	if (_mainView.getDrawCallSize() > 0) {
	        		// Copies the list, so the view can keep changing its own list while this frame
	        		// draws.
	        		_drawCalls = new ArrayList<DrawCall>(_mainView.getDrawCalls());
	        	}
	     	        	
	    		// With nothing to draw, it returns before clearing with the view's color, so only
	    		// onDrawFrame's clear applies.
	    		if (_drawCalls.size() <= 0) {
	    			return;
	    		}            		        											                		
        	}

    		// Clears again with the view's color, which replaces the white set in initGL.
    		gl.glClearColor(rgbaGLClearColor.r, rgbaGLClearColor.g, rgbaGLClearColor.b, rgbaGLClearColor.a);
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

            
    		// Calls are drawn in list order, so later calls cover earlier ones unless depth
    		// testing was turned on.
    		for (int i=0; i < _drawCalls.size(); i++) {         
    			
    			// Step of the shake: with step 5.5 and max 5 the offset goes 5.5, 0, -5.5 (count
    			// 1), 0, and so on; with duration 2 the count reaches 3 on the 11th frame and the
    			// 12th frame resets the shake.
    			if (i == 0) {
    				// perform the shake effect
        			if (shakeCnt > shake.duration && shake.duration != -1) {        				
        				shakeDir = 0;
	    				shakeCnt = 0;
	    				shakeCur = 0;
	    				shake.duration = 0;
	    				shake.isShaking = false;	    				
	    			} else if (shakeDir == 1) {
        				// Direction flips only once the offset has gone past the max, so the peak
        				// can overshoot it by up to one step.
        				shakeCur += shake.stepPos;                		        			
	    				if (shakeCur > shake.posMax) {            		
	    					shakeDir = 2;
	    				}            			
	    			} else 
	    			if (shakeDir == 2) {
            			// A downward swing is counted when the offset goes past -negMax.
            			shakeCur -= shake.stepNeg;            		
            			if (shakeCur < -shake.negMax) {
            				shakeDir = 1;
            				// Continuous shakes don't count swings.
            				if (shake.duration != -1) {
            					shakeCnt++;
            				}	            				
            			}            			
	    			}            			
    			}
    			
    			
    			// Adopts the call's own CallShake object, so a later shakeOff on it affects the
    			// running shake; counters restart at 0 and nothing is drawn for this call.
    			if (_drawCalls.get(i).drawType == DrawCall.TYPE_EFFECT_SHAKE) {
    				 
    				shake = _drawCalls.get(i).shake;
    				// With a duration of 0, isShaking keeps its value from before.
    				if (_drawCalls.get(i).shake.duration != 0) {
    					shake.isShaking = true;
    				}    				
    				shakeCnt = 0;
    				shakeDir =  1;
    				shakeCur = 0;
    				continue;    				    				
    			}    			    			    			         
        		
        		// Text calls draw their texture as a sprite behind the text only when textureId is
        		// non-zero.
        		if (_drawCalls.get(i).text.length() > 0) {        			        			        			        			        			        			        			        		
        			if (_drawCalls.get(i).textureId != 0) {        			
        				_spriteFrame.draw(gl, _drawCalls.get(i));
        			}
        			drawTextCalls(_drawCalls.get(i));
        		} else {        			
        			_spriteFrame.draw(gl, _drawCalls.get(i));
        		}
    		}
			
			// The FPS box is drawn through the primitive path in black, then the text in cyan on
			// top of it.
			if (fpsEnabled) {				
				intTickerFPS++;				
				calcFPS();
				glText.setScale(_drawCallFPS.textSize / GLTEXT_TEXTURE_TEXTSIZE);
				_drawCallFPS.drawType = DrawCall.TYPE_PRIMATIVE;
				// Moves up one character height for the box and goes back down after, so Ypos
				// doesn't drift between frames.
				_drawCallFPS.Ypos -= glText.getCharHeight(); 
				// Width is the width of 'A' times the text length, newline included; height is two
				// lines.
				_drawCallFPS.width = (int)glText.getCharWidth('A') * _drawCallFPS.text.length();
				_drawCallFPS.height = (int)glText.getCharHeight() * 2;
				// New RGBA objects on each frame, so no color object is shared with other calls.
				_drawCallFPS.rbga = new DrawCall.RGBA(0.0F, 0.0F, 0.0F, 1.0F);	
				_spriteFrame.draw(gl, _drawCallFPS);
				_drawCallFPS.rbga = new DrawCall.RGBA(0.0F, 1.0F, 1.0F, 1.0F);
				_drawCallFPS.Ypos += glText.getCharHeight(); 
				drawTextCalls(_drawCallFPS);				
			}		        	        	        			
        }
                
        /**
         * Draws nothing while the activity is being destroyed, after destroy(), before the surface
         * is ready, or while the view's thread is stopped. Otherwise it clears, lets the view swap
         * textures, draws the queue, then lets the view set up new textures.
         */
        @Override
		public void onDrawFrame(GL10 gl) {
        	        	         
        	if (_mainView.isDestroyActivity()) {
        		return;
        	}
        	        	        
        	if (_destroy) {
        		return;
        	}
        	
        	if (!_surfaceInitialized) {
        		return;
        	}
        	        	
        	if (!_mainView.isThreadRunning()) {
        		return;
        	}        	        	        
        	        	        	        	        	        		
        	gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);        		

    		// Runs before drawCalls so the calls in this frame use the swapped textures.
    		_mainView.checkForTextureChange(gl);
        	drawCalls(gl);
        	
        	_mainView.checkForInitTexture(gl);
        	        		
        }
        
        /**
         * Called for every new EGL context, so GL state and the font are rebuilt with it. The font
         * is made after the ready flag is set, but onDrawFrame runs on the same GL thread, so no
         * frame sees a null glText.
         */
        @Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {            
			initGL(gl);                                 
			_mainView.onSurfaceCreated(gl);            
			rgbaGLClearColor = _mainView.getGlClearColor();			
			_surfaceInitialized = true;
			postInvalidate();
						
			// GLText needs a current GL context, so it can only be made in this callback.
			glText = new GLText(gl, _context.getAssets());
			// Builds the font atlas at 48 px with 2 px padding in x and y, which sets the scale
			// base used by drawTextCalls.
			glText.load(Typeface.DEFAULT_BOLD, GLTEXT_TEXTURE_TEXTSIZE, 2, 2); // Create Font (X+Y Padding 2 Pixels)		
			
        }

        /**
         * Sets a pixel projection with the origin at the top left, y growing downward and z from
         * -100 to 100, which is why quad and mesh coordinates are plain pixels.
         */
        @Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
                gl.glViewport(0, 0, width, height);
                // e.g. a 1080x1920 surface gives 0.5625.
                _screenWidthRatio = (float)width / height;
                gl.glMatrixMode(GL10.GL_PROJECTION);
                gl.glLoadIdentity();                
                gl.glOrthof(0, width, height, 0, -100, 100);                                
        }
        
        /**
         * One-time GL state for a new context: no dithering, white clear, optional depth test,
         * texturing on, and standard alpha blending.
         */
        private void initGL( GL10 gl ) {            	
			gl.glDisable(GL10.GL_DITHER);
			gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT,
			    GL10.GL_NICEST);
			
			gl.glClearColor(1,1,1,1);
			gl.glShadeModel(3154);			       
			
			// Depth testing needs _glDepthTest to be set before the surface is created.
			if (_glDepthTest) {
				gl.glEnable(GL10.GL_DEPTH_TEST);
			}
			
			gl.glEnable(GL10.GL_TEXTURE_2D);
	        
	        gl.glEnable (GL10.GL_BLEND); 
	        gl.glBlendFunc (GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        }

	}
	
	/**
	 * Adds nothing to the default teardown.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {    	    	
    	super.surfaceDestroyed(holder);
	}

	public boolean isSurfaceInitialized() {
		return _surfaceInitialized;
	}
	
		
    
    /**
     * Forwards the new size to the view after the default handling.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	_mainView.onSizeChanged(w, h, oldw, oldh);
    }
        
    /**
     * Returns the view's result directly, with no default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return _mainView.onKeyDown(keyCode, event);
    }    
    
    /**
     * Falls back to the default handling only when the view does not consume the event.
     */
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		if (_mainView.onTouchEvent(event))
			return true;

		return super.onTouchEvent(event);
	}

    public void setGlDepthTest(boolean set) {
    	_glDepthTest = set;
    }
    
    /**
     * Writes the quad into the shared vertex buffer, which the next sprite or primitive draw
     * overwrites.
     */
    private void setSpriteDrawPosition(float xPos, float yPos, float zPos, float width, float height) {
    	_spriteFrame.setVertexSprites(xPos, yPos, zPos, width, height, _screenWidthRatio);
    }
    
    /**
     * Same dispatch as the renderer uses for each queued call.
     */
    private void drawSpriteFrame(GL10 gl, DrawCall dc) {    	
    	_spriteFrame.draw(gl, dc);
    }
    
    private void invalidateSurface() {
    	postInvalidate();    	
    }


    /**
     * Picks an EGL config with 5-6-5 color and 16-bit depth. It tries standard multisampling with
     * at least 2 samples first, then coverage sampling, then no multisampling, and throws
     * IllegalArgumentException when a query fails or nothing matches.
     */
    public class MultisampleConfigChooser implements GLSurfaceView.EGLConfigChooser{

            private int[] mValue;
            private boolean mUsesCoverageAa;

            @Override
            public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
                    // Reused as the output slot for match counts and attribute queries.
                    mValue = new int[1];

                    // Try to find a normal multisample configuration first.
                    int[] configSpec = {
                            EGL10.EGL_RED_SIZE, 5,
                            EGL10.EGL_GREEN_SIZE, 6,
                            EGL10.EGL_BLUE_SIZE, 5,
                            EGL10.EGL_DEPTH_SIZE, 16,
                            EGL10.EGL_RENDERABLE_TYPE, 4 /* EGL_OPENGL_ES2_BIT */,
                            EGL10.EGL_SAMPLE_BUFFERS, 1 /* true */,
                            EGL10.EGL_SAMPLES, 2, // minimum required 
                            EGL10.EGL_NONE
                    };


                    // With a null config array, this call only stores the number of matches in
                    // mValue[0].
                    if (!egl.eglChooseConfig(display, configSpec, null, 0, mValue)) {
                            throw new IllegalArgumentException("eglChooseConfig failed");
                    }
                    int numConfigs = mValue[0];

                    if (numConfigs <= 0) {
                            // No normal multisampling config was found. Try to create a
                            // coverage multisampling configuration.

                            configSpec = new int[] {
                            EGL10.EGL_RED_SIZE, 5,
                            EGL10.EGL_GREEN_SIZE, 6,
                            EGL10.EGL_BLUE_SIZE, 5,
                            EGL10.EGL_DEPTH_SIZE, 16,
                            EGL10.EGL_RENDERABLE_TYPE, 4 /* EGL_OPENGL_ES2_BIT */,
                            0x30E0, /* EGL_COVERAGE_BUFFERS_NV */
                            1,
                            0x30E1, /* EGL_COVERAGE_SAMPLES_NV */
                            2,
                            EGL10.EGL_NONE
                            };

                            if (!egl.eglChooseConfig(display, configSpec, null, 0, mValue)) {
                                    throw new IllegalArgumentException("2nd eglChooseConfig failed");
                            }
                            numConfigs = mValue[0];


                            if (numConfigs <= 0) {
                                    // Give up, try without multisampling.
                                    configSpec = new int[] {
                                    EGL10.EGL_RED_SIZE, 5,
                                    EGL10.EGL_GREEN_SIZE, 6,
                                    EGL10.EGL_BLUE_SIZE, 5,
                                    EGL10.EGL_DEPTH_SIZE, 16,
                                    EGL10.EGL_RENDERABLE_TYPE, 4 /* EGL_OPENGL_ES2_BIT */,
                                    EGL10.EGL_NONE
                                    };
                                    if (!egl.eglChooseConfig(display, configSpec, null, 0, mValue)) {
                                            throw new IllegalArgumentException("3rd eglChooseConfig failed");
                                    }
                                    numConfigs = mValue[0];

                                    if (numConfigs <= 0) {
                                            throw new IllegalArgumentException("No configs match configSpec");
                                    }
                            }
                            else {
                                    // Set only when the coverage spec matched.
                                    mUsesCoverageAa = true;
                            }
                    }

                    // Get all matching configurations.
                    EGLConfig[] configs = new EGLConfig[numConfigs];
                    // Second call with the same spec fills the array with the matches counted
                    // above.
                    if (!egl.eglChooseConfig(display, configSpec,configs, numConfigs, mValue)) {
                            throw new IllegalArgumentException("data eglChooseConfig failed");
                    }

                    // Falls back to the first config when none has a red size of exactly 5.
                    int index = 0;
                    
                    // Takes the first config whose red size is exactly 5, else the first config.
                    // findConfigAttrib returns 0 on failure, so such configs are passed over.
                    for (int i = 0; i < numConfigs; i++) {
                    	// A failed query returns the default 0, so that config is not chosen.
                    	if (findConfigAttrib(egl, display, configs[i],
                                            EGL10.EGL_RED_SIZE, 0) == 5) {
                            	index = i;                            	
                            	break;
                            }                    	
                    }    
                    EGLConfig config = numConfigs > 0 ? configs[index] : null;
					if (config == null) {
					    throw new IllegalArgumentException("No config chosen");
					}
					return config;

            }

            /**
             * Reads one attribute into mValue, or returns defaultValue if the query fails.
             */
            private int findConfigAttrib(EGL10 egl, EGLDisplay display,EGLConfig config, int attribute, int defaultValue) {

                    if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
                            return mValue[0];
                    }
                    return defaultValue;
            }

            /**
             * Means something only after chooseConfig has run.
             */
            public boolean usesCoverageAa() {
                    return mUsesCoverageAa;
                    }
            }
}
