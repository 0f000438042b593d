package com.dravonor.sekasansecond;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * What the tests do as a player: start the game, tap what the screen shows, let time pass.
 */
class Play {
    ActivityController<MainActivity> controller;
    MainActivity game;

    Play() {
        open();
    }

    void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
    }

    /** Closes the game as Android does. */
    void close() {
        controller.pause().stop().destroy();
    }

    void restart() {
        close();
        open();
    }

    static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    View screen() {
        return game.findViewById(android.R.id.content);
    }

    /** The first view on the screen whose text starts with text, which must be there. */
    static View find(View root, String text) {
        View v = search(root, text);
        assertNotNull(text, v);
        return v;
    }

    static View search(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = search(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    void tap(String text) {
        find(screen(), text).performClick();
        idle(Duration.ZERO);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void answer(int button) {
        dialog().getButton(button).performClick();
        idle(Duration.ZERO);
    }

    /** Picks the place on the home screen, sets off and lets the exploration run to its end. */
    void explore(String placeName) {
        tap(placeName);
        tap("出发");
        untilTheExplorationEnds();
    }

    void untilTheExplorationEnds() {
        for (int i = 0; i < 7200 && game.stage != null; i++) {
            idle(Duration.ofSeconds(1));
        }
    }
}
