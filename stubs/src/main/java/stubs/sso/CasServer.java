/*
 * STAND-IN FOR AN OUTSIDE SERVER, NOT PART OF THE PRODUCT.
 * A local replacement of the CAS server of the SSO centre (CAS 2.0 protocol, as the CAS client
 * filter of cas-client-core 3.1 speaks it), on the JDK's own HTTP server:
 *   /cas/login?service=S[&username=U]   issues a service ticket for U (any password) and redirects
 *                                       to S?ticket=ST-...; without a user it shows a login form,
 *                                       or, with the CASTGC cookie of an earlier login, logs in again
 *   /cas/serviceValidate                CAS 2.0 XML answer; a ticket is good once, for its service
 *   /cas/logout[?service=S|url=S]       forgets the login
 */
package stubs.sso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class CasServer {

	public static final String PATH = "/cas";

	private static final String TGC = "CASTGC";

	/** service ticket -> {service, user} */
	private static final Map<String, String[]> tickets = new HashMap<String, String[]>();
	/** ticket granting ticket (cookie) -> user */
	private static final Map<String, String> logins = new HashMap<String, String>();
	private static final AtomicInteger counter = new AtomicInteger();

	private static HttpServer server;

	/** Issues a service ticket for user, as a login at the CAS would; good once, for service. */
	public static String issueTicket(String service, String user) {
		String ticket = "ST-" + counter.incrementAndGet() + "-" + UUID.randomUUID().toString().replace("-", "");
		synchronized (tickets) {
			tickets.put(ticket, new String[] { service, user });
		}
		return ticket;
	}

	/** The user of a good ticket for service, or null; the ticket is used up either way. */
	static String useTicket(String ticket, String service) {
		String[] t;
		synchronized (tickets) {
			t = ticket == null ? null : tickets.remove(ticket);
		}
		if (t == null || service == null || !service.equals(t[0]))
			return null;
		return t[1];
	}

	public static synchronized void start(String host, int port) throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext(PATH + "/login", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				login(ex);
			}
		});
		server.createContext(PATH + "/serviceValidate", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> p = params(ex);
				String ticket = p.get("ticket");
				String user = useTicket(ticket, p.get("service"));
				StringBuilder xml = new StringBuilder("<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'>\n");
				if (user != null)
					xml.append("\t<cas:authenticationSuccess>\n\t\t<cas:user>").append(escape(user))
							.append("</cas:user>\n\t</cas:authenticationSuccess>\n");
				else
					xml.append("\t<cas:authenticationFailure code='INVALID_TICKET'>ticket ").append(escape(ticket))
							.append(" not recognized</cas:authenticationFailure>\n");
				xml.append("</cas:serviceResponse>\n");
				send(ex, 200, "text/xml", xml.toString());
			}
		});
		server.createContext(PATH + "/logout", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String tgt = cookie(ex);
				if (tgt != null)
					synchronized (logins) {
						logins.remove(tgt);
					}
				ex.getResponseHeaders().add("Set-Cookie", TGC + "=; Path=" + PATH + "; Max-Age=0");
				Map<String, String> p = params(ex);
				String back = p.get("service") != null ? p.get("service") : p.get("url");
				if (back != null)
					redirect(ex, back);
				else
					send(ex, 200, "text/html;charset=UTF-8", "<html><body>Logged out.</body></html>");
			}
		});
		server.start();
	}

	private static void login(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String service = p.get("service");
		String user = p.get("username");
		if (user != null && user.length() > 0) {
			String tgt = "TGT-" + UUID.randomUUID().toString().replace("-", "");
			synchronized (logins) {
				logins.put(tgt, user);
			}
			ex.getResponseHeaders().add("Set-Cookie", TGC + "=" + tgt + "; Path=" + PATH);
		} else {
			String tgt = cookie(ex);
			synchronized (logins) {
				user = tgt == null ? null : logins.get(tgt);
			}
		}
		if (user != null && user.length() > 0) {
			if (service != null)
				redirect(ex, service + (service.indexOf('?') < 0 ? "?" : "&") + "ticket=" + issueTicket(service, user));
			else
				send(ex, 200, "text/html;charset=UTF-8", "<html><body>Logged in as " + escape(user) + ".</body></html>");
		} else {
			send(ex, 200, "text/html;charset=UTF-8", "<html><body><form method='post' action='" + PATH + "/login'>"
					+ "<input type='hidden' name='service' value='" + escape(service == null ? "" : service) + "'/>"
					+ "User <input name='username'/> Password <input type='password' name='password'/>"
					+ "<input type='submit' value='Login'/></form></body></html>");
		}
	}

	private static String cookie(HttpExchange ex) {
		String header = ex.getRequestHeaders().getFirst("Cookie");
		if (header == null)
			return null;
		for (String c : header.split(";")) {
			c = c.trim();
			if (c.startsWith(TGC + "="))
				return c.substring(TGC.length() + 1);
		}
		return null;
	}

	/** Query and form parameters, first value wins. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), map);
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
			parse(body.toString("UTF-8"), map);
		}
		return map;
	}

	private static void parse(String query, Map<String, String> map) throws IOException {
		if (query == null)
			return;
		for (String pair : query.split("&")) {
			if (pair.length() == 0)
				continue;
			int i = pair.indexOf('=');
			String name = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			String value = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
			if (!map.containsKey(name))
				map.put(name, value);
		}
	}

	private static void redirect(HttpExchange ex, String location) throws IOException {
		ex.getResponseHeaders().add("Location", location);
		ex.sendResponseHeaders(302, -1);
		ex.close();
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String escape(String s) {
		if (s == null)
			return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
	}

	public static synchronized void stop() {
		if (server == null)
			return;
		server.stop(0);
		server = null;
		synchronized (tickets) {
			tickets.clear();
		}
		synchronized (logins) {
			logins.clear();
		}
	}
}
