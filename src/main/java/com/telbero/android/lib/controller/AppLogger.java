/*
 * Holds a URL and a Log priority level given through setters. Each create call returns a new
 * instance with neither value set.
 */
package com.telbero.android.lib.controller;

import android.content.Context;

/**
 * Keeps where and from which Log priority the app's error log goes.
 */
public class AppLogger {

    private String url;

    private int level;

    public static AppLogger create(Context context) {
        return new AppLogger();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
