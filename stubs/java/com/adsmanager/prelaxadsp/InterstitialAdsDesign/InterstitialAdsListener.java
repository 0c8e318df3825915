// Stand-in for the house-ads library com.adsmanager.prelaxadsp (not reachable here): called members only; it holds no records.
package com.adsmanager.prelaxadsp.InterstitialAdsDesign;

public class InterstitialAdsListener {
    public interface OnCloseListener {
        void onClick();
    }
}
