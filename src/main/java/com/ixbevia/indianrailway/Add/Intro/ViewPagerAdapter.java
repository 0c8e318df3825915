/*
 * Supplies the two intro pages to a FragmentPagerAdapter: position 0 is a plain inflated welcome
 * layout and position 1 comes from SecondFragment.newInstance.
 */
package com.ixbevia.indianrailway.Add.Intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixbevia.indianrailway.R;

/**
 * The intro pages: a welcome page whose next button calls ViewPagerActivity.next_fragment, then
 * SecondFragment.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives SecondFragment, so the fixed count of 2 is what keeps
        // the pager to two pages.
        return position == 0 ? new FirstFragment() : SecondFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Holds no state; it only inflates fragment_first without attaching it, and the pager adds it
     * to the container.
     */
    public static class FirstFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_first, container, false);
        }
    }
}
