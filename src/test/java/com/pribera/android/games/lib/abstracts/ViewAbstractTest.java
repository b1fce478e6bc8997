/*
 * Robolectric tests for ViewAbstract and MainProcessAbstract. A Host activity builds a Screen
 * view, which makes a Game process and whose SV renderer becomes the layout content; Game records
 * the callbacks it receives. The first test gives the renderer a fake SurfaceHolder backed by
 * Host's canvas, waits until three frames have been painted on the loop thread, then destroys the
 * activity and checks callback order, that the thread stopped and how many canvases were posted.
 * The other tests cover the exit dialog on a non-Play build and how canvas object items are
 * removed, using proxy listeners that record which item ids get painted.
 */
package com.pribera.android.games.lib.abstracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import com.pribera.android.games.lib.elements.CanvasObjectListener;
import com.pribera.android.games.lib.elements.ParticleEffect;
import com.pribera.android.games.lib.misc.RendererGLSV.DrawCall;
import com.pribera.android.games.lib.misc.RendererSV;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewAbstractTest {

    /** A caller's start activity: makes its SV view and puts the renderer in its layout. */
    public static class Host extends ActivityAbstract {
        /**
         * Shared by the fake holder, which hands it out, and by Game, which counts only paints
         * made on this exact instance.
         */
        final Canvas screen = new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Screen's constructor creates the Game, so view and process both exist before the
            // renderer view is added.
            _mainView = new Screen(this);
            addView(_mainView.getRendererView());
        }

        @Override public void onRequestInterstitialAd() {}
        @Override public void onShowInterstitialAd() {}
        @Override public void onShowRewardAd() {}
        @Override public void onMiscTimerTrigger() {}
        @Override public void onSetAdsEnabled() {}
        @Override public void onStartAds() {}
        @Override public void onRefreshAd() {}
        @Override public void onAdsDestroy() {}
        @Override public void setActiveAdView(int adService) {}
        @Override public void removeActiveAdView(int adService) {}
        @Override public void onMessageHandler(Message msg) {}
    }

    /** A canvas game: records what the loop thread hands it. */
    static class Game extends MainProcessAbstract {
        final Canvas screen;
        /**
         * Written by callbacks that may run on the loop thread while the test thread reads, hence
         * the concurrent list, atomic counters and latch.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        final AtomicInteger splashes = new AtomicInteger(), ticks = new AtomicInteger();
        /**
         * Released after three onPaintScreen calls on the test canvas, which is what the first
         * test waits for.
         */
        final CountDownLatch frames = new CountDownLatch(3);

        Game(ViewAbstract view, Canvas screen) { super(view); this.screen = screen; }

        @Override public void onInitSplashObjects() { events.add("splash objects"); }
        @Override public void onInitObjects() { events.add("objects"); }
        @Override public void onPostInitObjects() { events.add("post init"); }
        @Override public void onActivityDestroy() { events.add("destroy"); }
        @Override public void onDeltaLogic(long delta) { ticks.incrementAndGet(); }
        /**
         * Compares by identity, so paints on any other canvas are not counted.
         */
        @Override public void onPaintSplashScreen(Canvas canvas) { if (canvas == screen) splashes.incrementAndGet(); }
        @Override public void onPaintScreen(Canvas canvas, int pass) { if (canvas == screen) frames.countDown(); }
        @Override public ArrayList<DrawCall> onGetDrawCalls() { return new ArrayList<>(); }

        @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {}
        @Override public void onActivityPause() {}
        @Override public void onActivityResume() {}
        @Override public void onAdEvent(int adCommand) {}
        @Override public void onUpdateLeaderNetworkStatus(boolean isLeader) {}
        @Override public void setTouchEventCount(int touchEventCount) {}
        @Override public void onTouchEventDown(int pointerId, int x, int y) {}
        @Override public void onTouchEventMove(int pointerId, int x, int y) {}
        @Override public void onTouchEventUp(int pointerId, int x, int y) {}
        @Override public void onTouchEventSwipe(int directionAngle, int pointerId, int multiTouchCnt) {}
        @Override public boolean onKeyEventDown(int keyCode, KeyEvent event) { return false; }
        @Override public void onControllerEventButton(int type, int keyCode) {}
        @Override public void onControllerEventJoyStick(float axisX, float axisY) {}
        @Override public void onDeltaDraw(long delta) {}
        @Override public void onMessageHandler(Message msg) {}
        @Override public void onSetScreenSize(int size, int whichDimension) {}
        @Override public int getScreenWidth() { return 0; }
        @Override public int getScreenHeight() { return 0; }
        @Override public Dialog onCreateDialog(int dialogId) { return null; }
        @Override public void onDrawCalls() {}
        @Override public void onChangeTextures(GL10 gl) {}
        @Override public void onInitTextures(GL10 gl) {}
        @Override public void onPostInitTextures() {}
        @Override public void onPostChangeTextures() {}
        @Override public void onInitSplashTextures(GL10 gl) {}
        @Override public void onPostInitSplashTextures() {}
        @Override public void onSetDefaultSkin(int defaultSkin) {}
        @Override public void onSetCanvasLayerDefault(int layer) {}
        @Override public int onGetCanvasLayerDefault() { return 0; }
        @Override public void onRemoveCanvasPlacement(int size) {}
        @Override public void onRemoveCanvasPlacementAll() {}
        @Override public float onSetZorder(int layer) { return 0; }
        @Override public float onGetZorder(int layer) { return 0; }
        @Override public boolean onGetIsAnimationComplete(int objectId) { return false; }
        @Override public void onClearObjectDrawCalls() {}
        @Override public void onDrawObjectLayers(Canvas c, int index) {}
        @Override public void onDrawObjectLayersItem(Canvas c, int index) {}
        @Override public void onDrawObjectSetLayers(Canvas c, int index) {}
        @Override public void onDrawObjectSetLayersItem(Canvas c, int index) {}
        @Override public int onSpawnSpriteItem(float x, float y, float z, int type) { return 0; }
        @Override public ArrayList<Integer> onSpawnSpriteItems(float x, float y, float z, int type) { return null; }
        @Override public ArrayList<Integer> onSpawnSpriteItems(float x, float y, float z, int type, ParticleEffect.EmitBuffer eb) { return null; }
    }

    static class Screen extends ViewAbstract {
        Screen(Host host) {
            // SURFACE_TYPE_SV selects the SurfaceView renderer that the test later reads as
            // _surfaceRendererSV.
            super(new ViewSurfaceParams(host, 10, 10, SURFACE_TYPE_SV));
            _mainProcess = new Game(this, host.screen);
        }
    }

    @Test(timeout = 30000)
    public void svViewRunsSplashThenFramesOnItsRendererSurface() throws Exception {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Canvas screen = controller.get().screen;
        ViewAbstract view = controller.get()._mainView;
        Game game = (Game) view._mainProcess;

        // The system hands the SurfaceView its surface: a holder whose canvas is `screen`.
        AtomicInteger posted = new AtomicInteger();
        // Fake surface: lockCanvas returns the test canvas, getSurfaceFrame matches its 64x64
        // bitmap, and unlockCanvasAndPost checks it gets the same canvas back and counts the post;
        // every other method returns null.
        SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "lockCanvas": return screen;
                        case "getSurfaceFrame": return new Rect(0, 0, 64, 64);
                        case "unlockCanvasAndPost": assertSame(screen, args[0]); posted.incrementAndGet();
                    }
                    return null;
                });
        RendererSV renderer = view._surfaceRendererSV;
        assertSame(renderer, view.getRendererView());
        // Announces the fake surface to every callback registered on the renderer's holder, the
        // step the test relies on to start drawing.
        for (SurfaceHolder.Callback callback : shadowOf(renderer).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface);
        }

        // Waits at most 20 seconds, inside the 30-second limit on the whole test.
        assertTrue(game.frames.await(20, TimeUnit.SECONDS));
        // Runs the activity through pause, stop and destroy; afterwards the loop thread must have
        // ended and "destroy" must be the last event.
        controller.pause().stop().destroy();

        assertFalse(view.getLoopThread().isAlive());
        assertEquals(List.of("splash objects", "objects", "post init", "destroy"), game.events);
        assertTrue(game.splashes.get() > 0);
        assertTrue(game.ticks.get() > 0);
        // Each splash paint and each frame posts one canvas, so with, say, 2 splashes and the 3
        // awaited frames there must be at least 5 posts.
        assertTrue(posted.get() >= game.splashes.get() + 3);
    }

    @Test
    public void backOnANonPlayBuildShowsOneExitDialogWhoseYesCloses() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        // Set before setup, so onCreate already sees a non-Play build; the key press must then
        // show exactly one dialog.
        controller.get().setGplay(false);
        Host host = controller.setup().get();

        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
    }

    /** A listener holding items: paints record their ids; those in `done` report their animation complete. */
    static CanvasObjectListener items(List<Integer> painted, Set<Integer> done) {
        // Answers by method name: painting records the item id in args[1], the completion query
        // checks args[0] against done, and the z-order calls return 0f because a proxy that
        // returns null for a primitive float throws NullPointerException.
        return (CanvasObjectListener) Proxy.newProxyInstance(CanvasObjectListener.class.getClassLoader(),
                new Class<?>[] {CanvasObjectListener.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "onDrawObjectSetLayersItem": painted.add((Integer) args[1]); return null;
                        case "onGetIsAnimationComplete": return done.contains(args[0]);
                        case "onSetZorder": case "onGetZorder": return 0f;
                    }
                    return null;
                });
    }

    static Game game() {
        return (Game) Robolectric.buildActivity(Host.class).setup().get()._mainView._mainProcess;
    }

    @Test
    public void removingAListenerRemovesAllItsItems() {
        Game game = game();
        List<Integer> painted = new ArrayList<>();
        CanvasObjectListener listener = items(painted, Set.of());
        // Registers items 0, 1 and 2, all under the same listener.
        for (int item = 0; item < 3; item++) game.addCanvasObjectItem(listener, 5, item);

        game.removeCanvasObject(listener);
        // After the listener is removed none of its three items may reach the paint callback.
        game.paintDrawCalls(1);
        assertEquals(List.of(), painted);
    }

    @Test
    public void completedAnimationsAreAskedAndRemovedByItemId() {
        Game game = game();
        List<Integer> painted = new ArrayList<>();
        // Only item 7 reports its animation as complete.
        CanvasObjectListener listener = items(painted, Set.of(7));
        game.addCanvasObjectItem(listener, 5, 3);
        game.addCanvasObjectItem(listener, 5, 7);

        // Asks the listener about each item by id, so 7 is removed and 3 stays, and the paint that
        // follows records only item 3.
        game.removeCanvasAnimationCompleted();
        game.paintDrawCalls(1);
        assertEquals(List.of(3), painted);
    }
}
