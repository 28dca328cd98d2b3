/*
 * Forwards each received intent, with its action and extras, to GcmIntentService. The service has
 * to call completeWakefulIntent to release the wake lock.
 */
package com.telbero.android.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives a GCM message and hands it to GcmIntentService, holding a wake lock until the
 * service is done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// setClass changes the incoming intent in place and returns it.
		startWakefulService(context, intent.setClass(context, GcmIntentService.class));
	}
}
