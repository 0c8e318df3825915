/*
 * Holds app-wide ad unit and placement identifier strings, test-device identifiers, a link to the
 * developer's store page, and a helper that opens this app's own store listing so the user can
 * rate it.
 */
package com.ixbevia.indianrailway.Utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class CommonUtilities {

  /**
   * These fields are public static and not final, so any code can overwrite them at runtime, and
   * readers see whatever value was set last.
   */
  public static  String AM_BANNER_ON_HOME = "YOUR_ADMOB_BANNER_UNIT_ID";
  public static String AM_INTERTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    public static String FB_BANNER = "YOUR_FB_BANNER_PLACEMENT_ID";
   public static String FB_INTERSTITIAL = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
   public static String FB_NATIVE = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String TestDeviceID = "";
    public static String TestDeviceFB = "";
    public static String StartAppKey = "YOUR_STARTAPP_APP_ID";
    public static  String MORE_APPS="https://play.google.com/store/apps/developer?id=Example+Developer";


    /**
     * Builds the listing address from the calling activity's package name, so the same helper
     * works for any application ID.
     */
    public static void ratingDialog(Activity activity) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id="
                        + activity.getPackageName()));
        // Opens this app's own store listing via the market scheme, or on the web when no
        // installed app handles that scheme.
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Exceptions thrown by this second startActivity are not caught here and propagate to
            // the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }

    }
}
