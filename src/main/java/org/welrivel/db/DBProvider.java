/*
 * Serves one SQLite table of call records through content Uris. The UriMatcher sorts each Uri into
 * the whole table or one numbered row, and anything else is refused. Query, update and delete all
 * pass the caller's selection through where and whereArgs, which narrow a row Uri to that row's
 * _id. Insert accepts only the table Uri. onCreate builds dbHelper, so it must run before any
 * other method is called.
 */
package org.welrivel.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * The app's database, served by Uri: content://AUTHORITY/calllogs for the call history and
 * content://AUTHORITY/calllogs/&lt;id&gt; for one of its rows.
 */
public class DBProvider extends ContentProvider {

	/**
	 * Both URI_MATCHER entries and CALLLOGS_URI are built from this authority, and match refuses a
	 * Uri with any other authority.
	 */
	public static final String AUTHORITY = "org.welrivel.db";
	public static final String CALLLOGS_TABLE = "calllogs";
	public static final Uri CALLLOGS_URI = Uri.parse("content://" + AUTHORITY + "/" + CALLLOGS_TABLE);

	private static final String DATABASE_NAME = "abto.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Match codes returned by URI_MATCHER: the whole table, or a single row.
	 */
	private static final int CALLLOGS = 1;
	private static final int CALLLOG_ID = 2;
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		URI_MATCHER.addURI(AUTHORITY, CALLLOGS_TABLE, CALLLOGS);
		// "#" matches only a numeric segment, so a path such as calllogs/abc gets NO_MATCH and is
		// refused.
		URI_MATCHER.addURI(AUTHORITY, CALLLOGS_TABLE + "/#", CALLLOG_ID);
	}

	/** Kept here: a provider built by hand is never attached, so getContext() stays null. */
	private final Context context;
	private DatabaseHelper dbHelper;

	public DBProvider(Context context) {
		this.context = context;
	}

	@Override
	public boolean onCreate() {
		// Until this runs dbHelper is null, and query, insert, update and delete would throw
		// NullPointerException.
		dbHelper = new DatabaseHelper(context);
		// Opening the database here runs DatabaseHelper.onCreate on first use, so the table exists
		// before the first query.
		dbHelper.getWritableDatabase();
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// match throws for an unknown Uri, so the default branch is reached only by CALLLOG_ID.
		switch (match(uri)) {
		case CALLLOGS:
			return "vnd.android.cursor.dir/" + CALLLOGS_TABLE;
		default:
			return "vnd.android.cursor.item/" + CALLLOGS_TABLE;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = match(uri);
		return dbHelper.getReadableDatabase().query(CALLLOGS_TABLE, projection, where(match, selection),
				whereArgs(match, uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// A row Uri such as calllogs/1 matches but is rejected here, because a new row's id comes
		// from SQLite.
		if (match(uri) != CALLLOGS) {
			throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		long id = dbHelper.getWritableDatabase().insert(CALLLOGS_TABLE, null, values);
		return id < 0 ? null : ContentUris.withAppendedId(CALLLOGS_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = match(uri);
		return dbHelper.getWritableDatabase().update(CALLLOGS_TABLE, values, where(match, selection),
				whereArgs(match, uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = match(uri);
		return dbHelper.getWritableDatabase().delete(CALLLOGS_TABLE, where(match, selection),
				whereArgs(match, uri, selectionArgs));
	}

	private static int match(Uri uri) {
		int match = URI_MATCHER.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return match;
	}

	/** A row's Uri narrows the caller's selection to its _id, given to SQLite as the last argument. */
	private static String where(int match, String selection) {
		if (match != CALLLOG_ID) {
			return selection;
		}
		// The parentheses stop an OR in the caller's selection from bypassing the id check. For
		// example, "type=?" on calllogs/3 becomes "(type=?) AND _id=?".
		return TextUtils.isEmpty(selection) ? "_id=?" : "(" + selection + ") AND _id=?";
	}

	private static String[] whereArgs(int match, Uri uri, String[] selectionArgs) {
		if (match != CALLLOG_ID) {
			return selectionArgs;
		}
		// The copy adds one empty slot at the end to match the trailing ? from where. For example,
		// {"1"} becomes {"1", null}, and the next line fills that slot.
		String[] args = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
		// The last segment is the row id, which "#" guarantees is numeric. So {"1", null} becomes
		// {"1", "3"} for calllogs/3.
		args[args.length - 1] = uri.getLastPathSegment();
		return args;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id is the id that row Uris and ContentUris.withAppendedId refer to.
			db.execSQL("CREATE TABLE " + CALLLOGS_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " number TEXT, date INTEGER, duration INTEGER, type INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
