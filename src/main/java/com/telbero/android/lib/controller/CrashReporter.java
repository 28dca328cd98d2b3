/*
 * Acts as a default uncaught-exception handler. create returns the current default if it is
 * already a CrashReporter; otherwise it returns a new one that wraps that default, and the caller
 * installs it. On a crash, uncaughtException posts a plain-text report from a helper thread, then
 * passes the crash to the wrapped handler. setUrl must have run before a crash, because send opens
 * its connection from that field.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends an uncaught exception to its URL, then hands it on to the handler that was the default
 * before it.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private final Context context;

    private final Thread.UncaughtExceptionHandler previousHandler;

    private String url;

    private CrashReporter(Context context, Thread.UncaughtExceptionHandler previousHandler) {
        // Keeps the application context rather than the screen passed in, so a handler that lives
        // for the whole process holds no destroyed screen.
        this.context = context.getApplicationContext();
        this.previousHandler = previousHandler;
    }

    /** Returns the installed reporter if there is one, so a crash is sent once. */
    public static CrashReporter create(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Wrapping an installed reporter again would make previousHandler a reporter too, and each
        // crash would then be posted twice.
        return current instanceof CrashReporter ? (CrashReporter) current : new CrashReporter(context, current);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Posts from a separate thread because the crashing thread may be the main thread, where
        // Android throws NetworkOnMainThreadException for network calls.
        Thread sender = new Thread(() -> send(throwable));
        sender.start();
        try {
            // Waits at most 5000 ms. A slow server cannot hold up the earlier handler, but the
            // report may then be cut short.
            sender.join(5000);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so it is not lost; the earlier handler still runs.
            Thread.currentThread().interrupt();
        }
        // previousHandler is null when no default handler existed at create time, and then
        // handling ends here.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    private void send(Throwable throwable) {
        try {
            // Builds the package name, the versionName, a blank line, then the stack trace, e.g.
            // "package: com.telbero.android.app10589\nversion: 1.0\n\njava.lang.RuntimeException:
            // boom...".
            String report = "package: " + context.getPackageName() + "\nversion: "
                    + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
                    + "\n\n" + Log.getStackTraceString(throwable);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(report.getBytes("UTF-8"));
            }
            // Reading the response code sends the request and waits for the server's reply. The
            // code itself is not checked.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            // Any exception, for example from a null url or an unreachable server, is only logged,
            // so send does not throw inside the crash path.
            Log.e("CrashReporter", "crash report not sent", e);
        }
    }
}
