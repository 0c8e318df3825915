// Stand-in for the Facebook Audience Network SDK (not reachable here): called members only; an ad never fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_120
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        return new View(context);
    }
}
