package com.dalrovel.sdk;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a condition holds, for work that the SDK does off the UI thread. */
public class Await {
    public static boolean until(BooleanSupplier _kCondition) throws InterruptedException {
        for (int i = 0; i < 500 && !_kCondition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return _kCondition.getAsBoolean();
    }
}
