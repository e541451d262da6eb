package com.obvario.plugin.acegi;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.obvario.plugin.acegi.webService.SsoIdEncoder;
import com.obvario.test.Browser;
import com.obvario.test.TestUsers;

import stubs.sso.CasServer;
import stubs.sso.SsoCentre;
import stubs.sso.StandIns;

/**
 * Single sign-on: a CAS ticket of an SSO user that the SSO centre maps to a local user logs that user in.
 */
public class SsoLoginTest {

	/** the service URL the CAS client filter builds from cas.serverName (sys/cas.properties) */
	private static final String SERVICE = "http://localhost:8080/j_spring_cas_security_check";

	@Test
	public void casTicketOfAMappedUserLogsInTheLocalUser() throws Exception {
		SsoCentre.start(StandIns.HOST, StandIns.SSO_PORT);
		CasServer.start(StandIns.HOST, StandIns.CAS_PORT);
		String name = TestUsers.create("sso-", "r-default", false, null, '0');
		new SsoCentre.OperateMappingCas().createMappingCas(SsoIdEncoder.encrypt("cas-" + name, ""), "", "", "", name);
		Browser browser = new Browser();
		String answer = browser.get("/j_spring_cas_security_check?ticket=" + CasServer.issueTicket(SERVICE, "cas-" + name));
		try {
			assertTrue(answer, answer.contains("\"success\":true"));
			assertTrue(browser.get("/LoginLogsController.do?method=list").contains("\"total\""));
		} finally {
			browser.logout();
		}
	}
}
