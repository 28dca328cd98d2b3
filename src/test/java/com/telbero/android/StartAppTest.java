/*
 * Launches the app package's launcher activity and expects it to finish and start another
 * activity. That activity is then started, and every View-typed field declared on
 * SGActivityAbstract must be non-null. phone uses the default configuration and tablet a large
 * screen, expecting SGActivitySmartphone and SGActivityTablet respectively.
 */
package com.telbero.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a launcher does, and prints the screen that is up with the views it bound. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    private Activity start(Intent intent) throws Exception {
        // Resolves the class by name from the intent's component, so an intent without a component
        // throws NullPointerException here.
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so onCreate and layout are
        // done when get() returns.
        return Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup().get();
    }

    private Class<?> startApp() throws Exception {
        Activity page = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telbero.android.app10589"));
        // The launched activity must finish on its own during setup; the screen checked is the one
        // it starts.
        assertTrue(page.isFinishing());
        // getNextStartedActivity gives the intent the first activity started; null here fails
        // inside start.
        Activity screen = start(shadowOf(page).getNextStartedActivity());
        System.out.println(page.getClass().getSimpleName() + " finished; up: " + screen);
        // getDeclaredFields covers every field declared on SGActivityAbstract, protected or
        // public, but no subclass fields. The View-typed ones include mainContent and
        // pushOverlayContainer.
        for (Field field : SGActivityAbstract.class.getDeclaredFields()) {
            if (View.class.isAssignableFrom(field.getType())) {
                // Needed because the protected fields are read from another package.
                field.setAccessible(true);
                assertNotNull(field.getName(), field.get(screen));
                System.out.println("  " + field.getName() + " = " + field.get(screen));
            }
        }
        return screen.getClass();
    }

    @Test
    public void phone() throws Exception {
        assertEquals(SGActivitySmartphone.class, startApp());
    }

    @Test
    @Config(qualifiers = "large")
    public void tablet() throws Exception {
        assertEquals(SGActivityTablet.class, startApp());
    }
}
