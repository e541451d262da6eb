/*
 * Each test checks the SQL behind one DAO bean, taken from the running server with
 * TestServer.bean, and sometimes checks a handler that uses it through a logged-in Browser. The
 * test writes its own rows through the shared JdbcTemplate, calls the DAO, and then reads the
 * tables back directly. Ids get the per-instance suffix k, so reruns do not collide on primary
 * keys. Lists read back are sorted before comparison. The static jdbc field and the login helper
 * are also used by MailExcelAnalysisTest.
 */
package com.obvario.srplatform.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.obvario.srplatform.auth.dao.MenuDao;
import com.obvario.srplatform.auth.dao.ResourceDao;
import com.obvario.srplatform.auth.dao.RoleExtendDao;
import com.obvario.srplatform.auth.dao.RoleDao;
import com.obvario.srplatform.auth.dao.UserDao;
import com.obvario.srplatform.auth.dao.jdbc.OrganizationDaoJDBC;
import com.obvario.srplatform.auth.domain.Menu;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.RoleResource;
import com.obvario.test.Browser;
import com.obvario.test.TestServer;
import com.obvario.test.TestUsers;

/**
 * The raw SQL of each JDBC DAO against the MariaDB schema and seed, through the beans of the running webapp
 * and the handlers that reach it.
 */
public class JdbcDaoTest {

	/**
	 * Static so other test classes can use it as JdbcDaoTest.jdbc; it is obtained once, when the
	 * class is loaded.
	 */
	static final JdbcTemplate jdbc = TestUsers.jdbc();

	/**
	 * Eight characters of a random UUID. JUnit 4 creates a new instance for each test method, so
	 * each test gets its own suffix for the ids it inserts.
	 */
	private final String k = UUID.randomUUID().toString().substring(0, 8);

	/**
	 * Logs in with the fixed password "admin" and fails the test unless the answer contains
	 * "success":true; the answer itself is the failure message. The caller must log the returned
	 * Browser out.
	 */
	static Browser login(String user) throws Exception {
		Browser b = new Browser();
		String answer = b.login(user, "admin");
		assertTrue(answer, answer.contains("\"success\":true"));
		return b;
	}

	/**
	 * queryForList with String.class maps the single selected column. The list is sorted in place
	 * so the assertions do not depend on the order the database returns rows in.
	 */
	private List<String> strings(String sql, Object... args) {
		List<String> list = jdbc.queryForList(sql, args, String.class);
		Collections.sort(list);
		return list;
	}

	@Test
	public void seedAdministratorExists() throws Exception {
		// queryForMap needs exactly one matching row, so a missing or duplicated admin fails here.
		// The flags are character columns, so they are compared with "2" and "0" as strings.
		Map<String, Object> admin = jdbc.queryForMap("SELECT USR_ID, USR_PASSWORD, USR_IS_LOCKED, USR_IS_ADMIN FROM AUTH_USER WHERE USR_NAME='admin'");
		assertEquals("u-admin", admin.get("USR_ID"));
		assertEquals("d0b8843a315ba107dd2edcd47a66013be028ab0f", admin.get("USR_PASSWORD"));
		assertEquals("2", admin.get("USR_IS_ADMIN"));
		assertEquals("0", admin.get("USR_IS_LOCKED"));
		assertEquals(Arrays.asList("r-admin"), strings("SELECT ROL_ID FROM AUTH_USER_ROLE WHERE USR_ID='u-admin'"));
	}

	@Test
	public void userDaoListsMenusAndReplacesRoles() throws Exception {
		List<String> menus = new ArrayList<String>();
		// The explicit <UserDao> type argument is needed because the call sits in a for-each
		// expression, where no assignment target can infer the bean type.
		for (Menu m : TestServer.<UserDao> bean("userDaoJDBC").findIndexMenuInfo("u-admin")) {
			menus.add(m.getObjId());
		}
		// containsAll rather than equals, so more seeded menus do not break the check.
		assertTrue(menus.toString(), menus.containsAll(Arrays.asList("mnu-sys", "mnu-user", "mnu-casuser")));
		// create returns the login name; TestUsers.id turns it into the USR_ID used in
		// AUTH_USER_ROLE.
		String user = TestUsers.id(TestUsers.create("ud", "r-none", false, null, '0'));
		Browser admin = login("admin");
		admin.post("/UserController.do", "method", "userAuthRole", "userId", user, "roleIds", "r-admin");
		// The status is captured before logout, so the assertion checks the userAuthRole answer
		// and not the logout request.
		int status = admin.status();
		admin.logout();
		assertEquals(200, status);
		// the old role rows go, the chosen one and the default role come
		assertEquals(Arrays.asList("r-admin", "r-default"), strings("SELECT ROL_ID FROM AUTH_USER_ROLE WHERE USR_ID=?", user));
	}

	@Test
	public void roleDaoReadsAndWritesRoles() throws Exception {
		// The bean type is inferred from the assignment target.
		RoleDao dao = TestServer.bean("roleDaoJDBC");
		assertEquals("2", dao.getRoleType("r-admin"));
		// The second argument is a comma-separated list of role types: u-admin matches "1,2"
		// through r-admin's type "2", but does not match "0".
		assertTrue(dao.isHasThisRole("u-admin", "1,2"));
		assertFalse(dao.isHasThisRole("u-admin", "0"));
		assertFalse(dao.checkOrgManager("o-company"));
		assertNull(dao.getOrgResourceByRoleId("r-admin"));
		// 13 is the number of seeded resources granted to r-default.
		// resourceDaoWalksAndRemovesTheTree expects 14 after granting one more.
		assertEquals(13, dao.getResourceByRoleForTree("r-default", null).size());
		assertEquals("1", ((Map) dao.getResourceByRoleForTree2("r-default", null).get(0)).get("checked"));

		// A role of type '0' in o-company, so deleteRole has its own row to remove.
		String role = "rd" + k;
		jdbc.update("INSERT INTO AUTH_ROLE (ROL_ID, ROL_CH_NAME, ROL_TYPE, ORG_ID) VALUES (?, ?, '0', 'o-company')", role, role);
		// RoleResource wraps a Resource that carries only its id; checked is a char flag.
		RoleResource rr = new RoleResource();
		rr.setResource(new Resource());
		rr.getResource().setObjId("res-user");
		rr.setChecked('1');
		assertTrue(dao.saveRoleResource(role, Collections.singleton(rr)));
		assertEquals(Arrays.asList("res-user"), strings("SELECT RES_ID FROM AUTH_ROLE_RESOURCE WHERE ROL_ID=?", role));
		// An extend row is added so that the count below also shows deleteRole clearing
		// AUTH_ROLE_EXTEND.
		jdbc.update("INSERT INTO AUTH_ROLE_EXTEND (ROL_ID, EXTEND_ROLE_ID) VALUES (?, 'r-default')", role);
		assertTrue(dao.deleteRole(role));
		// Three counts summed in one query: the result is 0 only when the role row, its extend
		// rows and its resource rows are all gone.
		assertEquals(0, jdbc.queryForInt("SELECT (SELECT COUNT(*) FROM AUTH_ROLE WHERE ROL_ID=?) + (SELECT COUNT(*) FROM AUTH_ROLE_EXTEND"
				+ " WHERE ROL_ID=?) + (SELECT COUNT(*) FROM AUTH_ROLE_RESOURCE WHERE ROL_ID=?)", role, role, role));
	}

	@Test
	public void resourceDaoWalksAndRemovesTheTree() throws Exception {
		ResourceDao dao = TestServer.bean("resourceDaoJDBC");
		// A parent p at level 1 and a child c at level 2, with paths joined by '#'. Both are
		// inserted as leaves ('1'), so updateParentResourceIsLeaf has a flag to clear on p.
		String p = "rp" + k, c = "rc" + k;
		jdbc.update("INSERT INTO AUTH_RESOURCE (RES_ID, RES_NAME, RES_URL, RES_TYPE, RES_PATH, RES_LEVEL, RES_IS_LEAF) VALUES"
				+ " (?, ?, '/x.do', 'url', ?, 1, '1')", p, p, p);
		jdbc.update("INSERT INTO AUTH_RESOURCE (RES_ID, RES_NAME, RES_URL, RES_TYPE, RES_PARENT_ID, RES_PATH, RES_LEVEL, RES_IS_LEAF)"
				+ " VALUES (?, ?, '/y.do', 'url', ?, ?, 2, '1')", c, c, p, p + "#" + c);
		// Grants p to r-default with ISCHECKED '1'; updateRoleResourceIsChecked later changes that
		// value.
		jdbc.update("INSERT INTO AUTH_ROLE_RESOURCE (ROL_ID, RES_ID, ISCHECKED) VALUES ('r-default', ?, '1')", p);
		assertEquals(Arrays.asList(c), dao.getAllChild(p));
		assertEquals(Arrays.asList(p), dao.getAllParent(c));
		Role role = new Role();
		role.setObjId("r-default");
		// The 13 seeded resources of r-default plus p give 14.
		assertEquals(14, dao.getResourceByRole(Arrays.asList(role)).size());
		dao.updateParentResourceIsLeaf(p);
		dao.updateRoleResourceIsChecked(Arrays.asList(p));
		assertEquals("0", jdbc.queryForObject("SELECT RES_IS_LEAF FROM AUTH_RESOURCE WHERE RES_ID=?", String.class, p));
		// updateRoleResourceIsChecked set the role rows of the listed resource ids to '2'.
		assertEquals("2", jdbc.queryForObject("SELECT ISCHECKED FROM AUTH_ROLE_RESOURCE WHERE RES_ID=?", String.class, p));
		assertTrue(dao.removeResource(c));
		// Removing p's only child turns p back into a leaf.
		assertEquals("1", jdbc.queryForObject("SELECT RES_IS_LEAF FROM AUTH_RESOURCE WHERE RES_ID=?", String.class, p));
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM AUTH_RESOURCE WHERE RES_ID=?", c));
		assertTrue(dao.removeResource(p));
		// Removing p also deletes its role-resource grant.
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM AUTH_ROLE_RESOURCE WHERE RES_ID=?", p));

		// the resource tree of a user who is no administrator but holds the resource (getAuthResourceById)
		Browser user = login(TestUsers.create("ru", "r-admin", false, null, '0'));
		// status and body are captured before logout; the body is the failure message if the
		// status is not 200.
		String tree = user.get("/ResourceController.do?method=getAuthResourceTree&id=0");
		int status = user.status();
		user.logout();
		assertEquals(tree, 200, status);
		assertTrue(tree, tree.contains("res-user"));
	}

	@Test
	public void menuDaoCountsAndRemovesMenus() throws Exception {
		MenuDao dao = TestServer.bean("menuDaoJDBC");
		String p = "mp" + k, c = "mc" + k;
		// The root count is taken before inserting, so the expected sort value holds whatever the
		// seed contains.
		long roots = jdbc.queryForLong("SELECT COUNT(*) FROM AUTH_MENU WHERE MNU_PARENT_ID IS NULL");
		jdbc.update("INSERT INTO AUTH_MENU (MNU_ID, MNU_NAME, MNU_PATH, MNU_LEVEL, MNU_IS_LEAF, MNU_IS_DEFAULT) VALUES (?, ?, ?, 1, '1', '1')", p, p, p);
		jdbc.update("INSERT INTO AUTH_MENU (MNU_ID, MNU_NAME, MNU_PARENT_ID, MNU_PATH, MNU_LEVEL, MNU_IS_LEAF) VALUES (?, ?, ?, ?, 2, '1')",
				c, c, p, p + "#" + c);
		// With null, getDefaultSort gives the root count plus one. With 5 seeded roots, p makes 6
		// and the answer is 7, which is roots + 2.
		assertEquals(Long.valueOf(roots + 2), dao.getDefaultSort(null));
		// p has one child, c, so the answer is 1 + 1 = 2.
		assertEquals(Long.valueOf(2), dao.getDefaultSort(p));
		assertEquals(Arrays.asList(c), dao.getAllChild(p));
		dao.updateParentMenuIsLeafAndDefault(p);
		// p was inserted with leaf and default both '1'; CONCAT of the two flags gives "00" only
		// when both were cleared.
		assertEquals("00", jdbc.queryForObject("SELECT CONCAT(MNU_IS_LEAF, MNU_IS_DEFAULT) FROM AUTH_MENU WHERE MNU_ID=?", String.class, p));
		assertTrue(dao.removeMenu(c));
		// Removing p's only child sets p's leaf flag back to '1'.
		assertEquals("1", jdbc.queryForObject("SELECT MNU_IS_LEAF FROM AUTH_MENU WHERE MNU_ID=?", String.class, p));
		assertTrue(dao.removeMenu(p));
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM AUTH_MENU WHERE MNU_ID IN (?, ?)", p, c));
	}

	@Test
	public void organizationDaoCountsChildrenAndMovesOrganizations() throws Exception {
		OrganizationDaoJDBC dao = TestServer.bean("organizationDaoJDBC");
		String d = "od" + k, d2 = "oe" + k;
		// Two departments under o-company in one multi-row INSERT, both active leaves.
		jdbc.update("INSERT INTO AUTH_ORGNIZATION (ORG_ID, ORG_TYPE, ORG_NAME, ORG_PARENT_ID, ORG_PATH, ORG_LEVEL, ORG_IS_LEAF, ORG_STATUS)"
				+ " VALUES (?, '2', ?, 'o-company', ?, 2, '1', '1'), (?, '2', ?, 'o-company', ?, 2, '1', '1')",
				d, d, "o-company#" + d, d2, d2, "o-company#" + d2);
		// d holds an employee (EMP_DEPARTMENT_ID = d); d2 gets an organization role and an owned
		// role below.
		jdbc.update("INSERT INTO AUTH_ORG_EMPLOYEE (EMP_ID, EMP_NAME, EMP_COMPANY_ID, EMP_DEPARTMENT_ID) VALUES (?, ?, 'o-company', ?)", d, d, d);
		jdbc.update("INSERT INTO AUTH_ORG_ROLE (ORG_ROLE_ID, ORG_ID, ROL_ID) VALUES (?, ?, 'r-default')", d, d2);
		jdbc.update("INSERT INTO AUTH_ROLE (ROL_ID, ROL_CH_NAME, ROL_TYPE, ORG_ID) VALUES (?, ?, '0', ?)", d, d, d2);
		// isLeaf is false for d, which has an employee, and true for d2. The TreeMap in leaves
		// orders the keys, and "od" sorts before "oe", so d comes first.
		assertEquals("{" + d + "=false, " + d2 + "=true}", leaves(dao.countLeafOrgnizationEmp("o-company"), d, d2));
		// Counted by roles the flags swap: d2, which holds role rows, is not a leaf.
		assertEquals("{" + d + "=true, " + d2 + "=false}", leaves(dao.countLeafOrgnizationRole("o-company"), d, d2));
		// With a null parent, o-company is listed and reported as not a leaf.
		assertEquals("{o-company=false}", leaves(dao.countLeafOrgnizationEmp(null), "o-company"));
		assertEquals(Arrays.asList("r-default"), dao.getOrgRoleByOrgId(d2));

		Browser admin = login("admin");
		try {
			// Moving d2 under d makes d a non-leaf and gives d2 the path o-company#d#d2, level 3
			// and parent d. Sorted, "0" comes before the path string.
			admin.post("/OrganizationController.do", "method", "changeParent", "orgId", d2, "oldPid", "o-company", "newPid", d);
			assertEquals(Arrays.asList("0", "o-company#" + d + "#" + d2 + "/3/" + d), orgRows(d, d2));
			// An empty newPid makes d2 a root: its path becomes its own id, level 1, and parent
			// NULL (shown as "none"). d becomes a leaf again ("1").
			admin.post("/OrganizationController.do", "method", "changeParent", "orgId", d2, "oldPid", d, "newPid", "");
			assertEquals(Arrays.asList("1", d2 + "/1/none"), orgRows(d, d2));
		} finally {
			admin.logout();
		}
	}

	/** the leaf flag of d and path/level/parent of d2 */
	private List<String> orgRows(String d, String d2) {
		// UNION merges the two single-row results. The bind values go first to d, then to d2, and
		// strings sorts the two values.
		return strings("SELECT ORG_IS_LEAF FROM AUTH_ORGNIZATION WHERE ORG_ID=? UNION"
				+ " SELECT CONCAT(ORG_PATH, '/', ORG_LEVEL, '/', IFNULL(ORG_PARENT_ID, 'none')) FROM AUTH_ORGNIZATION WHERE ORG_ID=?", d, d2);
	}

	/** id=isLeaf of the listed organizations among ids */
	private static String leaves(List<Organization> orgs, String... ids) {
		// A TreeMap, so toString lists ids in sorted order. Organizations not named in ids are
		// skipped, and a named id that is not in the list is simply missing from the result.
		Map<String, Boolean> leaves = new java.util.TreeMap<String, Boolean>();
		for (Organization o : orgs) {
			if (Arrays.asList(ids).contains(o.getObjId())) {
				leaves.put(o.getObjId(), o.getIsLeaf());
			}
		}
		return leaves.toString();
	}

	@Test
	public void roleExtendDaoListsTheInheritance() throws Exception {
		// a extends b, b extends c; d of the same organisation extends nothing
		String a = "xa" + k, b = "xb" + k, c = "xc" + k, d = "xd" + k;
		// All four roles share the organization "xo" + k; each name equals its id.
		for (String r : new String[] { a, b, c, d }) {
			jdbc.update("INSERT INTO AUTH_ROLE (ROL_ID, ROL_CH_NAME, ROL_TYPE, ORG_ID) VALUES (?, ?, '0', ?)", r, r, "xo" + k);
		}
		jdbc.update("INSERT INTO AUTH_ROLE_EXTEND (ROL_ID, EXTEND_ROLE_ID) VALUES (?, ?), (?, ?)", a, b, b, c);
		RoleExtendDao dao = TestServer.bean("roleExtendDaoJDBC");
		// getExtendRoleIds follows the chain from a to both b and c. getParentRoleIds goes the
		// other way, from c to a and b. The order is not fixed, so both are sorted.
		assertEquals(Arrays.asList(b, c), sorted(dao.getExtendRoleIds(a)));
		assertEquals(Arrays.asList(a, b), sorted(dao.getParentRoleIds(c)));
		Browser admin = login("admin");
		String canExtend = admin.get("/RoleController.do?method=getCanExtendRoleList&roleId=" + b);
		String extended = admin.get("/RoleController.do?method=getExtendRoleList&roleId=" + a);
		admin.logout();
		// For b, d may be chosen. a, which extends b, and c, which b already extends, may not, and
		// neither may b itself. b is looked for only as its id followed by a quote.
		assertTrue(canExtend, canExtend.contains(d) && !canExtend.contains(a) && !canExtend.contains(c) && !canExtend.contains(b + "\""));
		// For a, only the direct extension b is listed, not c, which is reached through b.
		assertTrue(extended, !extended.contains(c));
		// The limit -1 keeps trailing empty pieces, so the number of pieces minus one is the
		// number of occurrences. "x" + b + "y" + b splits into 3 pieces, which means 2
		// occurrences. b's name equals its id, so it appears twice.
		assertEquals(extended, 2, extended.split(b, -1).length - 1); // b once, by its id and its name
	}

	/**
	 * Sorts in place and returns the same list, so the list the DAO returns must be mutable.
	 */
	private static List<String> sorted(List<String> list) {
		Collections.sort(list);
		return list;
	}
}
