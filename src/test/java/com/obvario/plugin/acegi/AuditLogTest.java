/*
 * A freshly created user with the r-admin role saves one dictionary type through the controller.
 * That save must leave exactly one BASE_OPER_LOGS row naming the user, the service class and
 * method, with an IP filled in.
 */
package com.obvario.plugin.acegi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.obvario.test.Browser;
import com.obvario.test.TestUsers;

/**
 * The operation log: AuditLogAdvice writes a row for each data-changing service call of a logged-in user.
 */
public class AuditLogTest {

	@Test
	public void saveWritesAnOperationLogRow() throws Exception {
		// A new user on each run keeps the expected count at exactly 1, whatever earlier runs
		// wrote.
		String name = TestUsers.create("audit-", "r-admin", false, null, '0');
		Browser browser = new Browser();
		assertTrue(browser.login(name, TestUsers.PASSWORD).contains("\"success\":true"));
		try {
			// get comes before save so the controller has an object for save to fill.
			browser.get("/DictionaryTypeController.do?method=get");
			String answer = browser.post("/DictionaryTypeController.do?method=save", "groupName", "audit group");
			assertTrue(answer, answer.contains("\"dictionaryType\""));
		} finally {
			browser.logout();
		}
		// LOG_RES_NAME holds the service's simple class name, not the controller's, and
		// LOG_METHOD_NAME the service method.
		assertEquals(1, TestUsers.jdbc().queryForInt("SELECT COUNT(*) FROM BASE_OPER_LOGS WHERE USR_ID = ?"
				+ " AND LOG_RES_NAME = 'DictionaryTypeServiceImpl' AND LOG_METHOD_NAME = 'save' AND LOG_USR_IP IS NOT NULL",
				TestUsers.id(name)));
	}
}
