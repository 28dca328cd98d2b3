/*
 * Tests screen behavior with Robolectric. Back finishes the phone screen. A recreated tablet
 * screen leaves exactly one lifecycle tracker until it is destroyed. The crash reporter survives
 * recreation, posts its report to a local HTTP server and then calls the earlier handler. The
 * server config dialog saves its values and changes the URL of later push pages.
 */
package com.telbero.android.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    @Test
    public void backRequestFinishesTheScreen() {
        SGActivitySmartphone screen = buildActivity(SGActivitySmartphone.class).setup().get();
        screen.onBackRequested();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lifecycleTrackerIsRegisteredUntilItsScreenIsDestroyed() {
        // Reads the application's private callback list by reflection. The list object is live, so
        // its size follows later registrations and removals.
        List<?> trackers = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        // recreate destroys the first instance and builds a new one; a single tracker afterwards
        // shows that the old one removed itself.
        var screen = buildActivity(SGActivityTablet.class).setup().recreate();
        assertEquals(1, trackers.size());
        screen.destroy();
        assertEquals(0, trackers.size());
    }

    @Test
    public void crashIsSentOnceThenHandedToTheEarlierHandler() throws Exception {
        List<Object> seen = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            // A length of -1 means no response body; the reporter only reads the status code.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Set before the screen starts, so the reporter the screen makes wraps this lambda as its
        // previous handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> seen.add(throwable));
        var screen = buildActivity(SGActivitySmartphone.class).setup();
        CrashReporter reporter = (CrashReporter) Thread.getDefaultUncaughtExceptionHandler();
        screen.recreate();
        // Recreation must return the installed reporter, not wrap it in a second one.
        assertSame(reporter, Thread.getDefaultUncaughtExceptionHandler());
        // Resets the global default so it does not stay a reporter after this test; the reporter
        // keeps its own reference to the lambda.
        Thread.setDefaultUncaughtExceptionHandler(null);
        reporter.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/crash");
        RuntimeException crash = new RuntimeException("boom");
        // Called on the test thread, which blocks up to 5000 ms for the post, so the body is in
        // seen before the lambda adds the throwable.
        reporter.uncaughtException(Thread.currentThread(), crash);
        server.stop(0);
        assertEquals(2, seen.size());
        // (?s) lets the dot match line breaks, so the pattern spans the stack trace after the
        // blank line.
        assertTrue(seen.get(0).toString().matches("(?s)package: com.telbero.android.app10589\nversion: 1.0\n.*RuntimeException: boom.*"));
        assertSame(crash, seen.get(1));
    }

    @Test
    public void serverConfigDialogKeepsAndAppliesItsValues() {
        SGActivitySmartphone screen = buildActivity(SGActivitySmartphone.class).setup().get();
        // Clears the controller's appVersion, so the version=1.0 expected at the end shows that a
        // later step sets it again.
        ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "notificationController"), "appVersion", null);
        new ServerConfigDialog().show(screen.getSupportFragmentManager(), "SGServerConfigDialog");
        idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // android.R.id.custom holds the view given to setView; its child 0 is the dialog's
        // LinearLayout.
        ViewGroup fields = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("http://localhost:8080/api");
        ((EditText) fields.getChildAt(1)).setText("");
        // The box starts checked because nothing has been saved yet, so this click unchecks it and
        // 0 should be saved.
        fields.getChildAt(2).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        var preferences = PreferenceManager.getDefaultSharedPreferences(screen);
        assertEquals("http://localhost:8080/api", preferences.getString("sg_api_server_url", null));
        assertEquals(0, preferences.getInt("show_server_config_dialog", 1));
        // Calls onNewIntent directly with a push id. The screen opens the id through its
        // controller, which by now reads the URL the dialog applied.
        screen.onNewIntent(new Intent().putExtra("telbero", "dialog-1"));
        idleMainLooper();
        // The identifier field was emptied, so app=app10589 shows the earlier identifier kept.
        assertEquals("http://localhost:8080/api/notification?app=app10589&client=10589&version=1.0&id=dialog-1",
                shadowOf((WebView) screen.pushOverlayContainer.getChildAt(0)).getLastLoadedUrl());
    }
}
