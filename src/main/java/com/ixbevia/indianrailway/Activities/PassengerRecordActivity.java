package com.ixbevia.indianrailway.Activities;

import com.ixbevia.indianrailway.Utilities.Constant;

/**
 * The railway's PNR enquiry page in a WebView; back returns to MainActivity.
 */
public class PassengerRecordActivity extends between_statusActivity {

    @Override
    protected String pageUrl() {
        return Constant.pnr_link;
    }

    @Override
    protected Class<?> backTo() {
        return MainActivity.class;
    }
}
