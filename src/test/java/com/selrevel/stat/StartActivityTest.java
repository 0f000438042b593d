/*
 * Checks the splash timing: StartActivity shows a logo and, once five seconds of looper time have
 * passed, starts MainActivity and finishes itself.
 */
package com.selrevel.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.dravonor.sekasansecond.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void theSplashShowsTheLogoAndOpensTheGameFiveSecondsLater() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The logo's id is looked up by name in the game's package instead of through an R field.
        ImageView logo = splash.findViewById(splash.getResources()
                .getIdentifier("com.dravonor.sekasansecond:id/shen_logo", null, null));
        // the screen is upright, so the portrait logo shows
        assertEquals(Color.rgb(120, 60, 160), ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(0, 0));
        // At 4900 ms nothing has started yet, and the extra 100 ms that reaches five seconds
        // triggers both the intent and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
