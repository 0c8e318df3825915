// Stand-in for the Facebook Audience Network SDK (not reachable here): called members only; an ad never fills.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFill {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Shows nothing: no ad is ever loaded. */
    public boolean show() {
        return false;
    }
}
