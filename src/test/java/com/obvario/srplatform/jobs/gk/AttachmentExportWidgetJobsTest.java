/*
 * Drives the web application over HTTP as one administrator, who is created and logged in once for
 * the whole class, and checks each answer against database rows read through a shared
 * JdbcTemplate. Every request uses the same Browser session, so login() must run before any test
 * and logout() closes the session after all of them. The tests cover FTP attachment registration
 * and detaching, the Excel list export, the Excel/Word/PDF exports, autocomplete, and the dragging
 * and sorting of resource tree nodes. The generated user name is also built into test data keys,
 * so rows from different runs stay apart.
 */
package com.obvario.srplatform.jobs.gk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.obvario.test.Browser;
import com.obvario.test.TestUsers;

/**
 * FTP attachments, the list and Word/PDF exports, autocomplete and the tree drag and sort, used by a logged-in administrator.
 */
public class AttachmentExportWidgetJobsTest {

	private static final Browser browser = new Browser();

	private static final JdbcTemplate jdbc = TestUsers.jdbc();

	/**
	 * Set once by login() and used as the key for the attachment relation id and the resource ids.
	 */
	private static String user;

	@BeforeClass
	public static void login() throws Exception {
		user = TestUsers.create("gk-", "r-admin", false, null, '2');
		browser.login(user, TestUsers.PASSWORD);
	}

	@AfterClass
	public static void logout() throws Exception {
		browser.logout();
	}

	@Test
	public void anFtpAttachmentIsRegisteredFoundAndDetached() throws Exception {
		// The relation id is unique to this run's user, so the final count at the end of the test
		// sees only rows that this test created.
		String rel = "gk-ftp-" + user;
		Map up = new ObjectMapper().readValue(browser.post("/AttachmentController.do?method=upLoadFtp",
				"attachFile", "C:\\docs\\a.doc", "viewName", "Report", "attachRelaID", rel), Map.class);
		// The view name gets the extension of the uploaded path, so "Report" plus ".doc" from
		// "C:\docs\a.doc" gives "Report.doc".
		assertEquals("Report.doc", up.get("viewName"));
		assertEquals(TestUsers.message("ftpUrl"), up.get("ftpUrl"));
		String id = (String) up.get("objId");
		// The stored row must carry the returned saveName and be tied to the relation id that was
		// sent.
		assertEquals(up.get("saveName"), jdbc.queryForObject("SELECT ATT_FILE_NAME FROM AUTH_ATTACHMENT WHERE ATT_ID = ? AND ATT_RELATION_ID = ?",
				String.class, id, rel));
		assertTrue(browser.get("/AttachmentController.do?method=downLoadFtp&objId=" + id).contains("\"saveName\":\"" + up.get("saveName") + "\""));
		browser.get("/AttachmentController.do?method=delectFtp&objId=" + id);
		// Detaching keeps the attachment row but clears its relation id, so queryForObject reads
		// back a NULL.
		assertNull(jdbc.queryForObject("SELECT ATT_RELATION_ID FROM AUTH_ATTACHMENT WHERE ATT_ID = ?", String.class, id));
		// the storage path is one of the FTP addresses, not any setting
		String local = browser.post("/AttachmentController.do?method=upLoadFtp", "attachFile", "a.doc", "attachRelaID", rel, "pKey", "uploadUrl");
		assertEquals(500, browser.status());
		// The refusal must not reveal the configured upload path.
		assertTrue(local, !local.contains(TestUsers.message("uploadUrl")));
		// The detached row no longer counts under rel, and the refused upload must not have added
		// a row.
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM AUTH_ATTACHMENT WHERE ATT_RELATION_ID = ?", rel));
	}

	@Test
	public void anyListIsExportedToExcelWithTheChosenColumns() throws Exception {
		browser.get("/ExcelExportController.do?method=export&clazzName=com.obvario.srplatform.auth.domain.User&queryColumns=usName,objId"
				+ "&query.usName=" + user);
		// The raw bytes of the last response are parsed as an HSSF workbook.
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(browser.bytes())).getSheetAt(0);
		// Row 0 holds the requested column names in the order given, and row 1 holds the only user
		// that the query matches.
		assertEquals("usName", sheet.getRow(0).getCell((short) 0).getStringCellValue());
		assertEquals(user, sheet.getRow(1).getCell((short) 0).getStringCellValue());
		assertEquals(TestUsers.id(user), sheet.getRow(1).getCell((short) 1).getStringCellValue());
	}

	@Test
	public void excelWordAndPdfExportsGiveDocuments() throws Exception {
		browser.get("/ExportController.do?method=exportExcel");
		assertTrue(browser.contentType(), browser.status() == 200 && browser.contentType().contains("excel"));
		assertTrue(browser.get("/ExportController.do?method=exportWord").startsWith("{\\rtf1"));
		assertTrue(browser.contentType().startsWith("application/msword"));
		assertTrue(browser.get("/ExportController.do?method=exportPdf").startsWith("%PDF"));
	}

	@Test
	public void autocompleteOffersTheMatchingValues() throws Exception {
		JsonNode answer = new ObjectMapper().readTree(browser.get("/AutoCompleteController.do?method=autoComplete&queryColumns=User,usName&q="
				+ user.substring(2)));
		// The result maps each offered value to itself.
		assertEquals("{\"" + user + "\":\"" + user + "\"}", answer.path("result").toString());
		assertEquals("bysql", answer.path("bysql").getTextValue());
	}

	@Test
	public void aDraggedNodeChangesParentAndSortSetsTheSortValues() throws Exception {
		// Taking the user name minus its first three characters keeps the ids of the three
		// inserted resources unique to this run.
		String k = user.substring(3), sql = "INSERT INTO AUTH_RESOURCE (RES_ID, RES_NAME, RES_PARENT_ID, RES_IS_LEAF, RES_SORT) VALUES (?, ?, ?, ?, ?)";
		jdbc.update(sql, "p1" + k, "p1", null, "0", 0);
		jdbc.update(sql, "p2" + k, "p2", null, "0", 0);
		// Child c starts under p1 with sort 1, so both the new parent and the new sort are visible
		// changes.
		jdbc.update(sql, "c" + k, "c", "p1" + k, "1", 1);
		browser.post("/DragController.do?method=drag", "json", "{\"className\":\"com.obvario.srplatform.auth.domain.Resource\","
				+ "\"drag\":{\"objId\":\"c" + k + "\",\"parentId\":\"p2" + k + "\",\"sort\":4}}");
		assertEquals(200, browser.status());
		// The drag applies both the parentId and the sort from the JSON.
		assertEquals("p2" + k + ":4", row("c" + k));
		// Sort sets the sort value of each listed node and leaves its parent unchanged.
		browser.post("/SortController.do?method=sort", "className", "com.obvario.srplatform.auth.domain.Resource",
				"sortA.objId", "p1" + k, "sortA.sort", "7", "sortB.objId", "c" + k, "sortB.sort", "2");
		// p1 has no parent, so row() gives the empty prefix followed by ":7".
		assertEquals(":7", row("p1" + k));
		assertEquals("p2" + k + ":2", row("c" + k));
	}

	/**
	 * Formats a resource as "parent:sort". IFNULL turns a missing parent into "", so a dragged
	 * child reads like "p2…:4" and a top-level node reads ":7".
	 */
	private static String row(String id) {
		return jdbc.queryForObject("SELECT CONCAT(IFNULL(RES_PARENT_ID, ''), ':', RES_SORT) FROM AUTH_RESOURCE WHERE RES_ID = ?", String.class, id);
	}
}
