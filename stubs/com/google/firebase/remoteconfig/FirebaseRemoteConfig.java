package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for Firebase Remote Config, which needs Google's servers. The values that the server
 * side holds are given with setServerValues (a test's or the example's call, not part of the real
 * API); fetch takes them over, activateFetched makes them active, and reads see only active ones.
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();

    private Map<String, String> mServer = new HashMap<>();
    private Map<String, String> mFetched = null;
    private Map<String, String> mActive = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    public synchronized void setServerValues(Map<String, String> values) {
        mServer = new HashMap<>(values);
    }

    public synchronized Task<Void> fetch() {
        mFetched = new HashMap<>(mServer);
        return new Task<>(true);
    }

    public synchronized boolean activateFetched() {
        if (mFetched == null) {
            return false;
        }
        mActive = mFetched;
        mFetched = null;
        return true;
    }

    public synchronized Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        for (String key : mActive.keySet()) {
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        return keys;
    }

    public synchronized String getString(String key) {
        String value = mActive.get(key);
        return value == null ? "" : value;
    }
}
