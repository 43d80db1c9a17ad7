package com.crashlytics.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Crashlytics, which needs Google's servers. It keeps the user id and the keys that a
 * crash report would carry, and logs them as they change.
 */
public class Crashlytics {

    static final String TAG = "Crashlytics";

    private static String sUserIdentifier = "";

    private static final Map<String, String> sKeys = new TreeMap<>();

    public static synchronized void setUserIdentifier(String identifier) {
        sUserIdentifier = identifier;
        Log.i(TAG, "report of user " + sUserIdentifier + ": " + sKeys);
    }

    public static synchronized void setString(String key, String value) {
        sKeys.put(key, value);
        Log.i(TAG, "report of user " + sUserIdentifier + ": " + sKeys);
    }
}
