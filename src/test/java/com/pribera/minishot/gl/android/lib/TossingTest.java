/*
 * Drives real tosses through GameRun.toss and the game's physics in a classic game. The tests
 * check scoring and its on-screen message, the sounds, vibration, the rule that six straight
 * baskets set the hoop on fire, and the three-point range. PauseTest and TrophyTest reuse
 * classicGame and startClassic to get a game at its GO.
 */
package com.pribera.minishot.gl.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.minishot.android.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tosses on the 800 x 1280 court: a ball at rest is picked up, carried along the bottom to x and
 * pushed up in strokes of 50 px. Found by trying: from x 400, 8 strokes drop it through the hoop
 * (2 and 3 point range alike), from 340 it strikes the rim; in the 3 point range 6 strokes pass
 * it under the backboard at the rim's height.
 */
@RunWith(RobolectricTestRunner.class)
public class TossingTest {

	/**
	 * A fresh run, brought to the court, and then a classic game started in it.
	 */
	static GameRun classicGame() {
		return startClassic(new GameRun().toCourt());
	}

	/** Starts a classic game from the start menu and waits for its GO. */
	static GameRun startClassic(GameRun run) {
		MainProcess game = run.startGame(0).game();
		// Waits for MESSAGE_GO, after which the game is under way.
		assertTrue(run.until(() -> game.bGameSarted && game.loopTask.getMessage() == MainProcess.MESSAGE_GO, 8000));
		return run;
	}

	private static long vibrated(MainProcess game) {
		// Reads the vibrator that the game itself holds, through its shadow.
		return shadowOf(game.vibrator).getMilliseconds();
	}

	private static boolean hoopOnFire(MainProcess game) {
		SpriteAnimatedPhysics hoop = game.spriteHoop;
		// Requires at least two hoop items before it looks at item 1, which is the fire layer.
		return hoop.getCurrentItemsCount() > 1 && hoop.getVisible(1) && "hoop_fire".equals(hoop.getCurrentSetnameToDrawAlive(1));
	}

	@Test
	public void aBallTossedAtTheHoopFliesScoresTwoPointsWithItsMessageAndBouncesBack() throws Exception {
		GameRun run = classicGame();
		try {
			MainProcess game = run.game();
			SpriteAnimatedPhysics balls = game.spriteBallAniSprite;
			run.clearSounds();
			run.toss(400, 0, 8);
			// A distance over 10 shows that the ball has left the hand and is flying.
			assertTrue(run.until(() -> balls.getDistanceValue(1) > 10, 3000));
			assertTrue(run.until(() -> game.intScore == 2, 5000));
			assertTrue(run.until(() -> run.shown().contains("2 POINTS"), 2000));
			assertTrue(run.played(R.raw.sound_net));

			assertTrue(run.until(run::atRest, 8000));
			// A ball at rest lies exactly on AXIS_Y_MAX.
			assertEquals(game.AXIS_Y_MAX, balls.getYpos(1), 0f);
			assertTrue(run.played(R.raw.sound_bounce));
			assertEquals(2, game.intScore);
		} finally {
			run.stop();
		}
	}

	@Test
	public void missesBounceOffCageBackboardAndRimBreakingTheRunAndTheSixthStraightBasketSetsTheHoopOnFire() throws Exception {
		GameRun run = classicGame();
		try {
			MainProcess game = run.game();
			run.clearSounds();
			game.intOnFire = 5;
			// The same x and number of strokes as a basket, but with 20 as the second argument:
			// this toss bounces off the cage and backboard.
			run.toss(400, 20, 8);
			assertTrue(run.until(run::atRest, 8000));
			assertTrue(run.played(R.raw.sound_cage));
			assertTrue(run.played(R.raw.sound_backboard));
			// The miss vibrates for 30 ms and resets the streak of 5 to 0.
			assertEquals(30, vibrated(game));
			assertEquals(0, game.intOnFire);

			game.intOnFire = 5;
			// From x 340 the ball strikes the rim, so the streak breaks and the score stays 0.
			run.toss(340, 0, 8);
			assertTrue(run.until(run::atRest, 8000));
			assertTrue(run.played(R.raw.sound_rim));
			assertEquals(0, game.intOnFire);
			assertEquals(0, game.intScore);

			// With the on-fire option off, the sixth straight basket still plays sound_onfire and
			// resets the streak to 0, but the hoop does not catch fire.
			game.optionOnFire = false;
			game.intOnFire = 5;
			run.toss(400, 0, 8);
			assertTrue(run.until(() -> game.intScore == 2, 5000));
			assertTrue(run.played(R.raw.sound_onfire));
			assertEquals(0, game.intOnFire);
			assertFalse(hoopOnFire(game));

			game.optionOnFire = true;
			game.intOnFire = 5;
			run.toss(400, 0, 8);
			// This is the second basket of the game, so the score is 4.
			assertTrue(run.until(() -> game.intScore == 4, 5000));
			assertTrue(run.until(() -> hoopOnFire(game), 1000));
			assertEquals(0, game.intOnFire);
		} finally {
			run.stop();
		}
	}

	@Test
	public void inTheThreePointRangeABasketScoresThreeAndABallPassingUnderTheBackboardMissesIt() throws Exception {
		GameRun run = classicGame();
		try {
			MainProcess game = run.game();
			// Setting intTimer to 11900 brings on the three-point range. The test waits until it
			// is reached and its preparation is over.
			game.intTimer = 11900;
			assertTrue(run.until(() -> game.b3PointRange && !game.bPrepare3PointRange, 5000));
			run.clearSounds();
			run.toss(400, 0, 6);
			// Six strokes send the ball under the backboard. Its direction turns to Z 1 without
			// the backboard sound or any vibration.
			assertTrue(run.until(() -> game.spriteBallAniSprite.getDirectionZ(1) == 1, 5000));
			assertFalse(run.played(R.raw.sound_backboard));
			assertEquals(0, vibrated(game));

			run.toss(400, 0, 8);
			// In the three-point range, the same eight strokes score 3.
			assertTrue(run.until(() -> game.intScore == 3, 5000));
			assertTrue(run.until(() -> run.shown().contains("3 POINTS"), 2000));
		} finally {
			run.stop();
		}
	}
}
