package com.mirilio.sapmm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/** Waits for the app under Robolectric's paused main looper. */
public final class Ui {
    private Ui() {}

    /**
     * Starts the content host on 127.0.0.1 and caches its base URL (and the home-list path, when
     * given) in API_Data, as the start does; Picasso's provider is set up since the host does not.
     */
    public static void startContentHost(MockWebServer server, String apilink) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("API_Data", Context.MODE_PRIVATE).edit()
                .putString("baseurl", server.url("/").toString()).putString("apilink", apilink).commit();
    }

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
