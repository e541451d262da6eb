/*
 * Drives real HTTP sessions through the application's JSP pages and three form submissions, then
 * checks the form effects straight in the database. everyPageAnswersAsAdministrator walks the
 * PAGES table and then LIST_PAGES with one admin session, wanting status 200 and a marker text on
 * each page. Each form test opens its own Browser, logs out in a finally block, and only
 * afterwards reads AUTH_USER, AUTH_ATTACHMENT, AUTH_ROLE or AUTH_ROLE_RESOURCE through the shared
 * JdbcTemplate.
 */
package com.obvario.srplatform.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.obvario.core.utils.MathUtil;
import com.obvario.test.Browser;
import com.obvario.test.StandInsAround;
import com.obvario.test.TestUsers;

import stubs.sso.StandIns;

/**
 * Every handler that answers with a JSP page, and the three form pages (my password, an attachment, a new role)
 * submitted as a browser sends them.
 */
public class ViewsTest {

	/** page URL, then a text the page shows */
	private static final String[][] PAGES = {
			{ "/LoginController.do?method=changeUserPwd", "name=\"oldPsw\"" },
			{ "/UserController.do?method=toUpdateMyPsw", "name=\"newPsw\"" },
			{ "/UserController.do?method=toUpdateMyInfo", "method=getCurrentUserInfo" },
			{ "/UserController.do?method=toUploadAvatar", "images/avatar/female/" },
			{ "/UserController.do?method=toUserAuthPage", "splitIds(this, 'roleIds')" },
			{ "/UserController.do?method=toAuthUserRoleByManager&userId=u-admin", "<title>Role managers" },
			{ "/UserController.do?method=toMakeEmployeePage", "this.employeeId.disabled = !this.employeeId.value.trim()" },
			{ "/EmployeeController.do?method=toTreeList", "<title>New employee" },
			{ "/EmployeeController.do?method=toTreeFormPage", "<title>New employee" },
			{ "/EmployeeController.do?method=toGrid", "splitIds(this, 'objId')" },
			{ "/OrganizationController.do?method=toTreeList", "splitIds(this, 'ids')" },
			{ "/OrganizationController.do?method=toFloatEmployeeTree", "<title>Choose an employee" },
			{ "/OrganizationController.do?method=toFloatOrgTree", "<title>Choose an organization" },
			{ "/OrganizationController.do?method=toAuth&orgId=o-company", "ROLE_ADMIN" },
			{ "/RoleController.do?method=roleListAll", "<title>Organization roles" },
			{ "/RoleController.do?method=roleListDefault", "<title>Default roles" },
			{ "/RoleController.do?method=roleAuthorizeResource", "value=\"res-user\"" },
			{ "/RoleController.do?method=toCreateRoleFormView", "value=\"res-role\"" },
			{ "/RoleController.do?method=toUpdateRoleFormView&objId=r-default", "ROLE_USER" },
			{ "/RoleController.do?method=toShowDetail&objId=r-admin", "ROLE_ADMIN" },
			{ "/OnlineUserController.do", "splitIds(this, 'usNames')" },
			{ "/MyDesktopController.do", "method=getUserGadgets&userId=u-admin" },
			{ "/FileUploadController.do", "method=uploadMonitor" },
			{ "/LoginLogsController.do?method=toMyselfOnceList", "<title>Login history" },
			{ "/SqlExporterController.do", "<title>SQL export" },
			{ "/AttachmentController.do?method=toUpload", "name=\"attachFile\"" },
			{ "/AttachmentController.do?method=toUploadAjaxImg", "<title>Upload an image" },
			{ "/AttachmentController.do?method=toUploadAjaxFile", "<title>Upload a file" },
			{ "/BackfillController.do", "<title>Pick from a tree" },
			{ "/BackfillController.do?method=toTree", "<title>Pick from a tree" },
			{ "/BackfillController.do?method=toGrid", "<title>Pick from a list" },
			{ "/CasSystemController.do", "<title>CAS systems" },
			{ "/CasUserController.do", "<title>CAS users" },
			{ "/CasMappingController.do", "<title>CAS user mappings" },
			{ "/DragController.do?method=drag&json=%7B%22className%22%3A%22com.obvario.srplatform.auth.domain.Menu%22%2C"
					+ "%22drag%22%3A%7B%22objId%22%3A%22mnu-user%22%2C%22parentId%22%3A%22mnu-sys%22%2C%22sort%22%3A1%7D%7D",
					"The node has been moved" } };

	/** controllers whose page is the base init's &lt;entity&gt;ListView */
	private static final String[] LIST_PAGES = { "Attachment", "Company", "Department", "Dictionary", "DictionaryType",
			"District", "Employee", "Gadget", "LoginLogs", "Menu", "OperLogs", "OrgDetail", "Organization",
			"OrganizationRule", "Post", "Resource", "Role", "SysInfoConfig", "SysLogs", "User", "UserDeskTopGadget",
			"AutoComplete", "Sort", "Unique", "SchedulerJob", "Export", "ExcelExport", "Analysis",
			"UserMenu", "OutExcel", "OutPicExcel" };

	/**
	 * Shared by every test to read rows back directly, so a saved change is proved by the database
	 * and not only by the page that answered.
	 */
	private final JdbcTemplate jdbc = TestUsers.jdbc();

	/** the CAS pages read the SSO centre: its stand-in runs meanwhile */
	@Test
	public void everyPageAnswersAsAdministrator() throws Exception {
		// Called before the try block, so StandIns.stop in the finally block only runs once the
		// servers have been started.
		StandInsAround.start();
		Browser browser = new Browser();
		browser.login("admin", "admin");
		try {
			for (String[] page : PAGES) {
				String html = browser.get(page[0]);
				// The page URL is the assertion message, so a failing run names the page that
				// broke.
				assertEquals(page[0], 200, browser.status());
				// A plain substring test on the HTML: the marker only has to appear somewhere in
				// the page, in any position.
				assertTrue(page[0] + " shows " + page[1], html.contains(page[1]));
			}
			for (String name : LIST_PAGES) {
				// The controller name becomes the path, e.g. "User" gives "/UserController.do",
				// requested with no method parameter.
				String path = "/" + name + "Controller.do";
				String html = browser.get(path);
				assertEquals(path, 200, browser.status());
				// Each list view must carry its own request path as title text, e.g.
				// "<title>/UserController.do".
				assertTrue(path, html.contains("<title>" + path));
			}
		} finally {
			browser.logout();
			StandIns.stop();
		}
	}

	@Test
	public void passwordFormChangesMyPassword() throws Exception {
		// A freshly created user is logged in here, so changing its password leaves the admin
		// login used by the other tests untouched.
		String name = TestUsers.create("views", "r-admin", false, null, '2');
		Browser browser = new Browser();
		// The login answer is JSON, and a successful login contains "success":true.
		assertTrue(browser.login(name, TestUsers.PASSWORD).contains("\"success\":true"));
		try {
			String form = browser.get("/LoginController.do?method=changeUserPwd");
			assertTrue(form.contains("name=\"oldPsw\"") && form.contains("name=\"newPsw\""));
			// A wrong old password must be refused; the refusal carries "failure" with the string
			// "true", not the boolean.
			assertTrue(browser.post("/UserController.do", "method", "updateMyPsw", "oldPsw", "wrong", "newPsw", "x").contains("\"failure\":\"true\""));
			// The real change: only the status is checked here, and the stored result is read
			// after logout.
			browser.post("/UserController.do", "method", "updateMyPsw", "oldPsw", TestUsers.PASSWORD, "newPsw", "new-Psw2");
			assertEquals(200, browser.status());
		} finally {
			browser.logout();
		}
		// The test expects the user row's id to be "u-" plus the login name, and the stored
		// password to equal MathUtil.encryptPassWordSHA of the new one.
		assertEquals(MathUtil.encryptPassWordSHA("new-Psw2"),
				jdbc.queryForObject("SELECT USR_PASSWORD FROM AUTH_USER WHERE USR_ID = ?", String.class, "u-" + name));
		// A new Browser starts with an empty cookie jar, so this login proves the new password
		// from a fresh session.
		Browser again = new Browser();
		assertTrue(again.login(name, "new-Psw2").contains("\"success\":true"));
		again.logout();
	}

	@Test
	public void attachmentFormStoresTheFile() throws Exception {
		// A random name lets the ATT_VIEW_NAME lookup below find exactly this upload;
		// queryForObject fails unless one row matches.
		String fileName = "views-" + UUID.randomUUID() + ".txt";
		Browser browser = new Browser();
		browser.login("admin", "admin");
		try {
			// The upload form has to post to method=upLoad, the URL used by the next call.
			assertTrue(browser.get("/AttachmentController.do?method=toUpload").contains("method=upLoad"));
			// Every other form field is sent empty except fileType, which is "all", and the text
			// goes up as UTF-8 bytes.
			String page = browser.upload("/AttachmentController.do?method=upLoad", "attachFile", fileName,
					"attached text".getBytes("UTF-8"), "attachRelaID", "", "fileType", "all", "isSingle", "", "maxSize", "",
					"reducedWidth", "", "reducedHeight", "", "viewName", "");
			assertEquals(200, browser.status());
			assertTrue(page.contains(fileName));
			String objId = jdbc.queryForObject("SELECT ATT_ID FROM AUTH_ATTACHMENT WHERE ATT_VIEW_NAME = ?", String.class,
					fileName);
			// Downloading by the stored ATT_ID must give back exactly the uploaded text.
			assertEquals("attached text", browser.get("/AttachmentController.do?method=downLoadFile&objId=" + objId));
		} finally {
			browser.logout();
		}
	}

	/** a role viewed before in the same session stays as it was */
	@Test
	public void roleFormCreatesTheRole() throws Exception {
		// An 8-character random suffix keeps ROL_EN_NAME unique on every run.
		String enName = "ROLE_VIEWS_" + UUID.randomUUID().toString().substring(0, 8);
		// A second role with id and English name "v-" plus enName and Chinese name 'viewed' is
		// seeded, so the form can be opened on it first.
		jdbc.update("INSERT INTO AUTH_ROLE (ROL_ID, ROL_CH_NAME, ROL_EN_NAME, ROL_TYPE, ROL_STATUS) VALUES (?, 'viewed', ?, '2', '1')",
				"v-" + enName, "v-" + enName);
		Browser browser = new Browser();
		browser.login("admin", "admin");
		try {
			browser.get("/RoleController.do?method=toUpdateRoleFormView&objId=v-" + enName);
			String form = browser.get("/RoleController.do?method=toCreateRoleFormView");
			// The create form must carry showType set to true, the same value posted back below.
			assertTrue(form.contains("name=\"showType\" value=\"true\""));
			browser.post("/RoleController.do", "method", "saveRole", "showType", "true", "chName", "views role", "enName",
					enName, "type", "2", "status", "1", "memo", "", "resPathIds", "res-user", "resPathIds", "res-role");
			assertEquals(200, browser.status());
		} finally {
			browser.logout();
		}
		assertEquals("viewed", jdbc.queryForObject("SELECT ROL_CH_NAME FROM AUTH_ROLE WHERE ROL_ID = ?", String.class, "v-" + enName));
		// The new role's id is assigned by the server, so it is found by its unique English name.
		String roleId = jdbc.queryForObject("SELECT ROL_ID FROM AUTH_ROLE WHERE ROL_EN_NAME = ?", String.class, enName);
		assertEquals(2, jdbc.queryForInt("SELECT COUNT(*) FROM AUTH_ROLE_RESOURCE WHERE ROL_ID = ? AND RES_ID IN ('res-user',"
				+ " 'res-role')", roleId));
	}
}
