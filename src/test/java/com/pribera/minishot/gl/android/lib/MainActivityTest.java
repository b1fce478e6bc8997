/*
 * Runs the game under Robolectric against a ScoreServer on a free port. The server is reached
 * through the http.proxyHost and http.proxyPort properties, so the fixed scores.example host lands
 * on it. The first test checks the start screen and the day's podium the game fetches; the second
 * checks that the podium stays without data when the server is down.
 */
package com.pribera.minishot.gl.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ScoreServer server;

	/**
	 * Clears the proxy properties so that a later test does not route to a server that has already
	 * stopped.
	 */
	@After
	public void tearDown() {
		if (server != null) server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * submitTrophy is shared with TrophyTest. It posts straight to the trophy action with KeyGen's
	 * checksum for the score, then requires HTTP 200.
	 */
	static void submitTrophy(String name, int score) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL("http://scores.example/highscores/android/minishot/scores.php?action=trophy&name="
				+ name + "&score=" + score + "&sec=" + KeyGen.generateEncryption(score)).openConnection();
		assertEquals(200, con.getResponseCode());
	}

	@Test
	public void startShowsTheStartMenuTheHighScoreHeaderAndTheServersPodium() throws Exception {
		server = ScoreServer.start(0);
		server.setProxyProperties();
		submitTrophy("Ann", 57);
		submitTrophy("Bob", 61);
		submitTrophy("Cid", 12);

		GameRun run = new GameRun().toCourt();
		MainProcess game = run.game();
		assertTrue(game.amStart.getVisible());
		assertTrue(game.spritePodium.getVisible(0));
		// The podium fills only after the asynchronous fetch answers, so the test waits for Bob
		// before it compares the whole screen. The podium lists scores from highest to lowest: 61,
		// 57, 12.
		run.until(() -> run.shown().contains("Bob"), 5000);
		assertEquals("Menu | 0 | 0 | HIGH SCORE - CLASSIC | 0 - No Name | 61 | Bob | 57 | Ann | 12 | Cid", run.shown());
		run.stop();
	}

	@Test
	public void withoutTheServerThePodiumKeepsNoData() throws Exception {
		// Starting and then stopping the server leaves the proxy properties pointing at a closed
		// port. The fetch therefore fails, and every place on the podium shows 0 and No Data.
		server = ScoreServer.start(0);
		server.setProxyProperties();
		server.stop();
		server = null;

		GameRun run = new GameRun().toCourt();
		run.run(1000);
		assertTrue(run.shown().endsWith("0 | No Data | 0 | No Data | 0 | No Data"));
		run.stop();
	}
}
