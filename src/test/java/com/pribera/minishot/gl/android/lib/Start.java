package com.pribera.minishot.gl.android.lib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ScoreServer;

/**
 * The start command (see README): launches the game in its host with the score server stand-in
 * (one of its own unless http.proxyPort already points at one) and prints what the screen shows
 * once the splash has given way to the court.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void play() throws Exception {
		ScoreServer server = null;
		if (System.getProperty("http.proxyPort") == null) {
			server = ScoreServer.start(0);
			server.setProxyProperties();
		}
		GameRun run = new GameRun().toCourt();
		MainProcess game = run.game();
		System.out.println("Screen texts: " + run.shown());
		System.out.println("Start menu visible: " + game.amStart.getVisible()
				+ ", main menu: " + game.amMain.getVisible()
				+ ", game menu: " + game.amGames.getVisible()
				+ ", options: " + game.amOptions.getVisible()
				+ ", Play Games button: " + game.amGplayControl.getVisible()
				+ ", podium: " + game.spritePodium.getVisible(0)
				+ ", podium refresh: " + game.amTrophyRefresh.getVisible());
		StringBuilder podium = new StringBuilder();
		for (int i = 0; i < 3; i++) podium.append(" ").append(i + 1).append(". ").append(game.strTrophyName[i]).append(" ").append(game.strTrophyScore[i]);
		System.out.println("Podium:" + podium);
		run.stop();
		if (server != null) server.stop();
	}
}
