/*
 * Stand-in for the app server, which cannot be had: a small HTTP server on 127.0.0.1 that answers
 * the JSON gateway's calls (funId) from an in-memory store seeded from seed.json beside this file,
 * changes the store as the calls say, and serves the files under /lovebaby/. It starts the chat
 * server (ChatServer) beside it.
 * Tests and the start command run it in the app's JVM; the lovebaby.server setting points the app at it.
 */
package lovebaby.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {

	public static final String GATEWAY_PATH = "/lovebaby/jsoninterface/dealprocess.htm";
	public static final String DONE = "The data submitted to complete!";

	private static final File DIR = new File("stubs/server");

	interface Call {
		JsonObject answer(JsonObject request);
	}

	private final HttpServer http;
	private final ChatServer chat;
	final Pushes pushes;
	private final Timer timer = new Timer(true);
	private final Map<String, Call> calls = new HashMap<String, Call>();
	/** The files that the calls received, by their path under /lovebaby/. */
	public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** The store: the seed's sections, changed by the calls. */
	public JsonObject store;

	public AppServer() throws Exception {
		reset();
		calls.put("login", this::login);
		new VaccineCalls(this).register(calls);
		new AttendanceCalls(this).register(calls);
		new NoticeCalls(this).register(calls);
		new NewsCalls(this).register(calls);
		new MyCenterCalls(this).register(calls);
		new GrowthCalls(this).register(calls);
		new CheckCalls(this).register(calls);
		new VideoCalls(this).register(calls);
		new ChatCalls(this).register(calls);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext(GATEWAY_PATH, this::gateway);
		http.createContext("/lovebaby/", this::files);
		http.start();
		chat = new ChatServer(this, DIR);
		pushes = new Pushes(this, chat.system_password);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (AppServer.this) {
					pushes.vaccinations(new Date());
				}
			}
		}, 0, 30000);
	}

	/** Scheme, host and port, as the lovebaby.server setting takes them. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Back to the seed, the chat messages kept for signed-out users dropped. */
	public synchronized void reset() throws IOException {
		if (chat != null)
			chat.forget(section("users"));
		uploads.clear();
		store = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
	}

	public void stop() {
		http.stop(0);
		timer.cancel();
		pushes.stop();
		chat.stop();
	}

	private void gateway(HttpExchange exchange) throws IOException {
		JsonObject answer;
		try {
			byte[] body = read(exchange.getRequestBody());
			String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			JsonObject request = type.startsWith("multipart/form-data") ? form(body, type.replaceAll(".*boundary=([^;]*).*", "$1"))
					: JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
			String fun_id = request.get("funId").getAsString();
			Call call = calls.get(fun_id);
			synchronized (this) {
				answer = call == null ? refused("unknown funId " + fun_id) : call.answer(request);
			}
			answer.addProperty("funId", fun_id);
		} catch (RuntimeException e) {
			answer = refused(String.valueOf(e));
		}
		send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A multipart form's text parts as fields; each file part is kept in uploads, and its field is its path there (paths joined by commas). */
	private JsonObject form(byte[] body, String boundary) {
		JsonObject fields = new JsonObject();
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int head_end = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
			if (head_end < 0 || !name.find())
				continue;
			byte[] value = part.substring(head_end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			Matcher file_name = Pattern.compile("; filename=\"([^\"]*)\"").matcher(part.substring(0, head_end));
			if (file_name.find()) {
				String path = "upload/" + new_id() + "_" + file_name.group(1);
				uploads.put(path, value);
				fields.addProperty(name.group(1), fields.has(name.group(1)) ? fields.get(name.group(1)).getAsString() + "," + path : path);
			} else {
				fields.addProperty(name.group(1), new String(value, StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private void files(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/lovebaby/".length());
		if (uploads.containsKey(path)) {
			send(exchange, 200, "application/octet-stream", uploads.get(path));
			return;
		}
		File file = new File(new File(DIR, "files"), path);
		if (!file.isFile() || !file.getCanonicalPath().startsWith(new File(DIR, "files").getCanonicalPath())) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
	}

	static JsonObject done() {
		JsonObject answer = new JsonObject();
		answer.addProperty("reCode", "000");
		answer.addProperty("note", "");
		return answer;
	}

	/** A done answer carrying its rows as "list". */
	static JsonObject list(JsonArray rows) {
		JsonObject answer = done();
		answer.add("list", rows);
		return answer;
	}

	static JsonObject refused(String note) {
		JsonObject answer = new JsonObject();
		answer.addProperty("reCode", "999");
		answer.addProperty("note", note);
		return answer;
	}

	public static String text(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	public JsonArray section(String name) {
		if (!store.has(name))
			store.add(name, new JsonArray());
		return store.getAsJsonArray(name);
	}

	/** A fresh id for a row that a call adds. */
	String new_id() {
		int id = store.has("next_id") ? store.get("next_id").getAsInt() : 5001;
		store.addProperty("next_id", id + 1);
		return String.valueOf(id);
	}

	/** The first row of a section whose field has that value, or null. */
	public synchronized JsonObject find(String section, String field, String value) {
		for (JsonElement row : section(section)) {
			if (value != null && value.equals(text(row.getAsJsonObject(), field)))
				return row.getAsJsonObject();
		}
		return null;
	}

	private JsonObject login(JsonObject request) {
		JsonObject user = find("users", "userName", text(request, "userName"));
		if (user == null || !user.get("userPwd").getAsString().equals(text(request, "userPwd")))
			return refused("用户名或密码错误");
		JsonObject answer = done();
		answer.addProperty("status", "1");
		for (String key : new String[] { "userId", "loginCode", "userModuleList", "userNickName", "realName", "userPic", "userSpic" })
			answer.add(key, user.get(key));
		answer.add("userPhone", user.get("phone"));
		answer.add("userEmail", user.get("email"));
		return answer;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
