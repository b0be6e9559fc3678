// Stands in for the outside servers the app reads and that can't be had here: the news feed
// server (UrlUtil.head_url and getSpcecialIcon, http://feeds.example/newsdata/...), the dictionary
// service (ArticleDetailCellView.CibaTask.CIBA_API, search.php?word=...&authkey=...) and its
// pronunciation files (CibaWord.CIBA_MP3_URL). The app reaches it as its HTTP proxy
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so no host name in the code changes.
// A file is served from <data>/<host>/<path>; search.php looks the word up in <data>/dictionary.json
// (an object word -> the service's answer) and answers {} for a word it lacks.
// Run: java stubs/run/feed/FeedServer.java 8099 stubs/feed
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;

public class FeedServer {

	public static void main(String[] args) throws IOException {
		File dir = new File(args[1]);
		HttpServer server = start(Integer.parseInt(args[0]), dir);
		System.out.println("Feed stand-in on 127.0.0.1:" + server.getAddress().getPort() + " serving " + dir);
	}

	// port 0 takes any free port: read it back from getAddress().getPort()
	public static HttpServer start(int port, final File dataDir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, dataDir);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	static void handle(HttpExchange exchange, File dataDir) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost();
		if (host == null) {
			host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		}
		String path = uri.getPath();
		if (path.endsWith("/search.php")) {
			String word = "";
			for (String param : (uri.getRawQuery() == null ? "" : uri.getRawQuery()).split("&")) {
				if (param.startsWith("word=")) {
					word = URLDecoder.decode(param.substring(5), "UTF-8").toLowerCase();
				}
			}
			String dictionary = new String(Files.readAllBytes(new File(dataDir, "dictionary.json").toPath()), "UTF-8");
			send(exchange, 200, "application/json; charset=utf-8", lookUp(dictionary, word).getBytes("UTF-8"));
			return;
		}
		File file = new File(new File(dataDir, host), path);
		if (!file.isFile()) {
			send(exchange, 404, "text/plain", ("Not found: " + host + path).getBytes("UTF-8"));
			return;
		}
		send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
	}

	static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1);
		if (ext.equals("json") || ext.equals("shtml")) return "application/json; charset=utf-8";
		if (ext.equals("jpg")) return "image/jpeg";
		if (ext.equals("png")) return "image/png";
		if (ext.equals("mp3")) return "audio/mpeg";
		if (ext.equals("mp4")) return "video/mp4";
		return "application/octet-stream";
	}

	static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// The value of a top-level key of a JSON object, as written in the file; {} when it is absent.
	static String lookUp(String json, String key) {
		int i = json.indexOf('{') + 1;
		while ((i = json.indexOf('"', i)) >= 0) {
			int keyEnd = json.indexOf('"', i + 1);
			int start = json.indexOf(':', keyEnd) + 1;
			int end = valueEnd(json, start);
			if (json.substring(i + 1, keyEnd).equals(key)) {
				return json.substring(start, end).trim();
			}
			i = end;
		}
		return "{}";
	}

	// Index just past the object or array that starts at or after i.
	static int valueEnd(String json, int i) {
		int depth = 0;
		boolean inString = false;
		for (;; i++) {
			char c = json.charAt(i);
			if (inString) {
				if (c == '\\') i++;
				else if (c == '"') inString = false;
			} else if (c == '"') {
				inString = true;
			} else if (c == '{' || c == '[') {
				depth++;
			} else if ((c == '}' || c == ']') && --depth == 0) {
				return i + 1;
			}
		}
	}
}
