/*
 * Decides what comes before StartActivity. When OurAppDatabaseAdapter reports a non-zero result
 * from getRecordFoundOrNot, it inflates the Skip08 design view into the skipact layout and waits
 * for its skip click; otherwise it moves on at once. Both paths reach StartActivity through
 * inter.goTo with the flags true and false.
 */
package com.ixbevia.indianrailway;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.adsmanager.prelaxadsp.SkipDesigns.Skip08DesignActivity;
import com.adsmanager.prelaxadsp.SkipDesigns.SkipListener;
import com.adsmanager.prelaxadsp.adapter.OurAppDatabaseAdapter;
import com.ixbevia.indianrailway.Add.AddUtils.Inter;
import com.ixbevia.indianrailway.Add.StartActivity;

public class SkipActivity extends AppCompatActivity {
    RelativeLayout skipact;
    Inter inter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip);
        inter = new Inter(this);

        skipact = findViewById(R.id.skipact);
        OurAppDatabaseAdapter ourAppDatabaseAdapter = new OurAppDatabaseAdapter(SkipActivity.this);
        // Any non-zero value takes the design branch; zero skips it without adding any view.
        if (ourAppDatabaseAdapter.getRecordFoundOrNot() != 0) {
            Skip08DesignActivity skip08DesignActivity = new Skip08DesignActivity();
            View skipView = skip08DesignActivity.SkipDesignInit(SkipActivity.this);
            skipact.addView(skipView);

            // Navigation happens only from this callback, so the screen stays until the skip
            // control is clicked.
            skip08DesignActivity.setOnSkipClickListener(
                    new SkipListener.OnSkipListener() {
                        @Override
                        public void onClick() {

                            Intent intent = new Intent(SkipActivity.this,
                                    StartActivity.class);
                            inter.goTo(SkipActivity.this, intent,true,false);
                        }
                    });
        } else {
            Intent intent = new Intent(this,
                    StartActivity.class);
            inter.goTo(SkipActivity.this, intent,true,false);
        }
    }
}
