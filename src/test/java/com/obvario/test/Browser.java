/*
 * An HTTP client over HttpURLConnection that keeps a session the way a browser does. get, post,
 * upload, login and logout all go through send, which attaches the cookie jar, writes any request
 * body, stores the status, content type, body and URL of the last response, and follows 3xx
 * redirects itself. After each call the stored response is read through status, url, contentType
 * and bytes, so one instance stands for one session.
 */
package com.obvario.test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An HTTP client with its own cookie jar that follows redirects, as a browser does.
 */
public class Browser {

	/**
	 * Cookie name to value: a later Set-Cookie with the same name replaces the value, and
	 * insertion order fixes the Cookie header order.
	 */
	private final Map<String, String> cookies = new LinkedHashMap<String, String>();
	private int status;
	private String url;
	private String contentType;
	private byte[] body;

	public String get(String path) throws IOException {
		return send("GET", path, null, null);
	}

	/** posts a form: name, value, name, value ... */
	public String post(String path, String... nameValues) throws IOException {
		StringBuilder form = new StringBuilder();
		// Arguments are taken two at a time as name and value; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < nameValues.length; i += 2) {
			// Every pair after the first is preceded by "&", and both parts are URL-encoded, e.g.
			// ("oldPsw", "a b") gives oldPsw=a+b.
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
		}
		return send("POST", path, "application/x-www-form-urlencoded", form.toString().getBytes("UTF-8"));
	}

	/** posts a multipart form with one file field and the other fields: name, value ... */
	public String upload(String path, String field, String fileName, byte[] content, String... nameValues) throws IOException {
		// Wraps one file in a single-entry map, so it goes through the same multipart writer.
		return upload(path, field, Collections.singletonMap(fileName, content), nameValues);
	}

	/** posts a multipart form with the files (name, content) in one file field and the other fields: name, value ... */
	public String upload(String path, String field, Map<String, byte[]> files, String... nameValues) throws IOException {
		// A fixed boundary: no field value or file content may contain it, or the server would
		// split the body there.
		String boundary = "----srplatformtest";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < nameValues.length; i += 2) {
			// Plain fields are written before the files, as raw UTF-8 with no escaping of quotes
			// or line breaks.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + nameValues[i] + "\"\r\n\r\n"
					+ nameValues[i + 1] + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + file.getKey()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			out.write(file.getValue());
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The final boundary ends with "--", closing the multipart body.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return send("POST", path, "multipart/form-data; boundary=" + boundary, out.toByteArray());
	}

	/** the form login of the seed or any other user */
	public String login(String user, String password) throws IOException {
		return post("/j_spring_security_check", "j_username", user, "j_password", password);
	}

	/** ends the session: a user may be logged in once at a time */
	public String logout() throws IOException {
		return get("/j_spring_security_logout");
	}

	public int status() {
		return status;
	}

	/** the URL of the last page, after redirects */
	public String url() {
		return url;
	}

	public String contentType() {
		return contentType;
	}

	public byte[] bytes() {
		return body;
	}

	private String send(String method, String path, String type, byte[] data) throws IOException {
		// Absolute URLs such as a redirect to the CAS host are used as given; any other path is
		// resolved by TestServer.url.
		String target = path.startsWith("http") ? path : TestServer.url(path);
		// At most 10 requests per call; a longer redirect chain ends in the IOException below.
		for (int redirects = 0; redirects < 10; redirects++) {
			HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
			// Redirects are followed by this loop, so the Set-Cookie of every hop lands in the jar
			// and is sent on the next hop.
			c.setInstanceFollowRedirects(false);
			c.setRequestMethod(method);
			if (!cookies.isEmpty()) {
				StringBuilder h = new StringBuilder();
				for (Map.Entry<String, String> e : cookies.entrySet()) {
					// Builds one header such as "a=1; b=2" from the jar.
					h.append(h.length() == 0 ? "" : "; ").append(e.getKey()).append('=').append(e.getValue());
				}
				c.setRequestProperty("Cookie", h.toString());
			}
			// Only POST calls carry data; a GET, including every followed redirect, sends no body.
			if (data != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", type);
				OutputStream out = c.getOutputStream();
				out.write(data);
				out.close();
			}
			// getResponseCode sends the request and waits for the answer.
			status = c.getResponseCode();
			List<String> setCookies = c.getHeaderFields().get("Set-Cookie");
			if (setCookies != null) {
				for (String sc : setCookies) {
					// Only the name=value part before the first ";" is kept, so Path, Domain and
					// Expires are dropped.
					String pair = sc.split(";", 2)[0];
					int eq = pair.indexOf('=');
					cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
				}
			}
			contentType = c.getContentType();
			// For 4xx and 5xx, getInputStream throws, so the error stream is read; it can be null,
			// hence the check below.
			InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null) {
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) > 0;) {
					buf.write(b, 0, n);
				}
				in.close();
			}
			body = buf.toByteArray();
			// The URL of this hop, so after redirects it holds the final page's address.
			url = target;
			String location = c.getHeaderField("Location");
			// Any answer that is not 3xx, or a 3xx without Location, ends the loop and is returned
			// decoded as UTF-8.
			if (status / 100 != 3 || location == null) {
				return new String(body, "UTF-8");
			}
			target = new URL(new URL(target), location).toString();
			// Like a browser, the next hop is a GET without the form body.
			method = "GET";
			data = null;
		}
		throw new IOException("too many redirects: " + target);
	}
}
