/*
 * Drives the main menu that opens from the start menu. Item 1 of amMain steps the high score
 * header through the modes, showing the best stored entry of each DatabaseMgr table. Item 2 opens
 * the Tips dialog. Each test waits on the text the screen draws, and stops its GameRun in a
 * finally block.
 */
package com.pribera.minishot.gl.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void cycleScoresShowsEachModesBestStoredScoreInTurn() throws Exception {
		// The entries are written before the game starts, so they are present when the game first
		// reads the tables. Bob's 20 sits under Ann's 41, which checks that only the best classic
		// score is shown.
		DatabaseMgr db = new DatabaseMgr(RuntimeEnvironment.getApplication()).open();
		db.createEntry("Ann", 41, DatabaseMgr.DATABASE_TABLE_CLASSIC);
		db.createEntry("Bob", 20, DatabaseMgr.DATABASE_TABLE_CLASSIC);
		db.createEntry("Cid", 33, DatabaseMgr.DATABASE_TABLE_3PT_CLASSIC);
		db.createEntry("Dee", 55, DatabaseMgr.DATABASE_TABLE_RANDOM);
		db.createEntry("Eve", 27, DatabaseMgr.DATABASE_TABLE_MOVING);
		db.close();

		GameRun run = new GameRun().toCourt();
		MainProcess game = run.game();
		try {
			assertTrue(run.shown(), run.shown().contains("HIGH SCORE - CLASSIC | 41 - Ann"));
			// The list ends on CLASSIC again, so the header wraps around after the fourth mode.
			for (String header : new String[] { "HIGH SCORE - 3 Pt. | 33 - Cid", "HIGH SCORE - RANDOM | 55 - Dee",
					"HIGH SCORE - MOVING | 27 - Eve", "HIGH SCORE - CLASSIC | 41 - Ann" }) {
				// Each pass reopens the main menu through start item 0 before it taps item 1.
				run.tapItem(game.amStart, 0);
				run.tapItem(game.amMain, 1);
				assertTrue(header + " / " + run.shown(), run.until(() -> run.shown().contains(header), 5000));
			}
		} finally {
			run.stop();
		}
	}

	@Test
	public void playTipsOpensTheTipsDialogOnceAndOkClosesIt() throws Exception {
		GameRun run = new GameRun().toCourt();
		MainProcess game = run.game();
		try {
			run.tapItem(game.amStart, 0);
			run.tapItem(game.amMain, 2);
			assertTrue(run.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
			// After a further 500 ms, exactly one dialog has been shown, so the single tap opened
			// the tips only once.
			run.run(500);
			assertEquals(1, ShadowDialog.getShownDialogs().size());
			AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(tips.isShowing());
			assertEquals("Tips", shadowOf(tips).getTitle().toString());
			assertTrue(shadowOf(tips).getMessage().toString().startsWith("1. Pickup ball then toss."));

			// The negative button is the one the test name calls OK. After it, both the dialog and
			// the game's showingTipWindow flag are off.
			tips.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			run.run(100);
			assertFalse(tips.isShowing());
			assertFalse(game.showingTipWindow);
		} finally {
			run.stop();
		}
	}
}
