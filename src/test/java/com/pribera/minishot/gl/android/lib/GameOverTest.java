/*
 * Ends a classic game with a chosen score and checks the dialogs that follow and what the local
 * database keeps. Each test starts a ScoreServer on port 0 and sets it as the HTTP proxy through
 * system properties, and tearDown stops it and clears both properties. The static helpers drive
 * the game to GAME OVER, wait for a dialog by title, press a button with an optional name typed
 * in, and read the classic table back as "name score;" rows.
 */
package com.pribera.minishot.gl.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.EditText;

import com.pribera.minishot.android.lib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	private ScoreServer server;

	@Before
	public void setUp() throws Exception {
		server = ScoreServer.start(0);
		server.setProxyProperties();
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Lets the classic game run out with the score; each basket raises the game's high score with it. */
	static void gameOver(GameRun run, int score, boolean topScore) {
		MainProcess game = run.game();
		game.intScore = score;
		// Setting intHighScore to the score makes this ending the new top score that the dialog
		// below expects.
		if (topScore) game.intHighScore = score;
		// 500 ms left lets the loop run the timer out well inside the 5 s wait.
		game.intTimer = 500;
		assertTrue(run.until(() -> run.shown().contains("GAME OVER"), 5000));
	}

	/** Waits for the game's dialog with the title. */
	static Dialog dialog(GameRun run, String title) {
		assertTrue(title, run.until(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The title is matched because the latest dialog may still be an earlier one; after
			// the wait the dialog is fetched again to return it.
			return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
		}, 8000));
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog dialog, int id, String name) {
		// A null name leaves the text field as it is.
		if (name != null) ((EditText) dialog.findViewById(R.id.editDialog)).setText(name);
		dialog.findViewById(id).performClick();
	}

	static String classicScores(MainProcess game) {
		StringBuilder rows = new StringBuilder();
		Cursor c = game.dbMgr.fetchAllHighScores(DatabaseMgr.DATABASE_TABLE_CLASSIC);
		while (c.moveToNext())
			rows.append(DatabaseMgr.getCursorStringValue(c, DatabaseMgr.KEY_NAME)).append(' ')
					.append(DatabaseMgr.getCursorIntValue(c, DatabaseMgr.KEY_SCORE)).append(';');
		c.close();
		return rows.toString();
	}

	@Test
	public void aNewTopScoreOpensNewTopScoreAndSaveStoresTheNameAndScore() throws Exception {
		GameRun run = TossingTest.classicGame();
		try {
			MainProcess game = run.game();
			gameOver(run, 12, true);
			click(dialog(run, "New Top Score on this Device"), R.id.btnDialogSave, "Ann");
			// The table holds exactly the one saved row.
			assertEquals("Ann 12;", classicScores(game));

			click(dialog(run, "Trophy Winner!"), R.id.btnDialogCancel, null);
			assertTrue(run.until(() -> run.shown().contains("HIGH SCORE - CLASSIC | 12 - Ann"), 3000));
		} finally {
			run.stop();
		}
	}

	@Test
	public void aBlankNameStoresNothingAndMovesOnAsCancelDoes() throws Exception {
		GameRun run = TossingTest.classicGame();
		try {
			MainProcess game = run.game();
			gameOver(run, 12, true);
			// A name of only spaces counts as blank and saves no row.
			click(dialog(run, "New Top Score on this Device"), R.id.btnDialogSave, "  ");
			click(dialog(run, "Trophy Winner!"), R.id.btnDialogCancel, null);
			assertEquals("", classicScores(game));

			// A second game in the same run shows that Cancel also stores nothing, even with a
			// name typed.
			TossingTest.startClassic(run);
			gameOver(run, 14, true);
			click(dialog(run, "New Top Score on this Device"), R.id.btnDialogCancel, "Bob");
			dialog(run, "Trophy Winner!");
			assertEquals("", classicScores(game));
		} finally {
			run.stop();
		}
	}
}
