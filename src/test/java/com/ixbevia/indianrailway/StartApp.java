/*
 * Launches the app from ViewPagerActivity with the local railway server running and lets queued
 * work finish. It then prints the activity's class name and the text of each visible, non-empty
 * TextView in the window, walking the view tree depth-first in child order.
 */
package com.ixbevia.indianrailway;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevia.indianrailway.Add.Intro.ViewPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.RailwayServer;

/**
 * Starts the app as a phone would, from its launcher activity, with the stand-ins up, and prints
 * what the screen shows: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launch() throws Exception {
        // try-with-resources closes the server when launch ends, even if setup throws.
        try (RailwayServer server = RailwayServer.start("q")) {
            Activity activity = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
            Robo.idle();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A view with no visible area on screen is skipped together with its whole subtree, so
        // hidden pages and their children print nothing.
        if (!view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
