package com.ralmevex.ladder.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, kept in one SharedPreferences file. A missing string reads "" and a
 * missing boolean reads false.
 */
public class Utilities {

    private static final String PREFS_NAME = "ladder_prefs";

    private static Utilities instance;

    private Context context;
    private SharedPreferences sharedPreferences;

    private Utilities(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Uses the application context when there is one. While the application is still being
     * attached (CartController.attachBaseContext) it has none yet, so the given context is used.
     */
    public static synchronized Utilities getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new Utilities(appContext);
        }
        return instance;
    }

    public boolean getBooleanPreferences(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void saveBooleanPreferences(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public String getStringPreferences(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void saveStringPreferences(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void clearAllSharedPreferences() {
        sharedPreferences.edit().clear().apply();
    }
}
