/*
 * A plain FrameLayout offering the two-argument constructor that XML inflation calls; it adds no
 * behavior.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the splash screen, over the screen's content.
 */
public class SGSplashScreenContainer extends FrameLayout {

    public SGSplashScreenContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
