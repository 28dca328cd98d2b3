/*
 * Builds the URL of a push notification's page and shows it in one screen's push overlay. The URL
 * comes from SGActivityAbstract's static settings plus this controller's own appVersion. Each
 * screen makes its own instance in onCreate.
 */
package com.telbero.android.lib.controller;

import android.net.Uri;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Opens a push notification's page from the app's server in the screen's push overlay.
 */
public class NotificationController {

    private final SGActivityAbstract activity;

    private String appVersion;

    private NotificationController(SGActivityAbstract activity) {
        this.activity = activity;
    }

    public static NotificationController create(SGActivityAbstract activity) {
        return new NotificationController(activity);
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Shows the push in the screen's push overlay once the screen is laid out, when its
     * onCreate has handed in the app version.
     */
    public void openNotification(final String notificationId) {
        activity.pushOverlayContainer.post(() -> activity.pushOverlayContainer.show(
                Uri.parse(SGActivityAbstract.apiUrl).buildUpon()
                        .appendPath("notification")
                        .appendQueryParameter("app", SGActivityAbstract.appIdentifier)
                        .appendQueryParameter("client", SGActivityAbstract.clientId)
                        .appendQueryParameter("version", appVersion)
                        .appendQueryParameter("id", notificationId)
                        .toString()));
    }
}
