package com.google.android.gms.tasks;

/**
 * Stand-in for the Play services listener that a completed Task calls.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
