/*
 * Covers roles, resources and menus as an administrator over HTTP, inserting fixtures straight
 * into AUTH_ROLE, AUTH_RESOURCE, AUTH_MENU and AUTH_ORGNIZATION and reading results back with
 * JDBC. Each test logs in before it runs and logs out after. json takes an answer body that was
 * already fetched and checks the status of that same request, so it must wrap the get or post call
 * directly. Ids combine a short prefix with the per-instance random k, and tests delete their
 * fixtures at the end, in finally blocks where a second session or an organization is involved.
 */
package com.obvario.srplatform.jobs.ef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.UUID;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.obvario.test.Browser;
import com.obvario.test.TestUsers;

/**
 * Roles (edit, delete, grants, inheritance, sanity checks), resources and menus, as an administrator does them over HTTP.
 */
public class RoleResourceMenuJobsTest {

	private final JdbcTemplate jdbc = TestUsers.jdbc();
	private final Browser browser = new Browser();
	private final String k = UUID.randomUUID().toString().substring(0, 8);

	@Before
	public void login() throws Exception {
		assertTrue(browser.login(TestUsers.create("ef-", "r-admin", false, null, '2'), TestUsers.PASSWORD).contains("\"success\":true"));
	}

	@After
	public void logout() throws Exception {
		browser.logout();
	}

	private JsonNode json(String answer) throws Exception {
		// The status belongs to the browser's last request, so no other call on browser may come
		// between the request and json.
		assertEquals(answer, 200, browser.status());
		return new ObjectMapper().readTree(answer);
	}

	private String role(String id, String type, String org) {
		// The English name is "ROLE_" plus the id, and every role is inserted active.
		jdbc.update("INSERT INTO AUTH_ROLE (ROL_ID, ROL_CH_NAME, ROL_EN_NAME, ROL_TYPE, ROL_STATUS, ORG_ID) VALUES (?, ?, ?, ?, '1', ?)", id,
				id, "ROLE_" + id, type, org);
		return id;
	}

	private String resource(String id, String parent) {
		// A top-level resource gets its own id as path and level 1, and a child gets parent#id at
		// level 2; both start as leaves, and the parent's leaf flag is left as it was.
		jdbc.update("INSERT INTO AUTH_RESOURCE (RES_ID, RES_NAME, RES_URL, RES_TYPE, RES_PARENT_ID, RES_PATH, RES_LEVEL, RES_IS_LEAF)"
				+ " VALUES (?, ?, ?, 'url', ?, ?, ?, '1')", id, id, "/" + id + ".do", parent, parent == null ? id : parent + "#" + id,
				parent == null ? 1 : 2);
		return id;
	}

	private String rows(String sql, Object... args) {
		// The inner query must name its column x; the results come back sorted and comma-joined,
		// or as "" when there are none.
		return jdbc.queryForObject("SELECT IFNULL(GROUP_CONCAT(x ORDER BY x), '') FROM (" + sql + ") t", String.class, args);
	}

	@Test
	public void roleIsEditedWithItsResourcesShownAndDeleted() throws Exception {
		String r = role("re" + k, "3", "o-company"), p = resource("rp" + k, null), c = resource("rc" + k, p);
		// The update form for r is opened first; the save that follows edits r, as the checks on r
		// show.
		browser.get("/RoleController.do?method=toUpdateRoleFormView&objId=" + r);
		json(browser.post("/RoleController.do?method=saveRole", "chName", "edited" + k, "enName", "ROLE_" + r, "type", "3",
				"status", "1", "resPathIds", p + "#" + c));
		// ORG_ID is kept even though the form sends no organization.
		assertEquals("edited" + k + ":o-company", jdbc.queryForObject("SELECT CONCAT(ROL_CH_NAME, ':', ORG_ID) FROM AUTH_ROLE WHERE ROL_ID=?",
				String.class, r));
		// The child c is stored with ISCHECKED 1 and the parent p with 2; sorting the text puts c
		// first, since "rc" comes before "rp".
		assertEquals(c + ":1," + p + ":2", rows("SELECT CONCAT(RES_ID, ':', ISCHECKED) x FROM AUTH_ROLE_RESOURCE WHERE ROL_ID=?", r));
		assertEquals("edited" + k, json(browser.get("/RoleController.do?method=getRoleInfo&roleId=" + r)).path("result")
				.path("roleChName").getTextValue());
		assertTrue(browser.get("/RoleController.do?method=getRoleTree&id=o-company").contains("id=\"" + r + "\""));

		assertTrue(json(browser.get("/RoleController.do?method=deleteRole&roleId=" + r)).path("result").getBooleanValue());
		// The two counts are added, so 0 means the role and its resource grants are gone together.
		assertEquals(0, jdbc.queryForInt("SELECT (SELECT COUNT(*) FROM AUTH_ROLE WHERE ROL_ID=?)"
				+ " + (SELECT COUNT(*) FROM AUTH_ROLE_RESOURCE WHERE ROL_ID=?)", r, r));
		// Resources are not removed with the role, so the test deletes them itself.
		jdbc.update("DELETE FROM AUTH_RESOURCE WHERE RES_ID IN (?, ?)", p, c);
	}

	@Test
	public void resourcesAreGrantedToARoleAsJsonSets() throws Exception {
		String r = role("rg" + k, "3", "o-company");
		// Each sets value is a JSON object that names a resource and its checked flag.
		JsonNode answer = json(browser.post("/RoleController.do?method=saveRoleResource", "roleId", r,
				"sets", "{\"resource\":{\"objId\":\"res-user\"},\"checked\":\"1\"}",
				"sets", "{\"resource\":{\"objId\":\"res-role\"},\"checked\":\"2\"}"));
		assertTrue(answer.toString(), answer.path("result").getBooleanValue());
		assertEquals("res-role:2,res-user:1", rows("SELECT CONCAT(RES_ID, ':', ISCHECKED) x FROM AUTH_ROLE_RESOURCE WHERE ROL_ID=?", r));
		// getResourceByRoleTop with id=0 returns two results for this role.
		assertEquals(2, json(browser.get("/RoleController.do?method=getResourceByRoleTop&id=0&roleId=" + r)).path("result").size());
		browser.get("/RoleController.do?method=deleteRole&roleId=" + r);
	}

	@Test
	public void roleInheritanceIsSavedAndClearedButNeedsARole() throws Exception {
		String a = role("ia" + k, "3", "o-company"), b = role("ib" + k, "3", "o-company");
		// One sets entry makes b the role that a inherits from.
		json(browser.post("/RoleController.do?method=saveRoleExtend", "roleId", a, "sets", "{\"extendRole\":{\"objId\":\"" + b + "\"}}"));
		assertEquals(b, rows("SELECT EXTEND_ROLE_ID x FROM AUTH_ROLE_EXTEND WHERE ROL_ID=?", a));
		// Saving with no sets clears the inheritance and answers "ok".
		assertEquals("ok", json(browser.post("/RoleController.do?method=saveRoleExtend", "roleId", a)).path("result").getTextValue());
		assertEquals("", rows("SELECT EXTEND_ROLE_ID x FROM AUTH_ROLE_EXTEND WHERE ROL_ID=?", a));
		// An empty roleId answers "failure".
		assertEquals("failure", json(browser.post("/RoleController.do?method=saveRoleExtend", "roleId", "")).path("result").getTextValue());
		jdbc.update("DELETE FROM AUTH_ROLE WHERE ROL_ID IN (?, ?)", a, b);
	}

	@Test
	public void roleChecksSeeTheManagerAndOrganisationRoles() throws Exception {
		String org = "so" + k;
		// A fresh top-level organization with no roles lets both checks start from false.
		jdbc.update("INSERT INTO AUTH_ORGNIZATION (ORG_ID, ORG_TYPE, ORG_NAME, ORG_PATH, ORG_LEVEL, ORG_IS_LEAF, ORG_STATUS)"
				+ " VALUES (?, '1', ?, ?, 1, '1', '1')", org, org, org);
		try {
			// The two result nodes are joined as text, so both checks are asserted at once.
			assertEquals("false/false", json(browser.get("/RoleController.do?method=checkOrgManager&orgId=" + org)).path("result") + "/"
					+ json(browser.get("/RoleController.do?method=checkOrgRole&orgId=" + org)).path("result"));
			String manager = role("sm" + k, "1", org);
			role("sr" + k, "3", org);
			// After a type 1 role and a type 3 role are added under org, both checks answer true.
			assertEquals("true/true", json(browser.get("/RoleController.do?method=checkOrgManager&orgId=" + org)).path("result") + "/"
					+ json(browser.get("/RoleController.do?method=checkOrgRole&orgId=" + org)).path("result"));
			// A user holding the type 1 role is resolved to org by getRoleOrgByUser.
			String user = TestUsers.id(TestUsers.create("efo-", manager, false, null, '0'));
			assertEquals(org, json(browser.get("/RoleController.do?method=getRoleOrgByUser&userId=" + user)).path("result").path("objId")
					.getTextValue());
		} finally {
			// Cleanup runs from user-role links to roles to the organization, so no row outlives
			// the one it points to.
			jdbc.update("DELETE FROM AUTH_USER_ROLE WHERE ROL_ID IN (?, ?)", "sm" + k, "sr" + k);
			jdbc.update("DELETE FROM AUTH_ROLE WHERE ORG_ID=?", org);
			jdbc.update("DELETE FROM AUTH_ORGNIZATION WHERE ORG_ID=?", org);
		}
	}

	@Test
	public void aNonAdministratorListsOnlyTheRolesOfItsOwnCompany() throws Exception {
		// rows=1000 keeps paging from hiding a role that is listed.
		String org = "fo" + k, list = "queryColumns=objId,chName&rows=1000";
		jdbc.update("INSERT INTO AUTH_ORGNIZATION (ORG_ID, ORG_TYPE, ORG_NAME, ORG_PATH, ORG_LEVEL, ORG_IS_LEAF, ORG_STATUS)"
				+ " VALUES (?, '1', ?, ?, 1, '1', '1')", org, org, org);
		String foreign = role("ff" + k, "3", org), own = role("fw" + k, "3", "o-company");
		Browser user = new Browser();
		// This user is created with '0' rather than the '2' used for the administrator sessions,
		// and its login result is not asserted.
		user.login(TestUsers.create("efn-", "r-admin", false, null, '0'), TestUsers.PASSWORD);
		try {
			// Even with orgId naming the foreign organization, only the role of the user's own
			// company shows up.
			String chosen = user.get("/RoleController.do?method=list&orgId=" + org + "&" + list);
			assertTrue(chosen, chosen.contains(own) && !chosen.contains(foreign));
			String page = user.get("/RoleController.do?method=getRoleListPage&" + list);
			// The paged list also leaves out r-default.
			assertTrue(page, page.contains(own) && !page.contains(foreign) && !page.contains("r-default"));
		} finally {
			user.logout();
			jdbc.update("DELETE FROM AUTH_ROLE WHERE ROL_ID IN (?, ?)", foreign, own);
			jdbc.update("DELETE FROM AUTH_ORGNIZATION WHERE ORG_ID=?", org);
		}
	}

	@Test
	public void removingAnOnlyChildThatHasChildrenMakesItsParentALeaf() throws Exception {
		String p = resource("lp" + k, null), c = resource("lc" + k, p);
		// A grandchild g under c makes c a parent at the time it is deleted.
		jdbc.update("INSERT INTO AUTH_RESOURCE (RES_ID, RES_NAME, RES_PARENT_ID, RES_PATH, RES_LEVEL, RES_IS_LEAF) VALUES (?, 'g', ?, ?, 3, '1')",
				"lg" + k, c, p + "#" + c + "#lg" + k);
		// The helper leaves parents marked as leaves, so p and c are marked non-leaf by hand.
		jdbc.update("UPDATE AUTH_RESOURCE SET RES_IS_LEAF = '0' WHERE RES_ID IN (?, ?)", p, c);
		json(browser.get("/ResourceController.do?method=deleteResource&resId=" + c));
		// Deleting p's only child c turns p back into a leaf.
		assertEquals("1", jdbc.queryForObject("SELECT RES_IS_LEAF FROM AUTH_RESOURCE WHERE RES_ID=?", String.class, p));
		browser.get("/ResourceController.do?method=deleteResource&resId=" + p);

		// Menus get the same check: np, nc and ng chain parent to child, and deleting nc must make
		// np a leaf.
		String sql = "INSERT INTO AUTH_MENU (MNU_ID, MNU_NAME, MNU_PARENT_ID, MNU_PATH, MNU_LEVEL, MNU_IS_LEAF, MNU_SORT) VALUES (?, ?, ?, ?, ?, ?, 99)";
		jdbc.update(sql, "np" + k, "p", null, "np" + k, 1, "0");
		jdbc.update(sql, "nc" + k, "c", "np" + k, "np" + k + "#nc" + k, 2, "0");
		jdbc.update(sql, "ng" + k, "g", "nc" + k, "np" + k + "#nc" + k + "#ng" + k, 3, "1");
		json(browser.get("/MenuController.do?method=deleteMenu&menuId=nc" + k));
		assertEquals("1", jdbc.queryForObject("SELECT MNU_IS_LEAF FROM AUTH_MENU WHERE MNU_ID=?", String.class, "np" + k));
		jdbc.update("DELETE FROM AUTH_MENU WHERE MNU_ID=?", "np" + k);
	}

	@Test
	public void resourceIsCreatedUnderItsParentReadAndDeleted() throws Exception {
		String p = resource("sp" + k, null);
		// getParentResInfo supplies the path and level that the save form sends back for the
		// child.
		JsonNode parent = json(browser.get("/ResourceController.do?method=getParentResInfo&resParentId=" + p)).path("result");
		browser.get("/ResourceController.do?method=get");
		JsonNode saved = json(browser.post("/ResourceController.do?method=saveResource", "name", "child" + k, "url", "/Child" + k + ".do",
				"type", "url", "parent.objId", p, "path", parent.path("parentPath").getTextValue(), "level",
				parent.path("parentLevel").toString(), "menuDefault", "0"));
		String c = saved.path("resource").path("objId").getTextValue();
		// The child is stored at level 2, with path p#c and p as its parent.
		assertEquals(p + "#" + c + "/2/" + p, jdbc.queryForObject("SELECT CONCAT(RES_PATH, '/', RES_LEVEL, '/', RES_PARENT_ID)"
				+ " FROM AUTH_RESOURCE WHERE RES_ID=?", String.class, c));
		assertEquals("0", jdbc.queryForObject("SELECT RES_IS_LEAF FROM AUTH_RESOURCE WHERE RES_ID=?", String.class, p));
		assertEquals("/Child" + k + ".do", json(browser.get("/ResourceController.do?method=getResInfo&resId=" + c)).path("result")
				.path("resUrl").getTextValue());
		// getAllChild lists c as the only child of p.
		assertEquals("[\"" + c + "\"]", json(browser.get("/ResourceController.do?method=getAllChild&parentIds=" + p)).path("result")
				.toString());

		// Deleting p also removes its child c.
		assertTrue(json(browser.get("/ResourceController.do?method=deleteResource&resId=" + p)).path("result").getBooleanValue());
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM AUTH_RESOURCE WHERE RES_ID IN (?, ?)", p, c));
	}

	@Test
	public void editingAChildResourceKeepsItsParentOrTheOneSentAgain() throws Exception {
		String p = resource("ep" + k, null), c = resource("ec" + k, p);
		browser.get("/ResourceController.do?method=get&objId=" + c);
		// The first edit sends only a name; the second sends the parent again, and afterwards c
		// still has p as its parent.
		json(browser.post("/ResourceController.do?method=saveResource", "name", "renamed" + k));
		browser.get("/ResourceController.do?method=get&objId=" + c);
		json(browser.post("/ResourceController.do?method=saveResource", "name", "again" + k, "parent.objId", p));
		assertEquals("again" + k + "/" + p, jdbc.queryForObject("SELECT CONCAT(RES_NAME, '/', RES_PARENT_ID) FROM AUTH_RESOURCE"
				+ " WHERE RES_ID=?", String.class, c));
		browser.get("/ResourceController.do?method=deleteResource&resId=" + p);
	}

	@Test
	public void menuIsSavedFromJsonCheckedAndDeleted() throws Exception {
		String p = "mp" + k;
		jdbc.update("INSERT INTO AUTH_MENU (MNU_ID, MNU_NAME, MNU_PATH, MNU_LEVEL, MNU_IS_LEAF, MNU_SORT) VALUES (?, ?, ?, 1, '1', 99)", p,
				p, p);
		// A menu with no children is not reported as having a default.
		assertEquals(false, json(browser.get("/MenuController.do?method=checkIsDefault&menuId=" + p)).path("result").getBooleanValue());
		// saveMenu is a multipart upload carrying an empty icon file, the menu as jsonStr, and
		// parent.objId.
		JsonNode saved = json(browser.upload("/MenuController.do?method=saveMenu", "icon", "", new byte[0], "jsonStr",
				"{\"name\":\"child" + k + "\",\"isDefault\":\"1\",\"showFlag\":\"1\",\"parent\":{\"objId\":\"" + p
						+ "\"},\"resource\":{\"objId\":\"res-user\"}}", "parent.objId", p));
		String c = saved.path("menu").path("objId").getTextValue();
		// The new child gets path p#c at level 2, sort 1, and the resource named in the JSON.
		assertEquals(p + "#" + c + "/2/1/res-user", jdbc.queryForObject("SELECT CONCAT(MNU_PATH, '/', MNU_LEVEL, '/', MNU_SORT, '/', RES_ID)"
				+ " FROM AUTH_MENU WHERE MNU_ID=?", String.class, c));
		assertEquals("0", jdbc.queryForObject("SELECT MNU_IS_LEAF FROM AUTH_MENU WHERE MNU_ID=?", String.class, p));
		assertEquals(p, json(browser.get("/MenuController.do?method=getMenuInfo&menuId=" + c)).path("menu").path("menuParent")
				.getTextValue());
		// Once a child with isDefault 1 exists, the check on p answers true.
		assertEquals(true, json(browser.get("/MenuController.do?method=checkIsDefault&menuId=" + p)).path("result").getBooleanValue());

		// A jsonStr that carries objId edits that menu; here only its name changes.
		json(browser.upload("/MenuController.do?method=saveMenu", "icon", "", new byte[0], "jsonStr", "{\"objId\":\"" + c
				+ "\",\"name\":\"renamed" + k + "\"}", "parent.objId", p));
		assertEquals("renamed" + k, jdbc.queryForObject("SELECT MNU_NAME FROM AUTH_MENU WHERE MNU_ID=?", String.class, c));
		// A non-empty .txt icon is refused with status 500, and no file is written to the menu
		// image folder.
		browser.upload("/MenuController.do?method=saveMenu", "icon", "notes" + k + ".txt", "text".getBytes("UTF-8"), "jsonStr",
				"{\"objId\":\"" + c + "\"}", "parent.objId", p);
		assertEquals(500, browser.status());
		assertTrue(!new File("src/main/webapp/images/menu/notes" + k + ".txt").exists());

		assertTrue(json(browser.get("/MenuController.do?method=deleteMenu&menuId=" + c)).path("result").getBooleanValue());
		// Across both ids only p remains, and it is a leaf again, so the result is the single "1".
		assertEquals("1", rows("SELECT MNU_IS_LEAF x FROM AUTH_MENU WHERE MNU_ID IN (?, ?)", p, c));
		jdbc.update("DELETE FROM AUTH_MENU WHERE MNU_ID=?", p);
	}
}
