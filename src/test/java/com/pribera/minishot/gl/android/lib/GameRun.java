package com.pribera.minishot.gl.android.lib;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.android.gltext.lib.GLText;
import com.pribera.android.games.lib.elements.AnimatedMenuGL;
import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.android.games.lib.misc.RendererGLSV;
import com.pribera.android.games.lib.misc.SoundPlayer;
import com.pribera.minishot.android.lib.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import standin.GLHost;

/**
 * The host's part of a run: launches the game's Activity, plays the GL thread with the GL host
 * stand-in on a portrait surface 800 px wide, and idles the main looper as a device would.
 */
public class GameRun {
	public static final int WIDTH = 800;
	public static final int HEIGHT = 1280;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final GLHost host;
	private long downTime;
	private final Set<Integer> loadedSounds = new HashSet<>();

	public GameRun() {
		RuntimeEnvironment.setQualifiers("w" + WIDTH + "dp-h" + HEIGHT + "dp-port-mdpi");
		controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		activity = controller.get();
		host = new GLHost((GLSurfaceView) activity._mainView.getRendererView());
		host.surface(WIDTH, HEIGHT);
		host.start(20);
	}

	public MainProcess game() {
		return (MainProcess) activity._mainView._mainProcess;
	}

	/** Idles the main looper for about ms of wall time while the game's threads run. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Runs until the condition holds, for at most ms; tells whether it holds. */
	public boolean until(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) run(50);
		return condition.getAsBoolean();
	}

	/** Runs until the splash has given way to the court and the court has been drawn. */
	public GameRun toCourt() {
		until(() -> !activity._mainView.isDisplayingSplash(), 60000);
		run(500);
		return this;
	}

	/** A finger's action at (x, y) on the screen, handed to the Activity as the system does. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) downTime = now;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A short tap at (x, y); then the game runs on for a moment. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(60);
		touch(MotionEvent.ACTION_UP, x, y);
		run(400);
	}

	/** Taps the middle of the button that the menu draws for its item idx, once it is drawn. */
	public void tapItem(AnimatedMenuGL menu, int idx) {
		RendererGLSV.DrawCall[] button = new RendererGLSV.DrawCall[1];
		if (!until(() -> (button[0] = drawnButton(menu, idx)) != null, 5000))
			throw new AssertionError("item " + idx + " (" + menu.getMenuText(idx) + ") is not drawn");
		tap(button[0].Xpos + button[0].width / 2f, button[0].Ypos + button[0].height / 2f);
	}

	private static RendererGLSV.DrawCall drawnButton(AnimatedMenuGL menu, int idx) {
		String text = menu.getMenuText(idx);
		List<RendererGLSV.DrawCall> calls = new ArrayList<>(menu.getDrawCalls());
		List<RendererGLSV.DrawCall> buttons = new ArrayList<>();
		RendererGLSV.DrawCall label = null;
		for (RendererGLSV.DrawCall dc : calls) {
			if (dc == null) continue;
			if (dc.textureId > 0 && dc.width > 0) buttons.add(dc);
			else if (text != null && !text.isEmpty() && text.equals(dc.text)) label = dc;
		}
		RendererGLSV.DrawCall button = idx < buttons.size() ? buttons.get(idx) : null;
		for (RendererGLSV.DrawCall dc : buttons) {
			if (label != null && label.Xpos >= dc.Xpos && label.Xpos <= dc.Xpos + dc.width
					&& label.Ypos >= dc.Ypos && label.Ypos <= dc.Ypos + dc.height) button = dc;
		}
		return menu.getVisible() ? button : null;
	}

	/** A finger put down at (x, y), moved a frame apart through the points of path (x, y pairs), lifted at the last. */
	public void drag(float x, float y, float... path) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int i = 0; i + 1 < path.length; i += 2) {
			run(30);
			x = path[i];
			y = path[i + 1];
			touch(MotionEvent.ACTION_MOVE, x, y);
		}
		run(30);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** From the start menu: Menu, Play Game, then the game menu's item (0 Classic ... 4 Practice). */
	public GameRun startGame(int item) {
		tapItem(game().amStart, 0);
		tapItem(game().amMain, 0);
		tapItem(game().amGames, item);
		return this;
	}

	/** Whether all four balls lie still on the floor line. */
	public boolean atRest() {
		SpriteAnimatedPhysics balls = game().spriteBallAniSprite;
		for (int i = 0; i < 4; i++)
			if (balls.getIsDragging(i) || balls.getDirectionX(i) != 0 || balls.getDirectionY(i) != 0 || balls.getDirectionZ(i) != 0)
				return false;
		return true;
	}

	/**
	 * Once all balls are at rest, picks up the one under the middle of ball 1 (the game takes one of
	 * those touched), carries it to x and pushes it up in strokes of 50 px, stepping dx sideways a
	 * stroke. On the 800 x 1280 court, from x 400, 8 strokes drop it through the hoop (2 and 3 point
	 * range alike).
	 */
	public void toss(float x, float dx, int strokes) {
		SpriteAnimatedPhysics balls = game().spriteBallAniSprite;
		if (!until(this::atRest, 8000)) throw new AssertionError("the balls do not come to rest");
		float y = balls.getYpos(1) + balls.getHeight(1) / 2f;
		float[] path = new float[2 * strokes + 2];
		for (int i = 0; i <= strokes; i++) {
			path[2 * i] = x + dx * i;
			path[2 * i + 1] = y - 50 * i;
		}
		drag(balls.getXpos(1) + balls.getWidth(1) / 2f, y, path);
	}

	/** Presses and releases a key, as the system hands it to the Activity. */
	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		run(400);
	}

	/** The texts that the last frame drew, in drawing order. */
	public String shown() {
		return String.join(" | ", GLText.shown());
	}

	/** Whether the game played the sound effect (a raw id) since the last clearSounds(). */
	public boolean played(int rawId) {
		return loadSounds().wasResourcePlayed(rawId);
	}

	public void clearSounds() {
		loadSounds().clearPlayed();
	}

	/** The host's SoundPool finishes loading each effect the game has asked for, which plays it. */
	private ShadowSoundPool loadSounds() {
		try {
			Field field = SoundPlayer.class.getDeclaredField("soundPool");
			field.setAccessible(true);
			ShadowSoundPool pool = shadowOf((SoundPool) field.get(game().soundPlayer));
			for (Field raw : R.raw.class.getFields()) {
				int id = raw.getInt(null);
				try {
					if (!loadedSounds.contains(id)) pool.notifyResourceLoaded(id, true);
					loadedSounds.add(id);
				} catch (IllegalArgumentException notAskedFor) {
				}
			}
			return pool;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Closes the game as the system does, then ends the GL thread. */
	public void stop() throws InterruptedException {
		controller.pause().stop().destroy();
		host.stop();
	}
}
