/*
 * Checks user administration endpoints as an administrator who logs in for each test, comparing
 * JSON answers with rows in AUTH_USER, AUTH_USER_ROLE and related tables read through JDBC. json
 * uses GET when no form fields are given and POST otherwise, and requires status 200. roles
 * renders a user's role ids as a sorted comma list. logsIn tries a login in a separate Browser, so
 * the administrator's session is untouched.
 */
package com.obvario.srplatform.jobs.ab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.obvario.srplatform.common.utils.SysInfo;
import com.obvario.test.Browser;
import com.obvario.test.TestUsers;

/**
 * User administration by an administrator: create, list, view and delete users, lock them, delegate roles, link employees.
 */
public class UserAdminTest {

	private final JdbcTemplate jdbc = TestUsers.jdbc();
	private final Browser admin = new Browser();

	@Before
	public void login() throws Exception {
		assertTrue(admin.login(TestUsers.create("ua-", "r-admin", false, null, '2'), TestUsers.PASSWORD).contains("\"success\":true"));
	}

	@After
	public void logout() throws Exception {
		admin.logout();
	}

	private JsonNode json(String path, String... form) throws Exception {
		// form holds alternating field names and values, as in the saveUser call.
		String answer = form.length == 0 ? admin.get(path) : admin.post(path, form);
		assertEquals(answer, 200, admin.status());
		return new ObjectMapper().readTree(answer);
	}

	private String roles(String userId) {
		// An empty set of roles comes back as "" rather than null, which the role-clearing test
		// relies on.
		return jdbc.queryForObject("SELECT IFNULL(GROUP_CONCAT(ROL_ID ORDER BY ROL_ID), '') FROM AUTH_USER_ROLE WHERE USR_ID = ?",
				String.class, userId);
	}

	private static boolean logsIn(String name, String password) throws Exception {
		Browser browser = new Browser();
		boolean in = browser.login(name, password).contains("\"success\":true");
		// Logging out again keeps one check from leaving a session behind for the next.
		browser.logout();
		return in;
	}

	@Test
	public void aNewUserGetsTheDefaultRoleAndPasswordIsListedShownAndDeleted() throws Exception {
		// A random eight-character suffix keeps the user name unique across runs.
		String name = "ua-new-" + UUID.randomUUID().toString().substring(0, 8);
		// The form is fetched before saving, the same get-then-save order the other save calls
		// keep.
		admin.get("/UserController.do?method=get");
		String id = json("/UserController.do?method=saveUser", "usName", name, "email", name + "@localhost.example", "rolIds", "r-admin")
				.path("userId").getTextValue();
		// Only r-admin is sent, yet r-default is stored too; ordering by ROL_ID fixes the expected
		// string.
		assertEquals("r-admin,r-default", roles(id));
		assertEquals(name + "@localhost.example", jdbc.queryForObject("SELECT USR_EMAIL FROM AUTH_USER WHERE USR_ID = ?", String.class, id));
		// The new user was given no password and logs in with the configured default.
		assertTrue(logsIn(name, SysInfo.getInstance().getDefaultPassword()));
		JsonNode page = json("/UserController.do?method=getUserListPage&queryColumns=objId,usName&query.usName=" + name);
		// queryColumns limits each row to objId and usName, so the whole rows array can be
		// compared as text.
		assertEquals("[{\"objId\":\"" + id + "\",\"usName\":\"" + name + "\"}]", page.path("rows").toString());
		assertEquals(name, json("/UserController.do?method=getUserDetail&objId=" + id).path("user").path("usName").getTextValue());
		assertEquals(id, json("/UserController.do?method=getUserByUsName&usName=" + name).path("user").path("objId").getTextValue());
		// An unknown name yields a JSON null user rather than an error status.
		assertTrue(json("/UserController.do?method=getUserByUsName&usName=no-" + name).path("user").isNull());
		json("/UserController.do?method=delete&objId=" + id);
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM AUTH_USER WHERE USR_ID = ?", id));
	}

	@Test
	public void aLockedUserCannotLogInUntilUnlocked() throws Exception {
		String a = TestUsers.create("ua-lock-", "r-default", false, null, '0');
		String b = TestUsers.create("ua-lock-", "r-default", true, null, '0');
		json("/UserController.do?method=lock&objId=" + TestUsers.id(a));
		// A locked user's login answer lacks "success":true.
		assertTrue(!logsIn(a, TestUsers.PASSWORD));
		json("/UserController.do?method=unlock&objId=" + TestUsers.id(a));
		assertTrue(logsIn(a, TestUsers.PASSWORD));
		// Both ids go in one request as repeated objId parameters; afterwards a is locked and b is
		// not.
		json("/UserController.do?method=lockOrUnlock&objId=" + TestUsers.id(a) + "&objId=" + TestUsers.id(b));
		// a's id is bound twice, once for ordering and once as a filter: USR_ID = a is 1 for a and
		// 0 for b, so descending order puts a's flag first.
		assertEquals("1,0", jdbc.queryForObject("SELECT GROUP_CONCAT(USR_IS_LOCKED ORDER BY USR_ID = ? DESC) FROM AUTH_USER"
				+ " WHERE USR_ID IN (?, ?)", String.class, TestUsers.id(a), TestUsers.id(a), TestUsers.id(b)));
	}

	@Test
	public void theManagerReplacesTheRolesOfAUser() throws Exception {
		String id = TestUsers.id(TestUsers.create("ua-mgr-", "r-default", false, null, '0'));
		json("/UserController.do?method=authUserRoleByManager&userId=" + id + "&rolIds=r-admin");
		assertEquals("r-admin", roles(id));
		// Sending no rolIds removes every role, r-default included.
		json("/UserController.do?method=authUserRoleByManager&userId=" + id);
		assertEquals("", roles(id));
	}

	@Test
	public void elevenRolesAreAllGranted() throws Exception {
		String id = TestUsers.id(TestUsers.create("ua-many-", null, false, null, '0'));
		StringBuilder grant = new StringBuilder("/UserController.do?method=userAuthRole&userId=" + id);
		for (int i = 0; i < 11; i++) {
			// Dropping the first two characters of the user id and adding an index from 0 to 10
			// gives eleven role ids unique to this user.
			String role = id.substring(2) + "-" + i;
			jdbc.update("INSERT INTO AUTH_ROLE (ROL_ID, ROL_CH_NAME, ROL_EN_NAME, ROL_TYPE, ROL_STATUS) VALUES (?, ?, ?, '3', '1')", role, role, role);
			grant.append("&roleIds=").append(role);
		}
		json(grant.toString());
		// Twelve rows: the eleven granted plus one more.
		assertEquals(12, jdbc.queryForInt("SELECT COUNT(*) FROM AUTH_USER_ROLE WHERE USR_ID = ?", id));
	}

	@Test
	public void aUserWithoutEmployeeListsNoUsers() throws Exception {
		String name = TestUsers.create("ua-none-", "r-admin", false, null, '0');
		// Clearing EMP_ID after creation gives a user that has a role but no employee.
		jdbc.update("UPDATE AUTH_USER SET EMP_ID = NULL WHERE USR_NAME = ?", name);
		Browser user = new Browser();
		assertTrue(user.login(name, TestUsers.PASSWORD).contains("\"success\":true"));
		// The finally block logs this second session out even when an assertion fails.
		try {
			String list = user.get("/UserController.do?method=list&queryColumns=usName");
			assertEquals(list, 200, user.status());
			assertEquals(0, new ObjectMapper().readTree(list).path("total").getIntValue());
		} finally {
			user.logout();
		}
	}

	@Test
	public void aUserIsLinkedToAFreeEmployeeOnlyAndUnlinked() throws Exception {
		String id = TestUsers.id(TestUsers.create("ua-emp-", null, false, null, '0'));
		// This employee id is built from a second created user's name, and binding to it must
		// fail.
		String taken = "e-" + TestUsers.create("ua-emp-", null, false, null, '0');
		String free = "e-free-" + UUID.randomUUID().toString().substring(0, 8);
		jdbc.update("INSERT INTO AUTH_ORG_EMPLOYEE (EMP_ID, EMP_NAME, EMP_COMPANY_ID) VALUES (?, ?, 'o-company')", free, free);
		// IFNULL maps an unlinked user to "", so one string query serves every check.
		String employee = "SELECT IFNULL(EMP_ID, '') FROM AUTH_USER WHERE USR_ID = ?";
		json("/UserController.do?method=bindEmployeeByUser&userId=" + id + "&employeeId=" + free);
		assertEquals(free, jdbc.queryForObject(employee, String.class, id));
		admin.get("/UserController.do?method=bindEmployeeByUser&userId=" + id + "&employeeId=" + taken);
		// The refused bind answers 500, and the earlier link stays, as the next check shows.
		assertEquals(500, admin.status());
		assertEquals(free, jdbc.queryForObject(employee, String.class, id));
		// Omitting employeeId unlinks the user.
		json("/UserController.do?method=bindEmployeeByUser&userId=" + id);
		assertEquals("", jdbc.queryForObject(employee, String.class, id));
	}
}
