package com.obvario.test;

import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

import com.obvario.core.context.FrameMessageResource;

/**
 * Users of the tests, made as rows shaped like the seed administrator's (password admin).
 */
public final class TestUsers {

	public static final String PASSWORD = "admin";

	private TestUsers() {
	}

	public static JdbcTemplate jdbc() {
		return new JdbcTemplate(TestServer.<DataSource> bean("dataSource"));
	}

	/**
	 * a new user of the seed company with the given role (or none), lock flag, CA serial and USR_IS_ADMIN ('2' as the seed
	 * administrator); returns its login name
	 */
	public static String create(String prefix, String roleId, boolean locked, String caSn, char isAdmin) {
		String name = prefix + UUID.randomUUID().toString().substring(0, 8);
		JdbcTemplate jdbc = jdbc();
		jdbc.update("INSERT INTO AUTH_ORG_EMPLOYEE (EMP_ID, EMP_NAME, EMP_SHORT_SPELL_NAME, EMP_EMAIL, EMP_COMPANY_ID, EMP_SORT,"
				+ " EMP_CREATED_DATE, CREATE_TIME) VALUES (?, ?, ?, ?, 'o-company', 2, CURDATE(), NOW())", "e-" + name, name,
				name, name + "@localhost");
		jdbc.update("INSERT INTO AUTH_USER (USR_ID, USR_NAME, USR_PASSWORD, USR_CA_SN, USR_IS_LOCKED, USR_STATUS, USR_IS_ADMIN,"
				+ " USR_CHANGEPWD, USR_IS_EXPIRED, USR_PWD_IS_EXPIRED, USR_IS_USE_IPCHECK, USR_CREATED_DATE, USR_SORT, EMP_ID,"
				+ " CREATE_TIME) VALUES (?, ?, 'd033e22ae348aeb5660fc2140aec35850c4da997', ?, ?, '1', ?, '0', '0', '0', '0',"
				+ " CURDATE(), 2, ?, NOW())", id(name), name, caSn, locked ? "1" : "0", String.valueOf(isAdmin), "e-" + name);
		if (roleId != null) {
			jdbc.update("INSERT INTO AUTH_USER_ROLE (USR_ID, ROL_ID) VALUES (?, ?)", id(name), roleId);
		}
		return name;
	}

	public static String id(String name) {
		return "u-" + name;
	}

	public static String message(String key) {
		return TestServer.<FrameMessageResource> bean("frameMessageResource").getMessage(key);
	}
}
