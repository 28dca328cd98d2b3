/*
 * Tests the push path with Robolectric. A GCM receive broadcast reaches the receiver, the test
 * runs GcmIntentService by hand on the started intent, and the posted notifications are checked
 * for title, text and the screen their tap opens. The last test starts screens with the tap intent
 * and checks which push page the overlay loads, expecting each notification id to open only once.
 */
package com.telbero.android.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Sends a GCM broadcast, runs the service the receiver started, and returns what is posted. */
    private List<Notification> push(String id, String type) {
        Context app = RuntimeEnvironment.getApplication();
        // The "telbero" extra carries the notification id. "message_type" is read by the stub's
        // getMessageType, which treats a null type as a plain message.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("telbero", id)
                .putExtra("title", "Sale").putExtra("text", "Today").putExtra("message_type", type));
        // Delivers the queued broadcast on the main looper so the receiver has started the service
        // before it is looked up.
        idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records started services, so the test builds the service and calls
        // onHandleIntent itself.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        // Returns every notification posted so far in the test, so a later push call also sees
        // earlier ones; this is why the last test reads index 1.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Intent tap(Notification notification, String id) {
        // The saved intent is the one a tap would start, and it must carry the same id back.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(id, tap.getStringExtra("telbero"));
        return tap;
    }

    @Test
    public void messagePostsANotificationThatOpensThePhoneScreen() {
        Notification posted = push("n1", null).get(0);
        assertEquals("Sale", shadowOf(posted).getContentTitle());
        assertEquals("Today", shadowOf(posted).getContentText());
        // On the default configuration the tap targets the phone screen.
        assertEquals(SGActivitySmartphone.class.getName(), tap(posted, "n1").getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "large")
    public void onALargeScreenTheNotificationOpensTheTabletScreen() {
        assertEquals(SGActivityTablet.class.getName(), tap(push("n2", null).get(0), "n2").getComponent().getClassName());
    }

    @Test
    public void errorsDeletionsAndMessagesWithoutIdPostNothing() {
        assertTrue(push("n3", "send_error").isEmpty());
        assertTrue(push("n4", "deleted_messages").isEmpty());
        // No "telbero" extra is sent here, so a plain message without an id must be skipped too.
        assertTrue(push(null, "gcm").isEmpty());
    }

    private String shownUrl(ActivityController<SGActivitySmartphone> screen) {
        idleMainLooper();
        // Child 0 is the overlay's WebView. isShown is true only when it and every ancestor are
        // visible, so an overlay that was never shown gives null.
        WebView page = (WebView) screen.get().pushOverlayContainer.getChildAt(0);
        return page.isShown() ? shadowOf(page).getLastLoadedUrl() : null;
    }

    @Test
    public void tapOpensThePushInTheOverlayOncePerId() {
        Intent tap = tap(push("n5", null).get(0), "n5");
        // Checks the whole URL: apiUrl, then the notification path, then app, client, version and
        // id in the order NotificationController appends them.
        assertEquals("https://api.storefront.example/api/notification?app=app10589&client=10589&version=1.0&id=n5",
                shownUrl(Robolectric.buildActivity(SGActivitySmartphone.class, tap).setup()));
        // A second screen started with the same tap must not show n5 again.
        var again = Robolectric.buildActivity(SGActivitySmartphone.class, tap).setup();
        assertNull(shownUrl(again));
        // newIntent hands a fresh id to the same screen. get(1) is the second notification because
        // the list accumulates.
        again.newIntent(tap(push("n6", null).get(1), "n6"));
        assertTrue(shownUrl(again).endsWith("&id=n6"));
    }
}
