package com.telbero.android.lib.controller.Interface;

/**
 * Marks a main screen of the app.
 */
public interface MainViewInterface {
}
