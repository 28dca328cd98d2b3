/*
 * Tablet version of the main activity, chosen when the screen is large, the SDK is Honeycomb or
 * later, and the app resource enables tablets. It binds the inherited container fields to views in
 * the tablet layout and opens any push notification carried by the starting intent. In debug mode
 * a fresh start may show the server config dialog and return before updateAppVersion; otherwise
 * saved server settings are applied first.
 */
package com.telbero.android.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app10589.R;
import com.telbero.android.lib.controller.Interface.MainViewInterface;
import com.telbero.android.lib.controller.ActivityLifecycleTracker;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialog;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

public class SGActivityTablet extends SGActivityMain implements
        MainViewInterface {

    @Override
    public void onCreate(Bundle bundle) {
        // Runs the shared setup, including setupApp with the tablet flag, before any layout
        // exists.
        super.onCreate(bundle);

        setContentView(R.layout.a_tablet_main_layout);

        // Assigned only after setContentView, since findViewById searches the inflated tablet
        // layout.
        mainContent = (FrameLayout) findViewById(R.id.flMainContentTablet);
        navigationBar = (FrameLayout) findViewById(R.id.flNavigationBarTablet);
        menuBar = (FrameLayout) findViewById(R.id.flMenuBarTablet);
        navigationAndContentContainer = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerTablet);
        splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerTablet);
        pushOverlayContainer = (SGPushOverlayContainer) findViewById(R.id.sgPushOverlayContainerTablet);

        // Covers a cold start from a notification tap; taps on an existing instance arrive through
        // onNewIntent.
        checkPushMessage();

        this.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));

        // check for debug mode
        if (this.isDebugMode()) {
        	// show the server config dialog on a fresh start if it is enabled
        	boolean showDialog = this.getInt("show_server_config_dialog", 1) == 1 && bundle == null;

        	// Shown only on a fresh start (bundle null) with the stored flag at its default of 1.
        	if (showDialog) {
        		// create and show the dialog
                ServerConfigDialog dlg = new ServerConfigDialog();
                dlg.show(getSupportFragmentManager(), "SGServerConfigDialog");
                // Returning here skips updateAppVersion.
                return;
        	} else {
            	// set saved server parameters
            	ServerConfigDialog.setServerUrl(this, this.getString("sg_api_server_url"));
        		ServerConfigDialog.setAppIdentifier(this.getString("sg_app_identifier"));
        	}
        }

        this.updateAppVersion();
    }
}
