/*
 * Wraps a single Android SharedPreferences file, named by prefName and opened in private mode,
 * behind static getters and setters. Every method first opens and caches that file using the
 * context it is given, then reads one key with a default or writes and commits one key.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
	/**
	 * Public and mutable, but read only when the file is first opened.
	 */
	public static String prefName = "vpsdk";
	/**
	 * Cached after the first call; later calls ignore their context, and changing prefName
	 * afterwards does not switch files.
	 */
	private static SharedPreferences prefs;

	public static int getInt(Context context, String key, int defValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		}
		return prefs.getInt(key, defValue);
	}
	public static String getString(Context context, String key, String defValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		}
		return prefs.getString(key, defValue);
	}
	public static void clear(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		}
		// Removes every key in the file in one committed edit.
		prefs.edit().clear().commit();
	}
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		}
		return prefs.getBoolean(key, defValue);
	}
	public static void putInt(Context context, String key, int value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		}
		// commit writes synchronously and returns a success flag, which these setters discard.
		prefs.edit().putInt(key, value).commit();
	}

	public static void putString(Context context, String key, String value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		}
		prefs.edit().putString(key, value).commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		}
		prefs.edit().putBoolean(key, value).commit();
	}
}
