/*
 * Stand-in for the game's score server (http://scores.example/highscores/android/minishot/...).
 * A small HTTP server on a loopback port that keeps the scores in memory. The game reaches it
 * through the JVM proxy properties http.proxyHost=127.0.0.1 and http.proxyPort=<port>, so the
 * request line carries the game's absolute URL; only its path is read.
 *   scores_c24v2.php              the day's trophy scores (those stored since the start), best
 *                                 first, as score@@name@@score@@name... (up to 12 pairs)
 *   scores.php?action=trophy&...  stores a trophy score (name, score, sec)
 *   scores.php, scores_3pt.php, scores_random.php, scores_moving.php
 *                                 that mode's scores as a plain HTML table, best first;
 *                                 with ?action=add&name=&score=&sec= the entry is stored first
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

	private static final String BASE = "/highscores/android/minishot/";
	private static final String TROPHY = "trophy";
	private static final int TROPHY_PAIRS = 12;

	private final HttpServer server;
	/** Entries per mode ("trophy" or the page's file name), best first. */
	private final Map<String, List<Entry>> scores = new HashMap<String, List<Entry>>();

	private static class Entry {
		final String name;
		final int score;

		Entry(String name, int score) {
			this.name = name;
			this.score = score;
		}
	}

	private ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server on 127.0.0.1 at the given port (0 = any free port). */
	public static ScoreServer start(int port) throws IOException {
		return new ScoreServer(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy, and with it the game's requests, at this server. */
	public void setProxyProperties() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String page = path != null && path.startsWith(BASE) ? path.substring(BASE.length()) : "";
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String action = query.get("action");

		if (page.equals("scores_c24v2.php")) {
			StringBuilder body = new StringBuilder();
			List<Entry> list = list(TROPHY);
			for (int i = 0; i < list.size() && i < TROPHY_PAIRS; i++) {
				if (i > 0)
					body.append("@@");
				body.append(list.get(i).score).append("@@").append(list.get(i).name);
			}
			reply(exchange, 200, "text/plain", body.toString());
		} else if (page.equals("scores.php") && TROPHY.equals(action)) {
			reply(exchange, add(TROPHY, query) ? 200 : 400, "text/plain", "");
		} else if (page.equals("scores.php") || page.equals("scores_3pt.php")
				|| page.equals("scores_random.php") || page.equals("scores_moving.php")) {
			if ("add".equals(action) && !add(page, query)) {
				reply(exchange, 400, "text/plain", "");
				return;
			}
			StringBuilder body = new StringBuilder("<html><body><table>\n");
			int rank = 1;
			for (Entry e : list(page))
				body.append("<tr><td>").append(rank++).append("</td><td>").append(escape(e.name))
						.append("</td><td>").append(e.score).append("</td></tr>\n");
			reply(exchange, 200, "text/html", body.append("</table></body></html>\n").toString());
		} else {
			reply(exchange, 404, "text/plain", "");
		}
	}

	/** Stores name and score under the mode, after the entries that are as good or better. */
	private boolean add(String mode, Map<String, String> query) {
		String name = query.get("name");
		int score;
		try {
			score = Integer.parseInt(query.get("score"));
		} catch (NumberFormatException e) {
			return false;
		}
		if (name == null || name.isEmpty())
			return false;
		List<Entry> list = list(mode);
		int i = 0;
		while (i < list.size() && list.get(i).score >= score)
			i++;
		list.add(i, new Entry(name, score));
		return true;
	}

	private List<Entry> list(String mode) {
		List<Entry> list = scores.get(mode);
		if (list == null) {
			list = new ArrayList<Entry>();
			scores.put(mode, list);
		}
		return list;
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery == null)
			return query;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			query.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return query;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Starts the server by hand: java -cp target/classes standin.ScoreServer [port] */
	public static void main(String[] args) throws IOException {
		ScoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Score server stand-in on 127.0.0.1:" + server.getPort()
				+ " (game JVM: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort() + ")");
	}
}
