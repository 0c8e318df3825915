/*
 * Fills a frame with a larger native ad. A Facebook native ad is requested first and, once loaded,
 * rendered with the HEIGHT_300 template, replacing the frame's contents. On a Facebook error, the
 * static AdMob method adds a medium-rectangle banner. If that also fails, a house design from
 * NativeAdsDesign replaces it when getRecordFoundOrNot returns nonzero. Everything starts in the
 * constructor; the AdMob method is public and static, so it can also be called on its own with any
 * Context.
 */
package com.ixbevia.indianrailway.Add.AddUtils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.adsmanager.prelaxadsp.NativeAdsDesigns.NativeAdsDesign;
import com.adsmanager.prelaxadsp.adapter.OurAppDatabaseAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class NativeCommon {
    public NativeCommon(final Activity activity, final FrameLayout add_opti_og_native_ad_container) {
        // Any exception while building or starting the Facebook request is swallowed, which leaves
        // the frame unchanged and starts no fallback.
        try {
            final NativeAd nativeAd = new NativeAd(activity, "YOUR_FB_NATIVE_PLACEMENT_ID");
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Admob_MEDIUM_RECTANGLE(activity, add_opti_og_native_ad_container);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The nativeAd captured here is the same instance whose load fired this
                    // callback, so render receives the loaded ad.
                    View adView = NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300);
                    Log.e("Native Ad", "Loaded");
                    // Clearing first keeps a single ad view in the frame.
                    add_opti_og_native_ad_container.removeAllViews();
                    add_opti_og_native_ad_container.addView(adView);

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            });
            nativeAd.loadAd();
        } catch (Exception e) {

        }
    }

    /**
     * The AdMob view is added to the frame before it loads, so it sits there empty while the
     * request runs and stays if it loads.
     */
    public static void Admob_MEDIUM_RECTANGLE(final Context ctx, final FrameLayout add_opti_og_native_ad_container) {
        final AdView mAdView = new AdView(ctx);
        mAdView.setAdUnitId("YOUR_ADMOB_RECTANGLE_UNIT_ID");
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        add_opti_og_native_ad_container.addView(mAdView);
        // This is a plain request with no test device added, unlike the banner and interstitial
        // requests.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                OurAppDatabaseAdapter ourAppDatabaseAdapter = new OurAppDatabaseAdapter(ctx);
                // When getRecordFoundOrNot returns 0, the unfilled AdMob view stays in the frame.
                if (ourAppDatabaseAdapter.getRecordFoundOrNot() != 0) {
                    NativeAdsDesign nativeAdsDesign = new NativeAdsDesign();
                    add_opti_og_native_ad_container.removeAllViews();
                    add_opti_og_native_ad_container.addView(nativeAdsDesign.NativeAdsDesigns(ctx));
                }

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
            }
        });
    }
}
