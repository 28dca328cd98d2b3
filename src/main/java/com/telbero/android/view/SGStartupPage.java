package com.telbero.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app10589.R;

/**
 * Startup page for the application handles the correct starting point,
 * depending on the device size.
 */
public class SGStartupPage extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check the device size
        boolean isLarge = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        // These checks must match GcmIntentService and SGActivityMain so every entry point picks
        // the same activity class.
        boolean isSupportedTablet = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        boolean isTabletApp = getResources().getBoolean(R.bool.isTabletApp);

        if (isLarge && isSupportedTablet && isTabletApp) {
            // tablet
            startTargetActivity(new Intent(getBaseContext(), SGActivityTablet.class), null);
        } else {
            // smartphone
            startTargetActivity(new Intent(getBaseContext(), SGActivitySmartphone.class), null);
        }
    }

    /**
     * Starts the targeted activity and finishes the current instance.
     *
     * @param intent    The intent which will be started
     * @param bundle    not used
     */
    private void startTargetActivity(Intent intent, Bundle bundle) {
        // With a null intent nothing starts and this page stays open.
        if (intent != null) {
            startActivityForResult(intent, 0);
            // Finishing removes this page from the back stack, so Back from the target does not
            // return here.
            finish();
        }
    }
}
