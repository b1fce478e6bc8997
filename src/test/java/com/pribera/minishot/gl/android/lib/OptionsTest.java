/*
 * Checks the five check items of amOptions and whether they persist. Item 0 is music, item 1 sound
 * effects, item 2 vibration, item 3 the assist that sets DRAG_MAX, and item 4 the on-fire hoop.
 * Item 5 leaves the options, after which a main menu tap starts a game. The first test toggles
 * every option off and compares one game before and one after. The second test starts from a
 * version 3 settings table and then restarts the game to show that the choices were stored.
 */
package com.pribera.minishot.gl.android.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.pribera.minishot.android.lib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The shadow media player can prepare a data source only after media info has been added for
	 * it. Registering 60 s of media for the theme and the shooting loop lets music count as
	 * playing.
	 */
	@Before
	public void registerMusicAndShootingLoop() {
		for (int res : new int[] { R.raw.sound_theme, R.raw.shooting_loop }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + res),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
	}

	@Test
	public void eachOptionTakesEffectAtOnce() throws Exception {
		GameRun run = new GameRun().toCourt();
		MainProcess game = run.game();
		try {
			assertTrue(run.until(() -> game.soundPlayer.isMusicPlaying(), 3000));
			run.tapItem(game.amStart, 0);
			startClassic(run);
			assertNotNull(game.mediaPlayerShootingLoop);
			// With assist on, DRAG_MAX is BALL_SIZE / 5 plus DRAG_MAX_ADJ. With assist off it
			// becomes BALL_SIZE / 4 plus DRAG_MAX_ADJ. The compare uses a delta of 0, so it is
			// exact.
			assertEquals(game.BALL_SIZE / 5f + game.DRAG_MAX_ADJ, game.DRAG_MAX, 0f);
			tossSixthBasket(run);
			// With vibration and on-fire both on, the rim basket vibrates for 30 ms in total, and
			// the hoop's second item shows the hoop_fire set.
			assertEquals(30, vibrated());
			assertTrue(game.spriteHoop.getVisible(1));
			assertEquals("hoop_fire", game.spriteHoop.getCurrentSetnameToDrawAlive(1));

			run.key(KeyEvent.KEYCODE_BACK);
			run.tapItem(game.amStart, 0);
			run.tapItem(game.amMain, 3);
			// On a fresh database, all five options start checked.
			assertArrayEquals(new boolean[] { true, true, true, true, true }, checks(game));
			run.tapItem(game.amOptions, 0);
			assertTrue(run.until(() -> !game.soundPlayer.isMusicPlaying(), 3000));
			run.tapItem(game.amOptions, 1);
			assertTrue(run.until(() -> !game.amOptions.getIsItemChecked(1), 3000));
			// The tap that turns sound effects off still plays the bounce sound. The taps after it
			// play nothing, as the check at 254 shows.
			assertTrue(run.played(R.raw.sound_bounce));
			run.clearSounds();
			for (int i = 2; i < 5; i++) {
				run.tapItem(game.amOptions, i);
				int item = i;
				assertTrue(run.until(() -> !game.amOptions.getIsItemChecked(item), 3000));
			}
			assertFalse(run.played(R.raw.sound_bounce));
			assertArrayEquals(new boolean[5], checks(game));

			run.tapItem(game.amOptions, 5);
			// Zeroes the vibrator's count so that the second game's vibration is measured on its
			// own.
			ShadowVibrator.reset();
			startClassic(run);
			// With sound effects off, no shooting loop player is made, and music stays off as
			// well.
			assertNull(game.mediaPlayerShootingLoop);
			assertEquals(game.BALL_SIZE / 4f + game.DRAG_MAX_ADJ, game.DRAG_MAX, 0f);
			tossSixthBasket(run);
			assertEquals(0, vibrated());
			assertFalse(game.spriteHoop.getVisible(1));
			assertFalse(game.soundPlayer.isMusicPlaying());
		} finally {
			run.stop();
		}
	}

	@Test
	public void choicesComeBackAfterARestartAndFromAnOlderSettingsTable() throws Exception {
		// Writes an older settings table with only music, fxsound and assist, at version 3, before
		// the game opens the database. The checks below show the three stored values kept, and
		// vibration and on-fire, which have no column, coming out on.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DatabaseMgr.DATABASE_NAME), null);
		old.execSQL("create table settings ( _id integer primary key autoincrement, music int,fxsound int,assist int);");
		old.execSQL("insert into settings (music, fxsound, assist) values (0, 0, 1)");
		old.setVersion(3);
		old.close();

		GameRun run = new GameRun().toCourt();
		MainProcess game = run.game();
		try {
			run.tapItem(game.amStart, 0);
			run.tapItem(game.amMain, 3);
			assertArrayEquals(new boolean[] { false, false, true, true, true }, checks(game));
			assertFalse(game.soundPlayer.isMusicPlaying());
			run.tapItem(game.amOptions, 2);
			run.tapItem(game.amOptions, 4);
			// The option flags change on the game thread, so the test waits for both flags rather
			// than reading them at once.
			assertTrue(run.until(() -> !game.optionVibrate && !game.optionOnFire, 3000));
		} finally {
			run.stop();
		}

		// A second GameRun opens the same database, so what it shows comes from the stored
		// choices.
		GameRun again = new GameRun().toCourt();
		MainProcess restarted = again.game();
		try {
			assertFalse(restarted.soundPlayer.isMusicPlaying());
			again.tapItem(restarted.amStart, 0);
			again.tapItem(restarted.amMain, 3);
			// Vibration and on-fire stay off as set, and assist stays on.
			assertArrayEquals(new boolean[] { false, false, false, true, false }, checks(restarted));
			again.tapItem(restarted.amOptions, 5);
			startClassic(again);
			assertNull(restarted.mediaPlayerShootingLoop);
			// Assist is still on, so the divisor stays 5, while the shooting loop stays off
			// because sound effects are off.
			assertEquals(restarted.BALL_SIZE / 5f + restarted.DRAG_MAX_ADJ, restarted.DRAG_MAX, 0f);
		} finally {
			again.stop();
		}
	}

	private static void startClassic(GameRun run) {
		MainProcess game = run.game();
		run.tapItem(game.amMain, 0);
		run.tapItem(game.amGames, 0);
		// Waits until the game has started and loopTask's message has moved off 1.
		assertTrue(run.until(() -> game.bGameSarted && game.loopTask.getMessage() != 1, 8000));
	}

	/** Five baskets in a row so far; the player tosses the left middle ball of a new game in off the rim. */
	private static void tossSixthBasket(GameRun run) {
		MainProcess game = run.game();
		// Aims at the centre of ball 1, taking its top-left position plus half of BALL_SIZE.
		float x = game.spriteBallAniSprite.getXpos(1) + game.BALL_SIZE / 2f;
		float y = game.spriteBallAniSprite.getYpos(1) + game.BALL_SIZE / 2f;
		float middle = GameRun.WIDTH / 2f;
		int score = game.intScore;
		// Setting a streak of 5 makes the next basket the sixth in a row.
		game.intOnFire = 5;
		run.touch(MotionEvent.ACTION_DOWN, x, y);
		// First carries the ball along its row to the screen's middle in four steps. Then it
		// pushes the ball up in eight strokes of 60 px and releases it 480 px higher.
		for (int i = 1; i <= 4; i++) run.touch(MotionEvent.ACTION_MOVE, x + (middle - x) * i / 4, y);
		for (int i = 1; i <= 8; i++) run.touch(MotionEvent.ACTION_MOVE, middle, y - 60 * i);
		run.touch(MotionEvent.ACTION_UP, middle, y - 480);
		// A basket in the classic range adds 2, so the test waits for the score to rise by exactly
		// that.
		assertTrue(run.until(() -> game.intScore == score + 2, 5000));
	}

	/**
	 * Reads the total milliseconds asked of the system vibrator, through its shadow.
	 */
	private long vibrated() {
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	private static boolean[] checks(MainProcess game) {
		boolean[] checked = new boolean[5];
		for (int i = 0; i < 5; i++) checked[i] = game.amOptions.getIsItemChecked(i);
		return checked;
	}
}
