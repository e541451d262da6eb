package com.obvario.srplatform.slips;

import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

import com.obvario.test.Browser;
import com.obvario.test.TestServer;

/**
 * Rows and logins of the slip tests: own users of the seed company (password admin), never the seed administrator.
 */
final class Slips {

	private Slips() {
	}

	static JdbcTemplate jdbc() {
		return new JdbcTemplate(TestServer.<DataSource> bean("dataSource"));
	}

	static String unique(String prefix) {
		return prefix + UUID.randomUUID().toString().substring(0, 8);
	}

	/** a new user with role r-admin (isAdmin '2' as the seed administrator, or '0'); returns its login name, its id is "u-" + name */
	static String user(String prefix, char isAdmin) {
		String name = unique(prefix);
		jdbc().update("INSERT INTO AUTH_ORG_EMPLOYEE (EMP_ID, EMP_NAME, EMP_COMPANY_ID, EMP_CREATED_DATE, CREATE_TIME)"
				+ " VALUES (?, ?, 'o-company', CURDATE(), NOW())", "e-" + name, name);
		jdbc().update("INSERT INTO AUTH_USER (USR_ID, USR_NAME, USR_PASSWORD, USR_IS_LOCKED, USR_STATUS, USR_IS_ADMIN, USR_CHANGEPWD,"
				+ " USR_IS_EXPIRED, USR_PWD_IS_EXPIRED, USR_IS_USE_IPCHECK, USR_CREATED_DATE, EMP_ID, CREATE_TIME)"
				+ " VALUES (?, ?, 'd033e22ae348aeb5660fc2140aec35850c4da997', '0', '1', ?, '0', '0', '0', '0', CURDATE(), ?, NOW())",
				"u-" + name, name, String.valueOf(isAdmin), "e-" + name);
		jdbc().update("INSERT INTO AUTH_USER_ROLE (USR_ID, ROL_ID) VALUES (?, 'r-admin')", "u-" + name);
		return name;
	}

	/** a browser logged in as a new administrator-type user */
	static Browser admin() throws Exception {
		Browser browser = new Browser();
		browser.login(user("slip-", '2'), "admin");
		return browser;
	}
}
