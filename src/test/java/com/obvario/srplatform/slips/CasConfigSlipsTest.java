package com.obvario.srplatform.slips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvario.test.Browser;

import stubs.sso.StandIns;

/**
 * The SSO centre's systems, users and mappings, kept through the SSO stand-in: each value reaches its named slot.
 */
public class CasConfigSlipsTest {

	private static Browser browser;

	@BeforeClass
	public static void login() throws Exception {
		StandIns.start();
		browser = Slips.admin();
	}

	@AfterClass
	public static void logout() throws Exception {
		browser.logout();
	}

	/** the row of the controller's list whose field has the value, or null */
	private static JsonNode row(String controller, String field, String value) throws Exception {
		for (JsonNode row : new ObjectMapper().readTree(browser.get("/" + controller + ".do?method=list")).get("rows")) {
			if (value.equals(row.path(field).getTextValue())) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void systemIsSavedWithItsNameAndDeletedByItsId() throws Exception {
		String id = Slips.unique("sys-");
		browser.post("/CasSystemController.do?method=save", "objId", id, "url", "http://127.0.0.1/" + id, "name", "name-" + id);
		assertEquals("name-" + id, row("CasSystemController", "objId", id).path("sysName").getTextValue());
		browser.post("/CasSystemController.do?method=delete", "id", id);
		assertNull(row("CasSystemController", "objId", id));
	}

	@Test
	public void userIsRegisteredUnderItsIdAndName() throws Exception {
		String id = Slips.unique("casu-");
		browser.post("/CasUserController.do?method=save", "objId", id, "ssoUserName", "name-" + id, "password", "pw", "sysId", "sys");
		assertEquals("name-" + id, row("CasUserController", "objId", id).path("ssoUserName").getTextValue());
	}

	@Test
	public void mappingIsMadeForTheSystemAndDeletedWithTheSameKeys() throws Exception {
		String local = Slips.unique("local-");
		browser.post("/CasMappingController.do?method=save", "ssoUserId", "sso-" + local, "localUserId", local, "sysId", "sys-m");
		JsonNode mapping = row("CasMappingController", "localUserId", local);
		assertNotNull(mapping);
		assertEquals("sys-m", mapping.path("sys").path("objId").getTextValue());
		browser.post("/CasMappingController.do?method=delete", "userName", "sso-" + local, "sysId", "sys-m");
		assertNull(row("CasMappingController", "localUserId", local));
	}
}
