package com.obvario.stubs;

import stubs.sso.StandIns;

/**
 * The stand-ins of stubs/ for these tests.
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
}
