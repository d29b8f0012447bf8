/*
 * Stand-in for the SMS gateway, which can't be had here: a small HTTP server on 127.0.0.1 that
 * authenticates each POST, accepts the message and answers in SmsEntityResponse's JSON form. It
 * sends no SMS; it prints each accepted message instead.
 *
 * Start: java stubs/SmsGateway.java [port] [token] [username] [password]
 * Missing arguments come from the system properties gateway.port, gateway.token,
 * gateway.username and gateway.password, else from the defaults 8089, secret-token, sms and
 * sms-password.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsGateway {

	private static final AtomicLong LAST_MESSAGE_ID = new AtomicLong();

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(setting(args, 0, "gateway.port", "8089")), setting(args, 1,
				"gateway.token", "secret-token"), setting(args, 2, "gateway.username", "sms"), setting(args, 3,
				"gateway.password", "sms-password"));
		System.out.println("SMS gateway stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	/**
	 * Starts the gateway on the port (0 picks a free one) and returns the running server.
	 */
	public static HttpServer start(int port, String token, String username, String password) throws IOException {
		String basic = "Basic " + Base64.getEncoder().encodeToString((username + ":" + password)
				.getBytes(StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String authorization = exchange.getRequestHeaders().getFirst("Authorization");
			if (!("Bearer " + token).equals(authorization) && !basic.equals(authorization)) {
				exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"sms\"");
				reply(exchange, 401, "{\"status_code\":\"ERROR\",\"message_text\":\"Unauthorized\"}");
				return;
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String recipient = field(body, "recipient");
			if (recipient == null) {
				reply(exchange, 400, "{\"status_code\":\"ERROR\",\"message_text\":\"No recipient\"}");
				return;
			}
			String text = field(body, "message_text");
			long messageId = LAST_MESSAGE_ID.incrementAndGet();
			System.out.println("SMS " + messageId + " to " + recipient + ": " + text);
			reply(exchange, 200, "{\"status_code\":\"OK\",\"message_id\":\"" + messageId + "\"}");
		});
		server.start();
		return server;
	}

	private static String setting(String[] args, int index, String property, String defaultValue) {
		return args.length > index ? args[index] : System.getProperty(property, defaultValue);
	}

	/**
	 * The value of a string field of the JSON body as it stands there, escapes included, or null.
	 */
	private static String field(String json, String name) {
		Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return matcher.find() ? matcher.group(1) : null;
	}

	private static void reply(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
