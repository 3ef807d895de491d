/*
 * Stand-in for the school's web server (a PHP service that can't be had here): a small HTTP and HTTPS
 * server on 127.0.0.1:80 and :443 that answers the app's requests from the seed data in stubs/server/seed.txt.
 * It routes on the last path segment (app_chk_mobile.php, apps_circular.php, ...), whatever the host or folder,
 * serves the files in stubs/server/files by name, and keeps what is posted so that later requests see it.
 */
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SchoolServer {

	/** One endpoint: computes the answer's body from the request and the data. */
	public interface Route {
		String answer(Request request) throws Exception;
	}

	/** A request as the routes see it: its form fields (query, url-encoded or multipart body) and files. */
	public static class Request {
		public final String name;
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();
		public String body = "";

		Request(String name) {
			this.name = name;
		}

		/** The field's value, "" when it was not sent. */
		public String get(String key) {
			String value = params.get(key);
			return value == null ? "" : value;
		}
	}

	public static final Path HOME = Paths.get("stubs/server");
	public static final Map<String, Route> ROUTES = new HashMap<>();
	public static Db db;
	/** Routes that answer an error page in place of their data, as a failing server does; tests fill it. */
	public static final Set<String> broken = ConcurrentHashMap.newKeySet();
	/** Routes that were asked for over plain http. */
	public static final Set<String> plain = ConcurrentHashMap.newKeySet();
	private static HttpServer http;
	private static HttpsServer https;

	static {
		LoginRoutes.register(ROUTES);
		GuestRoutes.register(ROUTES);
		StudentRoutes.register(ROUTES);
		AcademicRoutes.register(ROUTES);
		MessageRoutes.register(ROUTES);
	}

	/** Starts both servers once, with the seed data loaded afresh. */
	public static synchronized void start() throws Exception {
		db = Db.load(HOME.resolve("seed.txt"));
		broken.clear();
		plain.clear();
		if (http != null) {
			return;
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer server : new HttpServer[] {http, https}) {
			server.createContext("/", SchoolServer::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
	}

	/** Stops answering, as a server that can't be reached; start() brings it back. */
	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			https.stop(0);
			http = null;
			https = null;
		}
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream("target/server.jks")) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Request request = new Request(path.substring(path.lastIndexOf('/') + 1));
		byte[] answer;
		int status = 200;
		String type = "text/html; charset=UTF-8";
		try {
			read(exchange, request);
			Route route = ROUTES.get(request.name);
			Path file = HOME.resolve("files").resolve(request.name);
			if (!(exchange instanceof HttpsExchange)) {
				plain.add(request.name);
			}
			if (broken.contains(request.name)) {
				status = 500;
				answer = "<html><body>Internal Server Error</body></html>".getBytes(StandardCharsets.UTF_8);
			} else if (route != null) {
				answer = route.answer(request).getBytes(StandardCharsets.UTF_8);
			} else if (!request.name.isEmpty() && Files.isRegularFile(file)) {
				answer = Files.readAllBytes(file);
				type = Files.probeContentType(file);
			} else {
				status = 404;
				answer = "Not Found".getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private static void read(HttpExchange exchange, Request request) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			form(query, request.params);
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(buffer);
		byte[] body = buffer.toByteArray();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9), request);
		} else {
			request.body = new String(body, StandardCharsets.UTF_8);
			if (type.startsWith("application/x-www-form-urlencoded")) {
				form(request.body, request.params);
			}
		}
	}

	private static void form(String text, Map<String, String> params) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Splits a multipart body into its fields and files (the file parts keyed by their file name). */
	private static void multipart(byte[] body, String boundary, Request request) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote("--" + boundary.replace("\"", "")))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
			String name = attribute(head, "name");
			String fileName = attribute(head, "filename");
			if (fileName != null) {
				request.files.put(fileName, content.getBytes(StandardCharsets.ISO_8859_1));
				request.params.put(name, fileName);
			} else if (name != null) {
				request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String head, String key) {
		int at = head.indexOf(" " + key + "=\"");
		if (at < 0) {
			at = head.indexOf(";" + key + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int start = at + key.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}
}
