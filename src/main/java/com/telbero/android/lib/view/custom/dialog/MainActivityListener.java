/*
 * ServerConfigDialog casts its host activity to this type, so the host must implement it.
 */
package com.telbero.android.lib.view.custom.dialog;

public interface MainActivityListener {

    /** Called when the server config dialog closes, to go on with the startup. */
    void onStartupRequested();
}
