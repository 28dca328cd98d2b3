/*
 * Builds its dialog in code: two text fields prefilled from SGActivityAbstract's statics, plus a
 * checkbox read from the default preferences. Pressing Close does three things in order: it saves
 * all three values to preferences, applies the two texts through the static setters, then calls
 * the host's onStartupRequested, so startup sees both the saved and the applied values. A host
 * that does not implement MainActivityListener makes the cast throw ClassCastException.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Debug dialog for the server URL and the app identifier in use, and whether it opens at the next
 * fresh start.
 */
public class ServerConfigDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host activity serves as context for the views and preferences, and as the listener
        // when Close is pressed.
        Context context = getActivity();
        EditText serverUrl = new EditText(context);
        serverUrl.setHint("Server URL");
        // A null apiUrl leaves the field empty, with its hint showing.
        serverUrl.setText(SGActivityAbstract.apiUrl);
        EditText appIdentifier = new EditText(context);
        appIdentifier.setHint("App identifier");
        appIdentifier.setText(SGActivityAbstract.appIdentifier);
        CheckBox showAtStart = new CheckBox(context);
        showAtStart.setText("Show at next start");
        // The box is checked unless 0 was saved. The missing key defaults to 1, so on first run it
        // shows checked.
        showAtStart.setChecked(PreferenceManager.getDefaultSharedPreferences(context).getInt("show_server_config_dialog", 1) == 1);

        // Children are added in the order URL, identifier, checkbox. ScreenTest reaches them by
        // index 0, 1 and 2, so reordering them breaks it.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(serverUrl);
        layout.addView(appIdentifier);
        layout.addView(showAtStart);

        return new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("Close", (dialog, which) -> {
                    // Empty fields are saved to preferences as empty strings but are not applied
                    // by the setters below.
                    String url = serverUrl.getText().toString();
                    String identifier = appIdentifier.getText().toString();
                    // apply() writes to disk asynchronously, but the new values are visible at
                    // once to later reads of the same preferences.
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putString("sg_api_server_url", url)
                            .putString("sg_app_identifier", identifier)
                            .putInt("show_server_config_dialog", showAtStart.isChecked() ? 1 : 0)
                            .apply();
                    // Example: an emptied identifier field saves "" while
                    // SGActivityAbstract.appIdentifier keeps its earlier value, as ScreenTest
                    // checks.
                    setServerUrl(context, url);
                    setAppIdentifier(identifier);
                    ((MainActivityListener) context).onStartupRequested();
                })
                .create();
    }

    /** Each setter keeps the value in use when handed null or an empty text. */
    public static void setServerUrl(Context context, String serverUrl) {
        if (!TextUtils.isEmpty(serverUrl)) {
            // Takes effect for every screen because apiUrl is static. NotificationController tasks
            // that run after this point build their URLs from it.
            SGActivityAbstract.apiUrl = serverUrl;
        }
    }

    public static void setAppIdentifier(String appIdentifier) {
        if (!TextUtils.isEmpty(appIdentifier)) {
            SGActivityAbstract.appIdentifier = appIdentifier;
        }
    }
}
