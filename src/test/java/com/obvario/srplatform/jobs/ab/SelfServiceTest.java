/*
 * Each test gets a fresh r-default user, logged in by @Before and out by @After, and calls the
 * self-service handlers through a json helper. The helper sends a GET without form pairs and a
 * POST with them, asserts status 200 and parses the answer. The results are checked through the
 * JSON and the AUTH_USER and AUTH_ATTACHMENT rows.
 */
package com.obvario.srplatform.jobs.ab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.obvario.test.Browser;
import com.obvario.test.TestUsers;

/**
 * The self-service jobs of an ordinary user: menus, profile, avatar and own login history.
 */
public class SelfServiceTest {

	private final JdbcTemplate jdbc = TestUsers.jdbc();
	private final Browser browser = new Browser();
	private String name;

	@Before
	public void login() throws Exception {
		name = TestUsers.create("ss-", "r-default", false, null, '0');
		assertTrue(browser.login(name, TestUsers.PASSWORD).contains("\"success\":true"));
	}

	@After
	public void logout() throws Exception {
		browser.logout();
	}

	private JsonNode json(String path, String... form) throws Exception {
		// form holds alternating names and values; an empty form means GET.
		String answer = form.length == 0 ? browser.get(path) : browser.post(path, form);
		assertEquals(answer, 200, browser.status());
		return new ObjectMapper().readTree(answer);
	}

	/**
	 * Each id is followed by a comma, so contains("mnu-my,") does not match "mnu-mydesktop,".
	 */
	private static String ids(JsonNode menus) {
		StringBuilder ids = new StringBuilder();
		for (JsonNode menu : menus) {
			ids.append(menu.path("objId").getTextValue()).append(',');
		}
		return ids.toString();
	}

	@Test
	public void menusAreTheTopMenusThenTheChildrenOfOneOfThem() throws Exception {
		String top = ids(json("/UserMenuController.do?method=loadMenu").path("topMenus"));
		// mnu-mydesktop is a child of mnu-my, so it is not a top menu.
		assertTrue(top, top.contains("mnu-my,") && !top.contains("mnu-mydesktop"));
		assertEquals("mnu-mydesktop,", ids(json("/UserMenuController.do?method=loadChildMenu&id=mnu-my").path("childMenus")));
		String all = ids(json("/UserMenuController.do?method=loadAllMenu").path("user").path("menus"));
		// r-default has no role menu.
		assertTrue(all, all.contains("mnu-mydesktop,") && !all.contains("mnu-role,"));
	}

	@Test
	public void myProfileIsShownAndSaved() throws Exception {
		assertEquals(name, json("/UserController.do?method=getCurrentUserInfo").path("user").path("usName").getTextValue());
		// Saves only the email of the current user.
		json("/UserController.do?method=saveUser", "email", name + "@x.cn");
		assertEquals(name + "@x.cn", jdbc.queryForObject("SELECT USR_EMAIL FROM AUTH_USER WHERE USR_ID = ?", String.class,
				TestUsers.id(name)));
	}

	@Test
	public void aNewAvatarKeepsThePasswordChangedBefore() throws Exception {
		// The password is changed first and its new hash read, so the check can show that the
		// avatar save leaves it as it is.
		json("/UserController.do?method=updateMyPsw", "oldPsw", TestUsers.PASSWORD, "newPsw", "neu-1");
		String password = jdbc.queryForObject("SELECT USR_PASSWORD FROM AUTH_USER WHERE USR_ID = ?", String.class, TestUsers.id(name));
		// An empty file name and zero bytes, so the default avatar path in the extra form pair is
		// used.
		String answer = browser.upload("/UserController.do?method=saveAvatar", "avatarFile", "", new byte[0], "defaultAvatar",
				"images/avatar/male/avatar.jpg");
		assertEquals(answer, 200, browser.status());
		String avatar = new ObjectMapper().readTree(answer).path("avatarObjId").getTextValue();
		// One concatenation checks both values: the new attachment id is stored and the password
		// hash is unchanged.
		assertEquals(avatar + password, jdbc.queryForObject("SELECT CONCAT(USR_AVATAR, USR_PASSWORD) FROM AUTH_USER WHERE USR_ID = ?",
				String.class, TestUsers.id(name)));
		// The attachment takes the last segment of the default path as its file name.
		assertEquals("avatar.jpg", jdbc.queryForObject("SELECT ATT_FILE_NAME FROM AUTH_ATTACHMENT WHERE ATT_ID = ?", String.class, avatar));
	}

	@Test
	public void myLoginHistoryListsOnlyMyLogins() throws Exception {
		JsonNode page = json("/LoginLogsController.do?method=listMyselfOnce&page=1&rows=100");
		// At least one row is expected, and every row on the page, up to 100, must belong to this
		// user.
		assertTrue(page.toString(), page.path("total").getIntValue() >= 1);
		for (JsonNode row : page.path("rows")) {
			assertEquals(TestUsers.id(name), row.path("user").path("objId").getTextValue());
		}
	}
}
