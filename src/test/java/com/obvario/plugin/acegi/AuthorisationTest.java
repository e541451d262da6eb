/*
 * Shows how URL authorisation answers. An anonymous request ends at the login page, while a user
 * holding only r-default may list login logs but is refused the role list.
 */
package com.obvario.plugin.acegi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.obvario.test.Browser;
import com.obvario.test.TestUsers;

/**
 * URL authorisation: the resource URLs of the user's roles decide which controllers it may call.
 */
public class AuthorisationTest {

	@Test
	public void loggedOutRequestIsSentToTheLoginPage() throws Exception {
		Browser browser = new Browser();
		// The request ends with status 200 on login.jsp, so the final url, not the status, shows
		// the request was turned away.
		browser.get("/RoleController.do?method=list");
		assertEquals(200, browser.status());
		assertTrue(browser.url(), browser.url().contains("/login.jsp"));
	}

	@Test
	public void userWhoseRolesLackTheUrlIsRefused() throws Exception {
		String name = TestUsers.create("plain-", "r-default", false, null, '0');
		Browser browser = new Browser();
		assertTrue(browser.login(name, TestUsers.PASSWORD).contains("\"success\":true"));
		try {
			// Confirms the login works and that r-default reaches some URL before the refusal is
			// checked.
			assertTrue(browser.get("/LoginLogsController.do?method=list").contains("\"total\""));
			browser.get("/RoleController.do?method=list");
			assertEquals(403, browser.status());
			// With isAJAX=true the refusal arrives as a body carrying 'failure':true and the
			// refused URL, in single quotes.
			String answer = browser.get("/RoleController.do?method=list&isAJAX=true");
			assertTrue(answer, answer.contains("'failure':true"));
			assertTrue(answer, answer.contains("/RoleController.do?method=list"));
		} finally {
			browser.logout();
		}
	}
}
