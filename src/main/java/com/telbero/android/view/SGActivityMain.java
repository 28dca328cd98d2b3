/*
 * Shared base of the smartphone and tablet activities. onCreate sets up crash reporting (outside
 * debug mode) and error logging, works out whether the device counts as a tablet, and hands that
 * and the resource settings to setupApp before the base class's onCreate runs. Push taps arrive
 * either in the starting intent, which subclasses check in their onCreate, or through onNewIntent
 * when an existing instance is reused. lastNotificationId is shared by every instance, so each
 * notification id is opened at most once in a row.
 */
package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app10589.R;
import com.telbero.android.listener.NavigationListener;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.AppLogger;
import com.telbero.android.lib.controller.NotificationController;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.MainActivityListener;

public class SGActivityMain extends SGActivityAbstract implements
NavigationListener, MainActivityListener {

	/**
	 * Static, so it survives activity recreation in the same process and is shared by the tablet
	 * and smartphone subclasses.
	 */
	private static String lastNotificationId = null;

	@Override
	public void onCreate(final Bundle bundle) {
		// the crash reporter is only installed outside of debug mode
		if(!isDebugMode()) {
			crashReporter = CrashReporter.create(this);
			((CrashReporter)crashReporter).setUrl("https://api.storefront.example/applog/crash");
			// Replaces the process-wide default handler, so an uncaught exception on any thread
			// without its own handler reaches the crash reporter.
			Thread.setDefaultUncaughtExceptionHandler(crashReporter);
		}

		appLogger = AppLogger.create(this);
		appLogger.setUrl("https://api.storefront.example/applog/error");
		appLogger.setLevel(Log.ERROR);

		// Masking keeps only the size bits; LARGE and XLARGE both pass because the size constants
		// rise from SMALL (1) to XLARGE (4).
		boolean isLarge = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		boolean isSupportedTablet = SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.HONEYCOMB);
		boolean isTabletApp = getResources().getBoolean(R.bool.isTabletApp);

		boolean isTablet = false;
		// The same three-way test is used in GcmIntentService and SGStartupPage, so a notification
		// tap opens the same activity class that a normal launch would.
		if (isLarge && isSupportedTablet && isTabletApp) { // check device layout
			isTablet = true;
		} else {
			isTablet = false;
		}

		// get parameters
		boolean debug = getResources().getBoolean(R.bool.debug);
		String appIdentifier = getResources().getString(R.string.appIdentifier);
		String apiUrl = getResources().getString(R.string.apiUrl);

		// Called before super.onCreate, so these settings are in place when the base class's
		// onCreate runs.
		this.setupApp("testTesttest", SGClientContentProvider.getClientId(), "1.1.5", debug, isTablet, appIdentifier, apiUrl);

		super.onCreate(bundle);
	}

	/**
	 * checks if there is a push-message in the intent attached, will open it if so.
	 *
	 * @return		true if a notification was opened
	 */
	@SuppressWarnings("static-access")
	protected final boolean checkPushMessage() {
		// Stays false when there are no extras, no notification id, or the id matches the last one
		// opened.
		boolean opened = false;
		//check if activity has been called from the intent with push extra
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			String notificationID = bundle.getString("telbero");

			if (notificationID != null) {
				// With last id "A", an incoming "A" is skipped and returns false; an incoming "B"
				// is opened and becomes the new last id.
				if (lastNotificationId != null && notificationID.equals(lastNotificationId)) {
					// notification was already opened
				} else {
					if (this.isDebugMode()) {
						Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationID, Toast.LENGTH_LONG).show();
					}
					// Recorded before opening, so a recreated activity that still carries the same
					// extras does not open it again.
					lastNotificationId = notificationID;
					notificationController.openNotification(notificationID);
					opened = true;
				}
			} else {
				Log.w(logTag, "checkPushMessage => no notification found with id: " + notificationID);
			}
		}
		return opened;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected final void updateAppVersion() {
		// If the package lookup fails, the version name stays null and null is still passed to the
		// controller.
		String appVersionName = null;

		try {
			appVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The controller is created lazily here, so later calls reuse the same instance.
		if (notificationController == null) {
			notificationController = NotificationController.create(this);
		}

		if (notificationController != null) {
			notificationController.setAppVersion(appVersionName);
		}
	}

	@Override
	public final void onStartupRequested() {
		updateAppVersion();
	}

	@Override
	public final void onBackRequested() {
		onBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Without setIntent, getIntent in checkPushMessage would still return the intent that
		// first started the activity and miss the new extras.
		setIntent(intent);
		checkPushMessage();
	}
}
