package com.obvario.srplatform.slips;

import java.util.UUID;

import com.obvario.test.Browser;
import com.obvario.test.TestUsers;

/**
 * Rows and logins of the slip tests: own users of the seed company (password admin), never the seed administrator.
 */
final class Slips {

	private Slips() {
	}

	static String unique(String prefix) {
		return prefix + UUID.randomUUID().toString().substring(0, 8);
	}

	/** a browser logged in as a new administrator-type user */
	static Browser admin() throws Exception {
		Browser browser = new Browser();
		browser.login(TestUsers.create("slip-", "r-admin", false, null, '2'), TestUsers.PASSWORD);
		return browser;
	}
}
