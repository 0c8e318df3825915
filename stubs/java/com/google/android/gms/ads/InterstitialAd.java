// Stand-in for Google Mobile Ads (not reachable here): called members only; an ad never fills.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends NoFill {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        load();
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing: no ad is ever loaded. */
    public void show() {
    }
}
