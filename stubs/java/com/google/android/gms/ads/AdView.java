// Stand-in for Google Mobile Ads (not reachable here): called members only; an ad never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final NoFill load = new NoFill();

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        load.listener = listener;
    }

    public void loadAd(AdRequest request) {
        load.load();
    }
}
