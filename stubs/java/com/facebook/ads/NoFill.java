// Stand-in for the Facebook Audience Network SDK (not reachable here): called members only; an ad never fills.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What every load here ends in: the listener set by then hears "No fill" on the main looper. */
abstract class NoFill implements Ad {
    AdListener listener;

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NoFill.this, new AdError("No fill"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }
}
