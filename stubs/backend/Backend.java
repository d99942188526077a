// Backend stand-in: the app's servers can't be had. One HTTP server on a loopback port answers every
// path the app calls, whatever host its URL names: the app reaches it through the JVM's proxy settings
// (http.proxyHost=127.0.0.1, http.proxyPort=port()). https URLs reach the same paths through a CONNECT
// tunnel (https.proxyHost/https.proxyPort) to an HTTPS server whose certificate, backend.p12 beside this
// file, names the app's hosts; this JVM trusts that certificate. State is loaded from seed.json beside this file.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class Backend {

	/** One path of the server: takes the request, gives the reply (a String is sent as it is, anything else as JSON). */
	public interface Api {
		Object handle(Request request) throws Exception;
	}

	/** A request's form fields, its jsonstr parsed, and its uploaded files. */
	public static class Request {
		public final Map<String, String> form = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();
		public JsonObject json = new JsonObject();

		/** A field of jsonstr, or else of the form, as text ("" when absent). */
		public String str(String key) {
			JsonElement e = json.get(key);
			if (e != null && !e.isJsonNull()) {
				return e.getAsString();
			}
			String v = form.get(key);
			return v == null ? "" : v;
		}

		public int num(String key) {
			try {
				return (int) Double.parseDouble(str(key).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		public double dbl(String key) {
			try {
				return Double.parseDouble(str(key).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	private static Backend instance;

	public final Gson gson = new Gson();
	private final HttpServer server;
	private final HttpsServer tlsServer;
	private final ServerSocket tunnel;
	private final SSLContext ssl;
	private final Map<String, Api> apis = new HashMap<>();
	/** Images kept by path: uploads, and the placeholder that every other image path gets. */
	private final Map<String, byte[]> images = new HashMap<>();
	private byte[] placeholder;
	public JsonObject data;
	/** The last SMS code sent to each phone (what the phone's owner reads), and the phones whose code was checked. */
	public final Map<String, String> smsCodes = new HashMap<>();
	public final java.util.Set<String> verifiedPhones = new java.util.HashSet<>();

	private Backend() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::serve);
		reset();
		AccountApi.register(this);
		OrgApi.register(this);
		OfferApi.register(this);
		BuyApi.register(this);
		MyApi.register(this);
		FriendApi.register(this);
		StartApi.register(this);
		CourseApi.register(this);
		server.start();
		ssl = sslContext();
		tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		tlsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
		tlsServer.createContext("/", this::serve);
		tlsServer.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (true) {
				Socket client = tunnel.accept();
				daemon(() -> connect(client));
			}
		});
	}

	/** Serves backend.p12's key and trusts its certificate. */
	private static SSLContext sslContext() throws IOException {
		try (InputStream in = Backend.class.getResourceAsStream("backend.p12")) {
			char[] password = "backend".toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyStore trusted = KeyStore.getInstance("PKCS12");
			trusted.load(null, null);
			trusted.setCertificateEntry("backend", keys.getCertificate("backend"));
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trusted);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			// Readies the TLS classes now, before a test's security provider could be asked for curves it lacks.
			context.createSSLEngine();
			return context;
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Answers a CONNECT request and relays the tunnel's bytes to and from the HTTPS server. */
	private void connect(Socket client) throws IOException {
		InputStream in = client.getInputStream();
		for (int c, breaks = 0; breaks < 4 && (c = in.read()) >= 0;) {
			breaks = c == '\r' || c == '\n' ? breaks + 1 : 0;
		}
		client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
		Socket server = new Socket(InetAddress.getLoopbackAddress(), tlsServer.getAddress().getPort());
		daemon(() -> relay(server.getInputStream(), client.getOutputStream(), client));
		relay(in, server.getOutputStream(), server);
	}

	private static void relay(InputStream from, OutputStream to, Socket closeAtEnd) throws IOException {
		try (Socket s = closeAtEnd) {
			byte[] b = new byte[8192];
			for (int n; (n = from.read(b)) > 0;) {
				to.write(b, 0, n);
				to.flush();
			}
		}
	}

	private interface IoTask {
		void run() throws IOException;
	}

	private static void daemon(IoTask task) {
		Thread t = new Thread(() -> {
			try {
				task.run();
			} catch (IOException ignored) {
				// the other side closed the connection
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Starts the server once, points this JVM's proxy settings at it, and returns it. */
	public static synchronized Backend start() {
		if (instance == null) {
			try {
				instance = new Backend();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.port()));
		System.setProperty("http.nonProxyHosts", "");
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(instance.tunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(instance.ssl.getSocketFactory());
		return instance;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Reloads the seed data, dropping every change. */
	public synchronized void reset() {
		try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			placeholder = readAll(Backend.class.getResourceAsStream("placeholder.png"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		images.clear();
		smsCodes.clear();
		verifiedPhones.clear();
	}

	public void on(String path, Api api) {
		apis.put(path, api);
	}

	/** Keeps an uploaded image and gives the path it is served under. */
	public synchronized String keepImage(String folder, byte[] bytes) {
		String path = "/upload/" + folder + "/" + (images.size() + 1) + "_" + System.nanoTime() + ".png";
		images.put(path, bytes);
		return path.substring(1);
	}

	// ---- state helpers for the areas ----

	public JsonArray list(String name) {
		JsonElement e = data.get(name);
		if (e == null) {
			data.add(name, e = new JsonArray());
		}
		return e.getAsJsonArray();
	}

	/** The first object of a list whose field key has this value (compared as text), or null. */
	public JsonObject find(String listName, String key, String value) {
		for (JsonElement e : list(listName)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	public int nextId(String listName, String key) {
		int max = 0;
		for (JsonElement e : list(listName)) {
			JsonElement id = e.getAsJsonObject().get(key);
			if (id != null) {
				try {
					max = Math.max(max, Integer.parseInt(id.getAsString()));
				} catch (NumberFormatException ignored) {
				}
			}
		}
		return max + 1;
	}

	/** A field of an object as text ("" when the object or the field is absent). */
	public static String text(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	/** The time now, as the seed data writes times. */
	public static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	/** A reply object with these key/value pairs. */
	public static JsonObject reply(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			if (v instanceof JsonElement) {
				o.add((String) pairs[i], (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty((String) pairs[i], (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty((String) pairs[i], (Boolean) v);
			} else {
				o.addProperty((String) pairs[i], v == null ? null : String.valueOf(v));
			}
		}
		return o;
	}

	// ---- HTTP ----

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] out;
		int code = 200;
		String type = "application/json; charset=utf-8";
		try {
			Api api = apis.get(path);
			if (api != null) {
				Request request = parse(exchange);
				Object result;
				synchronized (this) {
					result = api.handle(request);
				}
				String text = result instanceof String ? (String) result : gson.toJson(result);
				out = text.getBytes(StandardCharsets.UTF_8);
			} else if (path.matches(".*\\.(png|jpg|jpeg|gif)$")) {
				byte[] image = images.get(path);
				out = image != null ? image : placeholder;
				type = "image/png";
			} else {
				code = 404;
				out = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private Request parse(HttpExchange exchange) throws IOException {
		Request request = new Request();
		byte[] body = readAll(exchange.getRequestBody());
		String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (contentType.startsWith("multipart/form-data")) {
			String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
			parseMultipart(body, boundary, request);
		} else {
			String query = new String(body, StandardCharsets.UTF_8);
			if (exchange.getRequestURI().getRawQuery() != null) {
				query = exchange.getRequestURI().getRawQuery() + "&" + query;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					request.form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		String jsonstr = request.form.get("jsonstr");
		if (jsonstr != null && jsonstr.trim().startsWith("{")) {
			request.json = JsonParser.parseString(jsonstr).getAsJsonObject();
		}
		return request;
	}

	private static void parseMultipart(byte[] body, String boundary, Request request) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				request.files.put(name.group(1), bytes);
			} else {
				request.form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}
}
