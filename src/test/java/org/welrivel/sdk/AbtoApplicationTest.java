/*
 * Checks that the application's start leaves a phone and a running engine, and that a repeated
 * onCreate restores the stored log level. Also checks that onTerminate stops the engine.
 */
package org.welrivel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua.pjsua;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welrivel.utils.Log;
import org.welrivel.utils.PreferencesWrapper;

@RunWith(RobolectricTestRunner.class)
public class AbtoApplicationTest {

	private final AbtoApplication app = (AbtoApplication) RuntimeEnvironment.getApplication();

	@Test
	public void startRunsTheEngineAndRestoresLogSettings() {
		assertNotNull(app.getAbtoPhone());
		assertTrue(pjsua.isRunning());

		// A later start restores Log from what is stored.
		new PreferencesWrapper(app).setPreferenceStringValue("log_level", "2");
		// The level is stored as the string "2", which is the form getPreferenceIntegerValue
		// parses.
		app.onCreate();
		assertEquals(2, Log.getLogLevel());
	}

	@Test
	public void terminateStopsTheEngine() {
		app.onTerminate();
		assertFalse(pjsua.isRunning());
	}
}
