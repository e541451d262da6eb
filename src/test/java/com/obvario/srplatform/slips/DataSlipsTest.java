/*
 * Covers the system settings save, the district uniqueness check and removal, and the SQL export.
 * The export is checked by feeding its output back into MySQL, both as a date literal in a query
 * and as INSERT statements loaded into an empty copy table. One administrator Browser from
 * Slips.admin() is shared by all tests and logged out afterwards.
 */
package com.obvario.srplatform.slips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.obvario.srplatform.common.utils.SysInfo;
import com.obvario.test.Browser;
import com.obvario.test.TestUsers;

/**
 * The system settings save, the district tree and the SQL export.
 */
public class DataSlipsTest {

	/**
	 * Set once per class by Slips.admin() and logged out after all tests.
	 */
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
	public void savedSettingsAreReadBackWhole() throws Exception {
		SysInfo before = SysInfo.getInstance();
		// Posts the settings form with no fields, then compares each setting below with the value
		// held before the post.
		browser.post("/SysInfoConfigController.do?method=setSysInfo");
		assertEquals(200, browser.status());
		// A freshly constructed SysInfo is compared with the instance obtained before the save.
		SysInfo after = new SysInfo();
		assertEquals(before.getDefaultPassword(), after.getDefaultPassword());
		assertEquals(before.getSysFlag(), after.getSysFlag());
		assertEquals(before.getChartFormatNumberScale(), after.getChartFormatNumberScale());
		assertEquals(before.isAbleEmail(), after.isAbleEmail());
	}

	@Test
	public void districtNameIsUniqueUnderTheParentCodeEverywhereAndItStaysParentWhileItHasChildren() throws Exception {
		String p = Slips.unique("d-");
		// Parent p is not a leaf and gets the children pa ("name-a") and pb ("name-b").
		TestUsers.jdbc().update("INSERT INTO BASE_DISTRICT (DIS_ID, DIS_CODE, DIS_NAME, DIS_IS_LEAF) VALUES (?, ?, ?, '0')", p, p, p);
		for (String child : new String[] { "a", "b" }) {
			TestUsers.jdbc().update("INSERT INTO BASE_DISTRICT (DIS_ID, DIS_CODE, DIS_NAME, DIS_IS_LEAF, DIS_PARENT_ID) VALUES (?, ?, ?, '1', ?)",
					p + child, p + child, "name-" + child, p);
		}
		String check = "/DistrictController.do?method=isUnique&parentId=" + p;
		// A name already used under the same parent is refused.
		assertTrue(browser.get(check + "&name=name-a&code=new").contains("\"isUnique\":false"));
		// A code already in use is refused, even with a new name.
		assertTrue(browser.get(check + "&name=new&code=" + p + "b").contains("\"isUnique\":false"));
		// Passing the district's own objId leaves it out of the check, so its current name and
		// code pass.
		assertTrue(browser.get(check + "&name=name-a&code=" + p + "a&objId=" + p + "a").contains("\"isUnique\":true"));
		// The code clashes with an empty parentId too, so codes must be unique across all parents.
		assertTrue(browser.get("/DistrictController.do?method=isUnique&parentId=&name=new&code=" + p + "b").contains("\"isUnique\":false"));
		// A district with children is not removed and the fixed message page is returned. The
		// count shows that all three rows remain.
		assertTrue(browser.get("/DistrictController.do?method=removeDistrict&objId=" + p).contains("<p>该区域被其它数据引用，不能删除！</p>"));
		assertEquals(3, TestUsers.jdbc().queryForInt("SELECT COUNT(*) FROM BASE_DISTRICT WHERE DIS_ID LIKE ?", p + "%"));
		String leaf = "SELECT DIS_IS_LEAF FROM BASE_DISTRICT WHERE DIS_ID = ?";
		browser.get("/DistrictController.do?method=removeDistrict&objId=" + p + "a");
		// With one child left, the parent stays a non-leaf ('0'). Removing the last child turns it
		// into a leaf ('1').
		assertEquals("0", TestUsers.jdbc().queryForObject(leaf, String.class, p));
		browser.get("/DistrictController.do?method=removeDistrict&objId=" + p + "b");
		assertEquals("1", TestUsers.jdbc().queryForObject(leaf, String.class, p));
	}

	@Test
	public void exportedDateLiteralsGiveTheStoredDates() throws Exception {
		String sql = browser.get("/SqlExporterController.do?method=getRecords&domain=Menu&module=");
		// Finds the INSERT for menu 'mnu-base' and captures its last value, a str_to_date(...)
		// call, which is then used directly as SQL.
		Matcher m = Pattern.compile("values \\('mnu-base',[^;]*,(str_to_date\\([^)]*\\))\\);").matcher(sql);
		assertTrue(sql, m.find());
		// The captured literal must evaluate to the stored CREATE_TIME of that menu.
		assertEquals(1, TestUsers.jdbc().queryForInt("SELECT COUNT(*) FROM AUTH_MENU WHERE MNU_ID = 'mnu-base' AND CREATE_TIME = " + m.group(1)));
	}

	@Test
	public void exportedResourcesLoadIntoAnEmptyCopyAsTheyWere() throws Exception {
		// The root resource id is unique, and the copy table name is built from it.
		String r = Slips.unique("sx_"), copy = "AUTH_RESOURCE_" + r;
		JdbcTemplate jdbc = TestUsers.jdbc();
		jdbc.update("INSERT INTO AUTH_RESOURCE (RES_ID, RES_NAME, RES_PATH, RES_LEVEL, CREATE_TIME) VALUES (?, ?, ?, 1, NOW())", r, r, r);
		jdbc.update("INSERT INTO AUTH_RESOURCE (RES_ID, RES_NAME, RES_PARENT_ID, RES_PATH, RES_LEVEL) VALUES (?, ?, ?, ?, 2)", r + "c", r + "c", r,
				r + "#" + r + "c");
		JsonNode sql = new ObjectMapper().readTree(browser.get("/SqlExporterController.do?method=getRecords&domain=Resource&module=" + r));
		// An empty table with the same columns. The exported INSERTs are replayed into it by
		// renaming the table, and it is dropped in finally.
		jdbc.execute("CREATE TABLE " + copy + " LIKE AUTH_RESOURCE");
		try {
			for (JsonNode insert : sql.path("result")) {
				jdbc.execute(insert.getTextValue().replace("AUTH_RESOURCE", copy));
			}
			// The two lists of column maps are compared in RES_ID order, so every column of every
			// row must match.
			assertEquals(jdbc.queryForList("SELECT * FROM AUTH_RESOURCE WHERE RES_PATH LIKE ? ORDER BY RES_ID", r + "%"),
					jdbc.queryForList("SELECT * FROM " + copy + " ORDER BY RES_ID"));
		} finally {
			jdbc.execute("DROP TABLE " + copy);
		}
	}
}
