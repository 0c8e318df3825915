/*
 * Entry screen for the intro: onCreate checks the first-loading flag and either shows the intro
 * pager or forwards to SplashActivity and finishes. SecondFragment sets the flag to "True", so on
 * later launches only the forwarding branch runs.
 */
package com.ixbevia.indianrailway.Add.Intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixbevia.indianrailway.Add.SplashActivity;
import com.ixbevia.indianrailway.R;

public class ViewPagerActivity extends AppCompatActivity {

    ViewPagerAdapter adapter;
    /**
     * Static so that the static next_fragment can reach it; it is assigned only in the intro
     * branch of onCreate, so next_fragment depends on that branch having run.
     */
    static ViewPager viewPager;
    SharedPrefs sharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        sharedPrefs = new SharedPrefs(this);
        // Any stored value other than "False", a single space or an empty string sends the user on
        // to the splash screen.
        if(sharedPrefs.getIsFirstTimeLoading().equals("False") || sharedPrefs.getIsFirstTimeLoading().equals(" ")
                || sharedPrefs.getIsFirstTimeLoading().equals("") )
        {
            viewPager = findViewById(R.id.viewpager);
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
        } else
        {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    public static void next_fragment(View view){
        // Moves forward one page; ViewPager clamps the index, so on the last page the pager stays
        // where it is.
        viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
    }
}
