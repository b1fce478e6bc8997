package com.pribera.minishot.gl.android.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameMenusTest {

	private GameRun run;

	@After
	public void tearDown() throws Exception {
		if (run != null) run.stop();
	}

	@Test
	public void menuOpensTheMainMenuThenTheGameMenuAndBackStepsBack() throws Exception {
		run = new GameRun().toCourt();
		MainProcess game = run.game();

		run.tapItem(game.amStart, 0);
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
		run.tapItem(game.amMain, 4);
		assertTrue(run.until(() -> run.shown().startsWith("Menu |") && game.amStart.getVisible(), 3000));
		assertFalse(game.amMain.getVisible());

		// The Back item of the game menu leaves it without starting a game.
		run.tapItem(game.amStart, 0);
		run.tapItem(game.amMain, 0);
		run.tapItem(game.amGames, 5);
		assertTrue(run.until(() -> game.amStart.getVisible() || game.amMain.getVisible(), 3000));
		assertFalse(game.amGames.getVisible());
		assertFalse(game.bGameSarted);
	}
}
