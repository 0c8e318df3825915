// Stand-in for the house-ads library com.adsmanager.prelaxadsp (not reachable here): called members only; it holds no records.
package com.adsmanager.prelaxadsp.NativeAdsDesigns;

import android.content.Context;
import android.view.View;

public class BannerAdsDesign {
    public View BannerAdsDesign(Context context) {
        return new View(context);
    }
}
