/*
 * Logs in over HTTP with a fresh browser per test, both by the login form and by a CA serial
 * number posted to /j_spring_ca_security_check. Each test checks where the attempt lands by
 * fetching the protected dictionary list before and after logout.
 */
package com.obvario.plugin.acegi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.obvario.test.Browser;
import com.obvario.test.TestUsers;

/**
 * Form and CA certificate login, the login log each login writes, and logout.
 */
public class LoginTest {

	private static final String PROTECTED = "/DictionaryTypeController.do?method=list";

	@Test
	public void seedAdministratorLogsInWritesALoginLogAndLogsOut() throws Exception {
		String count = "SELECT COUNT(*) FROM BASE_LOGIN_LOGS WHERE USR_ID = 'u-admin'";
		int before = TestUsers.jdbc().queryForInt(count);
		Browser browser = new Browser();
		String answer = browser.login("admin", "admin");
		try {
			assertTrue(answer, answer.contains("\"success\":true"));
			assertTrue(answer, answer.contains("\"result\":\"/main.jsp\""));
			// Each successful form login adds exactly one BASE_LOGIN_LOGS row for u-admin.
			assertEquals(before + 1, TestUsers.jdbc().queryForInt(count));
			assertTrue(browser.get(PROTECTED).contains("\"total\""));
		} finally {
			browser.logout();
		}
		assertTrue(browser.url(), browser.url().contains("/login.jsp"));
		browser.get(PROTECTED);
		assertTrue(browser.url(), browser.url().contains("/login.jsp"));
	}

	@Test
	public void caCertificateLogsInTheUserItIsBoundTo() throws Exception {
		// nanoTime gives each run its own serial number.
		String caSn = "CA-" + System.nanoTime();
		TestUsers.create("ca-", "r-admin", false, caSn, '0');
		Browser browser = new Browser();
		browser.post("/j_spring_ca_security_check", "usrCaSn", caSn);
		try {
			assertTrue(browser.url(), browser.url().contains("/main.jsp"));
			assertEquals(200, browser.status());
			assertTrue(browser.get(PROTECTED).contains("\"total\""));
		} finally {
			browser.logout();
		}
		// A serial bound to no user does not log in, and the protected list then redirects to the
		// login page.
		browser.post("/j_spring_ca_security_check", "usrCaSn", "CA-unbound");
		assertTrue(browser.get(PROTECTED), browser.url().contains("/login.jsp"));
		String locked = "CA-" + System.nanoTime();
		// The same call with true yields a user whose CA login is refused with the account-lock
		// message.
		TestUsers.create("ca-", "r-admin", true, locked, '0');
		String answer = browser.post("/j_spring_ca_security_check", "usrCaSn", locked);
		assertTrue(answer, answer.contains(TestUsers.message("srplatform.auth.user.account_login_lock")));
		assertTrue(browser.get(PROTECTED), browser.url().contains("/login.jsp"));
	}
}
