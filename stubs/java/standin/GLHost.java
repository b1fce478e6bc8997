// Stand-in for the device's GPU and GLSurfaceView's GL thread. Under Robolectric, GLSurfaceView
// starts a GL thread that waits forever for a surface and never calls the renderer. For a run,
// this plays that thread's part for one view: it calls the renderer that setRenderer gave the
// view, with a GL10 stand-in that hands out fresh names from glGenTextures and otherwise does
// nothing (non-void calls answer 0 or ""). After each frame it calls GLText.frameDone(), where
// the GL thread would swap the buffers, so GLText.shown() tells what the last frame showed.
//   new GLHost(view)            the view whose renderer is driven;
//   surface(width, height)      onSurfaceCreated(gl, null), then onSurfaceChanged(gl, width, height);
//   drawFrames(n)               n frames on the calling thread;
//   start(frameMs) / stop()     frames every frameMs on a background thread, as the GL thread
//                               does, until stopped (stop waits for the last frame to end).
// Frames run on one thread at a time: drawFrames is not called while started.
package standin;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import com.android.gltext.lib.GLText;

public class GLHost {
	public final GL10 gl = newGL10();
	private final GLSurfaceView.Renderer _renderer;
	private volatile boolean _running;
	private Thread _thread;

	public GLHost(GLSurfaceView view) {
		try {
			Field renderer = GLSurfaceView.class.getDeclaredField("mRenderer");
			renderer.setAccessible(true);
			_renderer = (GLSurfaceView.Renderer) renderer.get(view);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public void surface(int width, int height) {
		_renderer.onSurfaceCreated(gl, null);
		_renderer.onSurfaceChanged(gl, width, height);
	}

	public void drawFrames(int frames) {
		for (int i = 0; i < frames; i++) {
			_renderer.onDrawFrame(gl);
			GLText.frameDone();
		}
	}

	public synchronized void start(final long frameMs) {
		_running = true;
		_thread = new Thread("GLHost") {
			@Override public void run() {
				while (_running) {
					drawFrames(1);
					try {
						Thread.sleep(frameMs);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		_thread.start();
	}

	public synchronized void stop() throws InterruptedException {
		_running = false;
		if (_thread != null) _thread.join();
		_thread = null;
	}

	/** A GL10 that hands out fresh texture names (1, 2, 3, ...) and otherwise does nothing. */
	public static GL10 newGL10() {
		final AtomicInteger names = new AtomicInteger();
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, new InvocationHandler() {
			@Override public Object invoke(Object proxy, Method method, Object[] args) {
				String name = method.getName();
				if (name.equals("glGenTextures")) {
					for (int i = 0; i < (Integer) args[0]; i++) {
						if (args[1] instanceof int[]) ((int[]) args[1])[(Integer) args[2] + i] = names.incrementAndGet();
						else ((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, names.incrementAndGet());
					}
					return null;
				}
				Class<?> type = method.getReturnType();
				if (type == String.class) return name.equals("toString") ? "GL10 stand-in" : "";
				if (type == boolean.class) return name.equals("equals") && proxy == args[0];
				if (type == int.class) return name.equals("hashCode") ? System.identityHashCode(proxy) : 0;
				return null;
			}
		});
	}
}
