package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Firebase Instance ID, which needs Google's servers. The id and the token are made
 * on this device and kept until deleteInstanceId; after that, new ones are made.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();

    private String mId;
    private String mToken;

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    public synchronized String getId() {
        if (mId == null) {
            mId = UUID.randomUUID().toString();
        }
        return mId;
    }

    public synchronized String getToken() {
        if (mToken == null) {
            mToken = getId() + ":" + UUID.randomUUID();
        }
        return mToken;
    }

    public synchronized void deleteInstanceId() throws IOException {
        mId = null;
        mToken = null;
    }
}
