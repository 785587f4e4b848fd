package com.mirilio.sapmm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    /** Scrolls the list to the row and returns its view once it is laid out. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String name(RecyclerView list, int position) throws InterruptedException {
        return ((TextView) row(list, position).findViewById(R.id.name)).getText().toString();
    }

    /** Waits for the dialog of a term and its details that a tapped row or a notification opens. */
    public static Dialog waitForTermDialog() throws InterruptedException {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.terminologydetails) != null);
        return ShadowDialog.getLatestDialog();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
