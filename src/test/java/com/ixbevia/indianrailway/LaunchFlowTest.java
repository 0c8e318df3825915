package com.ixbevia.indianrailway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ixbevia.indianrailway.Add.Intro.SecondFragment;
import com.ixbevia.indianrailway.Add.Intro.SharedPrefs;
import com.ixbevia.indianrailway.Add.Intro.ViewPagerActivity;
import com.ixbevia.indianrailway.Add.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @Test
    public void firstLaunchShowsTheIntroAndItsFinishStoresTheFlagAndOpensSplash() {
        ViewPagerActivity intro = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        intro.findViewById(R.id.next).performClick();
        Robo.idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof SecondFragment);
        intro.findViewById(R.id.finish).performClick();
        assertEquals("True", new SharedPrefs(intro).getIsFirstTimeLoading());
        assertEquals(SplashActivity.class.getName(), Robo.next(intro).getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
