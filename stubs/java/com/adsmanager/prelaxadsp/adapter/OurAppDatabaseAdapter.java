// Stand-in for the house-ads library com.adsmanager.prelaxadsp (not reachable here): called members only; it holds no records.
package com.adsmanager.prelaxadsp.adapter;

import android.content.Context;

public class OurAppDatabaseAdapter {
    public OurAppDatabaseAdapter(Context context) {
    }

    /** The number of house-ad records: none here. */
    public int getRecordFoundOrNot() {
        return 0;
    }
}
