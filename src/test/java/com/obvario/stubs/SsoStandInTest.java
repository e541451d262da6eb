/*
 * Checks the SSO administration controllers and CAS login against the SSO centre and CAS server
 * started by StandInsAround. One admin Browser is shared by every test: it logs in once in start
 * and logs out in stop, where StandIns are stopped too. row reads a controller's JSON list to
 * confirm saves and deletes. casService captures the service URL from the CAS redirect, so
 * CasServer.issueTicket can issue a ticket for it, and that ticket is then presented to
 * /j_spring_cas_security_check.
 */
package com.obvario.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.util.UUID;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvario.test.Browser;
import com.obvario.test.StandInsAround;
import com.obvario.test.TestUsers;

import stubs.sso.CasServer;
import stubs.sso.StandIns;

/**
 * The SSO administration pages keep systems, users and mappings at the SSO centre (its stand-in), and a CAS
 * login of a mapped SSO name logs in the local user.
 */
public class SsoStandInTest {

	/**
	 * Static because JUnit builds a new instance for each test method, while this session has to
	 * last across all of them.
	 */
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

	/** the row of the controller's list whose field has the value, or null */
	private static JsonNode row(String controller, String field, String value) throws Exception {
		// Scans the "rows" array of the list answer; path gives a missing node rather than null,
		// so a row without the field has null text and never matches.
		for (JsonNode row : new ObjectMapper().readTree(admin.get("/" + controller + ".do?method=list")).get("rows")) {
			if (value.equals(row.path(field).getTextValue())) {
				return row;
			}
		}
		return null;
	}

	/** without a ticket the CAS client sends the browser to the CAS login, naming this system's service URL */
	private static String casService(Browser browser) throws Exception {
		browser.get("/j_spring_cas_security_check");
		assertTrue(browser.url(), browser.url().startsWith("http://127.0.0.1:" + StandIns.CAS_PORT + "/cas/login?service="));
		return URLDecoder.decode(browser.url().substring(browser.url().indexOf("service=") + 8), "UTF-8");
	}

	@Test
	public void systemUserAndMappingAreCreatedListedAndDeletedAtTheSsoCentre() throws Exception {
		// An 8-character key k makes every id and name below unique to this run.
		String k = UUID.randomUUID().toString().substring(0, 8);
		// The system is saved first, then a user that names it by sysId, then a mapping that names
		// both; the deletes below run in reverse order.
		admin.post("/CasSystemController.do?method=save", "objId", "sys" + k, "url", "http://127.0.0.1/" + k, "name", "system " + k);
		admin.post("/CasUserController.do?method=save", "objId", "cu" + k, "ssoUserName", "cas" + k, "password", "pw", "sysId", "sys" + k);
		admin.post("/CasMappingController.do?method=save", "ssoUserId", "cas" + k, "localUserId", "local" + k, "sysId", "sys" + k);
		// each value reaches its named slot at the SSO centre
		assertEquals("system " + k, row("CasSystemController", "objId", "sys" + k).path("sysName").getTextValue());
		JsonNode user = row("CasUserController", "objId", "cu" + k);
		// User name and system name are joined so one assertion checks both, e.g. k "1a2b3c4d"
		// gives "cas1a2b3c4d/system 1a2b3c4d".
		assertEquals("cas" + k + "/system " + k, user.path("ssoUserName").getTextValue() + "/" + user.path("sys").path("sysName").getTextValue());
		assertEquals("sys" + k, row("CasMappingController", "localUserId", "local" + k).path("sys").path("objId").getTextValue());

		// A mapping is deleted by SSO user name and system id, while users and systems are deleted
		// by id.
		admin.post("/CasMappingController.do?method=delete", "userName", "cas" + k, "sysId", "sys" + k);
		admin.post("/CasUserController.do?method=delete", "id", "cu" + k);
		admin.post("/CasSystemController.do?method=delete", "id", "sys" + k);
		// Null from row means the list no longer holds the entry, so each delete reached the SSO
		// centre.
		assertNull(row("CasMappingController", "localUserId", "local" + k));
		assertNull(row("CasUserController", "objId", "cu" + k));
		assertNull(row("CasSystemController", "objId", "sys" + k));
	}

	@Test
	public void casLoginOfAMappedNameLogsInTheLocalUser() throws Exception {
		String local = TestUsers.create("sso", "r-default", false, null, '1');
		// The mapping is saved under system id "srplatform", and the successful CAS login below
		// depends on it.
		admin.post("/CasMappingController.do?method=save", "ssoUserId", "cas-" + local, "localUserId", local, "sysId", "srplatform");
		Browser browser = new Browser();
		try {
			// casService runs first on the same browser, so the ticket is issued for the exact
			// service URL the CAS client asked for.
			String answer = browser.get("/j_spring_cas_security_check?ticket=" + CasServer.issueTicket(casService(browser), "cas-" + local));
			assertTrue(answer, answer.contains("\"success\":true"));
			assertTrue(browser.get("/UserController.do?method=getCurrentUserInfo").contains("\"usName\":\"" + local + "\""));
		} finally {
			browser.logout();
			// Removing the mapping in the finally block keeps a failed assertion from leaving it
			// at the SSO centre.
			admin.post("/CasMappingController.do?method=delete", "userName", "cas-" + local, "sysId", "srplatform");
		}
	}

	@Test
	public void casLoginOfAnUnmappedNameLogsNobodyIn() throws Exception {
		Browser browser = new Browser();
		// A random UUID in the SSO name means no mapping can exist for it.
		String answer = browser.get("/j_spring_cas_security_check?ticket=" + CasServer.issueTicket(casService(browser), "unmapped-" + UUID.randomUUID()));
		assertTrue(answer, answer.contains("\"failure\":\"true\""));
		// The current-user answer carries no usName, so no user was logged in by the failed ticket
		// check.
		assertFalse(browser.get("/UserController.do?method=getCurrentUserInfo").contains("\"usName\""));
	}
}
