package com.obvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import com.obvario.test.Browser;
import com.obvario.test.TestServer;

/**
 * The webapp starts from its own web.xml and Spring XML against MariaDB, with every bean and mapping.
 */
public class StartTest {

	@Test
	public void theWebappStartsAndAnswers() throws Exception {
		Browser browser = new Browser();
		browser.get("/");
		assertEquals(200, browser.status());
		assertNotNull(TestServer.bean("sessionFactory"));
	}
}
