package com.talvovio.expensemanager.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings in the app's private preferences. A key never set reads as the text "null",
 * the no-PIN marker that Splash_screen and Secure_manager check for.
 */
public class Secured_pref {
    private static final String PREF_NAME = "secured_pref";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPref(Context context, String key) {
        return prefs(context).getString(key, "null");
    }

    public static void setStringPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
