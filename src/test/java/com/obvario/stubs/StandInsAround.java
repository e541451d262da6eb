package com.obvario.stubs;

import java.util.UUID;

import org.springframework.jdbc.core.JdbcTemplate;

import com.obvario.test.TestServer;

import stubs.sso.StandIns;

/**
 * The stand-ins of stubs/ for these tests, and local users made the way the seed makes the administrator.
 */
final class StandInsAround {

	private StandInsAround() {
	}

	/** starts the stand-ins; their ports are fixed, so a port another test run holds is waited for */
	static void start() throws Exception {
		for (int tries = 0;; tries++) {
			try {
				StandIns.start();
				return;
			} catch (Exception e) {
				StandIns.stop();
				if (tries == 30) {
					throw e;
				}
				Thread.sleep(2000);
			}
		}
	}

	/** a new local user with an employee and the default role, password admin; returns its login name */
	static String newUser(String prefix) {
		String name = prefix + UUID.randomUUID().toString().substring(0, 8);
		JdbcTemplate jdbc = new JdbcTemplate(TestServer.<javax.sql.DataSource> bean("dataSource"));
		jdbc.update("INSERT INTO AUTH_ORG_EMPLOYEE (EMP_ID, EMP_NAME, EMP_SHORT_SPELL_NAME, EMP_EMAIL, EMP_COMPANY_ID, EMP_SORT,"
				+ " EMP_CREATED_DATE, CREATE_TIME) VALUES (?, ?, ?, ?, 'o-company', 9, CURDATE(), NOW())",
				"e-" + name, name, name, name + "@localhost");
		jdbc.update("INSERT INTO AUTH_USER (USR_ID, USR_NAME, USR_PASSWORD, USR_IS_LOCKED, USR_STATUS, USR_IS_ADMIN, USR_CHANGEPWD,"
				+ " USR_IS_EXPIRED, USR_PWD_IS_EXPIRED, USR_IS_USE_IPCHECK, USR_CREATED_DATE, USR_SORT, EMP_ID, CREATE_TIME)"
				+ " VALUES (?, ?, 'd033e22ae348aeb5660fc2140aec35850c4da997', '0', '1', '1', '0', '0', '0', '0', CURDATE(), 9, ?, NOW())",
				"u-" + name, name, "e-" + name);
		jdbc.update("INSERT INTO AUTH_USER_ROLE (USR_ID, ROL_ID) VALUES (?, 'r-default')", "u-" + name);
		return name;
	}
}
