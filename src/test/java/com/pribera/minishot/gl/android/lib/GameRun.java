package com.pribera.minishot.gl.android.lib;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import com.android.gltext.lib.GLText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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

	public GameRun() {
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
		until(() -> !activity._mainView.isDisplayingSplash(), 20000);
		run(500);
		return this;
	}

	/** The texts that the last frame drew, in drawing order. */
	public String shown() {
		return String.join(" | ", GLText.shown());
	}

	/** Closes the game as the system does, then ends the GL thread. */
	public void stop() throws InterruptedException {
		controller.pause().stop().destroy();
		host.stop();
	}
}
