/*
 * One callback for asking the implementer to go back; the phone screen finishes on it.
 */
package com.telbero.android.listener;

public interface NavigationListener {

	void onBackRequested();
}
