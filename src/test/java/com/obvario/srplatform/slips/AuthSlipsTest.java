/*
 * Tests edge cases of the employee, user role, log and uniqueness controllers, using one Browser
 * taken from Slips.admin() for the whole class and logged out at the end. Each test seeds or
 * creates its own rows and checks either the JSON answer or the AUTH tables.
 */
package com.obvario.srplatform.slips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvario.test.Browser;
import com.obvario.test.TestUsers;

/**
 * The slips of the user, employee, log and uniqueness jobs, tried by a logged-in administrator.
 */
public class AuthSlipsTest {

	private static Browser browser;

	@BeforeClass
	public static void login() throws Exception {
		browser = Slips.admin();
	}

	@AfterClass
	public static void logout() throws Exception {
		browser.logout();
	}

	@Test
	public void employeeListFiltersByDepartment() throws Exception {
		String dept = Slips.unique("o-");
		// Seeds a department under o-company and one employee in it, so the list filtered by this
		// orgId should hold exactly that employee.
		TestUsers.jdbc().update("INSERT INTO AUTH_ORGNIZATION (ORG_ID, ORG_TYPE, ORG_NAME, ORG_PARENT_ID, ORG_PATH, ORG_LEVEL, ORG_STATUS)"
				+ " VALUES (?, '2', ?, 'o-company', ?, 2, '1')", dept, dept, "o-company#" + dept);
		TestUsers.jdbc().update("INSERT INTO AUTH_ORG_EMPLOYEE (EMP_ID, EMP_NAME, EMP_COMPANY_ID, EMP_DEPARTMENT_ID) VALUES (?, ?, 'o-company', ?)",
				"e-" + dept, dept, dept);
		String list = browser.get("/EmployeeController.do?method=list&queryColumns=objId,name&orgId=" + dept);
		assertTrue(list, list.startsWith("{\"total\":1,") && list.contains("\"e-" + dept + "\""));
	}

	@Test
	public void userAuthRoleWithoutRolesLeavesTheDefaultRoleOnly() throws Exception {
		String user = TestUsers.create("slip-", "r-admin", false, null, '0');
		// No role parameters are posted, so the check below expects only r-default to remain for
		// the user.
		String answer = browser.post("/UserController.do?method=userAuthRole", "userId", "u-" + user);
		assertEquals(answer, 200, browser.status());
		assertEquals("r-default", TestUsers.jdbc().queryForObject("SELECT GROUP_CONCAT(ROL_ID) FROM AUTH_USER_ROLE WHERE USR_ID = ?",
				String.class, "u-" + user));
	}

	@Test
	public void loginAndOperationLogsFilterByTheUsersOrganisation() throws Exception {
		// The regex needs the first digit of total to be 1–9, so o-company must have at least one
		// login log.
		assertTrue(browser.get("/LoginLogsController.do?method=list&orgId=o-company").matches("\\{\"total\":[1-9].*"));
		assertTrue(browser.get("/LoginLogsController.do?method=list&orgId=o-none").startsWith("{\"total\":0,"));
		assertTrue(browser.get("/OperLogsController.do?method=list&orgId=o-none").startsWith("{\"total\":0,"));
	}

	@Test
	public void uniquenessCheckSeesTheValueOnlyOutsideTheExcludedRow() throws Exception {
		String user = TestUsers.create("slip-", "r-admin", false, null, '0');
		String check = "/UniqueController.do?method=isUnique&className=User&property=usName&value=" + user;
		// With objId set to the user's own row the name counts as unique; without it the same name
		// is taken.
		assertEquals("true", browser.get(check + "&objId=u-" + user));
		assertEquals("false", browser.get(check));
		assertEquals("true", browser.get("/UniqueController.do?method=isUnique&className=User&property=usName&value=nobody-slip"));
	}
}
