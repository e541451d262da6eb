/*
 * Runs end-to-end checks against the running application through logged-in browsers. A new
 * employee's login triggers a password mail, read back through StandInsAround. User lists are
 * exported to Excel with and without a template and under controller permission checks, and the
 * login chart counts logins per day. k is a random eight-character prefix per test instance, so
 * names created here do not clash with rows from other runs.
 */
package com.obvario.srplatform.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import com.obvario.core.utils.MathUtil;
import com.obvario.test.Browser;
import com.obvario.test.StandInsAround;
import com.obvario.test.TestUsers;

import stubs.sso.StandIns;

/**
 * Mail through the SMTP stand-in, Excel export with and without a template, and the login statistics.
 */
public class MailExcelAnalysisTest {

	private final String k = UUID.randomUUID().toString().substring(0, 8);

	private static String passwordOf(String column, String value) {
		// column is concatenated into the SQL text, so it must be a column name; the value is
		// bound as a parameter.
		return JdbcDaoTest.jdbc.queryForObject("SELECT USR_PASSWORD FROM AUTH_USER WHERE " + column + "=?", String.class, value);
	}

	@Test
	public void aNewEmployeeWithALoginIsMailedItsPassword() throws Exception {
		StandInsAround.start();
		String name = "ml" + k;
		Browser admin = JdbcDaoTest.login("admin");
		admin.get("/EmployeeController.do?method=get");
		String answer = admin.post("/EmployeeController.do", "method", "saveEmployee", "name", name, "email", name + "@localhost", "orgId", "o-company",
				"empUsName", name, "empUsEmail", name + "@localhost");
		// The status is read before logout, which navigates on its own and would replace it.
		int status = admin.status();
		admin.logout();
		assertEquals(answer, 200, status);
		String mail;
		try {
			mail = StandInsAround.mailTo(name + "@localhost");
		} finally {
			// StandIns.stop runs in the finally block, so the started services stop even when no
			// mail arrives.
			StandIns.stop();
		}
		assertTrue(mail, mail.startsWith("Your account was created") && mail.contains(name));
		// The regex keeps the six word characters after the full-width colon, which are the plain
		// password in the mail; their SHA hash must equal the stored USR_PASSWORD.
		assertEquals(passwordOf("USR_NAME", name), MathUtil.encryptPassWordSHA(mail.replaceAll("(?s).*：(\\w{6})\\s.*", "$1")));
	}

	/** the first sheet of the workbook that the path answers; logs out */
	private static HSSFSheet excel(Browser admin, String path) throws Exception {
		admin.get(path);
		byte[] xls = admin.bytes();
		String type = String.valueOf(admin.contentType());
		admin.logout();
		// On a wrong content type, the failure message shows the body as UTF-8 text instead of raw
		// bytes.
		assertTrue(new String(xls, "UTF-8"), type.toLowerCase().startsWith("application/octet-stream"));
		return new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0);
	}

	@Test
	public void theUserListIsExportedWithoutATemplate() throws Exception {
		// Without a template, the title goes to row 0, the column names to row 2 and the data from
		// row 3.
		HSSFSheet sheet = excel(JdbcDaoTest.login("admin"), "/OutExcelController.do?method=getExcel&controllerName=userController"
				+ "&queryColumns=usName&listKey=users&excelTitle=Users&units=persons&colNames=Name&colWidths=100&query.usName=admin");
		assertEquals("Users", sheet.getRow(0).getCell((short) 0).getStringCellValue());
		assertEquals("Name", sheet.getRow(2).getCell((short) 0).getStringCellValue());
		assertEquals("admin", sheet.getRow(3).getCell((short) 0).getStringCellValue());
	}

	@Test
	public void onlyAControllerThatTheUserMayCallIsExported() throws Exception {
		String role = "xr" + k, export = "/OutExcelController.do?method=getExcel&queryColumns=usName&listKey=l&excelTitle=t&colNames=N"
				+ "&colWidths=10&controllerName=";
		JdbcDaoTest.jdbc.update("INSERT INTO AUTH_ROLE (ROL_ID, ROL_CH_NAME, ROL_EN_NAME, ROL_TYPE, ROL_STATUS, ROL_SORT, ROL_IS_DEFAULT)"
				+ " VALUES (?, ?, ?, '2', '1', 9, '0')", role, role, role);
		JdbcDaoTest.jdbc.update("INSERT INTO AUTH_ROLE_RESOURCE (ROL_ID, RES_ID, ISCHECKED) VALUES (?, 'res-outexcel', '1'), (?, 'res-user', '1')",
				role, role);
		// The role grants only res-outexcel and res-user, so exporting through userController is
		// allowed, while roleController and frameMessageResource are refused with 403.
		Browser user = JdbcDaoTest.login(TestUsers.create("xr" + k, role, false, null, '0'));
		try {
			user.get(export + "userController");
			assertEquals(200, user.status());
			user.get(export + "roleController");
			assertEquals(403, user.status());
			user.get(export + "frameMessageResource");
			assertEquals(403, user.status());
		} finally {
			user.logout();
		}
	}

	@Test
	public void twoUsersAreExportedIntoTheShippedTemplate() throws Exception {
		String a = TestUsers.create("xt" + k, "r-default", false, null, '0'), b = TestUsers.create("xt" + k, "r-default", false, null, '0');
		HSSFSheet sheet = excel(JdbcDaoTest.login("admin"), "/OutPicExcelController.do?method=getExcel&controllerName=userController"
				+ "&queryColumns=usName,emp.email&listKey=users&excelTitle=Users&dataRowIndex=2&queryLike.usName=xt" + k + "&templateName=users.xls");
		assertEquals("Users/E-mail", sheet.getRow(0).getCell((short) 0).getStringCellValue() + "/" + sheet.getRow(1).getCell((short) 1)
				.getStringCellValue());
		// users without an employee are listed whatever the filter (UserController.onFind)
		Map<String, String> rows = new HashMap<String, String>();
		for (int i = 2; i <= sheet.getLastRowNum(); i++) {
			String name = sheet.getRow(i).getCell((short) 0).getStringCellValue();
			if (name.startsWith("xt" + k)) {
				rows.put(name, sheet.getRow(i).getCell((short) 1).getStringCellValue());
			}
		}
		assertEquals(a + "@localhost", rows.get(a));
		assertEquals(b + "@localhost", rows.get(b));
	}

	@Test
	public void theLoginChartCountsTheLoginsPerDay() throws Exception {
		String user = TestUsers.create("ch", "r-default", false, null, '0');
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L));
		for (int i = 0; i < 2; i++) {
			// Two logins on the same day three days back, at 10:00 and 11:00, so that day's entry
			// must show 2.
			JdbcDaoTest.jdbc.update("INSERT INTO BASE_LOGIN_LOGS (LGN_ID, USR_ID, LGN_IN_TIME) VALUES (?, ?, ?)", user + i, TestUsers.id(user), day + " 1" + i + ":00:00");
		}
		Browser b = JdbcDaoTest.login(user);
		String xml = b.get("/AnalysisController.do?method=loginAnalysis");
		int status = b.status();
		b.logout();
		assertEquals(xml, 200, status);
		// The chart XML is matched as text: an element named for the day must carry value='2' on
		// the same tag.
		assertTrue(xml, xml.matches("(?s).*name='" + day + "'[^>]*value='2'.*"));
	}
}
