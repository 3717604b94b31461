/*
 * Reads and writes integer settings in one private SharedPreferences file named settings, so every
 * caller using the same key sees the same value.
 */
package kaixin.yule_2.extra;

import android.content.Context;

/**
 * Integer settings kept in the app's SharedPreferences.
 */
public class SettingsValus {

	private static final String PREFS_NAME = "settings";

	public static int getValusInt(Context context, String key, int defValue) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static void setValusInt(Context context, String key, int value) {
		// commit writes synchronously, so a read right after it returns the new value.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}
}
