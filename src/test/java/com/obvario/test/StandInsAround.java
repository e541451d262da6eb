package com.obvario.test;

import javax.mail.internet.MimeMessage;

import stubs.sso.StandIns;

/**
 * The stand-ins of stubs/ (SSO centre, CAS server, SMTP server) for the tests.
 */
public final class StandInsAround {

	private StandInsAround() {
	}

	/** starts the stand-ins; their ports are fixed, so a port another test run holds is waited for */
	public static void start() throws Exception {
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

	/** the subject and text of the mail that came in for the address, or null */
	public static String mailTo(String address) throws Exception {
		for (int i = 1; i <= 10 && StandIns.waitForMails(1000, i); i++) {
			for (MimeMessage m : StandIns.mails()) {
				if (address.equals(m.getAllRecipients()[0].toString())) {
					return m.getSubject() + "\n" + m.getContent();
				}
			}
		}
		return null;
	}
}
