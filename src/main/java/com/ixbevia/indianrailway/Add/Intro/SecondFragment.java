/*
 * Shows the last intro page and, when its finish view is tapped, stores "True" under the
 * first-loading preference, opens SplashActivity and closes the hosting activity. On its next
 * launch ViewPagerActivity reads that same preference and goes straight to the splash screen,
 * because the value is no longer "False", blank or empty.
 */
package com.ixbevia.indianrailway.Add.Intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevia.indianrailway.Add.SplashActivity;
import com.ixbevia.indianrailway.R;

public class SecondFragment extends Fragment {

    SharedPrefs sharedPrefs;
    public SecondFragment() {
        // Required empty public constructor
    }
    public static SecondFragment newInstance() {
        SecondFragment fragment = new SecondFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_second, container, false);
        TextView finish = view.findViewById(R.id.finish);
        // Created from the host activity, so the click handler below writes to the same preference
        // file that ViewPagerActivity reads.
        sharedPrefs = new SharedPrefs(getActivity());

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPrefs.setIsFirstTimeLoading("True");
                Intent instructionIntent = new Intent(getActivity(), SplashActivity.class);
                startActivity(instructionIntent);
                // Finishing the host takes the intro pager off the back stack, so Back from the
                // splash screen does not return here.
                getActivity().finish();
            }
        });
        return view;
    }
    }
