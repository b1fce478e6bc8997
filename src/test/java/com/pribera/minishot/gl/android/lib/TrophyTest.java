/*
 * Tests the day's trophy flow against a ScoreServer. At game over, a high enough score opens the
 * Trophy Winner! dialog. Saving a name sends the name, score and KeyGen checksum and refreshes the
 * podium. A score that is too low, or a blank name, sends nothing. Each URL the game asks for is
 * recorded by a ProxySelector that wraps the default one, and asked(page) counts the recorded URLs
 * by prefix.
 */
package com.pribera.minishot.gl.android.lib;

import static com.pribera.minishot.gl.android.lib.GameOverTest.click;
import static com.pribera.minishot.gl.android.lib.GameOverTest.dialog;
import static com.pribera.minishot.gl.android.lib.GameOverTest.gameOver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.pribera.minishot.android.lib.R;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class TrophyTest {

	/**
	 * The fixed host. The proxy properties send every request for it to the ScoreServer.
	 */
	private static final String SERVER = "http://scores.example/highscores/android/minishot/";

	private ScoreServer server;
	/**
	 * Kept so that tearDown can put back the selector it replaces.
	 */
	private final ProxySelector system = ProxySelector.getDefault();
	/** The URLs the game asked for, noted by the host's proxy setting that leads to the stand-in. */
	private final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void setUp() throws Exception {
		server = ScoreServer.start(0);
		server.setProxyProperties();
		// The wrapper only records the URI and then delegates to the default selector, which
		// routes by the proxy properties. So recording does not change where requests go.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				asked.add(uri.toString());
				return system.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	@After
	public void tearDown() {
		// Restores the default selector first, then stops the server and clears its proxy
		// properties.
		ProxySelector.setDefault(system);
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private long asked(String page) {
		// Game threads add to the list while the test streams it, and streaming a synchronized
		// list needs its lock held by hand.
		synchronized (asked) {
			return asked.stream().filter(url -> url.startsWith(SERVER + page)).count();
		}
	}

	/** A classic game whose device top score (99) is out of reach, so game over goes straight to the trophy step. */
	private static GameRun classicGameBelowTheDeviceTopScore() {
		GameRun run = new GameRun().toCourt();
		// The entry is written through the game's own dbMgr before the game starts, so game over
		// finds the 99.
		run.game().dbMgr.createEntry("Zed", 99, DatabaseMgr.DATABASE_TABLE_CLASSIC);
		return TossingTest.startClassic(run);
	}

	@Test
	public void aScoreInTheDaysTopTwelveOpensTrophyWinnerAndSubmitSendsItWithItsChecksumAndRefreshesThePodium() throws Exception {
		MainActivityTest.submitTrophy("Ann", 57);
		MainActivityTest.submitTrophy("Bob", 61);
		MainActivityTest.submitTrophy("Cid", 12);
		GameRun run = classicGameBelowTheDeviceTopScore();
		try {
			gameOver(run, 25, false);
			Dialog trophy = dialog(run, "Trophy Winner!");
			assertTrue(((TextView) trophy.findViewById(R.id.textDialog)).getText().toString().startsWith("You are in top 3"));
			// The first seeded run builds the expected checksum. Seeding again with the same value
			// makes the game's submission draw the same characters, so its URL must match exactly.
			KeyGen.random = new Random(7);
			String sec = KeyGen.generateEncryption(25);
			KeyGen.random = new Random(7);
			click(trophy, R.id.btnDialogSave, "Bea");
			// Bea's 25 enters in third place, below Bob's 61 and Ann's 57.
			assertTrue(run.until(() -> run.shown().endsWith("61 | Bob | 57 | Ann | 25 | Bea"), 5000));
			// The exact query with the checksum was asked for exactly once.
			assertEquals(1, asked("scores.php?action=trophy&name=Bea&score=25&sec=" + sec));
			assertFalse(run.game().bGameSarted);
		} finally {
			run.stop();
		}
	}

	@Test
	public void aScoreBelowTheDaysTopTwelveFinishesTheGameAndABlankNameSubmitsNothing() throws Exception {
		for (int i = 0; i < 12; i++)
			MainActivityTest.submitTrophy("P" + i, 30 - 2 * i);
		// The twelve submissions above went through the recording selector, so they are cleared
		// before the game runs.
		asked.clear();
		GameRun run = classicGameBelowTheDeviceTopScore();
		try {
			MainProcess game = run.game();
			// A score of 8 only ties the lowest of the twelve: the game just ends, and no dialog
			// opens at all.
			gameOver(run, 8, false);
			assertTrue(run.until(() -> !game.bGameSarted, 5000));
			assertEquals(null, ShadowDialog.getLatestDialog());

			TossingTest.startClassic(run);
			// A score of 10, against the same twelve scores, opens the trophy dialog.
			gameOver(run, 10, false);
			Dialog trophy = dialog(run, "Trophy Winner!");
			assertTrue(((TextView) trophy.findViewById(R.id.textDialog)).getText().toString().startsWith("You are in top 10"));
			// A name of a single space counts as blank. The game ends and, even after a further
			// 500 ms, no trophy request has been sent.
			click(trophy, R.id.btnDialogSave, " ");
			assertTrue(run.until(() -> !game.bGameSarted, 3000));
			run.run(500);
			assertEquals(0, asked("scores.php?action=trophy"));
		} finally {
			run.stop();
		}
	}

	@Test
	public void thePodiumRefreshButtonFetchesTheDaysScoresButNotWhileTheLastFetchIsUnderWay() throws Exception {
		MainActivityTest.submitTrophy("Bob", 61);
		GameRun run = new GameRun().toCourt();
		try {
			MainProcess game = run.game();
			// The test also waits for changeTrophyText to return to 0, which is when a refresh tap
			// is taken again.
			assertTrue(run.until(() -> run.shown().endsWith("61 | Bob | 0 | No Data | 0 | No Data") && game.changeTrophyText == 0, 8000));
			MainActivityTest.submitTrophy("Cid", 70);
			run.tapItem(game.amTrophyRefresh, 0);
			assertTrue(run.until(() -> run.shown().endsWith("70 | Cid | 61 | Bob | 0 | No Data"), 5000));
			// A refresh tap that is taken vibrates for 50 ms.
			assertEquals(50, shadowOf(game.vibrator).getMilliseconds());

			// A second tap made right away, while changeTrophyText is not yet back to 0, fetches
			// nothing. The podium keeps Cid on top even though Dee now has 80.
			long fetches = asked("scores_c24v2.php");
			MainActivityTest.submitTrophy("Dee", 80);
			run.tapItem(game.amTrophyRefresh, 0);
			run.run(500);
			assertEquals(fetches, asked("scores_c24v2.php"));
			assertTrue(run.shown().endsWith("70 | Cid | 61 | Bob | 0 | No Data"));

			// Once changeTrophyText is back to 0, the tap fetches again and Dee's 80 leads the
			// podium.
			assertTrue(run.until(() -> game.changeTrophyText == 0, 8000));
			run.tapItem(game.amTrophyRefresh, 0);
			assertTrue(run.until(() -> run.shown().endsWith("80 | Dee | 70 | Cid | 61 | Bob"), 5000));
		} finally {
			run.stop();
		}
	}
}
