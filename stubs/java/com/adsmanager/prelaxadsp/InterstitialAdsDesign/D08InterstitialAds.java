// Stand-in for the house-ads library com.adsmanager.prelaxadsp (not reachable here): called members only; it holds no records.
package com.adsmanager.prelaxadsp.InterstitialAdsDesign;

import android.app.Dialog;
import android.content.Context;

public class D08InterstitialAds extends Dialog {
    InterstitialAdsListener.OnCloseListener onCloseListener;

    public D08InterstitialAds(Context context) {
        super(context);
    }

    public void setAnimationEnable(boolean enable) {
    }

    public void setOnCloseListener(InterstitialAdsListener.OnCloseListener listener) {
        onCloseListener = listener;
    }
}
