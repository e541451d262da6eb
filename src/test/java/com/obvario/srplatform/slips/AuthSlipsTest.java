package com.obvario.srplatform.slips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvario.test.Browser;
import com.obvario.test.TestUsers;

/**
 * The slips of the user, employee, role, log and uniqueness jobs, tried by a logged-in administrator.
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
	public void exportOfUsersGivesAnExcelFile() throws Exception {
		browser.get("/ExportController.do?method=exportExcel");
		assertEquals(200, browser.status());
		assertTrue(browser.contentType(), browser.contentType().contains("excel"));
	}

	@Test
	public void employeeListFiltersByDepartment() throws Exception {
		String dept = Slips.unique("o-");
		Slips.jdbc().update("INSERT INTO AUTH_ORGNIZATION (ORG_ID, ORG_TYPE, ORG_NAME, ORG_PARENT_ID, ORG_PATH, ORG_LEVEL, ORG_STATUS)"
				+ " VALUES (?, '2', ?, 'o-company', ?, 2, '1')", dept, dept, "o-company#" + dept);
		Slips.jdbc().update("INSERT INTO AUTH_ORG_EMPLOYEE (EMP_ID, EMP_NAME, EMP_COMPANY_ID, EMP_DEPARTMENT_ID) VALUES (?, ?, 'o-company', ?)",
				"e-" + dept, dept, dept);
		String list = browser.get("/EmployeeController.do?method=list&queryColumns=objId,name&orgId=" + dept);
		assertTrue(list, list.startsWith("{\"total\":1,") && list.contains("\"e-" + dept + "\""));
	}

	@Test
	public void userAuthRoleWithoutRolesLeavesTheDefaultRoleOnly() throws Exception {
		String user = TestUsers.create("slip-", "r-admin", false, null, '0');
		String answer = browser.post("/UserController.do?method=userAuthRole", "userId", "u-" + user);
		assertEquals(answer, 200, browser.status());
		assertEquals("r-default", Slips.jdbc().queryForObject("SELECT GROUP_CONCAT(ROL_ID) FROM AUTH_USER_ROLE WHERE USR_ID = ?",
				String.class, "u-" + user));
	}

	@Test
	public void loginAndOperationLogsFilterByTheUsersOrganisation() throws Exception {
		assertTrue(browser.get("/LoginLogsController.do?method=list&orgId=o-company").matches("\\{\"total\":[1-9].*"));
		assertTrue(browser.get("/LoginLogsController.do?method=list&orgId=o-none").startsWith("{\"total\":0,"));
		assertTrue(browser.get("/OperLogsController.do?method=list&orgId=o-none").startsWith("{\"total\":0,"));
	}

	@Test
	public void uniquenessCheckSeesTheValueOnlyOutsideTheExcludedRow() throws Exception {
		String user = TestUsers.create("slip-", "r-admin", false, null, '0');
		String check = "/UniqueController.do?method=isUnique&className=User&property=usName&value=" + user;
		assertEquals("true", browser.get(check + "&objId=u-" + user));
		assertEquals("false", browser.get(check));
		assertEquals("true", browser.get("/UniqueController.do?method=isUnique&className=User&property=usName&value=nobody-slip"));
	}

	@Test
	public void createRoleMakesANewRoleEvenAfterViewingAnother() throws Exception {
		String viewed = Slips.unique("r-");
		Slips.jdbc().update("INSERT INTO AUTH_ROLE (ROL_ID, ROL_CH_NAME, ROL_EN_NAME, ROL_TYPE, ROL_STATUS) VALUES (?, ?, ?, '2', '1')",
				viewed, viewed, viewed);
		browser.get("/RoleController.do?method=toUpdateRoleFormView&objId=" + viewed);
		browser.get("/RoleController.do?method=toCreateRoleFormView");
		String name = Slips.unique("role-");
		browser.post("/RoleController.do?method=saveRole", "chName", name, "enName", name, "type", "2", "status", "1");
		assertEquals(200, browser.status());
		assertEquals(viewed, Slips.jdbc().queryForObject("SELECT ROL_CH_NAME FROM AUTH_ROLE WHERE ROL_ID = ?", String.class, viewed));
		assertEquals(1, Slips.jdbc().queryForInt("SELECT COUNT(*) FROM AUTH_ROLE WHERE ROL_CH_NAME = ?", name));
	}

	@Test
	public void changedPasswordIsTheOneTheUserLogsInWith() throws Exception {
		String user = TestUsers.create("slip-", "r-admin", false, null, '0');
		Browser own = new Browser();
		own.login(user, "admin");
		assertTrue(own.post("/UserController.do?method=updateMyPsw", "oldPsw", "wrong", "newPsw", "x").contains("\"failure\":\"true\""));
		assertTrue(!own.post("/UserController.do?method=updateMyPsw", "oldPsw", "admin", "newPsw", "neu-1").contains("failure"));
		own.logout();
		assertTrue(own.login(user, "neu-1").contains("\"success\":true"));
		own.logout();
	}
}
