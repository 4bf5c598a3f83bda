package org.welrivel.utils;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.welrivel.sdk.AbtoApplication;

/**
 * Log interface for application pjsua
 */
public class Log {

	/**
	 * Default before init. At 4, d, i, w and e pass and v is dropped. init replaces this with the
	 * stored "log_level".
	 */
	private static int logLevel = 4;
	private static File log = null;
	private static boolean useFile = true;
	public final static String LOG_FILE_FOLDER = "log_file_folder";
	private static Context mContext;
	
	/**
	 * Set log level
	 * @param aLogLevel 0, 1, 2, 3, 4, 5 
	 * none   error  warn info  debug  verbose
	 */
	public static void setLogLevel(int aLogLevel){
		// Stored as a string under "log_level", and init reads the same key back as an integer.
		// Call after init so mContext is set.
		new PreferencesWrapper(mContext).setPreferenceStringValue("log_level", String.valueOf(aLogLevel));
		logLevel = aLogLevel;
	}

	public static void setUseFile(boolean abLoguseFile){
		// Persisted so the next init restores this choice.
		new PreferencesWrapper(mContext).setPreferenceBooleanValue("log_use_direct_file", abLoguseFile);
		useFile = abLoguseFile;
	}

	/** Log history level that can help to change log level in run time 
	* @return int 'Constant' - Android Log level.
	*/
	public static int getLogLevel() {
		return logLevel;
	}
	/**
	 * Create verbose log for debug mode
	 * @param tag Android log tag
	 * @param msg String for wrote to log file
	 */
	public static void v(String tag, String msg) {
		// Thresholds are v 5, d 4, i 3, w 2 and e 1, so level 0 writes nothing at all.
		if(logLevel >= 5) {
			// Every "p" followed by one or more "j", in any case, becomes "ab" before output. For
			// example "pjsua" logs as "absua" and "PJJ" as "ab". Every level applies this rewrite.
			msg = msg.replaceAll("(?i)pj+", "ab");
			android.util.Log.v(tag, msg);
			if(useFile) {
				writeLog('v', tag, msg);
			}
		}
	}

	/**
	 * Create verbose error log with errors description
	 * @param tag Android log tag
	 * @param msg String for wrote to log file
	 * @param tr Throwable error description
	 */
	public static void v(String tag, String msg, Throwable tr) {
		if(logLevel >= 5){
			msg = msg.replaceAll("(?i)pj+", "ab");
			android.util.Log.v(tag, msg, tr);
			if(useFile) {
				writeLog('v', tag, msg, tr);
			}
		}
	}	
	/**
	 * Create debug error log
	 * @param tag Android log tag
	 * @param msg String for wrote to log file
	 */
	public static void d(String tag, String msg) {
		if(logLevel >= 4) {
			msg = msg.replaceAll("(?i)pj+", "ab");
			android.util.Log.d(tag, msg);
			if(useFile) {
				writeLog('d', tag, msg);
			}
		}
	}	
	/**
	 * Create debug error log with errors description
	 * @param tag Android log tag
	 * @param msg String for wrote to log file
	 * @param tr Throwable error description
	 */
	public static void d(String tag, String msg, Throwable tr) {
		if(logLevel >= 4) {
			msg = msg.replaceAll("(?i)pj+", "ab");
			android.util.Log.d(tag, msg, tr);
			if(useFile) {
				writeLog('d', tag, msg, tr);
			}
		}
	}	
	/**
	 * Create information error log
	 * @param tag Android log tag
	 * @param msg String for wrote to log file
	 */
	public static void i(String tag, String msg) {
		if(logLevel >= 3) {
			msg = msg.replaceAll("(?i)pj+", "ab");
			android.util.Log.i(tag, msg);
			if(useFile) {
				writeLog('i', tag, msg);
			}
		}
	}	
	/**
	 * Create info error log with errors description
	 * @param tag Android log tag
	 * @param msg String for wrote to log file
	 * @param tr Throwable error description
	 */	
	public static void i(String tag, String msg, Throwable tr) {
		if(logLevel >= 3) {
			msg = msg.replaceAll("(?i)pj+", "ab");
			android.util.Log.i(tag, msg, tr);
			if(useFile) {
				writeLog('i', tag, msg, tr);
			}
		}
	}	
	/**
	 * Create warning error log
	 * @param tag Android log tag
	 * @param msg String for wrote to log file
	 */		
	public static void w(String tag, String msg) {
		if(logLevel >= 2) {
			msg = msg.replaceAll("(?i)pj+", "ab");
			android.util.Log.w(tag, msg);
			if(useFile) {
				writeLog('w', tag, msg);
			}
		}
	}	
	/**
	 * Create warning error log with error description
	 * @param tag Android log tag
	 * @param msg String for wrote to log file
	 * @param tr Throwable error description
	 */	
	public static void w(String tag, String msg, Throwable tr) {
		if(logLevel >= 2) {
			msg = msg.replaceAll("(?i)pj+", "ab");
			android.util.Log.w(tag, msg, tr);
			if(useFile) {
				writeLog('w', tag, msg, tr);
			}
		}
	}	
	/**
	 * Create normal error log
	 * @param tag Android log tag
	 * @param msg String for wrote to log file
	 */	
	public static void e(String tag, String msg) {
		if(logLevel >= 1) {
			msg = msg.replaceAll("(?i)pj+", "ab");
			android.util.Log.e(tag, msg);
			if(useFile) {
				writeLog('e', tag, msg);
			}
		}
	}	
	/**
	 * Create error log with error description
	 * @param tag Android log tag
	 * @param msg String for wrote to log file
	 * @param tr Throwable error description
	 */	
	public static void e(String tag, String msg, Throwable tr) {
		if(logLevel >= 1) {
			msg = msg.replaceAll("(?i)pj+", "ab");
			android.util.Log.e(tag, msg, tr);
			if(useFile) {
				writeLog('e', tag, msg, tr);
			}
		}
	}

	/**
	 * Delegates to createlogFile. Only zero-length files in the folder are deleted, and the
	 * current file is created if absent.
	 */
	public static void clearLogFile(){
		createlogFile();
	}
	
	/** Set preference for log messages that helps to create text formated for the log 
	* @param context Application context.
	*/	
	public static void init(Context context){
		mContext = context;
		PreferencesWrapper prefs = new PreferencesWrapper(mContext);
		int loglevel = prefs.getPreferenceIntegerValue("log_level");
		useFile = prefs.getPreferenceBooleanValue("log_use_direct_file");
		// Both the default level and useFile are overwritten by the stored values.
		logLevel = loglevel;
	}

	/**
	 * Shares the class lock with both writeLog methods, so file creation and appends do not
	 * interleave.
	 */
	private synchronized static void createlogFile() {
		log = PreferencesWrapper.getLogsFile(mContext,false);
		if(log!=null){
			if (log.getParentFile().getParentFile().canRead()
					&& !log.getParentFile().exists()) {
				log.getParentFile().mkdirs();
			}
	
			// Empty files left in the log folder are removed on every creation pass.
			File[] files = log.getParentFile().listFiles();
			for(File f : files != null ? files : new File[0]){
				if(f.length() == 0){
					f.delete();
				}
			}
	
			if (!log.exists()) {
				try {
					log.createNewFile();
				} catch (IOException e) {
					android.util.Log.e("Log create", log.getName()+" : "+e.getMessage());
					return;
				}
			}
			// log is already assigned here, so the writeLog reached through d() appends instead of
			// re-entering creation. This build line reaches the file only at level 4 or higher
			// with useFile on.
			d("AbtoSDK", "build: "+ AbtoApplication.BUILD);
		}
	}
	
	private synchronized static void writeLog(char levelChar, String tag,String msg) {
		try {
			if(log == null){
				createlogFile();
			}
			if(log == null){
				return;
			}
			// Opens in append mode and closes after each line, so every entry is flushed to the
			// file before the call returns.
			FileWriter filewriter = new FileWriter(log, true);
			BufferedWriter out = new BufferedWriter(filewriter);
			StringBuilder sb = new StringBuilder();
			sb.append(levelChar).append("|");
			// Line layout is level char, "|", time as MM-dd HH:mm:ss.SS, "|", tag, tab, "|",
			// message, newline.
			DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SS", Locale.UK);
			sb.append(dateFormat.format(new Date()))
					.append("|").append(tag).append("\t|").append(msg)
					.append("\n");
	
			try {
				out.write(sb.toString());
			} finally {
				out.close();
			}
		} catch (IOException e) {
			android.util.Log.e("Log write", e.getMessage());
		}
	}
	
	/**
	 * Uses the same layout as above plus the throwable's localized message on its own line. This
	 * version formats the time with the default locale.
	 */
	private synchronized static void writeLog(char levelChar, String tag,String msg, Throwable tr) {
		
			try {
				if(log == null){
				createlogFile();
				}
				if(log == null){
					return;
				}
				FileWriter filewriter = new FileWriter(log, true);
				BufferedWriter out = new BufferedWriter(filewriter);
				StringBuilder sb = new StringBuilder();
				sb.append(levelChar).append("|");
				DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SS", Locale.getDefault());
				sb.append(dateFormat.format(new Date())).append("|").append(tag).append("\t|").append(msg).append("\n").append(tr.getLocalizedMessage()).append("\n");
				try {
					out.write(sb.toString());
				} finally {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
	
	}
}
