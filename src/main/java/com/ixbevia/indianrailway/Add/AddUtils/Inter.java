/*
 * Shows an interstitial before starting an Activity, and starts that Activity once the ad is
 * closed. The constructor loads a primary and a reserve interstitial for each of Facebook, AdMob
 * and StartApp. goTo stores the target Intent and flags in fields, then walks those six slots in a
 * fixed order and shows the first one that is ready; if none is, it falls back to a house dialog
 * through prelax_ads. The close listeners read the shared targetIntent and loadonly fields when
 * the ad closes, and each Facebook and AdMob listener reloads its own slot for the next call. With
 * no connection, or on any exception, goTo starts the Intent with no ad.
 */
package com.ixbevia.indianrailway.Add.AddUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.KeyEvent;

import com.adsmanager.prelaxadsp.InterstitialAdsDesign.D08InterstitialAds;
import com.adsmanager.prelaxadsp.InterstitialAdsDesign.InterstitialAdsListener;
import com.adsmanager.prelaxadsp.adapter.OurAppDatabaseAdapter;
import com.ixbevia.indianrailway.Add.ConnectionDetector;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class Inter {
    /**
     * goTo replaces this on each call. The reserve listeners, prelax_ads and StartAppShowAds use
     * this field, while the primary Facebook and AdMob listeners use the constructor's own
     * parameter.
     */
    Context activity;

    //Facebook
    com.facebook.ads.InterstitialAd fb_inter, fb_inter_reserved;
    //Admob
    InterstitialAd admob_inter, admob_inter_reserved;
    /**
     * One AdRequest is built once and reused for every AdMob load and reload.
     */
    AdRequest request;
    /**
     * showAds and showFinalAd choose the branch in goTo; loadonly decides whether a close callback
     * starts targetIntent, and goTo sets it to false before showing anything.
     */
    boolean showAds, loadonly, showFinalAd;
    /**
     * The close callbacks read this when the ad is dismissed, not when it was shown, so a later
     * goTo before dismissal changes which Intent is started.
     */
    Intent targetIntent;
    //Cd
    ConnectionDetector cd;
    /**
     * These are static, so every Inter instance shares the two StartApp slots and each
     * construction replaces them.
     */
    private static StartAppAd startAppAd, startAppAd_reserved;

    public Inter(final Context activity) {
        this.activity = activity;
        AdSettings.setIsChildDirected(true);
        // Turns off StartApp's automatic interstitial and splash; goTo repeats both calls before
        // each navigation.
        StartAppAd.disableAutoInterstitial();
        StartAppAd.disableSplash();

        request = new AdRequest.Builder().addTestDevice("").build();

        // The reserve slots load with request, so this call must stay after the line that builds
        // it.
        load_reserve_ads();
        // admob
        admob_inter = new InterstitialAd(activity);
        admob_inter.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        admob_inter.setAdListener(new com.google.android.gms.ads.AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                // The slot reloads as soon as it closes so a later goTo can show it again, then
                // the Intent is started through the constructor's context.
                admob_inter.loadAd(request);
                if (!loadonly) {
                    activity.startActivity(targetIntent);
                }
            }
        });
        admob_inter.loadAd(request);

        // fb Inter

        fb_inter = new com.facebook.ads.InterstitialAd(activity, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        fb_inter.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // This mirrors the AdMob close handling: reload this slot first, then start the
                // latest targetIntent unless loadonly is set.
                fb_inter.loadAd();
                if (!loadonly) {
                    activity.startActivity(targetIntent);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        fb_inter.loadAd();

        startAppAd = new StartAppAd(activity);
        // The result here is only logged; goTo checks readiness later through isReady.
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "onReceiveAd");
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "onFailedToReceiveAd");
            }
        });
    }

    /**
     * The arguments are stored in fields before anything is shown, because the ad's close
     * callback, not this method, starts the Intent after an ad is dismissed.
     */
    public void goTo(Context activity, Intent targetIntent, boolean showAds, boolean showFinalAd) {
        this.activity = activity;
        StartAppAd.disableAutoInterstitial();
        StartAppAd.disableSplash();
        this.targetIntent = targetIntent;
        this.showAds = showAds;
        this.showFinalAd = showFinalAd;
        loadonly = false;

        cd = new ConnectionDetector(activity);
        try {
            // Without a connection, all ads are skipped and the Intent starts at once.
            if (cd.isConnectingToInternet()) {
                // Order tried: primary Facebook, reserve Facebook, primary AdMob, reserve AdMob,
                // primary StartApp, reserve StartApp, then the house dialog. Each branch returns
                // right after showing, so the Intent is started later by that ad's close callback.
                if (showAds && showFinalAd) {
                    if (fb_inter != null && fb_inter.isAdLoaded()) {
                        fb_inter.show();
                        return;
                    } else if (fb_inter_reserved != null && fb_inter_reserved.isAdLoaded()) {
                        fb_inter_reserved.show();
                        return;
                    } else if (admob_inter != null && admob_inter.isLoaded()) {
                        admob_inter.show();
                        return;
                    } else if (admob_inter_reserved != null && admob_inter_reserved.isLoaded()) {
                        admob_inter_reserved.show();
                        return;
                    } else if (startAppAd.isReady()) {
                        startAppAd.showAd();
                        StartAppShowAds();
                        return;
                    } else if (startAppAd_reserved.isReady()) {
                        startAppAd_reserved.showAd();
                        StartAppShowAds();
                        return;
                    } else {
                        prelax_ads();
                        return;
                    }
                } else if (showAds && !showFinalAd) {
                    if (fb_inter != null && fb_inter.isAdLoaded()) {
                        fb_inter.show();
                        return;
                    } else if (fb_inter_reserved != null && fb_inter_reserved.isAdLoaded()) {
                        fb_inter_reserved.show();
                        return;
                    } else if (admob_inter.isLoaded()) {
                        admob_inter.show();
                        return;
                    } else if (admob_inter_reserved.isLoaded()) {
                        admob_inter_reserved.show();
                        return;
                    } else if (startAppAd.isReady()) {
                        startAppAd.showAd();
                        StartAppShowAds();
                        return;
                    } else if (startAppAd_reserved.isReady()) {
                        startAppAd_reserved.showAd();
                        StartAppShowAds();
                        return;
                    } else {
                        prelax_ads();
                        return;
                    }
                } else if (!showAds && !showFinalAd) {
                    // With both flags false, the Intent starts directly and no ad is looked up.
                    activity.startActivity(targetIntent);
                }
            } else {
                activity.startActivity(targetIntent);
            }
        } catch (Exception e) {
            // Any exception from the readiness checks or a show call ends in plain navigation, so
            // the user still reaches the target.
            activity.startActivity(targetIntent);
        }

    }

    /**
     * Last fallback, reached only when none of the six network slots is ready.
     */
    void prelax_ads() {
        OurAppDatabaseAdapter ourAppDatabaseAdapter = new OurAppDatabaseAdapter(activity);
        // When getRecordFoundOrNot returns 0, no dialog is built and the Intent starts at once.
        if (ourAppDatabaseAdapter.getRecordFoundOrNot() != 0) {
            final D08InterstitialAds interstitialAds = new D08InterstitialAds(activity);
            // A touch outside cannot cancel the dialog, so the user leaves only through the close
            // button or Back, and both of those start the Intent.
            interstitialAds.setCanceledOnTouchOutside(false);
            interstitialAds.setAnimationEnable(true);
            interstitialAds.setOnCloseListener(new InterstitialAdsListener.OnCloseListener() {
                @Override
                public void onClick() {
                    interstitialAds.dismiss();
                    activity.startActivity(targetIntent);
                }

            });
            interstitialAds.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The code acts only on key release, so one Back press dismisses the dialog
                    // once; returning false leaves the dialog's default key handling in place.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        interstitialAds.dismiss();
                        activity.startActivity(targetIntent);
                    }
                    return false;
                }
            });
            interstitialAds.show();
        } else {
            activity.startActivity(targetIntent);
        }
    }

    /**
     * Called from the constructor before the primary slots are built. These listeners read the
     * activity field, which goTo replaces, so they start the Intent from the most recent context.
     */
    void load_reserve_ads() {
        // admob
        admob_inter_reserved = new InterstitialAd(activity);
        admob_inter_reserved.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        admob_inter_reserved.setAdListener(new com.google.android.gms.ads.AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                admob_inter_reserved.loadAd(request);
                if (!loadonly) {
                    activity.startActivity(targetIntent);
                }
            }
        });
        admob_inter_reserved.loadAd(request);

        // fb Inter
        fb_inter_reserved = new com.facebook.ads.InterstitialAd(activity, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        fb_inter_reserved.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The reserve Facebook slot reloads itself on dismissal, just like the primary
                // one.
                fb_inter_reserved.loadAd();
                if (!loadonly) {
                    activity.startActivity(targetIntent);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        fb_inter_reserved.loadAd();

        // This assigns the static reserve slot shared by all instances.
        startAppAd_reserved = new StartAppAd(activity);
        startAppAd_reserved.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "onReceiveAd");
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "onFailedToReceiveAd");
            }
        });
    }

    /**
     * This always attaches to the primary startAppAd slot. Its adHidden callback is what starts
     * the Intent after a StartApp ad closes.
     */
    private void StartAppShowAds() {
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "adHidden");
                if (!loadonly) {
                    activity.startActivity(targetIntent);
                }
            }

            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "adDisplayed");
            }

            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "adClicked");
            }

            @Override
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "adNotDisplayed");
            }
        });
    }

    /**
     * Reports true whenever an active network exists, without checking that it reaches the
     * internet; goTo uses ConnectionDetector instead.
     */
    public static boolean isNetworkConnected(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

}
