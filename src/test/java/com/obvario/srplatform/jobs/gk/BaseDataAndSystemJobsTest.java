/*
 * Exercises districts, dictionary entries, scheduled jobs, server log files and the SQL export
 * page through one logged-in administrator Browser, and checks the results against database rows.
 * Some tests also fetch service beans from TestServer and call them directly, for cron triggers on
 * a private Quartz scheduler, for sequence numbers across two threads, and for the enum cache.
 * Test data keys come from unique(), so rows from earlier runs cannot match the queries.
 */
package com.obvario.srplatform.jobs.gk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.jobs.NoOpJob;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

import com.obvario.core.service.EnumService;
import com.obvario.srplatform.auth.service.SchedulerJobService;
import com.obvario.srplatform.baseData.service.SequenceNumberService;
import com.obvario.test.Browser;
import com.obvario.test.TestServer;
import com.obvario.test.TestUsers;

/**
 * Districts, dictionaries, scheduled jobs, server log files and the SQL export page, used by a logged-in administrator.
 */
public class BaseDataAndSystemJobsTest {

	private static final Browser browser = new Browser();

	private static final JdbcTemplate jdbc = TestUsers.jdbc();

	@BeforeClass
	public static void login() throws Exception {
		browser.login(TestUsers.create("gk-", "r-admin", false, null, '2'), TestUsers.PASSWORD);
	}

	@AfterClass
	public static void logout() throws Exception {
		browser.logout();
	}

	/**
	 * Returns "gk" plus the first 8 characters of a random UUID, for example "gk1a2b3c4d", for use
	 * as ids, codes and group names.
	 */
	private static String unique() {
		return "gk" + UUID.randomUUID().toString().substring(0, 8);
	}

	@Test
	public void aNewDistrictTakesItsCodeAsIdAndItsParentIsNoLongerALeaf() throws Exception {
		String parent = unique(), code = unique();
		// The parent is inserted as a leaf ('1'), so the test can see the flag change to '0' after
		// a child is saved.
		jdbc.update("INSERT INTO BASE_DISTRICT (DIS_ID, DIS_CODE, DIS_NAME, DIS_IS_LEAF) VALUES (?, ?, ?, '1')", parent, parent, parent);
		// The empty form is opened first, as the page does, before the save is posted.
		browser.get("/DistrictController.do?method=get");
		browser.post("/DistrictController.do?method=saveDistrict", "code", code, "name", "n-" + code, "parent.objId", parent);
		assertEquals(200, browser.status());
		// The new district takes its code as its id and is stored under the chosen parent.
		assertEquals("n-" + code, jdbc.queryForObject("SELECT DIS_NAME FROM BASE_DISTRICT WHERE DIS_ID = ? AND DIS_PARENT_ID = ?",
				String.class, code, parent));
		assertEquals("0", jdbc.queryForObject("SELECT DIS_IS_LEAF FROM BASE_DISTRICT WHERE DIS_ID = ?", String.class, parent));
		assertTrue(browser.get("/DistrictController.do?method=findTopDistrict").contains("\"objId\":\"" + parent + "\""));
		assertTrue(browser.get("/DistrictController.do?method=getSubDistricts&objId=" + parent).contains("\"objId\":\"" + code + "\""));
		// This second save sends no code, yet the district named by code changes, so the save
		// edits the district that this get opened.
		browser.get("/DistrictController.do?method=get&objId=" + code);
		browser.post("/DistrictController.do?method=saveDistrict", "name", "m-" + code, "parent.objId", parent);
		assertEquals("m-" + code, jdbc.queryForObject("SELECT DIS_NAME FROM BASE_DISTRICT WHERE DIS_ID = ?", String.class, code));
	}

	@Test
	public void aSavedDictionaryEntryIsListedWithTheDescriptionOfItsCacheFlag() throws Exception {
		String type = unique();
		jdbc.update("INSERT INTO BASE_DICTIONARY_TYPE (DIC_TYPE_ID, DIC_GROUP_NAME) VALUES (?, ?)", type, type);
		browser.get("/DictionaryController.do?method=get");
		// Saves a new entry with cache flag "0" under the fresh type.
		browser.post("/DictionaryController.do?method=save", "dicType.objId", type, "dicValue", "v1", "dicDesc", "d1", "dicUseCache", "0");
		String list = browser.get("/DictionaryController.do?method=list&queryColumns=dicValue,dicUseCache&query.dicType.objId=" + type);
		// The expected text is read from the dictionary group of the cache flag, so the check does
		// not depend on the wording of the description.
		String no = jdbc.queryForObject("SELECT d.DIC_DESC FROM BASE_DICTIONARY d JOIN BASE_DICTIONARY_TYPE t ON d.DIC_TYPE_ID = t.DIC_TYPE_ID"
				+ " WHERE t.DIC_GROUP_NAME = 'srplatform.baseData.dictionary.dicUseCache' AND d.DIC_VALUE = '0'", String.class);
		// The total is 1 because the type was made only for this test.
		assertTrue(list, list.startsWith("{\"total\":1,") && list.contains("\"dicUseCache_value\":\"" + no + "\""));
		String id = jdbc.queryForObject("SELECT DIC_ID FROM BASE_DICTIONARY WHERE DIC_TYPE_ID = ?", String.class, type);
		browser.get("/DictionaryController.do?method=get&objId=" + id);
		// The entry opened by the get above is saved again with only a new description.
		browser.post("/DictionaryController.do?method=save", "dicType.objId", type, "dicDesc", "d2");
		assertEquals("d2", jdbc.queryForObject("SELECT DIC_DESC FROM BASE_DICTIONARY WHERE DIC_ID = ?", String.class, id));
	}

	@Test
	public void aScheduledJobIsSavedListedAndRemoved() throws Exception {
		browser.get("/SchedulerJobController.do?method=get");
		String saved = browser.post("/SchedulerJobController.do?method=save");
		// Pulls objId out of the JSON answer. If the answer has no objId, replaceAll returns the
		// whole text and the count below fails.
		String id = saved.replaceAll(".*\"objId\":\"([^\"]+)\".*", "$1");
		assertEquals(1, jdbc.queryForInt("SELECT COUNT(*) FROM AUTH_SCHEDULER_JOB WHERE JOB_ID = ?", id));
		assertTrue(browser.get("/SchedulerJobController.do?method=list&query.objId=" + id).startsWith("{\"total\":1,"));
		browser.get("/SchedulerJobController.do?method=remove&objId=" + id);
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM AUTH_SCHEDULER_JOB WHERE JOB_ID = ?", id));
	}

	@Test
	public void aCronTriggerIsEditedAndABadEditIsRefused() throws Exception {
		// A separate scheduler with a unique instance name and a single thread, so the tests never
		// touch the application's scheduler. It is never started and is shut down in finally.
		Properties settings = new Properties();
		settings.setProperty("org.quartz.scheduler.instanceName", unique());
		settings.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
		settings.setProperty("org.quartz.threadPool.threadCount", "1");
		Scheduler scheduler = new StdSchedulerFactory(settings).getScheduler();
		SchedulerJobService jobs = TestServer.bean("schedulerJobServiceImpl");
		try {
			// Registers job j in group g with trigger t in group g, firing daily at 1:00.
			assertTrue(jobs.addJobTrigger(scheduler, "j", "g", NoOpJob.class.getName(), "d", "t", "g", "0 0 1 * * ?"));
			jobs.editJobTrigger(scheduler, "t", "g", "0 0 2 * * ?");
			assertEquals("0 0 2 * * ?", jobs.detailJobTrigger(scheduler, "t", "g").get("cronexpression"));
			// One edit uses an invalid expression and one names a missing trigger. Each must throw
			// IllegalArgumentException, and the AssertionError from fail() is not caught.
			for (String[] bad : new String[][] { { "t", "not a cron expression" }, { "unknown", "0 0 3 * * ?" } }) {
				try {
					jobs.editJobTrigger(scheduler, bad[0], "g", bad[1]);
					fail(bad[0] + " " + bad[1]);
				} catch (IllegalArgumentException expected) {
				}
			}
			// After the refused edits, the trigger still holds the last valid expression.
			assertEquals("0 0 2 * * ?", ((Map) jobs.listJobTrigger(scheduler).get(0)).get("cronexpression"));
		} finally {
			scheduler.shutdown();
		}
	}

	@Test
	public void aSequenceNumberIsIssuedOnceAcrossTransactions() throws Exception {
		final SequenceNumberService numbers = TestServer.bean("sequenceNumberServiceImpl");
		final String biz = unique();
		// A one-element array lets the anonymous thread hand back its result. A failure is stored
		// as text so that the assertion shows it.
		final String[] second = new String[1];
		final Thread other = new Thread() {
			public void run() {
				try {
					second[0] = numbers.updateAndGetCurSn(biz);
				} catch (Exception e) {
					second[0] = e.toString();
				}
			}
		};
		// This call outside any transaction issues the first number, so the next call inside the
		// transaction gives "2".
		numbers.updateAndGetCurSn(biz);
		// The transaction issues a number, starts the other thread and stays open for a second
		// before it commits.
		String first = new TransactionTemplate(TestServer.<PlatformTransactionManager> bean("transactionManager")).execute(
				new TransactionCallback<String>() {
					public String doInTransaction(TransactionStatus status) {
						try {
							String n = numbers.updateAndGetCurSn(biz);
							other.start();
							Thread.sleep(1000);
							return n;
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
					}
				});
		// Joining makes sure second[0] is set before the assertions.
		other.join();
		assertEquals("2", first);
		// The other thread's call overlapped the open transaction, yet it gets "3", so "2" was
		// issued only once.
		assertEquals("3", second[0]);
	}

	@Test
	public void serverLogFilesAreListedShownAndDownloaded() throws Exception {
		String list = browser.get("/SysLogsController.do?method=list");
		assertTrue(list, list.contains("\"fileName\":\"srplatform.log\""));
		// The first 64 bytes of the log on disk. Arrays.copyOf pads a shorter file with zeros, in
		// the same way as the response bytes.
		byte[] head = Arrays.copyOf(Files.readAllBytes(new File("logs/srplatform.log").toPath()), 64);
		browser.get("/SysLogsController.do?method=seeSysLogs&fileName=srplatform.log");
		assertTrue(browser.contentType().startsWith("text/plain"));
		assertArrayEquals(head, Arrays.copyOf(browser.bytes(), 64));
		browser.get("/SysLogsController.do?method=downloadSysLogs&fileName=srplatform.log");
		// The download must start with the same bytes as the file on disk.
		assertTrue(browser.contentType().startsWith("application/html"));
		assertArrayEquals(head, Arrays.copyOf(browser.bytes(), 64));
	}

	@Test
	public void theSqlExportListsTheModulesAndReloadsTheEnums() throws Exception {
		// The alphabetically first top-level menu name must be among the offered modules.
		String top = jdbc.queryForObject("SELECT MIN(MNU_NAME) FROM AUTH_MENU WHERE MNU_PARENT_ID IS NULL", String.class);
		assertTrue(browser.get("/SqlExporterController.do?method=getModules&domain=Menu").contains("\"" + top + "\""));
		String group = unique(), type = unique();
		jdbc.update("INSERT INTO BASE_DICTIONARY_TYPE (DIC_TYPE_ID, DIC_GROUP_NAME) VALUES (?, ?)", type, group);
		// The dictionary entry reuses the type value as its id, which lets the UPDATE below find
		// it.
		jdbc.update("INSERT INTO BASE_DICTIONARY (DIC_ID, DIC_TYPE_ID, DIC_VALUE, DIC_DESC) VALUES (?, ?, '1', 'old')", type, type);
		EnumService enums = TestServer.bean("enumServiceImpl");
		assertEquals("old", enums.getDescByValue(group, "1"));
		jdbc.update("UPDATE BASE_DICTIONARY SET DIC_DESC = 'new' WHERE DIC_ID = ?", type);
		// A change made directly in the database is not seen until the enums are reloaded.
		assertEquals("old", enums.getDescByValue(group, "1"));
		browser.post("/SqlExporterController.do?method=reloadEnum");
		assertEquals("new", enums.getDescByValue(group, "1"));
	}
}
