package com.ixbevia.indianrailway.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbevia.indianrailway.R;
import com.ixbevia.indianrailway.Utilities.Constant;

/**
 * Trains between stations: the railway's own page in a WebView. NewsActivity and
 * PassengerRecordActivity show their pages the same way.
 */
public class between_statusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the app rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl());
    }

    protected String pageUrl() {
        return Constant.train_link;
    }

    protected Class<?> backTo() {
        return InquiryActivity.class;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, backTo()));
        finish();
    }
}
