/*
 * Drives a running web application over HTTP as one freshly created ordinary user and checks the
 * resulting AUTH_USER_GADGET rows through JDBC. Each test logs in before it runs and logs out
 * after. The gadget endpoints are called through json, which fails the test on any status but 200,
 * and the outcome is read back from the table with desktop and rowOf.
 */
package com.obvario.srplatform.jobs.ab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.obvario.test.Browser;
import com.obvario.test.TestUsers;

/**
 * The desktop gadgets of an ordinary user: set up, add, close, collapse, reorder and open.
 */
public class DesktopTest {

	private static final String CHART = "4028e4e726f35f200126f36f9ed70002";
	private static final String LOGINS = "4028e4e726f4fe750126f50161ac0002";

	private final JdbcTemplate jdbc = TestUsers.jdbc();
	private final Browser browser = new Browser();
	/**
	 * User id of the session user, set in login and used by every query and by the getUserGadgets
	 * call.
	 */
	private String id;

	@Before
	public void login() throws Exception {
		String name = TestUsers.create("dt-", "r-default", false, null, '0');
		id = TestUsers.id(name);
		assertTrue(browser.login(name, TestUsers.PASSWORD).contains("\"success\":true"));
	}

	@After
	public void logout() throws Exception {
		browser.logout();
	}

	private JsonNode json(String path) throws Exception {
		String answer = browser.get(path);
		// The response body is the failure message, so a non-200 answer shows what the server
		// returned.
		assertEquals(answer, 200, browser.status());
		return new ObjectMapper().readTree(answer);
	}

	/** the user's desktop rows: gadget:column:row:openable:maxable, ordered by gadget */
	private String desktop() {
		// IFNULL turns the no-row case into "", and ordering by gadget id puts CHART before LOGINS
		// in every expected string.
		return jdbc.queryForObject("SELECT IFNULL(GROUP_CONCAT(CONCAT_WS(':', GAD_ID, columnIndex, rowIndex, openable, maxable)"
				+ " ORDER BY GAD_ID), '') FROM AUTH_USER_GADGET WHERE USR_ID = ?", String.class, id);
	}

	private String rowOf(String gadget) {
		// queryForObject fails unless exactly one row matches, so each call also proves that the
		// user holds a single row for that gadget.
		return jdbc.queryForObject("SELECT objId FROM AUTH_USER_GADGET WHERE USR_ID = ? AND GAD_ID = ?", String.class, id, gadget);
	}

	@Test
	public void theFirstDesktopGetsTwoGadgetsAndAClosedOneCanBeAddedAgain() throws Exception {
		// Before initialization both gadgets are offered as not on the desktop; after it, none
		// are.
		assertEquals(2, json("/GadgetController.do?method=getNotAtDesktopGadget").path("total").getIntValue());
		json("/UserDeskTopGadgetController.do?method=initUserDeskTopGadget");
		// Initialization places CHART at column 0, row 0 and LOGINS at column 1, row 0, both
		// openable and maxable.
		assertEquals(CHART + ":0:0:1:1," + LOGINS + ":1:0:1:1", desktop());
		assertEquals(2, json("/UserDeskTopGadgetController.do?method=getUserGadgets&userId=" + id).path("list").size());
		String other = TestUsers.id(TestUsers.create("dt-", null, false, null, '0'));
		// A second user who never initialized a desktop also gets a list of two.
		assertEquals(2, json("/UserDeskTopGadgetController.do?method=getUserGadgets&userId=" + other).path("list").size());
		assertEquals(0, json("/GadgetController.do?method=getNotAtDesktopGadget").path("total").getIntValue());

		// Closing takes the row id, not the gadget id; afterwards CHART is the first candidate
		// again.
		json("/UserDeskTopGadgetController.do?method=updateCloseGadget&objId=" + rowOf(CHART));
		JsonNode candidates = json("/GadgetController.do?method=getNotAtDesktopGadget");
		assertEquals(CHART, candidates.path("rows").path(0).path("objId").getTextValue());
		JsonNode added = json("/UserDeskTopGadgetController.do?method=saveUserDeskTopGadget&gadget.objId=" + CHART
				+ "&columnIndex=1&rowIndex=1");
		assertEquals("/AnalysisController.do?method=loginAnalysis", added.path("url").getTextValue());
		// The new row's id is returned, and rowOf still finding a single row shows the closed row
		// is not kept beside it.
		assertEquals(rowOf(CHART), added.path("objId").getTextValue());
		assertEquals(CHART + ":1:1:1:1," + LOGINS + ":1:0:1:1", desktop());
	}

	@Test
	public void gadgetsAreCollapsedReorderedAndOpened() throws Exception {
		json("/UserDeskTopGadgetController.do?method=initUserDeskTopGadget");
		String chart = rowOf(CHART);
		String logins = rowOf(LOGINS);
		json("/UserDeskTopGadgetController.do?method=updateCollapseOrExpand&objId=" + chart + "&status=0");
		// ids, rows and columns pair up by position: CHART goes to column 1, row 2 and LOGINS to
		// column 0, row 3.
		json("/UserDeskTopGadgetController.do?method=sortPosition&ids=" + chart + "&ids=" + logins + "&rows=2&rows=3&columns=1&columns=0");
		// maxable 0 on CHART comes from collapsing it with status 0.
		assertEquals(CHART + ":1:2:1:0," + LOGINS + ":0:3:1:1", desktop());
		// Clearing openable directly in the table lets the next call show that opening all sets it
		// back to 1 while positions stay.
		jdbc.update("UPDATE AUTH_USER_GADGET SET openable = '0' WHERE USR_ID = ?", id);
		json("/UserDeskTopGadgetController.do?method=updateOpenAllGadGetByUser&ids=" + chart + "&ids=" + logins);
		assertEquals(CHART + ":1:2:1:0," + LOGINS + ":0:3:1:1", desktop());
	}
}
