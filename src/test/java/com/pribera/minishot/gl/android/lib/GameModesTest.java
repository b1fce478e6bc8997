/*
 * Plays each of the five game modes from the start menu and checks its rules for timer, bonus
 * time, scoring range and moving hoop. The tests set MainProcess fields such as intScore and
 * intTimer directly while the game loop runs, then poll with GameRun.until, so each check leaves
 * time for the loop to react. toss() throws ball 1 with a real drag gesture, so scoring goes
 * through the game's own physics. tearDown stops whatever run play() created.
 */
package com.pribera.minishot.gl.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.minishot.android.lib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameModesTest {

	private GameRun run;
	private MainProcess game;

	@After
	public void tearDown() throws Exception {
		if (run != null) run.stop();
	}

	/** From the start menu: Menu, Play Game, then the game menu's item; runs until "GO!". */
	private void play(int item) {
		run = new GameRun().toCourt();
		game = run.game();
		run.startGame(item);
		// GET READY shows before GO!, so play() returns during the countdown and tests can check
		// the header first.
		assertTrue(run.until(() -> run.shown().contains("GET READY"), 3000));
	}

	private boolean untilGo() {
		return run.until(() -> run.shown().contains("GO!"), 5000);
	}

	/** Tosses ball 1 straight up the middle, as a player does: grabbed, dragged and released. */
	private void toss() {
		SpriteAnimatedPhysics balls = game.spriteBallAniSprite;
		// Ball 1 must have no z movement and a distance of 0 or less before it is grabbed, so a
		// ball still moving from an earlier toss is not picked up.
		assertTrue(run.until(() -> balls.getDistanceValue(1) <= 0 && balls.getDirectionZ(1) == 0, 6000));
		float hoopX = game.spriteHoop.getXposPlusAdjScaled(0) + game.spriteHoop.getWidth(0) / 2f;
		// The grab x is the hoop's centre, capped 10 px inside ball 1's right edge; with the hoop
		// centre at 400 and a ball at x 300 that is 100 wide, x is min(400, 390) = 390.
		float x = Math.min(hoopX, balls.getXpos(1) + balls.getWidth(1) - 10);
		float y = balls.getYpos(1) + balls.getHeight(1) / 2f;
		// Nine points at the same x, each 60 px above the last: from y 1000 the path runs 940,
		// 880, and so on up to 460.
		float[] path = new float[18];
		for (int i = 0; i < 9; i++) {
			path[2 * i] = x;
			path[2 * i + 1] = y - 60 * (i + 1);
		}
		run.drag(x, y, path);
	}

	@Test
	public void classicGameRunsFortyFiveSecondsWithBonusTimeThreePointEndingAndBuzzer() throws Exception {
		play(0);
		assertTrue(run.shown().startsWith("0 | 45 | GET READY"));
		assertTrue(untilGo());
		// The timer counts milliseconds down from 45000, so a value below 44000 shows the clock is
		// running.
		assertTrue(run.until(() -> game.intTimer < 44000, 3000));
		assertEquals(1, game.intGameType);
		assertFalse(game.b3PointRange);

		// +10 s once the score passes 30, one time only.
		game.intScore = 30;
		run.run(300);
		// intTimerBonus still 0 shows that no extra time was granted at exactly 30.
		assertEquals(0, game.intTimerBonus);
		int before = game.intTimer;
		game.intScore = 31;
		assertTrue(run.until(() -> run.shown().contains("EXTRA TIME"), 3000));
		// More than 9 s gained leaves room for the time that ran down while waiting for the
		// message.
		assertTrue(game.intTimer > before + 9000);
		// Granting the extra time also plays the buzzer.
		assertTrue(run.played(R.raw.sound_buzzer));
		before = game.intTimer;
		game.intScore = 40;
		run.run(300);
		// At 40 the timer keeps falling, so the bonus is granted only once.
		assertTrue(game.intTimer < before);

		// The 3-point range comes in the last 12 s; the backboard stays in place all game.
		game.intTimer = 13000;
		run.run(300);
		// At 13 s left intAxisMaxZ is still 22; it becomes 28 once less than 12 s remain, and
		// b3PointRange follows.
		assertEquals(22, game.intAxisMaxZ);
		assertTrue(run.until(() -> game.intAxisMaxZ == 28, 3000));
		assertTrue(game.intTimer < 12000);
		assertTrue(run.until(() -> game.b3PointRange, 3000));
		assertEquals(0, game.spriteHousing.getXposAdj(game._spriteBackboardIdx), 0);

		// A ball in the air at the buzzer still counts; then the buzzer sounds and GAME OVER shows.
		run.clearSounds();
		// The sounds are cleared first, so the buzzer check below sees only the game-over buzzer
		// and not the one from the extra time.
		toss();
		game.intTimer = 100;
		assertTrue(run.until(() -> run.shown().contains("GAME OVER"), 5000));
		// 43 is the 40 set above plus 3 for the basket from the 3-point range, counted after the
		// timer ran out.
		assertEquals(43, game.intScore);
		assertTrue(run.shown().startsWith("43 | 0 | GAME OVER"));
		assertTrue(run.played(R.raw.sound_buzzer));
	}

	@Test
	public void threePointClassicIsPlayedFromTheThreePointRange() throws Exception {
		play(1);
		assertTrue(run.shown().startsWith("0 | 45 | GET READY"));
		assertTrue(run.until(() -> game.b3PointRange, 3000));
		// This mode is game type 4 although its menu index is 1, so menu indexes and game types
		// differ.
		assertEquals(4, game.intGameType);
		assertTrue(untilGo());
		toss();
		// One basket from this range is worth 3.
		assertTrue(run.until(() -> game.intScore == 3, 5000));
		assertTrue(game.b3PointRange);
	}

	@Test
	public void randomRangeRunsSixtySecondsAndSwitchesRangeWithTheTimeLeft() throws Exception {
		play(2);
		assertTrue(run.shown().startsWith("0 | 60 | GET READY"));
		assertTrue(untilGo());
		assertEquals(2, game.intGameType);

		// +10 s once the score passes 50, not 30.
		game.intScore = 31;
		run.run(300);
		assertEquals(0, game.intTimerBonus);
		int before = game.intTimer;
		game.intScore = 51;
		// intTimerBonus records the 10000 ms granted.
		assertTrue(run.until(() -> game.intTimerBonus == 10000, 3000));
		assertTrue(game.intTimer > before + 9000);

		// 2 points above 45 s left, 3 above 35 s, 2 above 20 s, 3 above 10 s, then 2.
		int[] timeLeft = {46000, 44000, 34000, 19000, 9000};
		// Each time lies just inside one band of the schedule above; for example 44000 is below 45
		// s and above 35 s, so the 3-point range is expected.
		boolean[] threePoint = {false, true, false, true, false};
		for (int i = 0; i < timeLeft.length; i++) {
			game.intTimer = timeLeft[i];
			boolean three = threePoint[i];
			// Waits until the range matches and neither prepare flag is set; the 200 ms run after
			// it checks that the range stays put.
			assertTrue("at " + timeLeft[i], run.until(() -> game.b3PointRange == three
					&& !game.bPrepare2PointRange && !game.bPrepare3PointRange, 3000));
			run.run(200);
			assertEquals("at " + timeLeft[i], three, game.b3PointRange);
		}
	}

	@Test
	public void movingHoopSwingsTheBackboardAndHoopBetweenTheLimits() throws Exception {
		play(3);
		assertTrue(untilGo());
		assertEquals(3, game.intGameType);
		int board = game._spriteBackboardIdx;
		// limit is the largest x adjustment the moving backboard reaches on either side.
		int limit = game.MOVING_MAX_ADJ_X;
		float[] seen = {0, 0};
		// Right to the limit, back left to the other limit, then right again.
		assertTrue(run.until(() -> {
			float adj = game.spriteHousing.getXposAdj(board);
			seen[0] = Math.max(seen[0], adj);
			seen[1] = Math.min(seen[1], adj);
			// Ends once the board has come within 8 px of the left limit and turned back right by
			// more than 10 px; seen keeps the largest and smallest adjustments observed.
			return seen[1] < -limit + 8 && adj > seen[1] + 10;
		}, 15000));
		// The bounds accept a swing up to 8 px short of or 4 px beyond the limit.
		assertTrue(seen[0] > limit - 8 && seen[0] <= limit + 4);
		assertTrue(seen[1] >= -limit - 4);
		float boardAdj = game.spriteHousing.getXposAdj(board);
		float hoopAdj = game.spriteHoop.getXposAdj(0);
		// The hoop follows the moving board to within 2 px.
		assertTrue(boardAdj != 0 && Math.abs(hoopAdj - boardAdj) <= 2);
	}

	@Test
	public void practiceHasNoTimerAndTogglesTheRangeAfterEachThirtyPoints() throws Exception {
		play(4);
		assertTrue(run.shown().startsWith("0 | 0 | GET READY"));
		assertTrue(untilGo());
		// Practice must not change the high score; it is read here and compared at the end.
		int highScore = game.intHighScore;
		run.run(1000);
		assertEquals(0, game.intTimer);
		assertFalse(run.shown().contains("GAME OVER"));

		// In practice intTimerBonus counts points toward the next range switch: 29 plus a 2-point
		// basket is 31, so the range turns to 3 points and the count goes back to 0.
		game.intTimerBonus = 29;
		toss();
		assertTrue(run.until(() -> game.intScore == 2, 5000));
		assertTrue(run.until(() -> game.b3PointRange, 3000));
		assertEquals(0, game.intTimerBonus);

		// 28 plus a 3-point basket is again 31, which switches back to the 2-point range.
		game.intTimerBonus = 28;
		toss();
		assertTrue(run.until(() -> game.intScore == 5, 5000));
		assertTrue(run.until(() -> !game.b3PointRange, 3000));
		assertEquals(0, game.intTimer);
		assertEquals(highScore, game.intHighScore);
		assertFalse(run.shown().contains("GAME OVER"));
	}
}
