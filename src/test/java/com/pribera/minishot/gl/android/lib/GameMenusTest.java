/*
 * Checks menu navigation and the layout and drawing of AnimatedMenuGL. The first test taps drawn
 * buttons through GameRun.tapItem and reads the texts of the last frame, stepping from the start
 * menu to the main menu and the game menu and back, by the Back key and by each menu's Back item.
 * The other two tests build a bare menu with fixed draw calls and check its button positions and
 * that item text textures are drawn on each pass.
 */
package com.pribera.minishot.gl.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.pribera.android.games.lib.elements.AnimatedMenuGL;
import com.pribera.android.games.lib.misc.RendererGLSV.DrawCall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameMenusTest {

	private GameRun run;

	@After
	public void tearDown() throws Exception {
		// run is still null if a test failed before GameRun was built, so there is nothing to
		// stop.
		if (run != null) run.stop();
	}

	@Test
	public void menuOpensTheMainMenuThenTheGameMenuAndBackStepsBack() throws Exception {
		run = new GameRun().toCourt();
		MainProcess game = run.game();

		run.tapItem(game.amStart, 0);
		// shown() joins the texts of the last frame with " | ", so the prefix checks that the main
		// menu's items are drawn in this order.
		assertTrue(run.until(() -> run.shown().startsWith("Play Game | Cycle Scores | Play Tips | Options | Back |"), 3000));
		assertFalse(game.amStart.getVisible());

		run.tapItem(game.amMain, 0);
		assertTrue(run.until(() -> run.shown().startsWith(
				"Classic Game | 3 Pt. Classic | Random Range | Moving Hoop | Practice | Back |"), 3000));
		assertFalse(game.amMain.getVisible());

		// The Back key steps from the game menu to the main menu, and from there to the start menu.
		run.key(KeyEvent.KEYCODE_BACK);
		assertTrue(run.until(() -> run.shown().startsWith("Play Game |"), 3000));
		assertFalse(game.amGames.getVisible());
		run.key(KeyEvent.KEYCODE_BACK);
		assertTrue(run.until(() -> run.shown().startsWith("Menu |") && game.amStart.getVisible(), 3000));
		assertFalse(game.amMain.getVisible());

		// The Back item of the main menu steps back to the start menu too.
		run.tapItem(game.amStart, 0);
		// Index 4 is Back, the fifth entry of the main menu text checked above.
		run.tapItem(game.amMain, 4);
		assertTrue(run.until(() -> run.shown().startsWith("Menu |") && game.amStart.getVisible(), 3000));
		assertFalse(game.amMain.getVisible());

		// The Back item of the game menu leaves it without starting a game.
		run.tapItem(game.amStart, 0);
		run.tapItem(game.amMain, 0);
		// Index 5 is the game menu's Back; either earlier menu is accepted because only leaving
		// without starting a game is checked.
		run.tapItem(game.amGames, 5);
		assertTrue(run.until(() -> game.amStart.getVisible() || game.amMain.getVisible(), 3000));
		assertFalse(game.amGames.getVisible());
		assertFalse(game.bGameSarted);
	}

	/**
	 * A menu at the origin with no animation; the two DrawCalls give buttons 100 wide and 40 high
	 * with texture ids 5 and 6, which set the spacing checked below.
	 */
	private static AnimatedMenuGL menu(int items) {
		return new AnimatedMenuGL(RuntimeEnvironment.getApplication(), 0, 0, 0, AnimatedMenuGL.ANIMATION_NONE, items,
				new DrawCall(0, 0, 0, 100, 40, 5), new DrawCall(0, 0, 0, 100, 40, 6));
	}

	@Test
	public void twoColumnMenuFillsEachRowBeforeTheNext() {
		AnimatedMenuGL menu = menu(4);
		menu.setColumns(2);
		for (int i = 0; i < 4; i++) menu.addItem("Item " + i, i);
		// Columns 108 apart (width 100 + gap 8), rows 48 apart (height 40 + gap 8).
		assertEquals(108f, menu.getXposButton(1), 0f);
		assertEquals(0f, menu.getYposButton(1), 0f);
		// Item 2 wraps to the second row at x 0, so with two columns item i sits in column i % 2
		// and row i / 2.
		assertEquals(0f, menu.getXposButton(2), 0f);
		assertEquals(48f, menu.getYposButton(2), 0f);
		assertEquals(108f, menu.getXposButton(3), 0f);
		assertEquals(48f, menu.getYposButton(3), 0f);
	}

	@Test
	public void itemTextTexturesAreDrawnOnEveryPass() {
		AnimatedMenuGL menu = menu(1);
		menu.addItem("Play", 1, new DrawCall(0, 0, 0, 80, 20, 9));
		menu.setVisible(true);
		// Two passes check that texture 9 is drawn again after the first frame, not only once.
		for (int pass = 0; pass < 2; pass++) {
			menu.onDrawObjectLayers(null, 0);
			assertTrue(menu.onGetDrawCalls().stream().anyMatch(call -> call.textureId == 9));
		}
	}
}
