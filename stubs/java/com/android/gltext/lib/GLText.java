// Stand-in for GLText (com.android.gltext.lib.GLText), the OpenGL text renderer that
// RendererGLSV draws its text with. It measures with a Paint (the loaded typeface, at the loaded
// size times the scale) and puts nothing on a GPU; it keeps the strings drawn instead, which is
// how a run reads what the screen shows:
//   GLText.shown()     the strings that the last completed frame drew, in drawing order;
//   GLText.frameDone() ends a frame: the strings drawn since the previous call become what
//                      shown() answers. The GL host stand-in (standin.GLHost) calls it after
//                      each onDrawFrame, where the GL thread would swap the buffers.
// RendererGLSV calls begin/draw/end once per text draw call, so a frame is told by frameDone,
// not by begin. Both are static and thread-safe: the GL thread draws while a test reads.
package com.android.gltext.lib;

import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GLText {
	private static final List<String> _drawing = new ArrayList<String>();
	private static List<String> _shown = Collections.emptyList();

	private final Paint _paint = new Paint();
	private float _size;

	public GLText(GL10 gl, AssetManager assets) {
	}

	public void load(Typeface typeface, int size, int padX, int padY) {
		_paint.setTypeface(typeface);
		_size = size;
		_paint.setTextSize(size);
	}

	public void begin(float red, float green, float blue, float alpha) {
	}

	public void end() {
	}

	public void setScale(float scale) {
		_paint.setTextSize(_size * scale);
	}

	public float getCharHeight() {
		Paint.FontMetrics metrics = _paint.getFontMetrics();
		return metrics.descent - metrics.ascent;
	}

	public float getCharWidth(char c) {
		return _paint.measureText(String.valueOf(c));
	}

	public void draw(String text, float x, float y, float z) {
		synchronized (_drawing) {
			_drawing.add(text);
		}
	}

	public void drawCenter(String text, float x, float y, float z) {
		draw(text, x, y, z);
	}

	public void drawLeft(String text, float x, float y, float z) {
		draw(text, x, y, z);
	}

	public void drawRight(String text, float x, float y, float z) {
		draw(text, x, y, z);
	}

	public static void frameDone() {
		synchronized (_drawing) {
			_shown = Collections.unmodifiableList(new ArrayList<String>(_drawing));
			_drawing.clear();
		}
	}

	public static List<String> shown() {
		synchronized (_drawing) {
			return _shown;
		}
	}
}
