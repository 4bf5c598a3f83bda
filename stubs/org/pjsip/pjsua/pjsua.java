package org.pjsip.pjsua;

/**
 * Stand-in for the native SIP library (pjsua) that the phone engine runs on. The real library is
 * native code that can't be had here; this one keeps only whether the engine runs, so that the
 * app's start and shutdown can be seen.
 */
public final class pjsua {

	private static boolean running;

	private pjsua() {
	}

	/** Starts the engine. */
	public static synchronized void start() {
		running = true;
	}

	/** Stops the engine. */
	public static synchronized void destroy() {
		running = false;
	}

	public static synchronized boolean isRunning() {
		return running;
	}
}
