/*
 * STAND-INS FOR OUTSIDE SERVERS, NOT PART OF THE PRODUCT.
 * Starts, on 127.0.0.1, the local replacements of the servers the product talks to:
 *   SSO centre SOAP services (SsoCentre)  default port 8091, http://127.0.0.1:8091/sso/...
 *   CAS server (CasServer)                default port 8092, http://127.0.0.1:8092/cas
 *   SMTP server (GreenMail)               default port 2525; it keeps every message it receives, and main prints it
 * Run: main [ssoPort casPort smtpPort]; from tests: StandIns.start() ... StandIns.stop().
 */
package stubs.sso;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class StandIns {

	public static final String HOST = "127.0.0.1";
	public static final int SSO_PORT = 8091;
	public static final int CAS_PORT = 8092;
	public static final int SMTP_PORT = 2525;

	private static GreenMail mail;

	/** Starts all three on the default ports; does nothing for a part already running. */
	public static void start() throws Exception {
		start(SSO_PORT, CAS_PORT, SMTP_PORT);
	}

	public static synchronized void start(int ssoPort, int casPort, int smtpPort) throws Exception {
		SsoCentre.start(HOST, ssoPort);
		CasServer.start(HOST, casPort);
		if (mail == null) {
			mail = new GreenMail(new ServerSetup(smtpPort, HOST, ServerSetup.PROTOCOL_SMTP));
			// any user name and password are accepted, as without authentication
			mail.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
			mail.start();
		}
	}

	public static synchronized void stop() throws Exception {
		SsoCentre.stop();
		CasServer.stop();
		if (mail != null) {
			mail.stop();
			mail = null;
		}
	}

	/** The messages the SMTP stand-in has received so far. */
	public static synchronized MimeMessage[] mails() {
		return mail.getReceivedMessages();
	}

	/** Waits up to timeout ms until count messages have come in; true if they did. */
	public static boolean waitForMails(long timeout, int count) {
		return mail.waitForIncomingEmail(timeout, count);
	}

	/** Forgets the received messages. */
	public static synchronized void clearMails() throws Exception {
		mail.purgeEmailFromAllMailboxes();
	}

	public static void main(String[] args) throws Exception {
		int ssoPort = args.length > 0 ? Integer.parseInt(args[0]) : SSO_PORT;
		int casPort = args.length > 1 ? Integer.parseInt(args[1]) : CAS_PORT;
		int smtpPort = args.length > 2 ? Integer.parseInt(args[2]) : SMTP_PORT;
		start(ssoPort, casPort, smtpPort);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				try {
					StandIns.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		System.out.println("Stand-ins up: SSO centre http://" + HOST + ":" + ssoPort + SsoCentre.PATH + "/..., CAS http://" + HOST
				+ ":" + casPort + CasServer.PATH + ", SMTP " + HOST + ":" + smtpPort);
		// each message received: to, subject and decoded text, on the output (logs-stubs.txt under bin/start.sh)
		for (int seen = 0;; seen++) {
			while (!waitForMails(60000, seen + 1)) {
			}
			MimeMessage m = mails()[seen];
			System.out.println("Mail to " + InternetAddress.toString(m.getAllRecipients()) + ": " + m.getSubject() + "\n" + m.getContent());
		}
	}
}
