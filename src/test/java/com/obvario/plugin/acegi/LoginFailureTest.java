/*
 * Each test creates its own user with a distinct prefix and the one attribute that should stop the
 * login: wrong password, unknown name, lock flag, no role, or a session that is still live. It
 * then expects the JSON failure answer carrying the localised message for that cause.
 */
package com.obvario.plugin.acegi;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.obvario.test.Browser;
import com.obvario.test.TestUsers;

/**
 * Refused form logins: each gets the message of its cause, and no session is authenticated.
 */
public class LoginFailureTest {

	/**
	 * The failure flag is the string "true", not a boolean. The result must equal the message text
	 * that TestUsers looks up for the key.
	 */
	private static void assertRefused(String answer, String messageKey) {
		assertTrue(answer, answer.contains("\"failure\":\"true\""));
		assertTrue(answer, answer.contains("\"result\":\"" + TestUsers.message(messageKey) + "\""));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String name = TestUsers.create("pwd-", "r-default", false, null, '0');
		Browser browser = new Browser();
		assertRefused(browser.login(name, "wrong"), "srplatform.auth.user.login_password_error");
		// After the refusal a protected URL still ends at the login page, so nothing was
		// authenticated.
		browser.get("/LoginLogsController.do?method=list");
		assertTrue(browser.url(), browser.url().contains("/login.jsp"));
	}

	@Test
	public void unknownNameIsRefused() throws Exception {
		assertRefused(new Browser().login("nobody-here", "admin"), "srplatform.auth.user.login_account_not_exsist");
	}

	@Test
	public void lockedUserIsRefused() throws Exception {
		String name = TestUsers.create("lock-", "r-default", true, null, '0');
		assertRefused(new Browser().login(name, TestUsers.PASSWORD), "srplatform.auth.user.account_login_lock");
	}

	@Test
	public void userWithoutAnyResourceIsRefused() throws Exception {
		// A null role leaves the user with no resources at all, which is refused even with the
		// right password.
		String name = TestUsers.create("norole-", null, false, null, '0');
		assertRefused(new Browser().login(name, TestUsers.PASSWORD), "srplatform.auth.noAuth");
	}

	@Test
	public void secondLoginOfTheSameUserIsRefusedWhileTheFirstLives() throws Exception {
		String name = TestUsers.create("twice-", "r-default", false, null, '0');
		Browser first = new Browser();
		assertTrue(first.login(name, TestUsers.PASSWORD).contains("\"success\":true"));
		try {
			// The first session is still live at this point. The finally block logs it out so the
			// later fresh login can succeed.
			assertRefused(new Browser().login(name, TestUsers.PASSWORD), "srplatform.auth.user.only_login_one");
		} finally {
			first.logout();
		}
		// After logout the same user may log in again, so the block lasts only while the first
		// session lives.
		Browser again = new Browser();
		assertTrue(again.login(name, TestUsers.PASSWORD).contains("\"success\":true"));
		again.logout();
	}
}
