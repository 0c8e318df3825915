// Stand-in for the Facebook Audience Network SDK (not reachable here): called members only; an ad never fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private final NoFill load = new NoFill() {
    };

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        load.listener = listener;
    }

    public void loadAd() {
        load.loadAd();
    }
}
