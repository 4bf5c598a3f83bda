package org.welrivel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The app's stored settings, kept in its default SharedPreferences.
 */
public class PreferencesWrapper {

	private static final String LOGS_FOLDER = "logs";
	private static final String LOGS_FILE = "log.txt";
	private final SharedPreferences prefs;

	public PreferencesWrapper(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void setPreferenceStringValue(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public void setPreferenceBooleanValue(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	/**
	 * Reads a value stored as a string, such as "log_level", as an integer. An unset key reads 0.
	 */
	public int getPreferenceIntegerValue(String key) {
		return Integer.parseInt(prefs.getString(key, "0"));
	}

	public boolean getPreferenceBooleanValue(String key) {
		return prefs.getBoolean(key, false);
	}

	/**
	 * The current log file, in the folder stored under Log.LOG_FILE_FOLDER, else in a "logs" folder
	 * of the app's external files folder; null when neither is there.
	 * @param createFolder makes the folder when it is missing
	 */
	public static File getLogsFile(Context context, boolean createFolder) {
		String folder = new PreferencesWrapper(context).prefs.getString(Log.LOG_FILE_FOLDER, null);
		if (folder == null && context.getExternalFilesDir(null) == null) {
			return null;
		}
		File dir = folder != null ? new File(folder) : new File(context.getExternalFilesDir(null), LOGS_FOLDER);
		if (createFolder) {
			dir.mkdirs();
		}
		return new File(dir, LOGS_FILE);
	}
}
