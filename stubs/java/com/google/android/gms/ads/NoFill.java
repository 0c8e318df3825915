// Stand-in for Google Mobile Ads (not reachable here): called members only; an ad never fills.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** A load posts its failure to the main looper, where the listener set by then hears it. */
class NoFill {
    AdListener listener;

    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
