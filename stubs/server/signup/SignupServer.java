package signup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's signup server, a small working replacement on the JDK's HTTP server.
 * POST gre_signup_flag.php answers {"f": FLAG}, the flag it was started with (1 offers the signup,
 * 0 does not). POST gre_register.php with form field id keeps the e-mail and answers
 * {"success": 1}, or {"success": 2} for one it already holds.
 *
 * Run: java -cp target/test-classes signup.SignupServer [PORT] [FLAG]
 */
public class SignupServer {
	private final HttpServer server;
	private final Set<String> emails = new HashSet<>();

	public SignupServer(int port, int flag) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/gre_signup_flag.php", exchange -> reply(exchange, "{\"f\": " + flag + "}"));
		server.createContext("/gre_register.php", exchange -> {
			boolean added;
			synchronized (emails) {
				added = emails.add(form(exchange).get("id"));
			}
			reply(exchange, "{\"success\": " + (added ? 1 : 2) + "}");
		});
		server.start();
	}

	/** The server's address, ending in a slash, to which the two script names are added. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length;
		while ((length = in.read(buffer)) > 0)
			body.write(buffer, 0, length);
		Map<String, String> fields = new HashMap<>();
		for (String pair : body.toString("UTF-8").split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2)
				fields.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
		}
		return fields;
	}

	private static void reply(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		int flag = args.length > 1 ? Integer.parseInt(args[1]) : 1;
		System.out.println("Signup server at " + new SignupServer(port, flag).url());
	}
}
