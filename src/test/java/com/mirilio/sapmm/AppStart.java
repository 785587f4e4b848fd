/*
 * Runs the app's start-up under Robolectric. A local HTTP server hands out files under
 * stubs/content, and seedFirebase writes the database file and publishes its path as a system
 * property before any activity exists. start() then builds the manifest's launcher activity,
 * builds whichever activity it started, and prints and draws that home screen. The server is
 * stopped in finally, so a failed assertion still frees the port.
 */
package com.mirilio.sapmm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts the app as its host would: serves stubs/content on 127.0.0.1, seeds the Firebase stand-in
 * with node 02_SAP_Api, launches the manifest's launcher activity, follows the activity it starts,
 * then prints the home screen's title and grid items and saves target/app-start/home.png.
 * Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final Path CONTENT = Paths.get("stubs/content").toAbsolutePath().normalize();
    private static final File OUT = new File("target/app-start").getAbsoluteFile();

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to form the base
        // URL; a backlog of 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            // The request path without its leading slash is resolved under CONTENT and normalized.
            // A path such as /../pom.xml normalizes to a file outside CONTENT, so it fails
            // startsWith and gets a 404.
            Path file = CONTENT.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(CONTENT) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes(StandardCharsets.UTF_8);
            // The content length is the body size, so a 404 carries the 9 bytes of "not found".
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            seedFirebase(baseUrl, "home_20225381.json");
            // Registers Picasso's provider so the context that Picasso.get() relies on is set
            // before any screen loads images.
            Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);

            // The launcher intent comes from the manifest, so the run follows whichever activity
            // is declared there rather than a fixed class.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            ActivityController<? extends Activity> splash = Robolectric.buildActivity(activityClass(launch), launch).setup();
            Intent next = Ui.waitForStartedActivity(splash.get());
            // The first screen is paused before the next one is built, the order Android uses when
            // one activity opens another. It is stopped and destroyed only if it finished itself.
            splash.pause();
            Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
            if (splash.get().isFinishing()) {
                splash.stop().destroy();
            }
            System.out.println("Started " + launch.getComponent().getShortClassName()
                    + ", which opened " + next.getComponent().getShortClassName());
            // Any other second screen fails the run here, before the grid lookup below would throw
            // a less clear error.
            if (!(main instanceof MainActivity)) {
                throw new AssertionError("expected MainActivity, got " + main.getClass().getName());
            }

            GridView grid = main.findViewById(R.id.gv_menu);
            // The condition requires the grid to be visible and to hold at least one item, since
            // the list arrives from the server after setup returns.
            Ui.waitUntil(() -> grid.getVisibility() == View.VISIBLE
                    && grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
            System.out.println("Title: " + main.getTitle());
            ListAdapter adapter = grid.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each row view is inflated fresh from the adapter with no convertView, so its
                // name can be read even for rows the grid has not laid out.
                TextView name = adapter.getView(i, null, grid).findViewById(R.id.name);
                System.out.println("Item " + (i + 1) + ": " + name.getText());
            }
            System.out.println("Screenshot: " + screenshot(main, new File(OUT, "home.png")));
        } finally {
            server.stop(0);
        }
    }

    /** Writes the database file the Firebase stand-in reads at start, as the real backend holds it. */
    private static void seedFirebase(String baseUrl, String homeList) throws Exception {
        // Builds {"02_SAP_Api":{"0":{"fullname":baseUrl,"description":homeList}}}, with the local
        // base URL in fullname and the home list file name in description.
        JsonObject api = new JsonObject();
        api.addProperty("fullname", baseUrl);
        api.addProperty("description", homeList);
        JsonObject node = new JsonObject();
        node.add("0", api);
        JsonObject root = new JsonObject();
        root.add("02_SAP_Api", node);
        File file = new File(OUT, "firebase-database.json");
        // The folder may not exist on a clean build; screenshot later writes home.png into the
        // same folder.
        OUT.mkdirs();
        Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        // start() calls this method before building any activity, so the property is already set
        // when the app reads the database file.
        System.setProperty("firebase.database.file", file.getPath());
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static File screenshot(Activity activity, File file) throws Exception {
        // Idling the main looper runs pending layout and posted work, so the drawn frame shows the
        // settled screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The decor view's laid-out size sets the image size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
