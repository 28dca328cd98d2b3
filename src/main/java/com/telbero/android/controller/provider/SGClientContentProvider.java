/*
 * Returns one fixed client id string, the same value on every call.
 */
package com.telbero.android.controller.provider;

public class SGClientContentProvider {

	/**
	 * @return	the id this app's client is known by on the telbero server
	 */
	public static String getClientId() {
		return "10589";
	}
}
