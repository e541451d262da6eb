/*
 * Checks two outward paths of the webapp. The SSO, CAS and SMTP helpers are started once for the
 * class and stopped after it, and one administrator session is shared by all tests. The reset test
 * clears the default-password setting, resets a fresh user's password, restores the setting in a
 * finally block, then reads the mail caught for that user's address and logs in with the
 * six-character code taken from it. The user-list tests build a SOAP envelope carrying a
 * WS-Security UsernameToken by hand, post it over a raw HttpURLConnection, and compare the status
 * and body for the configured password and for a wrong one.
 */
package com.obvario.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvario.plugin.acegi.webService.CxfWebServiceUtil;
import com.obvario.test.Browser;
import com.obvario.test.StandInsAround;
import com.obvario.test.TestServer;
import com.obvario.test.TestUsers;

import stubs.sso.StandIns;

/**
 * A password reset is mailed through the local SMTP server; the user list this system offers the SSO centre
 * answers a SOAP call with the right UsernameToken only.
 */
public class MailAndUserListServiceTest {

	private static Browser admin;

	@BeforeClass
	public static void start() throws Exception {
		StandInsAround.start();
		admin = new Browser();
		assertTrue(admin.login("admin", "admin").contains("\"success\":true"));
	}

	@AfterClass
	public static void stop() throws Exception {
		admin.logout();
		StandIns.stop();
	}

	@Test
	public void aPasswordResetIsMailedAndItsPasswordLogsIn() throws Exception {
		String user = TestUsers.create("mail", "r-default", false, null, '1');
		// with a default password set the reset mails nothing: the administrator clears it on the settings page first
		String defaultPassword = new ObjectMapper().readTree(admin.get("/SysInfoConfigController.do?method=getSysInfo")).path("sysInfo")
				.path("defaultPassword").getTextValue();
		// Cleared before the reset and restored in the finally block, so a failing reset does not
		// leave the setting empty for later tests.
		admin.post("/SysInfoConfigController.do?method=setSysInfo", "defaultPassword", "");
		try {
			admin.post("/UserController.do?method=resetPassword", "objId", "u-" + user);
			assertEquals(200, admin.status());
		} finally {
			admin.post("/SysInfoConfigController.do?method=setSysInfo", "defaultPassword", defaultPassword);
		}
		// The address is the login name at localhost, as TestUsers.create stores the employee
		// email; mailTo returns null when no mail to that address came in.
		String mail = StandInsAround.mailTo(user + "@localhost");
		assertNotNull(mail);
		Browser browser = new Browser();
		// Takes the six word characters that follow a full-width colon and precede whitespace;
		// (?s) lets .* run across the mail's line breaks.
		String answer = browser.login(user, mail.replaceAll("(?s).*：(\\w{6})\\s.*", "$1"));
		browser.logout();
		assertTrue(answer, answer.contains("\"success\":true"));
	}

	/** posts a getUserList envelope with a UsernameToken; returns the status and the answer */
	private static String getUserList(String user, String password) throws Exception {
		String envelope = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Header>"
				+ "<wsse:Security s:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">"
				+ "<wsse:UsernameToken><wsse:Username>" + user + "</wsse:Username><wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/"
				+ "oasis-200401-wss-username-token-profile-1.0#PasswordText\">" + password + "</wsse:Password></wsse:UsernameToken></wsse:Security>"
				+ "</s:Header><s:Body><ws:getUserList xmlns:ws=\"http://webService.acegi.plugin.obvario.com/\"/></s:Body></s:Envelope>";
		HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url("/services/TakingSystemUserList")).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		OutputStream out = c.getOutputStream();
		out.write(envelope.getBytes("UTF-8"));
		out.close();
		// Reading the code first decides the stream: a status of 400 or more carries its body on
		// the error stream, and that is where the SOAP fault for a refused token arrives.
		int status = c.getResponseCode();
		InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Copies byte by byte up to the end of the stream; the result is status, a space, then the
		// body, so a test can check the prefix and the text in one string.
		for (int b; (b = in.read()) >= 0;) {
			body.write(b);
		}
		return status + " " + body.toString("UTF-8");
	}

	@Test
	public void theUserListAnswersTheRightToken() throws Exception {
		String user = TestUsers.create("soap", "r-default", false, null, '1');
		// Username and password both come from CxfWebServiceUtil.getLabel, so the test holds no
		// copy of them.
		String answer = getUserList(CxfWebServiceUtil.getLabel("wssusername"), CxfWebServiceUtil.getLabel("wsspassword"));
		// Both the seed admin and the user just created must appear as element text, which shows
		// the list is read live and not from a fixed set.
		assertTrue(answer, answer.startsWith("200 ") && answer.contains(">admin</") && answer.contains(">" + user + "</"));
	}

	@Test
	public void theUserListRefusesAWrongToken() throws Exception {
		String answer = getUserList(CxfWebServiceUtil.getLabel("wssusername"), "wrong");
		// A refused token comes back as a 500 SOAP fault naming FailedAuthentication, and the
		// check below shows no user names are in it.
		assertTrue(answer, answer.startsWith("500 ") && answer.contains("FailedAuthentication"));
		assertFalse(answer, answer.contains(">admin</"));
	}
}
