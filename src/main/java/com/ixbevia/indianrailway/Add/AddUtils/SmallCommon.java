/*
 * Fills a frame with a small native banner. A Facebook NativeBannerAd is requested and, once
 * loaded, rendered with the HEIGHT_120 template and added to the frame. On a Facebook error, the
 * static AdMob method adds a large banner. If that fails too, a house native-banner design
 * replaces the frame's contents when getRecordFoundOrNot returns nonzero. The whole sequence
 * starts from the constructor.
 */
package com.ixbevia.indianrailway.Add.AddUtils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adsmanager.prelaxadsp.NativeAdsDesigns.NativeAdsDesign;
import com.adsmanager.prelaxadsp.adapter.OurAppDatabaseAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SmallCommon {
    public TextView videoStatus;

    /**
     * Callers must pass an Activity, because the error callback casts this Context to Activity,
     * and that callback runs outside the constructor's try block.
     */
    public SmallCommon(final Context activity, final FrameLayout add_opti_og_native_ad_container) {
        try {
            final NativeBannerAd nativeAd = new NativeBannerAd(activity, "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID");
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Admob_LARGE_BANNER((Activity) activity, add_opti_og_native_ad_container);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The nativeAd captured here is the instance whose load fired this callback,
                    // so the rendered view shows the loaded ad.
                    View adView = NativeBannerAdView.render(activity, nativeAd, NativeBannerAdView.Type.HEIGHT_120);
                    Log.e("Native Ad", "Loaded");
                    // The frame is not cleared first, so the rendered view is added after anything
                    // already in it.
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
            // Loading starts after the listener is attached; any exception up to this point is
            // swallowed, and no fallback runs.
            nativeAd.loadAd();
        } catch (Exception e) {

        }
    }

    /**
     * Public and static, so it works from any Context. The AdMob view is added to the frame before
     * loading, so it holds a place while the request runs and stays if it loads.
     */
    public static void Admob_LARGE_BANNER(final Context ctx, final FrameLayout add_opti_og_native_ad_container) {
        final AdView mAdView = new AdView(ctx);
        mAdView.setAdUnitId("YOUR_ADMOB_RECTANGLE_UNIT_ID");
        mAdView.setAdSize(AdSize.LARGE_BANNER);
        add_opti_og_native_ad_container.addView(mAdView);
        // This is a plain request with no test device added.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A new adapter is created on each failure; when getRecordFoundOrNot returns 0,
                // the unfilled AdMob view is left in the frame.
                OurAppDatabaseAdapter ourAppDatabaseAdapter = new OurAppDatabaseAdapter(ctx);
                if (ourAppDatabaseAdapter.getRecordFoundOrNot() != 0) {
                    NativeAdsDesign nativeAdsDesign = new NativeAdsDesign();
                    // Replaces the failed AdMob view with the house design, only when
                    // getRecordFoundOrNot returns nonzero.
                    add_opti_og_native_ad_container.removeAllViews();
                    add_opti_og_native_ad_container.addView(nativeAdsDesign.NativeBannerAdsDesign(ctx));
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
