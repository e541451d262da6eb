/*
 * Exercises the organization, company, department, post, rule, role and employee endpoints as an
 * administrator. Test data is written straight into the database, and both the HTTP answers and
 * the stored rows are checked. org and employee build ids from the per-instance random k and the
 * counter n, so ids do not collide within a test or across runs. row reads an organization back as
 * a slash-separated string whose positions the tests index into. call returns the raw body after
 * requiring status 200 and json parses that body, so tree and HTML answers use call while JSON
 * answers use json.
 */
package com.obvario.srplatform.jobs.cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
 * The organization and employee jobs of an administrator: trees, company/department/post forms, deactivation, destruction,
 * type rules, organization roles, registration details and employees.
 */
public class OrganizationJobsTest {

	private final JdbcTemplate jdbc = TestUsers.jdbc();
	private final Browser admin = new Browser();
	/**
	 * JUnit creates a new instance for each test, so every test gets its own k, and n starts at 0.
	 */
	private final String k = UUID.randomUUID().toString().substring(0, 8);
	private int n;

	@Before
	public void login() throws Exception {
		assertTrue(admin.login(TestUsers.create("cd-", "r-admin", false, null, '2'), TestUsers.PASSWORD).contains("\"success\":true"));
	}

	@After
	public void logout() throws Exception {
		admin.logout();
	}

	private String call(String path, String... form) throws Exception {
		String answer = form.length == 0 ? admin.get(path) : admin.post(path, form);
		assertEquals(answer, 200, admin.status());
		return answer;
	}

	private JsonNode json(String path, String... form) throws Exception {
		return new ObjectMapper().readTree(call(path, form));
	}

	/** a new active leaf organization of the type under parent; returns its id */
	private String org(String type, String parent) {
		String id = "cd" + k + "-" + (n++);
		// The child path appends "#" and the new id to the parent's path; under o-company, whose
		// path is "o-company", the first org gets "o-company#cd<k>-0".
		String path = jdbc.queryForObject("SELECT ORG_PATH FROM AUTH_ORGNIZATION WHERE ORG_ID = ?", String.class, parent) + "#" + id;
		// Level is the number of path segments, 2 in the example above, and the new row is an
		// active leaf.
		jdbc.update("INSERT INTO AUTH_ORGNIZATION (ORG_ID, ORG_TYPE, ORG_NAME, ORG_PARENT_ID, ORG_PATH, ORG_LEVEL, ORG_IS_LEAF, ORG_STATUS)"
				+ " VALUES (?, ?, ?, ?, ?, ?, '1', '1')", id, type, id, parent, path, path.split("#").length);
		// The parent is marked non-leaf, matching what saveCompany does to its parent in the
		// company test.
		jdbc.update("UPDATE AUTH_ORGNIZATION SET ORG_IS_LEAF = '0' WHERE ORG_ID = ?", parent);
		return id;
	}

	/** a new employee of the company and department, with a login user that has a login log when withUser */
	private String employee(String company, String department, boolean withUser) {
		String id = "cde" + k + "-" + (n++);
		jdbc.update("INSERT INTO AUTH_ORG_EMPLOYEE (EMP_ID, EMP_NAME, EMP_COMPANY_ID, EMP_DEPARTMENT_ID) VALUES (?, ?, ?, ?)", id, id,
				company, department);
		if (withUser) {
			// The user shares the employee's id, so the login log row keyed by it is what the
			// destruction and deletion tests expect to vanish.
			jdbc.update("INSERT INTO AUTH_USER (USR_ID, USR_NAME, USR_PASSWORD, EMP_ID) VALUES (?, ?, 'x', ?)", id, id, id);
			jdbc.update("INSERT INTO BASE_LOGIN_LOGS (LGN_ID, USR_ID) VALUES (?, ?)", id, id);
		}
		return id;
	}

	/** name/parent/level/leaf/status/path of an organization */
	private String row(String id) {
		// Fields split as 0 name, 1 parent, 2 level, 3 leaf flag, 4 status and 5 path; CONCAT_WS
		// skips NULL values, so these indexes hold only while every field is set.
		return jdbc.queryForObject("SELECT CONCAT_WS('/', ORG_NAME, ORG_PARENT_ID, ORG_LEVEL, ORG_IS_LEAF, ORG_STATUS, ORG_PATH)"
				+ " FROM AUTH_ORGNIZATION WHERE ORG_ID = ?", String.class, id);
	}

	private int count(String sql, Object... args) {
		return jdbc.queryForInt(sql, args);
	}

	@Test
	public void treesListChildOrganizationsAndEmployees() throws Exception {
		String c = org("1", "o-company"), d = org("2", c), e = employee(c, d, false);
		// id=0 with action=listTop asks for the top of the tree, which must include o-company.
		assertTrue(call("/OrganizationController.do?method=getOwnerOrgTree&id=0&action=listTop").contains("id=\"o-company\""));
		assertTrue(call("/OrganizationController.do?method=getOwnerOrgTree&id=" + c).contains("id=\"" + d + "\""));
		String tree = call("/OrganizationController.do?method=getOrgEmployeeTree&id=" + c);
		// d is listed with child="1", d being the department that holds employee e.
		assertTrue(tree, tree.contains("id=\"" + d + "\" child=\"1\""));
		assertTrue(call("/OrganizationController.do?method=getOrgEmployeeTree&id=" + d).contains("id=\"" + e + "\""));
	}

	@Test
	public void companyIsCreatedUnderItsParentCheckedForUniquenessAndEdited() throws Exception {
		String p = org("1", "o-company");
		admin.get("/CompanyController.do?method=get");
		// The company goes under p, itself a child of o-company, so it lands at level 3 with path
		// o-company#p#id.
		String id = json("/CompanyController.do?method=saveCompany", "name", "co" + k, "parent.objId", p).path("comId").getTextValue();
		assertEquals("co" + k + "/" + p + "/3/1/1/o-company#" + p + "#" + id, row(id));
		// Adding the company turned p from a leaf into a non-leaf.
		assertEquals("0", row(p).split("/")[3]);
		// With an empty objId the taken name is reported as not unique ("false"); with the
		// company's own id the same name passes ("true").
		assertEquals("false", call("/CompanyController.do?method=uniqueHandler&objId=&property=name&value=co" + k));
		assertEquals("true", call("/CompanyController.do?method=uniqueHandler&objId=" + id + "&property=name&value=co" + k));

		// Getting the form with objId makes the following save edit that company: its name changes
		// while id, level and path stay.
		admin.get("/CompanyController.do?method=get&objId=" + id);
		call("/CompanyController.do?method=saveCompany", "name", "co2" + k, "parent.objId", p);
		assertEquals("co2" + k + "/" + p + "/3/1/1/o-company#" + p + "#" + id, row(id));
	}

	@Test
	public void departmentAndPostAreCreatedSavedAgainAndEdited() throws Exception {
		String c = org("1", "o-company");
		admin.get("/DepartmentController.do?method=get");
		String d = json("/DepartmentController.do?method=saveDep", "name", "dep" + k, "parent.objId", c).path("depId").getTextValue();
		// the form stays open: a second save changes the same department
		assertEquals(d, json("/DepartmentController.do?method=saveDep", "name", "dep2" + k, "parent.objId", c).path("depId").getTextValue());
		// The department's path is c's path, read from index 5 of row(c), plus its own id.
		assertEquals("dep2" + k + "/" + c + "/3/1/1/" + row(c).split("/")[5] + "#" + d, row(d));

		admin.get("/PostController.do?method=get");
		String p = json("/PostController.do?method=savePost", "name", "post" + k, "parent.objId", d).path("postId").getTextValue();
		// A post sits one level below its department, at level 4.
		assertEquals("post" + k + "/" + d + "/4/1/1/" + row(d).split("/")[5] + "#" + p, row(p));
		// Adding the post made d a non-leaf.
		assertEquals("0", row(d).split("/")[3]);
		admin.get("/PostController.do?method=get&objId=" + p);
		call("/PostController.do?method=savePost", "name", "post2" + k, "parent.objId", d);
		// Only the prefix of the row is checked after the rename.
		assertTrue(row(p).startsWith("post2" + k + "/" + d + "/4/"));
	}

	@Test
	public void deactivationSetsTheSubtreeInactive() throws Exception {
		String c = org("1", "o-company"), d = org("2", c), other = org("1", "o-company");
		// deleteOrg answers with a success message and deactivates the organization instead of
		// deleting it.
		assertEquals("删除成功!", json("/OrganizationController.do?method=deleteOrg&ids=" + c).path("result").getTextValue());
		// Both c and its child d are now at status 0, while the sibling other keeps status 1.
		assertEquals(2, count("SELECT COUNT(*) FROM AUTH_ORGNIZATION WHERE ORG_ID IN (?, ?) AND ORG_STATUS = '0'", c, d));
		assertEquals("1", row(other).split("/")[4]);
		// The inactive company drops out of the top tree.
		assertTrue(!call("/OrganizationController.do?method=getOwnerOrgTree&id=o-company").contains(c));
	}

	@Test
	public void removingTheLastChildMakesTheParentALeaf() throws Exception {
		String c = org("1", "o-company"), d1 = org("2", c), d2 = org("2", c);
		call("/OrganizationController.do?method=remove&objId=" + d1);
		// c still has d2, so it stays non-leaf after d1 goes.
		assertEquals("0", row(c).split("/")[3]);
		call("/OrganizationController.do?method=remove&objId=" + d2);
		assertEquals(0, count("SELECT COUNT(*) FROM AUTH_ORGNIZATION WHERE ORG_ID IN (?, ?)", d1, d2));
		// Removing the last child turns c back into a leaf.
		assertEquals("1", row(c).split("/")[3]);
	}

	@Test
	public void destructionRemovesTheSubtreeWithItsRolesEmployeesAndLogs() throws Exception {
		// d gets an employee e with a login user and a log row; x1 and x2 are spare companies for
		// the plural call.
		String c = org("1", "o-company"), d = org("2", c), e = employee(c, d, true), x1 = org("1", "o-company"), x2 = org("1", "o-company");
		jdbc.update("INSERT INTO AUTH_ORG_ROLE (ORG_ROLE_ID, ORG_ID, ROL_ID) VALUES (?, ?, 'r-default')", d, d);
		// One call removes c's whole subtree together with its organization roles, its employees
		// and their login logs.
		call("/OrganizationController.do?method=removeDestroyOrg&orgId=" + c);
		assertEquals(0, count("SELECT COUNT(*) FROM AUTH_ORGNIZATION WHERE ORG_ID IN (?, ?)", c, d));
		assertEquals(0, count("SELECT COUNT(*) FROM AUTH_ORG_ROLE WHERE ORG_ID = ?", d));
		assertEquals(0, count("SELECT COUNT(*) FROM AUTH_ORG_EMPLOYEE WHERE EMP_ID = ?", e));
		assertEquals(0, count("SELECT COUNT(*) FROM BASE_LOGIN_LOGS WHERE USR_ID = ?", e));
		// The plural form takes repeated orgIds parameters.
		call("/OrganizationController.do?method=removeDestroyOrgs&orgIds=" + x1 + "&orgIds=" + x2);
		assertEquals(0, count("SELECT COUNT(*) FROM AUTH_ORGNIZATION WHERE ORG_ID IN (?, ?)", x1, x2));
	}

	@Test
	public void typeRulesAreSavedOnceAndQueried() throws Exception {
		String source = "t" + k;
		admin.get("/OrganizationRuleController.do?method=get");
		// The expected results are the message texts for the success and fail keys, so the asserts
		// do not depend on their wording.
		String saved = TestUsers.message("srplatform.auth.orgnizationRule.success");
		assertEquals(saved, json("/OrganizationRuleController.do?method=saveRule", "source", source, "target", "2").path("result").getTextValue());
		admin.get("/OrganizationRuleController.do?method=get");
		// Saving the same source and target a second time is refused with the fail message.
		String again = json("/OrganizationRuleController.do?method=saveRule", "source", source, "target", "2").path("result").getTextValue();
		assertEquals(TestUsers.message("srplatform.auth.orgnizationRule.fail"), again);
		// The rule just saved is the only target listed for the source type.
		assertEquals("{\"result\":[\"2\"]}", call("/OrganizationController.do?method=getOrgRules&type=" + source));
		JsonNode byOrg = json("/OrganizationController.do?method=getOrgRulesByOrgId&objId=" + org("2", "o-company"));
		assertEquals("2", byOrg.path("type").getTextValue());
		// For an organization of type 2 the answer names its type and lists target types, among
		// them "3".
		assertTrue(byOrg.toString(), byOrg.path("result").toString().contains("\"3\""));
	}

	@Test
	public void rolesAreGrantedToAnOrganization() throws Exception {
		String c = org("1", "o-company");
		// The authorization page for a fresh company has no checked role.
		assertTrue(!call("/OrganizationController.do?method=toAuth&orgId=" + c).contains("checked"));
		call("/OrganizationController.do?method=auth", "orgId", c, "rolIds", "r-default");
		assertEquals("r-default", jdbc.queryForObject("SELECT GROUP_CONCAT(ROL_ID) FROM AUTH_ORG_ROLE WHERE ORG_ID = ?", String.class, c));
		// (?s) lets . match line breaks, so the pattern can find the checked box anywhere in the
		// HTML page.
		assertTrue(call("/OrganizationController.do?method=toAuth&orgId=" + c).matches("(?s).*value=\"r-default\" checked.*"));
		// Posting without rolIds removes every organization role of c.
		call("/OrganizationController.do?method=auth", "orgId", c);
		assertEquals(0, count("SELECT COUNT(*) FROM AUTH_ORG_ROLE WHERE ORG_ID = ?", c));
	}

	@Test
	public void registrationDetailsAreSavedListedAndRemoved() throws Exception {
		// regValidity is sent empty, and the saved detail's id comes back under orgDetail.
		String id = json("/OrgDetailController.do?method=save", "regNo", "reg" + k, "regDate", "2020-01-02", "regValidity", "")
				.path("orgDetail").path("objId").getTextValue();
		assertEquals("2020-01-02", jdbc.queryForObject("SELECT ORG_REG_DATE FROM AUTH_ORG_DETAIL WHERE ORG_REG_NO = ?", String.class, "reg" + k));
		// Filtering the list by the unique regNo yields exactly one row.
		assertTrue(call("/OrgDetailController.do?method=list&queryColumns=objId,regNo&query.regNo=reg" + k).startsWith("{\"total\":1,"));
		call("/OrgDetailController.do?method=remove&objId=" + id);
		assertEquals(0, count("SELECT COUNT(*) FROM AUTH_ORG_DETAIL WHERE ORG_DETAIL_ID = ?", id));
	}

	@Test
	public void employeeOfAPostBelongsToItsDepartmentAndCompanyAndIsDeletedWithItsUsersLogs() throws Exception {
		String c = org("1", "o-company"), d = org("2", c), p = org("3", d);
		admin.get("/EmployeeController.do?method=get");
		// Saving under post p fills company, department and post from p and its ancestors;
		// empUsName is sent empty.
		String id = json("/EmployeeController.do?method=saveEmployee", "name", "李" + k, "orgId", p, "empUsName", "").path("employee")
				.path("objId").getTextValue();
		// The expected string checks c, d and p and the first letter "L" of the short spelling
		// stored for the name.
		assertEquals(c + "/" + d + "/" + p + "/L", jdbc.queryForObject("SELECT CONCAT_WS('/', EMP_COMPANY_ID, EMP_DEPARTMENT_ID,"
				+ " EMP_POST_ID, LEFT(EMP_SHORT_SPELL_NAME, 1)) FROM AUTH_ORG_EMPLOYEE WHERE EMP_ID = ?", String.class, id));
		admin.get("/EmployeeController.do?method=get&objId=" + id);
		// This edit goes through save with company and department set explicitly; name and company
		// are checked afterwards.
		call("/EmployeeController.do?method=save", "name", "王" + k, "company.objId", c, "department.objId", d);
		assertEquals("王" + k + "/" + c, jdbc.queryForObject("SELECT CONCAT_WS('/', EMP_NAME, EMP_COMPANY_ID) FROM AUTH_ORG_EMPLOYEE"
				+ " WHERE EMP_ID = ?", String.class, id));

		String e = employee(c, d, true);
		// delEmpByIds answers with the success message, and both the employee and its user's login
		// logs are gone.
		assertEquals("删除成功!", json("/EmployeeController.do?method=delEmpByIds&objId=" + e).path("result").getTextValue());
		assertEquals(0, count("SELECT COUNT(*) FROM AUTH_ORG_EMPLOYEE WHERE EMP_ID = ?", e));
		assertEquals(0, count("SELECT COUNT(*) FROM BASE_LOGIN_LOGS WHERE USR_ID = ?", e));
	}
}
