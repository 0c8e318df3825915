package com.ixbevia.indianrailway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

/** Test helpers: run the main looper, wait for background work, read the started activity. */
public final class Robo {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (AsyncTasks and servers work meanwhile). */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.call()) return;
        }
        throw new AssertionError("timed out");
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
