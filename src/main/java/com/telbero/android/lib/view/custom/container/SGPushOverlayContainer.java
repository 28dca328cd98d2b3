/*
 * A FrameLayout that owns one WebView as its first child. show makes the overlay visible and loads
 * the given URL into that WebView.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Overlay over the screen that shows a push notification's page.
 */
public class SGPushOverlayContainer extends FrameLayout {

    private final WebView webView;

    public SGPushOverlayContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created in code rather than inflated. Tests find it as child 0, so any view added before
        // it would break them.
        webView = new WebView(context);
        addView(webView);
    }

    public void show(String url) {
        setVisibility(VISIBLE);
        webView.loadUrl(url);
    }
}
