// Stand-in for the house-ads library com.adsmanager.prelaxadsp (not reachable here): called members only; it holds no records.
package com.adsmanager.prelaxadsp.SkipDesigns;

import android.app.Activity;
import android.view.View;

public class Skip08DesignActivity {
    SkipListener.OnSkipListener onSkipListener;

    public View SkipDesignInit(Activity activity) {
        return new View(activity);
    }

    public void setOnSkipClickListener(SkipListener.OnSkipListener listener) {
        onSkipListener = listener;
    }
}
