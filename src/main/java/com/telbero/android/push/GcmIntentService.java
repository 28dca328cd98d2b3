package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app10589.R;
import com.telbero.android.lib.listener.PushReceiverListener;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * Handles a received GCM message.
 */
public class GcmIntentService extends IntentService implements
        PushReceiverListener {

	private NotificationManager notificationManager;

	private boolean isTablet;

	private String className = getClass().getSimpleName();

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle

			// Filter messages based on message type, other types are ignored.
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				Log.e(className, "PushMessageType : Error");
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				// nothing to do for deleted messages

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {

				// Tablet only when the screen is large or bigger, the API level is at least
				// Honeycomb and the app flag allows it. SGStartupPage uses the same three checks,
				// so a tapped notification opens the same activity class the launcher would.
				boolean isLarge = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
				boolean isSupportedTablet = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
				boolean isTabletApp = getResources().getBoolean(R.bool.isTabletApp);

				// check device layout
				if (isLarge && isSupportedTablet && isTabletApp) {
					isTablet = true;
				} else {
					isTablet = false;
				}

				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

				// id of the notification from the push extras
				String notificationId = extras.getString("telbero");

				// Without the "telbero" extra nothing is posted. SGActivityMain.checkPushMessage
				// reads the id back from this same key.
				if (notificationId != null) {
					//message text
					String title = extras.getString("title");
					String message = extras.getString("text");

					Bundle bundle = new Bundle();
					bundle.putString("telbero", notificationId);

					Intent startApp;

					// build the intent depending on the device size
					if (isTablet) {
						startApp = new Intent(this, SGActivityTablet.class);

					} else {
						startApp = new Intent(this, SGActivitySmartphone.class);
					}

					startApp.putExtras(bundle);
					// CLEAR_TOP with SINGLE_TOP reuses a running instance, so the extras arrive
					// through onNewIntent, which calls checkPushMessage.
					startApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					// The request code is the id's hash, so different ids get separate pending
					// intents. A repeated id replaces the extras of the earlier one. Each can fire
					// only once.
					PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId.hashCode(), startApp,
							PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
							.setSmallIcon(R.drawable.telbero_icon)
							.setContentTitle(title)
							.setContentText(message)
							.setDefaults(Notification.DEFAULT_ALL)
							.setAutoCancel(true);

					// notify below uses the id as both tag and number, so a repeated push replaces
					// its earlier notification rather than adding another.
					mBuilder.setContentIntent(contentIntent);

					// building the notification
					notificationManager.notify(notificationId, notificationId.hashCode(), mBuilder.build());
				} else {
					Log.w(className, "can not perform sendNotificationTest() => notificationId is null.");
				}

			}
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
