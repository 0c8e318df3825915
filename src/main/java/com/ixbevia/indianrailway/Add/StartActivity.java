/*
 * Start screen with three buttons that share one click handler: start goes to MainActivity through
 * Inter.goTo, rate runs CommonUtilities.ratingDialog, and more apps fires a view intent for
 * CommonUtilities.MORE_APPS.
 */
package com.ixbevia.indianrailway.Add;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixbevia.indianrailway.Activities.MainActivity;
import com.ixbevia.indianrailway.Add.AddUtils.Inter;
import com.ixbevia.indianrailway.R;
import com.ixbevia.indianrailway.Utilities.CommonUtilities;

/**
 * Start screen: start opens the home menu, rate opens the store listing, more apps opens the
 * developer's page.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built once in onCreate, before any button can be pressed, and reused for every start click.
     */
    Inter inter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        inter = new Inter(this);
        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.rate).setOnClickListener(this);
        findViewById(R.id.more_apps).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                // LaunchFlowTest shows that with no network this starts MainActivity at once.
                inter.goTo(StartActivity.this, new Intent(this, MainActivity.class), true, false);
                break;
            case R.id.rate:
                // The tests see this end in a view intent for the store listing, or for the web
                // listing when only a browser resolves.
                CommonUtilities.ratingDialog(this);
                break;
            case R.id.more_apps:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUtilities.MORE_APPS)));
                break;
        }
    }
}
