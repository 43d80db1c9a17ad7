package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics, which needs Google's servers and Play services. It writes to
 * the log what the real one would send: each event with its parameters and each screen view,
 * while collection is enabled, and nothing while it is disabled.
 */
public class FirebaseAnalytics {

    static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics sInstance;

    private boolean mEnabled = true;

    public static class Event {
        public static final String TUTORIAL_BEGIN = "tutorial_begin";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String ECOMMERCE_PURCHASE = "ecommerce_purchase";
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String CURRENCY = "currency";
        public static final String PRICE = "price";
        public static final String QUANTITY = "quantity";
        public static final String VALUE = "value";
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /**
     * Only logs the value, unlike Firebase Analytics, which applies it to session tracking.
     */
    public void setMinimumSessionDuration(long milliseconds) {
        Log.d(TAG, "minimum session duration: " + milliseconds);
    }

    public void setSessionTimeoutDuration(long milliseconds) {
        Log.d(TAG, "session timeout duration: " + milliseconds);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * The activity and class override are ignored and the calling thread is not checked, unlike
     * Firebase, which ties the screen to the activity and expects a main-thread call.
     */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        if (mEnabled) {
            Log.i(TAG, "screen: " + screenName);
        }
    }

    public void logEvent(String name, Bundle params) {
        if (mEnabled) {
            Log.i(TAG, "event: " + name + " " + (params == null ? "{}" : params.toString()));
        }
    }
}
