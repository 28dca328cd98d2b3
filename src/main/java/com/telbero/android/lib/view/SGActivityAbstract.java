/*
 * Base activity for the app's screens. Its static fields hold the client id, app identifier and
 * API URL for the whole process. onCreate gives each instance a NotificationController, and the
 * view fields are for subclasses to bind. Because the statics outlive any one screen, a later
 * setupApp call or ServerConfigDialog setter changes what every controller reads from then on.
 */
package com.telbero.android.lib.view;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app10589.R;
import com.telbero.android.lib.controller.AppLogger;
import com.telbero.android.lib.controller.NotificationController;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

/**
 * Base of the app's screens: keeps the app settings, the controllers and the views the screens
 * bind.
 */
public abstract class SGActivityAbstract extends FragmentActivity {

    /** App settings, kept by setupApp and ServerConfigDialog, read by the controllers. */
    public static String clientId;
    public static String appIdentifier;
    public static String apiUrl;

    protected Thread.UncaughtExceptionHandler crashReporter;
    protected AppLogger appLogger;
    protected NotificationController notificationController;
    /**
     * getClass() gives the runtime subclass, so each screen type logs under its own simple name,
     * e.g. SGActivitySmartphone.
     */
    protected String logTag = getClass().getSimpleName();

    protected FrameLayout mainContent;
    protected FrameLayout navigationBar;
    protected FrameLayout menuBar;
    protected ViewGroup navigationAndContentContainer;
    protected SGSplashScreenContainer splashScreenContainer;
    /**
     * Public because NotificationController, in another package, reaches this field directly.
     */
    public SGPushOverlayContainer pushOverlayContainer;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Made after super.onCreate. Every new instance, including one recreated after a
        // configuration change, gets its own controller, whose appVersion starts unset.
        notificationController = NotificationController.create(this);
    }

    /** Answers R.bool.debug, so it holds before setupApp runs. */
    protected boolean isDebugMode() {
        return getResources().getBoolean(R.bool.debug);
    }

    public static boolean isSdkVersionAtLeast(int version) {
        // Compares against the running device's API level, e.g. isSdkVersionAtLeast(21) is false
        // on API 19.
        return Build.VERSION.SDK_INT >= version;
    }

    protected void setupApp(String appKey, String clientId, String libVersion, boolean debug, boolean isTablet,
            String appIdentifier, String apiUrl) {
        // These writes overwrite the process-wide statics, so calling setupApp after
        // ServerConfigDialog has applied its values replaces them.
        SGActivityAbstract.clientId = clientId;
        SGActivityAbstract.appIdentifier = appIdentifier;
        SGActivityAbstract.apiUrl = apiUrl;
    }

    protected int getInt(String key, int defaultValue) {
        // Reads the app's default SharedPreferences, the same file ServerConfigDialog writes. For
        // example, getInt("show_server_config_dialog", 1) gives 1 until the dialog is closed with
        // its box unchecked.
        return PreferenceManager.getDefaultSharedPreferences(this).getInt(key, defaultValue);
    }

    protected String getString(String key) {
        // Returns null when the key is absent, e.g. "sg_api_server_url" before the dialog has ever
        // been closed.
        return PreferenceManager.getDefaultSharedPreferences(this).getString(key, null);
    }
}
