/*
 * Follows Play Games sign-in through the game. Item 0 of amGplayControl toggles sign-in and
 * switches the button's texture between the sign-in and sign-out pictures. amGplayLeaders shows
 * only while signed in, and opens the SHOW_LEADERBOARDS intent. A finished moving-basket game adds
 * its score to Games.Leaderboards.submitted.
 */
package com.pribera.minishot.gl.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.Games;
import com.pribera.android.games.lib.misc.RendererGLSV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

	/** Whether the sign-in button shows the picture of the given texture. */
	private static boolean showsButton(MainProcess game, RendererGLSV.DrawCall texture) {
		// Copies the draw calls before scanning them, because the GL thread can change the list
		// while the test reads it. A draw call matches on its texture id and both atlas positions,
		// and null entries are skipped.
		for (RendererGLSV.DrawCall dc : new java.util.ArrayList<>(game.amGplayControl.getDrawCalls())) {
			if (dc != null && dc.textureId == texture.textureId && dc.spriteAtlasXpos == texture.spriteAtlasXpos
					&& dc.spriteAtlasYpos == texture.spriteAtlasYpos) return true;
		}
		return false;
	}

	@Test
	public void signInLeaderboardsFinishedGamesScoreAndSignOut() throws Exception {
		DatabaseMgr db = new DatabaseMgr(RuntimeEnvironment.getApplication()).open();
		// Stores a moving score of 50, above the 12 this game ends with.
		db.createEntry("Eve", 50, DatabaseMgr.DATABASE_TABLE_MOVING);
		db.close();
		// submitted is static and outlives earlier tests, so it is cleared here to keep the
		// toString check exact.
		Games.Leaderboards.submitted.clear();

		GameRun run = new GameRun().toCourt();
		MainProcess game = run.game();
		try {
			assertTrue(run.until(() -> showsButton(game, game._dcTextureBtnGplusSignin), 3000));
			assertFalse(game.amGplayLeaders.getVisible());

			run.tapItem(game.amGplayControl, 0);
			assertTrue(run.until(() -> run.activity.isSignedInToLeaderNetwork() && game.amGplayLeaders.getVisible()
					&& showsButton(game, game._dcTextureBtnGplusSignout), 5000));

			run.tapItem(game.amGplayLeaders, 0);
			// The leaderboards tap only starts an activity for a result, which the shadow records
			// for this check.
			assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS",
					shadowOf(run.activity).getNextStartedActivityForResult().intent.getAction());

			// The score goes to the moving-basket board, so item 3 here starts that game.
			run.startGame(3);
			assertTrue(run.until(() -> game.bGameSarted && game.loopTask.getMessage() != 1, 8000));
			// A score of 12 and a timer of 100 make the game end shortly, with that score.
			game.intScore = 12;
			game.intTimer = 100;
			assertTrue(run.until(() -> !game.bGameSarted, 8000));
			assertEquals("[leaderboard_high_scores_moving_basket=12]", Games.Leaderboards.submitted.toString());

			// The same control item signs out, after which the leaderboards button hides and the
			// sign-in picture returns.
			run.tapItem(game.amGplayControl, 0);
			assertTrue(run.until(() -> !run.activity.isSignedInToLeaderNetwork() && !game.amGplayLeaders.getVisible()
					&& showsButton(game, game._dcTextureBtnGplusSignin), 5000));
		} finally {
			run.stop();
		}
	}
}
