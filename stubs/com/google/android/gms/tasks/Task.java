package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Stand-in for a Play services Task: one that has already completed, successfully or not.
 */
public class Task<T> {

    private final boolean mSuccessful;

    public Task(boolean successful) {
        mSuccessful = successful;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
