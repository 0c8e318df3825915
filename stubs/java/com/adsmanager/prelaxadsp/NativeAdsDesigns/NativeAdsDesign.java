// Stand-in for the house-ads library com.adsmanager.prelaxadsp (not reachable here): called members only; it holds no records.
package com.adsmanager.prelaxadsp.NativeAdsDesigns;

import android.content.Context;
import android.view.View;

public class NativeAdsDesign {
    public View NativeAdsDesigns(Context context) {
        return new View(context);
    }

    public View NativeBannerAdsDesign(Context context) {
        return new View(context);
    }
}
