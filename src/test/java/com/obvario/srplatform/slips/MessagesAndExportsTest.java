/*
 * Checks the login message for expired accounts, the paging of the online-user search, the serving
 * of a default avatar, the Word and PDF export contents, and the error page of a failed check.
 * Most tests use a shared administrator Browser from Slips.admin(), while the login and
 * online-user tests open their own Browser sessions for freshly created users.
 */
package com.obvario.srplatform.slips;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvario.test.Browser;
import com.obvario.test.TestUsers;

/**
 * The expired-login message, the online-user search, the default avatar, the Word and PDF exports and the error page.
 */
public class MessagesAndExportsTest {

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
	public void anExpiredAccountOrPasswordIsToldSo() throws Exception {
		// Each column is set on its own new user, and both cases must give the same
		// account-expired message.
		for (String column : new String[] { "USR_IS_EXPIRED", "USR_PWD_IS_EXPIRED" }) {
			String user = TestUsers.create("exp-", "r-default", false, null, '0');
			TestUsers.jdbc().update("UPDATE AUTH_USER SET " + column + " = '1' WHERE USR_ID = ?", TestUsers.id(user));
			// A new Browser per user, so the shared administrator session is untouched.
			String answer = new Browser().login(user, TestUsers.PASSWORD);
			assertTrue(answer, answer.contains("\"result\":\"" + TestUsers.message("srplatform.auth.user.account_expired") + "\""));
		}
	}

	@Test
	public void theOnlineSearchCountsAndPagesAllMatches() throws Exception {
		String prefix = Slips.unique("on") + "-";
		// Two sessions whose names share the prefix. Page 2 with one row per page must still
		// report both matches as the total.
		Browser a = new Browser(), b = new Browser();
		a.login(TestUsers.create(prefix, "r-admin", false, null, '0'), TestUsers.PASSWORD);
		b.login(TestUsers.create(prefix, "r-admin", false, null, '0'), TestUsers.PASSWORD);
		try {
			JsonNode page = new ObjectMapper().readTree(a.get("/OnlineUserController.do?method=findOnlineUser&page=2&rows=1&usName=" + prefix));
			assertEquals(2, page.path("total").getIntValue());
			assertTrue(page.toString(), page.path("rows").get(0).path("usName").getTextValue().startsWith(prefix));
		} finally {
			a.logout();
			b.logout();
		}
	}

	@Test
	public void aChosenDefaultAvatarIsServed() throws Exception {
		// No file is sent, only the path of a built-in avatar. The answer's avatarObjId then
		// serves exactly the bytes of that image in the webapp folder.
		String answer = browser.upload("/UserController.do?method=saveAvatar", "avatarFile", "", new byte[0], "defaultAvatar",
				"images/avatar/male/avatar.jpg");
		browser.get("/AttachmentController.do?method=showImg&objId=" + new ObjectMapper().readTree(answer).path("avatarObjId").getTextValue());
		assertArrayEquals(Files.readAllBytes(new File("src/main/webapp/images/avatar/male/avatar.jpg").toPath()), browser.bytes());
	}

	@Test
	public void wordAndPdfExportsHoldOneLinePerUserWithTheRequestedColumns() throws Exception {
		String prefix = Slips.unique("ex") + "-";
		String a = TestUsers.create(prefix, null, false, null, '0'), b = TestUsers.create(prefix, null, false, null, '0');
		// %25 is the URL-encoded "%", so queryLike matches every name that starts with the prefix.
		String query = "&queryColumns=usName,objId&queryLike.usName=" + prefix + "%25";
		String word = browser.get("/ExportController.do?method=exportWord" + query);
		String pdf = browser.get("/ExportController.do?method=exportPdf" + query);
		for (String user : new String[] { a, b }) {
			// Each user becomes one RTF line "name, id\par" and one PDF text operation "(name, id)
			// Tj".
			assertTrue(word, word.contains("\n" + user + ", " + TestUsers.id(user) + "\\par\n"));
			assertTrue(pdf, pdf.contains("(" + user + ", " + TestUsers.id(user) + ") Tj"));
		}
	}

	@Test
	public void aFailedCheckShowsItsMessageReadable() throws Exception {
		// Posting with no objId fails the check with a 500, and the page must show the message of
		// the check.
		String page = browser.post("/EmployeeController.do?method=delEmpByIds");
		assertEquals(500, browser.status());
		assertTrue(page, page.contains("<p>objId数组不能为null!</p>"));
	}
}
