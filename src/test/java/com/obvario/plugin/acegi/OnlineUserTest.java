/*
 * Two users log in from separate browsers and must both appear in the online list. a then forces b
 * offline, which drops b from the list and sends b's old session to the login page.
 */
package com.obvario.plugin.acegi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.obvario.test.Browser;
import com.obvario.test.TestUsers;

/**
 * The online-user list that logins fill, force-offline and logout empty.
 */
public class OnlineUserTest {

	/**
	 * rows=100 keeps every online user on one page, so the contains checks see all the names.
	 */
	private static final String LIST = "/OnlineUserController.do?method=findOnlineUser&page=1&rows=100";

	@Test
	public void loginsAreListedAndOfflineOrLogoutRemoveThem() throws Exception {
		String a = TestUsers.create("ona-", "r-admin", false, null, '0');
		String b = TestUsers.create("onb-", "r-admin", false, null, '0');
		Browser browserA = new Browser();
		Browser browserB = new Browser();
		// A third browser is needed because offline ends browserB's session.
		Browser againB = new Browser();
		try {
			assertTrue(browserA.login(a, TestUsers.PASSWORD).contains("\"success\":true"));
			assertTrue(browserB.login(b, TestUsers.PASSWORD).contains("\"success\":true"));
			String list = browserA.get(LIST);
			assertTrue(list, list.contains("\"" + a + "\"") && list.contains("\"" + b + "\""));

			// usNames takes user names, here the one TestUsers.create returned for b.
			String answer = browserA.post("/OnlineUserController.do?method=offline", "usNames", b);
			assertTrue(answer, answer.contains("\"result\""));
			list = browserA.get(LIST);
			assertFalse(list, list.contains("\"" + b + "\""));
			// b's own request after being taken offline must land on the login page.
			browserB.get(LIST);
			assertTrue(browserB.url(), browserB.url().contains("/login.jsp"));

			// taken offline, b may log in again; a's logout takes a off the list
			assertTrue(againB.login(b, TestUsers.PASSWORD).contains("\"success\":true"));
			browserA.logout();
			list = againB.get(LIST);
			assertTrue(list, list.contains("\"" + b + "\"") && !list.contains("\"" + a + "\""));
		} finally {
			browserA.logout();
			againB.logout();
		}
	}
}
