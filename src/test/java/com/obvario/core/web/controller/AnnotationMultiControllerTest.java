/*
 * Drives the DictionaryType, Resource, Menu and User controllers over HTTP with one browser
 * session that logs in as admin once for the whole class. login first seeds four dictionary types
 * and a two-node resource tree directly through JDBC. The tests then call controller URLs, parse
 * the JSON answers with Jackson, and check both the answers and the table contents.
 */
package com.obvario.core.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.obvario.test.Browser;
import com.obvario.test.TestUsers;

/**
 * The handlers that controllers inherit from AnnotationMultiController and the views they name, as a logged-in
 * browser uses them.
 */
public class AnnotationMultiControllerTest {

	private static final Browser browser = new Browser();

	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void login() throws Exception {
		jdbc = TestUsers.jdbc();
		// Three group names start with amc. and one with amr.; the list test counts on the three,
		// and amr-1 exists only to be removed by saveAndRemoveChangeTheTable.
		jdbc.update("insert into BASE_DICTIONARY_TYPE (DIC_TYPE_ID, DIC_GROUP_NAME) values ('amc-1', 'amc.one'), ('amc-2', 'amc.two'), ('amc-3', 'amc.three'), ('amr-1', 'amr.one')");
		String sql = "insert into AUTH_RESOURCE (RES_ID, RES_NAME, RES_PARENT_ID, RES_IS_LEAF, RES_SORT) values (?, ?, ?, ?, ?)";
		jdbc.update(sql, "amc-p", "amc parent", null, "0", 0);
		jdbc.update(sql, "amc-c", "amc child", "amc-p", "1", 1);
		browser.login("admin", "admin");
	}

	@AfterClass
	public static void logout() throws Exception {
		browser.logout();
	}

	@Test
	public void listReturnsThePageOfRowsWithTheTotal() throws Exception {
		// Three matches at two rows a page leave one row on page 2, while total still reports all
		// three.
		Map result = json("/DictionaryTypeController.do?method=list&queryLike.groupName=amc.&page=2&rows=2&queryColumns=objId,groupName");
		assertEquals(3, result.get("total"));
		assertEquals(1, ((List) result.get("rows")).size());
		Map row = (Map) ((List) json("/DictionaryTypeController.do?method=list&query.objId=amc-3").get("rows")).get(0);
		assertEquals("amc.three", row.get("groupName"));
	}

	@Test
	public void saveAndRemoveChangeTheTable() throws Exception {
		// Each save follows a get, first without objId and then with the new id. The second save
		// posts no id yet changes that row, so save acts on the object that the preceding get
		// loaded.
		browser.get("/DictionaryTypeController.do?method=get");
		Map saved = (Map) jsonPost("/DictionaryTypeController.do?method=save", "groupName", "amr.new").get("dictionaryType");
		String id = (String) saved.get("objId");
		assertEquals("amr.new", group(id));

		browser.get("/DictionaryTypeController.do?method=get&objId=" + id);
		jsonPost("/DictionaryTypeController.do?method=save", "groupName", "amr.changed");
		assertEquals("amr.changed", group(id));

		// objId takes a comma-separated list, so one call removes both the new type and amr-1.
		json("/DictionaryTypeController.do?method=remove&objId=" + id + ",amr-1");
		assertEquals(0, jdbc.queryForInt("select count(*) from BASE_DICTIONARY_TYPE where DIC_TYPE_ID in (?, 'amr-1')", id));
	}

	@Test
	public void getResourceTreeReturnsTreeXml() throws Exception {
		String top = browser.get("/ResourceController.do?method=getResourceTree");
		// Without an id, only roots are listed, and child="1" marks amc-p as having children. With
		// listTree=true, the child is nested inside its parent's item.
		assertTrue(top, top.startsWith("<?xml") && top.contains("<item text=\"amc parent\" id=\"amc-p\" child=\"1\">"));
		assertEquals("<?xml version='1.0' encoding='utf-8'?><tree id=\"amc-p\"><item text=\"amc child\" id=\"amc-c\" child=\"0\"></item></tree>",
				browser.get("/ResourceController.do?method=getResourceTree&id=amc-p"));
		String whole = browser.get("/ResourceController.do?method=getResourceTree&listTree=true");
		assertTrue(whole, whole.contains("id=\"amc-p\" child=\"1\"><item text=\"amc child\""));
	}

	@Test
	public void jsonViewFollowsOnlyTheIncludedLazyAssociations() throws Exception {
		Map row = (Map) ((List) json("/MenuController.do?method=list&query.objId=mnu-casmapping").get("rows")).get(0);
		// Only objId is written for the menu's lazy parent, whereas the user's emp and emp.company
		// are followed far enough to include the company name.
		assertEquals("{objId=mnu-cas}", row.get("parent").toString());
		Map user = (Map) json("/UserController.do?method=getCurrentUserInfo").get("user");
		assertTrue(user.toString(), ((Map) ((Map) user.get("emp")).get("company")).get("name") != null);
	}

	private static String group(String id) {
		return jdbc.queryForObject("select DIC_GROUP_NAME from BASE_DICTIONARY_TYPE where DIC_TYPE_ID = ?", String.class, id);
	}

	private static Map json(String path) throws Exception {
		return new ObjectMapper().readValue(browser.get(path), Map.class);
	}

	private static Map jsonPost(String path, String... nameValues) throws Exception {
		return new ObjectMapper().readValue(browser.post(path, nameValues), Map.class);
	}
}
