/*
 * Posts the same requests that the pages' forms send and checks their effect in the database or in
 * later answers. Covered are repeated fields that carry several ids, an employee field left empty,
 * editing one's own information, a two-file upload with its progress, and the gadgets on a user's
 * desktop. JUnit makes a new instance for each test, so every test gets its own administrator
 * session, logged in by @Before and out by @After, and its own random key k for test data.
 */
package com.obvario.srplatform.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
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
 * The requests that the pages' forms send (ViewsTest checks that each page sends them): several ids as one value each,
 * an empty employee field, my information, the upload with its progress and my desktop.
 */
public class PageFormsTest {

	private final JdbcTemplate jdbc = TestUsers.jdbc();
	private final Browser admin = new Browser();
	/**
	 * Eight UUID characters, new for each test because each test runs on a new instance.
	 */
	private final String k = UUID.randomUUID().toString().substring(0, 8);

	@Before
	public void login() throws Exception {
		assertTrue(admin.login(TestUsers.create("pf-", "r-admin", false, null, '2'), TestUsers.PASSWORD).contains("\"success\":true"));
	}

	@After
	public void logout() throws Exception {
		admin.logout();
	}

	/**
	 * Posts the form fields as name/value pairs and requires a 200. The answer is used as the
	 * failure message.
	 */
	private String call(String path, String... form) throws Exception {
		String answer = admin.post(path, form);
		assertEquals(answer, 200, admin.status());
		return answer;
	}

	/**
	 * The user's role ids joined in order, for example "r-admin,r-default,r-pf…".
	 */
	private String roles(String user) {
		return jdbc.queryForObject("SELECT GROUP_CONCAT(ROL_ID ORDER BY ROL_ID) FROM AUTH_USER_ROLE WHERE USR_ID = ?", String.class, user);
	}

	@Test
	public void idsOfOneFieldReachTheHandlersOneValueEach() throws Exception {
		// Two organisations under o-company, each with an employee that has the same id.
		for (String org : new String[] { "pfa" + k, "pfb" + k }) {
			jdbc.update("INSERT INTO AUTH_ORGNIZATION (ORG_ID, ORG_TYPE, ORG_NAME, ORG_PARENT_ID, ORG_PATH, ORG_LEVEL, ORG_IS_LEAF, ORG_STATUS)"
					+ " VALUES (?, '1', ?, 'o-company', ?, 2, '1', '1')", org, org, "o-company#" + org);
			jdbc.update("INSERT INTO AUTH_ORG_EMPLOYEE (EMP_ID, EMP_NAME, EMP_COMPANY_ID) VALUES (?, ?, ?)", org, org, org);
		}
		call("/OrganizationController.do", "method", "deleteOrg", "ids", "pfa" + k, "ids", "pfb" + k);
		// In LIKE, "_" matches a single character, so "pf_"+k covers both pfa and pfb. Deleting
		// sets ORG_STATUS to '0' and keeps the rows.
		assertEquals(2, jdbc.queryForInt("SELECT COUNT(*) FROM AUTH_ORGNIZATION WHERE ORG_ID LIKE ? AND ORG_STATUS = '0'", "pf_" + k));
		call("/EmployeeController.do", "method", "delEmpByIds", "objId", "pfa" + k, "objId", "pfb" + k);
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM AUTH_ORG_EMPLOYEE WHERE EMP_ID LIKE ?", "pf_" + k));

		String user = TestUsers.id(TestUsers.create("pf-", "r-default", false, null, '0'));
		jdbc.update("INSERT INTO AUTH_ROLE (ROL_ID, ROL_CH_NAME, ROL_EN_NAME, ROL_TYPE, ROL_STATUS) VALUES (?, ?, ?, '2', '1')", "r-pf" + k,
				k, "ROLE_PF" + k);
		call("/UserController.do", "method", "userAuthRole", "userId", user, "roleIds", "r-admin", "roleIds", "r-pf" + k);
		// Both ids sent as repeated roleIds fields are added, and r-default, which the user was
		// created with, stays.
		assertEquals("r-admin,r-default,r-pf" + k, roles(user));
		call("/UserController.do", "method", "userAuthRole", "userId", user);
		// With no roleIds, only r-default is left.
		assertEquals("r-default", roles(user));

		Browser[] users = { new Browser(), new Browser() };
		String[] names = new String[2];
		for (int i = 0; i < 2; i++) {
			names[i] = TestUsers.create("pf-", "r-default", false, null, '0');
			users[i].login(names[i], TestUsers.PASSWORD);
		}
		// After the forced offline, each named user's next request ends up on the login page.
		call("/OnlineUserController.do", "method", "offline", "usNames", names[0], "usNames", names[1]);
		for (Browser signedOff : users) {
			signedOff.get("/UserController.do?method=getCurrentUserInfo");
			assertTrue(signedOff.url(), signedOff.url().contains("/login.jsp"));
		}
	}

	@Test
	public void aUserUnlinkedByAnEmptyEmployeeFieldStillLogsIn() throws Exception {
		String name = TestUsers.create("pf-", "r-default", false, null, '0');
		jdbc.update("INSERT INTO AUTH_ORG_EMPLOYEE (EMP_ID, EMP_NAME, EMP_COMPANY_ID) VALUES (?, ?, 'o-company')", "pf" + k, k);
		call("/UserController.do", "method", "bindEmployeeByUser", "userId", TestUsers.id(name), "employeeId", "pf" + k);
		assertEquals("pf" + k, jdbc.queryForObject("SELECT EMP_ID FROM AUTH_USER WHERE USR_NAME = ?", String.class, name));
		// Binding again without employeeId clears EMP_ID to NULL, and the user can still log in.
		call("/UserController.do", "method", "bindEmployeeByUser", "userId", TestUsers.id(name));
		assertEquals(null, jdbc.queryForObject("SELECT EMP_ID FROM AUTH_USER WHERE USR_NAME = ?", String.class, name));
		Browser user = new Browser();
		assertTrue(user.login(name, TestUsers.PASSWORD).contains("\"success\":true"));
		user.logout();
	}

	@Test
	public void mySavedEmailIsShownOnReopening() throws Exception {
		String info = "/UserController.do?method=getCurrentUserInfo";
		// Opens the current user's information first, so that the save changes only the email.
		admin.get(info);
		call("/UserController.do", "method", "saveUser", "email", k + "@localhost");
		assertEquals(k + "@localhost", new ObjectMapper().readTree(admin.get(info)).path("user").path("email").getTextValue());
	}

	@Test
	public void twoFilesAreUploadedWithTheProgressAnswered() throws Exception {
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		files.put("pfa" + k + ".txt", "first".getBytes("UTF-8"));
		files.put("pfb" + k + ".txt", "second".getBytes("UTF-8"));
		// Both files go in one request. LinkedHashMap keeps the order first, then second.
		admin.upload("/FileUploadController.do?method=upload", "file", files);
		assertEquals(200, admin.status());
		assertEquals(2, jdbc.queryForInt("SELECT COUNT(*) FROM AUTH_ATTACHMENT WHERE ATT_FILE_NAME LIKE ?", "pf_" + k + ".txt"));
		JsonNode progress = new ObjectMapper().readTree(admin.get("/FileUploadController.do?method=uploadMonitor")).path("uploadInfo");
		// Progress reports fileIndex 1 and bytesRead 11, that is 5 + 6 bytes from both files.
		assertEquals(1, progress.path("fileIndex").getIntValue());
		assertEquals("first".length() + "second".length(), progress.path("bytesRead").getLongValue());
	}

	@Test
	public void myDesktopListsMyGadgetsWithNameLinkColumnAndRow() throws Exception {
		String name = TestUsers.create("pf-", "r-default", false, null, '0');
		Browser user = new Browser();
		user.login(name, TestUsers.PASSWORD);
		// Sets up the new user's desktop gadgets before they are listed.
		user.get("/UserDeskTopGadgetController.do?method=initUserDeskTopGadget");
		Set<String> desktop = new TreeSet<String>();
		for (JsonNode g : new ObjectMapper().readTree(user.get("/UserDeskTopGadgetController.do?method=getUserGadgets&userId="
				+ TestUsers.id(name))).path("list")) {
			// Each gadget becomes "name url " followed by the column and row numbers. The TreeSet
			// sorts these strings, so they can be compared with the query below, which is ordered
			// by the same string.
			desktop.add(g.path("gadget").path("name").getTextValue() + " " + g.path("gadget").path("resource").path("url").getTextValue()
					+ " " + g.path("columnIndex") + g.path("rowIndex"));
		}
		user.logout();
		assertEquals(jdbc.queryForList("SELECT CONCAT(g.GAD_NAME, ' ', r.RES_URL, ' ', u.columnIndex, u.rowIndex) x FROM AUTH_USER_GADGET u JOIN AUTH_GADGET g ON g.GAD_ID = u.GAD_ID JOIN AUTH_RESOURCE r"
				+ " ON r.RES_ID = g.RES_ID WHERE u.USR_ID = ? ORDER BY x", String.class, TestUsers.id(name)), new ArrayList<String>(desktop));
	}
}
