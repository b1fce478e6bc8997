/*
 * Robolectric tests that draw a small game screen natively and check its pixels, menu taps, menu
 * layout and sprite image loading. Each test calls show() first, which builds an activity-backed
 * Screen and idles the main looper. Screen draws its red ball sprite and its two-button blue menu
 * through canvasDraw. It routes a released touch to the menu and records each chosen command in
 * picked. frame() paints the whole view into a fresh bitmap so that pixels can be read back, and
 * tap() sends a press and a release at one point.
 */
package com.pribera.android.games.lib.abstracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import com.pribera.android.games.lib.elements.AnimatedMenu;
import com.pribera.android.games.lib.elements.SpriteStatic;
import com.pribera.minishot.android.lib.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewCanvasAbstractTest {

    /**
     * Command id for the Play item; the first test expects exactly this value to reach picked.
     */
    static final int PLAY = 1;

    /** A caller's screen: a red ball sprite and a two-button menu (Play, Back). */
    static class Screen extends ViewCanvasAbstract {
        SpriteStatic ball;
        AnimatedMenu menu;
        /**
         * Commands in the order menuSelect received them; the tests compare the whole list, so an
         * extra or missing selection fails them.
         */
        final List<Integer> picked = new ArrayList<>();

        Screen(Activity activity) {
            super(new ViewSurfaceParams(activity));
        }

        static Bitmap solid(int w, int h, int color) {
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // Fills every pixel with one colour, so any pixel inside the drawn area reads back as
            // exactly that colour.
            b.eraseColor(color);
            return b;
        }

        @Override
        public void initObjects() {
            // The ball is 20 by 20 at (10, 10), so it covers 10 to 30 on both axes; the first test
            // reads red at (20, 20) inside it.
            ball = new SpriteStatic(1, 0, 0, this, 1f);
            ball.LoadMainSprite(solid(20, 20, Color.RED), 1f);
            ball.spawnPlacement(10, 10, 0);
            // The menu's top left is at (50, 50) and each button image is 60 by 20, so button 0
            // spans y 50 to 70.
            menu = new AnimatedMenu(50, 50, AnimatedMenu.ANIMATION_NONE, 2, getContext(), solid(60, 20, Color.BLUE), null);
            menu.addItem("Play", PLAY);
            menu.addItem("Back", AnimatedMenu.DEFAULT_BACK_ACTION);
            // The screen is its own listener, so selections end up in menuSelect below.
            menu.setMenuListener(this);
            menu.setVisible(true);
        }

        @Override
        public void pointerReleased(int x, int y) {
            // Only the release is forwarded, so a tap selects an item only once tap() has sent its
            // ACTION_UP.
            menu.Tapped(x, y);
        }

        @Override
        public void canvasDraw(Canvas canvas) {
            ball.drawLayers(canvas);
            menu.drawObject(canvas);
        }

        @Override
        public void menuSelect(AnimatedMenu core, int option) {
            // Stores the command mapped to the chosen position, not the position itself.
            picked.add(core.getMenuCommand(option));
        }

        Bitmap frame() {
            // Sized to the laid-out view; the fixed pixel coordinates the tests read assume the
            // view is larger than the menu area.
            Bitmap shot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(shot));
            return shot;
        }

        void tap(float x, float y) {
            // Both events use down time and event time 0 and no meta state; the pair makes one tap
            // at the same point.
            dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    static Screen show() {
        Screen screen = new Screen(Robolectric.buildActivity(Activity.class).setup().get());
        // Runs pending main-thread work; the tests use ball and menu right after this, so they
        // rely on initObjects having run by then.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void drawsSpriteAndMenuAndTappedItemReachesTheListener() {
        Screen screen = show();

        Bitmap shot = screen.frame();
        assertEquals(Color.RED, shot.getPixel(20, 20));
        assertEquals(Color.BLUE, shot.getPixel(52, 52));
        // (52, 80) falls in the second button, 28 below the first, matching the 20-high buttons
        // with 8 between rows that the two-column test measures.
        assertEquals(Color.BLUE, shot.getPixel(52, 80));

        // (60, 55) lies inside button 0 (x 50 to 110, y 50 to 70), which is Play.
        screen.tap(60, 55);
        // A frame is drawn before picked is checked; the test expects the selection to have been
        // delivered by the time this frame has run.
        screen.frame();
        assertEquals(List.of(PLAY), screen.picked);
        assertFalse(screen.menu.getVisible());
        // Once Play is chosen the menu is hidden, so the former button pixel is left fully
        // transparent.
        assertEquals(0, Color.alpha(screen.frame().getPixel(52, 52)));
    }

    @Test
    public void disabledItemsAndMissesPickNothingAndBackKeepsTheMenu() {
        Screen screen = show();
        screen.menu.setItemEnabled(0, false);
        // Play is disabled, so this tap on it must add nothing to picked.
        screen.tap(60, 55);
        // (200, 200) is outside both buttons and must add nothing either.
        screen.tap(200, 200);
        screen.frame();
        assertEquals(List.of(), screen.picked);

        // y 83 lies in the Back button (y 78 to 98).
        screen.tap(60, 83);
        screen.frame();
        assertEquals(List.of(AnimatedMenu.DEFAULT_BACK_ACTION), screen.picked);
        // Choosing the Back command leaves the menu visible, unlike Play in the first test.
        assertTrue(screen.menu.getVisible());
    }

    @Test
    public void twoColumnMenuFillsEachRowBeforeTheNext() {
        Screen screen = show();
        AnimatedMenu menu = new AnimatedMenu(0, 0, AnimatedMenu.ANIMATION_NONE, 4, screen.getContext(), Screen.solid(60, 20, Color.BLUE), null);
        menu.setColumns(2);
        for (int i = 0; i < 4; i++) menu.addItem("Item " + i, i);
        // Columns 68 apart (width 60 + gap 8), rows 28 apart (height 20 + gap 8).
        assertEquals(68f, menu.getXposButton(1), 0f);
        // Item 1 goes to the right of item 0 in the same row, rather than below it.
        assertEquals(0f, menu.getYposButton(1), 0f);
        assertEquals(0f, menu.getXposButton(2), 0f);
        assertEquals(28f, menu.getYposButton(2), 0f);
        assertEquals(68f, menu.getXposButton(3), 0f);
        assertEquals(28f, menu.getYposButton(3), 0f);
    }

    @Test
    public void menuButtonsScaledToTheirOwnSizeStayDrawable() {
        Screen screen = show();
        // 960 x 440 at 1.0005 stays 960 x 440.
        AnimatedMenu menu = new AnimatedMenu(0, 0, AnimatedMenu.ANIMATION_NONE, 1, screen.getContext(), R.drawable.mshot_menus_gl, R.drawable.mshot_menus_gl, 1.0005f);
        menu.addItem("Play", PLAY);
        menu.setVisible(true);
        // There is no assertion; the test passes if construction and drawing finish without an
        // exception.
        menu.drawObject(new Canvas(Bitmap.createBitmap(960, 440, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void spriteLoadedFromACallersBitmapLeavesThatBitmapUnrecycled() {
        Screen screen = show();
        // An immutable copy stands for a bitmap the caller owns and may keep using after the
        // sprite is done with it.
        Bitmap callers = Screen.solid(20, 20, Color.GREEN).copy(Bitmap.Config.ARGB_8888, false);
        screen.ball.LoadMainSprite(callers, 1f);
        // Releasing the sprite's resources must not recycle the bitmap it was given.
        screen.ball.recycleResources();
        assertFalse(callers.isRecycled());
    }

    @Test
    public void spriteLoadedToFitTheScreenCropsAtItsScaleAndKeepsItsImage() {
        Screen screen = show();
        // 560 x 400 at scale 2 on a 560 x 400 screen: the middle half of each side, at 2x.
        screen.ball.setScreenSize(560, 400);
        assertTrue(screen.ball.LoadMainSpriteNew(R.drawable.mshot_backwall_hd_gl, 2f));
        assertEquals(560, screen.ball.getWidth());
        assertEquals(400, screen.ball.getHeight());

        // No crop at scale 1: the decoded image itself is kept and still draws.
        screen.ball.setScreenSize(1000, 1000);
        assertTrue(screen.ball.LoadMainSpriteNew(R.drawable.mshot_backwall_hd_gl, 1f));
        // Drawing a frame with the uncropped image must not fail.
        screen.frame();
    }
}
