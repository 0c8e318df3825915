/*
 * Walks the launch chain and the menu screens under Robolectric. Each step opens an activity with
 * open, presses a view or back, and reads the next started intent from Robo.next to name the
 * screen reached; other tests check which views the ad containers end up holding and which address
 * each WebView screen loads.
 */
package com.ixbevia.indianrailway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ixbevia.indianrailway.Activities.InquiryActivity;
import com.ixbevia.indianrailway.Activities.MainActivity;
import com.ixbevia.indianrailway.Activities.NewsActivity;
import com.ixbevia.indianrailway.Activities.PassengerRecordActivity;
import com.ixbevia.indianrailway.Activities.ScheduleActivity;
import com.ixbevia.indianrailway.Activities.TrainRunningStatusActivity;
import com.ixbevia.indianrailway.Activities.between_statusActivity;
import com.ixbevia.indianrailway.Add.AddUtils.Inter;
import com.ixbevia.indianrailway.Add.AddUtils.SmallCommon;
import com.ixbevia.indianrailway.Add.Intro.SecondFragment;
import com.ixbevia.indianrailway.Add.Intro.SharedPrefs;
import com.ixbevia.indianrailway.Add.Intro.ViewPagerActivity;
import com.ixbevia.indianrailway.Add.SplashActivity;
import com.ixbevia.indianrailway.Add.StartActivity;
import com.ixbevia.indianrailway.Utilities.CommonUtilities;
import com.ixbevia.indianrailway.Utilities.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    /**
     * setup runs create, start and resume; the idle that follows lets work posted to the main
     * looper, such as an immediate redirect, finish before the test looks.
     */
    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        Robo.idle();
        return activity;
    }

    /** Clicks the view and names the activity that the click started. */
    private static String click(Activity activity, int id) {
        // The idle lets posted navigation run. If the click started nothing, Robo.next returns
        // null and getComponent throws a NullPointerException.
        activity.findViewById(id).performClick();
        Robo.idle();
        return Robo.next(activity).getComponent().getClassName();
    }

    private static String back(Activity activity) {
        // No idle here, so the screen must start its target within onBackPressed itself.
        activity.onBackPressed();
        return Robo.next(activity).getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsTheIntroAndItsFinishStoresTheFlagAndOpensSplash() {
        ViewPagerActivity intro = open(ViewPagerActivity.class);
        ViewPager pager = intro.findViewById(R.id.viewpager);
        // The next button moves the pager from page 0 to page 1.
        assertEquals(0, pager.getCurrentItem());
        intro.findViewById(R.id.next).performClick();
        Robo.idle();
        assertEquals(1, pager.getCurrentItem());
        // instantiateItem at position 1 gives SecondFragment, the adapter's non-zero branch.
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof SecondFragment);
        // Finish stores the first-time flag as the string True, starts SplashActivity and finishes
        // the intro.
        assertEquals(SplashActivity.class.getName(), click(intro, R.id.finish));
        assertEquals("True", new SharedPrefs(intro).getIsFirstTimeLoading());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void laterLaunchesGoStraightToSplash() {
        // With the flag already True, the intro forwards during creation without showing its
        // pages.
        new SharedPrefs(RuntimeEnvironment.getApplication()).setIsFirstTimeLoading("True");
        ViewPagerActivity intro = open(ViewPagerActivity.class);
        assertEquals(SplashActivity.class.getName(), Robo.next(intro).getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void splashHandsOnToSkipWhichGoesToStartThroughTheWholeAdChain() {
        assertEquals(SkipActivity.class.getName(), Robo.next(open(SplashActivity.class)).getComponent().getClassName());
        SkipActivity skip = open(SkipActivity.class);
        // No child is added to the skip container here, yet SkipActivity still goes on to
        // StartActivity.
        assertEquals(0, ((ViewGroup) skip.findViewById(R.id.skipact)).getChildCount());
        assertEquals(StartActivity.class.getName(), Robo.next(skip).getComponent().getClassName());
    }

    @Test
    public void offlineInterStartsTheTargetAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes Inter.isNetworkConnected false, and goTo then starts
        // MainActivity straight away.
        shadowOf(cm).setActiveNetworkInfo(null);
        StartActivity start = open(StartActivity.class);
        new Inter(start).goTo(start, new Intent(start, MainActivity.class), true, false);
        assertEquals(MainActivity.class.getName(), Robo.next(start).getComponent().getClassName());
    }

    @Test
    public void startOpensHomeRatesAndShowsMoreApps() {
        StartActivity start = open(StartActivity.class);
        // By default Robolectric does not check that an intent resolves, so the first rate click
        // yields the store-scheme intent.
        assertEquals(MainActivity.class.getName(), click(start, R.id.start));
        start.findViewById(R.id.rate).performClick();
        Intent rate = Robo.next(start);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.ixbevia.indianrailway", rate.getDataString());
        start.findViewById(R.id.more_apps).performClick();
        assertEquals(CommonUtilities.MORE_APPS, Robo.next(start).getDataString());
        // Once resolution is checked the store intent has no handler; registering only a browser
        // for the web listing makes the second rate click send that web address instead.
        shadowOf(start.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixbevia.indianrailway"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(start.getPackageManager()).addResolveInfoForIntent(web, browser);
        start.findViewById(R.id.rate).performClick();
        assertEquals(web.getDataString(), Robo.next(start).getDataString());
    }

    @Test
    public void homeTilesOpenTheirScreensAndTheAdsFallBack() {
        MainActivity home = open(MainActivity.class);
        assertEquals(InquiryActivity.class.getName(), click(home, R.id.train_inquiry));
        assertEquals(PassengerRecordActivity.class.getName(), click(home, R.id.passenger_record));
        // Back from home goes to StartActivity.
        assertEquals(StartActivity.class.getName(), click(home, R.id.back));
        ViewGroup banner = home.findViewById(R.id.BannerContainer);
        // Each ad container ends with exactly one child: the banner one holds a
        // com.facebook.ads.AdView and the main one a Google Mobile Ads AdView.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        ViewGroup nativeAd = home.findViewById(R.id.MainContainer);
        assertEquals(1, nativeAd.getChildCount());
        assertTrue(nativeAd.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void inquiryTilesOpenTheirScreens() {
        InquiryActivity inquiry = open(InquiryActivity.class);
        assertEquals(TrainRunningStatusActivity.class.getName(), click(inquiry, R.id.running_status));
        assertEquals(between_statusActivity.class.getName(), click(inquiry, R.id.between_status));
        assertEquals(ScheduleActivity.class.getName(), click(inquiry, R.id.train_schedule));
        assertEquals(NewsActivity.class.getName(), click(inquiry, R.id.news));
        // Back leads to MainActivity, and the banner container holds one view.
        assertEquals(MainActivity.class.getName(), back(inquiry));
        assertEquals(1, ((ViewGroup) inquiry.findViewById(R.id.banner)).getChildCount());
    }

    private static String page(Activity activity) {
        // Reads the shadow WebView's last loaded address, which loadUrl in onCreate has set.
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void webPagesLoadTheirAddressesAndGoBack() {
        between_statusActivity between = open(between_statusActivity.class);
        assertEquals(Constant.train_link, page(between));
        // The back button calls onBackPressed, which starts the class from backTo: InquiryActivity
        // by default, kept by NewsActivity and overridden to MainActivity by
        // PassengerRecordActivity.
        assertEquals(InquiryActivity.class.getName(), click(between, R.id.back));
        NewsActivity news = open(NewsActivity.class);
        assertEquals(Constant.news, page(news));
        assertEquals(InquiryActivity.class.getName(), back(news));
        PassengerRecordActivity pnr = open(PassengerRecordActivity.class);
        assertEquals(Constant.pnr_link, page(pnr));
        assertEquals(MainActivity.class.getName(), back(pnr));
    }

    @Test
    public void theSmallNativeAdFallsBackToTheLargeBanner() {
        StartActivity activity = open(StartActivity.class);
        FrameLayout container = new FrameLayout(activity);
        // The constructor fills the given container by itself; the test only idles and counts
        // children, expecting one Google Mobile Ads AdView.
        new SmallCommon(activity, container);
        Robo.idle();
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }
}
