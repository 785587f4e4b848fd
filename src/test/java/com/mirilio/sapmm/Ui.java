package com.mirilio.sapmm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for the app under Robolectric's paused main looper. */
public final class Ui {
    private Ui() {}

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached in time");
    }

    public static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
