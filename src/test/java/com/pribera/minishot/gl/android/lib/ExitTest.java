/*
 * Checks how the game's Activity closes under Robolectric: the Back key on the start menu and the
 * out-of-memory message each raise an AlertDialog, and the tests press its buttons and check
 * whether the Activity finishes and the loop thread stops. Each test drives a GameRun, which idles
 * the main looper in wall-clock steps while the GL thread runs. Each run is ended with stop() in a
 * finally block, so a failed assertion still shuts its threads down.
 */
package com.pribera.minishot.gl.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.pribera.android.games.lib.abstracts.ActivityAbstract;
import com.pribera.android.games.lib.misc.LoopThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	/**
	 * Runs 100 ms so the posted dialog can be shown, then takes the latest AlertDialog; the title
	 * check makes sure it is the dialog this step raised and not an older one.
	 */
	private static AlertDialog shownDialog(GameRun run, String title) {
		run.run(100);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void backOnTheStartMenuAsksToExitNoStaysYesCloses() throws Exception {
		GameRun run = new GameRun().toCourt();
		MainProcess game = run.game();
		try {
			run.key(KeyEvent.KEYCODE_BACK);
			AlertDialog exit = shownDialog(run, "Exit");
			exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// After No the Activity must not finish, the start menu stays visible and the game
			// loop keeps running.
			run.run(300);
			assertFalse(exit.isShowing());
			assertFalse(run.activity.isFinishing());
			assertTrue(game.amStart.getVisible());
			assertTrue(run.activity._mainView.isThreadRunning());

			run.key(KeyEvent.KEYCODE_BACK);
			AlertDialog again = shownDialog(run, "Exit");
			// A second Back builds a new dialog rather than showing the first one again.
			assertNotSame(exit, again);
			again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			run.run(100);
			assertTrue(run.activity.isFinishing());
			// Yes both finishes the Activity and brings the loop thread to its stopped state
			// within 100 ms.
			assertEquals(LoopThread.STATE_STOPPED, run.activity._mainView.getLoopThread().getLoopState());
		} finally {
			run.stop();
		}
	}

	@Test
	public void outOfMemoryNoticeShowsItsDialogAndOkCloses() throws Exception {
		GameRun run = new GameRun().toCourt();
		try {
			run.activity.sendHandlerEmptyMessage(ActivityAbstract.HANDLER_MESSAGE_OUT_OF_MEMORY);
			AlertDialog notice = shownDialog(run, "Out of Memory");
			assertFalse(run.activity.isFinishing());
			// The notice's negative button is the one that closes it, and only that click finishes
			// the Activity.
			notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			run.run(100);
			assertTrue(run.activity.isFinishing());
		} finally {
			run.stop();
		}
	}

	@Test
	public void closingDuringTheSplashWithTheGlThreadPausedDoesNotWait() throws Exception {
		GameRun run = new GameRun();
		// Stopping the GL host first leaves the GL thread paused while the splash is still up,
		// which is the case under test.
		run.host.stop();
		Thread main = Thread.currentThread();
		// If stop() blocks, the watchdog interrupts the main thread after 10 s, so the test fails
		// on the time check instead of hanging.
		Thread watchdog = new Thread(() -> {
			try {
				Thread.sleep(10000);
				main.interrupt();
			} catch (InterruptedException e) {
			}
		});
		watchdog.start();
		long start = System.currentTimeMillis();
		try {
			run.stop();
		} finally {
			watchdog.interrupt();
			// Clears any interrupt the watchdog may already have set, so it does not reach later
			// code on this thread.
			Thread.interrupted();
		}
		// The 2 s bound is far below the 10 s watchdog, so a stop that waited on the paused thread
		// fails here.
		assertTrue(System.currentTimeMillis() - start < 2000);
		assertFalse(run.activity._mainView.getLoopThread().isAlive());
	}
}
