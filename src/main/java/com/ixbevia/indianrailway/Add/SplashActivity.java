package com.ixbevia.indianrailway.Add;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixbevia.indianrailway.SkipActivity;

/**
 * Follows the intro on every launch and hands on to SkipActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SkipActivity.class));
        finish();
    }
}
