/*
 * Pauses a running classic game with Back and then with an activity pause. In both cases it checks
 * that bGameSarted drops and that the Resume and End Game menu shows. Resume carries on from the
 * same timer and score, and End Game returns the menu showing the final score.
 */
package com.pribera.minishot.gl.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

	@Test
	public void backAndTheActivityPausingPauseTheGameResumeGoesOnWhereItWasAndEndGameEndsIt() throws Exception {
		GameRun run = TossingTest.classicGame();
		try {
			MainProcess game = run.game();
			game.intScore = 8;
			run.key(KeyEvent.KEYCODE_BACK);
			assertFalse(game.bGameSarted);
			assertTrue(run.until(() -> run.shown().contains("Menu | Resume | End Game"), 3000));
			// While paused, the timer does not move during 500 ms of running.
			int left = game.intTimer;
			run.run(500);
			assertEquals(left, game.intTimer);

			run.tapItem(game.amStart, 1);
			assertTrue(run.until(() -> run.shown().contains("GET READY"), 3000));
			assertTrue(game.bGameSarted);
			// After Resume the timer runs again, but it has lost less than 5000. So it went on
			// from where it was rather than restarting.
			assertTrue(run.until(() -> game.intTimer < left, 8000));
			assertTrue(game.intTimer > left - 5000);
			assertEquals(8, game.intScore);

			// Pausing the activity through its controller stops the game. Resuming brings back the
			// pause menu, not the running game.
			run.controller.pause();
			assertFalse(game.bGameSarted);
			run.controller.resume();
			assertTrue(run.until(() -> run.shown().contains("Menu | Resume | End Game"), 3000));
			run.tapItem(game.amStart, 2);
			// The menu's first number after End Game is the ended game's score of 8.
			assertTrue(run.until(() -> run.shown().startsWith("Menu | 8 |"), 3000));
			assertFalse(game.bGameSarted);
			assertFalse(game.pauseGame);
		} finally {
			run.stop();
		}
	}
}
