package com.ixbevia.indianrailway.Activities;

import com.ixbevia.indianrailway.Utilities.Constant;

/**
 * Railway news in a WebView; back returns to InquiryActivity.
 */
public class NewsActivity extends between_statusActivity {

    @Override
    protected String pageUrl() {
        return Constant.news;
    }
}
