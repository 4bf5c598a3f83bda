/*
 * Tests Log's settings, its filtering by level, and its output to both the Android log (seen
 * through ShadowLog) and the log file. It also tests how clearLogFile picks a folder, and that
 * lines still reach the Android log when no file can be written.
 */
package org.welrivel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Log as the app joins it: its start has already run Log.init. */
@RunWith(RobolectricTestRunner.class)
public class LogTest {

	/**
	 * Matches the timestamp field of each file line, such as 01-02 03:04:05.678.
	 */
	private static final String TIME = "\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d+";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Set before each test, and taken again after clearLogFile wherever the stored folder changes.
	 */
	private File logFile;

	/** Points Log at this test's own log file, at level 3 so that no build line is written. */
	@Before
	public void useFreshLogFile() {
		Log.setUseFile(true);
		Log.setLogLevel(3);
		Log.clearLogFile();
		// false only looks up the path; it does not make the folder.
		logFile = PreferencesWrapper.getLogsFile(app, false);
	}

	private List<String> lines() throws IOException {
		return Files.readAllLines(logFile.toPath());
	}

	@Test
	public void settingsAreStoredAndRestoredByInit() throws IOException {
		Log.setLogLevel(5);
		Log.setUseFile(false);
		// init restores the values just set, so the level stays 5 and file output stays off.
		Log.init(app);
		assertEquals(5, Log.getLogLevel());
		Log.e("T", "not in the file");
		// File.length gives 0 for a missing file too, so this holds whether or not the file was
		// made.
		assertEquals(0, logFile.length());

		Log.setUseFile(true);
		Log.setLogLevel(0);
		Log.init(app);
		assertEquals(0, Log.getLogLevel());
		// Level 0 lets nothing through, to the file or to the Android log.
		Log.e("Silent", "nothing at level 0");
		assertEquals(0, logFile.length());
		assertTrue(ShadowLog.getLogsForTag("Silent").isEmpty());
	}

	@Test
	public void linesPassByLevelAndGoToAndroidLogAndFile() throws IOException {
		Log.v("T", "verbose");
		Log.d("T", "debug");
		Log.i("T", "pjsua PJJ and pJj");
		Log.w("T", "warned", new IllegalStateException("boom"));

		List<String> lines = lines();
		// At level 3 the verbose and debug lines are dropped. The info and warning lines pass, and
		// the exception's message "boom" adds a third line.
		assertEquals(3, lines.size());
		// The message appears altered exactly as this pattern gives. The tag is followed by a tab
		// before the separator.
		assertTrue(lines.get(0), lines.get(0).matches("i\\|" + TIME + "\\|T\t\\|absua ab and ab"));
		assertTrue(lines.get(1), lines.get(1).matches("w\\|" + TIME + "\\|T\t\\|warned"));
		assertEquals("boom", lines.get(2));
		// Only the info and warning calls reach the Android log; the exception's message line
		// appears only in the file.
		assertEquals(2, ShadowLog.getLogsForTag("T").size());
		// The Android log receives the same altered text as the file.
		assertEquals("absua ab and ab", ShadowLog.getLogsForTag("T").get(0).msg);
	}

	@Test
	public void clearLogFileUsesTheStoredFolderAndDropsEmptyFiles() throws IOException {
		File folder = tmp.newFolder("logs");
		File empty = new File(folder, "old.txt");
		File kept = new File(folder, "kept.txt");
		assertTrue(empty.createNewFile());
		Files.write(kept.toPath(), "x".getBytes());
		new PreferencesWrapper(app).setPreferenceStringValue(Log.LOG_FILE_FOLDER, folder.getPath());
		// Level 4 is high enough for clearLogFile to write the build line, which level 3 in the
		// setup leaves out.
		Log.setLogLevel(4);

		Log.clearLogFile();
		logFile = PreferencesWrapper.getLogsFile(app, false);
		assertEquals(folder, logFile.getParentFile());
		// clearLogFile removes empty files in the folder and keeps files with content.
		assertFalse(empty.exists());
		assertTrue(kept.exists());
		Log.e("T", "first");
		List<String> lines = lines();
		assertTrue(lines.get(0), lines.get(0).matches("d\\|" + TIME + "\\|AbtoSDK\t\\|build: 20160113"));
		assertTrue(lines.get(1), lines.get(1).endsWith("|T\t|first"));
	}

	@Test
	public void withoutAUsableLogFileLinesStillReachAndroidLog() throws IOException {
		// The stored folder can't be made: its path runs through a plain file.
		File plain = tmp.newFile("plain");
		// mkdirs cannot create a folder beneath a plain file.
		new PreferencesWrapper(app).setPreferenceStringValue(Log.LOG_FILE_FOLDER, new File(plain, "logs").getPath());
		Log.clearLogFile();
		Log.e("T", "no folder");

		// No external storage and no stored folder: there is no log file at all.
		new PreferencesWrapper(app).setPreferenceStringValue(Log.LOG_FILE_FOLDER, null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
		Log.clearLogFile();
		Log.e("T", "no storage");

		// One entry per call, from both the missing-folder case and the no-storage case.
		assertEquals(2, ShadowLog.getLogsForTag("T").size());
	}
}
