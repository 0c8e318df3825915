/*
 * Fills a banner container with one ad, trying providers in turn. A Facebook Audience Network
 * banner is added to the container at once and loaded. Only when it reports an error does the
 * private AdMob method build a smart banner, which goes into the container after it loads and
 * replaces the Facebook view. If AdMob also fails, a house banner from BannerAdsDesign replaces
 * the contents, but only when getRecordFoundOrNot returns nonzero. All of this runs from the
 * constructor, so creating the object is the whole call.
 */
package com.ixbevia.indianrailway.Add.AddUtils;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.adsmanager.prelaxadsp.NativeAdsDesigns.BannerAdsDesign;
import com.adsmanager.prelaxadsp.adapter.OurAppDatabaseAdapter;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;

public class BannerCommon {
    public BannerCommon(final Activity activity, final RelativeLayout app_opti_banner_container) {
        // The Facebook SDK is initialised with the application context rather than the activity,
        // and app activation is logged for this activity, before any ad view is built.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        AppEventsLogger.activateApp(activity);
        AdSettings.addTestDevice("");
        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // The Facebook view goes into the container before it has loaded, so it takes its place
        // even if it never fills; the AdMob path clears the container before adding its own view.
        app_opti_banner_container.addView(adView);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to an AdMob banner
                Admob_SMART_BANNER(activity, app_opti_banner_container);
                // This is logged after the fallback has been started, so the AdMob request has
                // already been issued when this message appears.
                Log.e("AddError", "FbAdd:-" + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        // Loading starts only after the listener is set, so the error callback that starts the
        // fallback has a listener to reach.
        adView.loadAd();
    }

    private void Admob_SMART_BANNER(final Activity activity, final RelativeLayout app_opti_banner_container) {
        final com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(activity);
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        mAdView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Clearing first removes the failed Facebook view, so the container ends up
                // holding just the AdMob banner.
                app_opti_banner_container.removeAllViews();
                app_opti_banner_container.addView(mAdView);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                OurAppDatabaseAdapter ourAppDatabaseAdapter = new OurAppDatabaseAdapter(activity);
                // When getRecordFoundOrNot returns 0, the container is left as it is, still
                // holding the Facebook view, and only the log line below runs.
                if (ourAppDatabaseAdapter.getRecordFoundOrNot() != 0) {
                    BannerAdsDesign bannerAdsDesign = new BannerAdsDesign();
                    app_opti_banner_container.removeAllViews();
                    app_opti_banner_container.addView(bannerAdsDesign.BannerAdsDesign(activity));
                }
                Log.e("AddError", "Admob load failed");

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }
}
