// Stand-in for the house-ads library com.adsmanager.prelaxadsp (not reachable here): called members only; it holds no records.
package com.adsmanager.prelaxadsp.SkipDesigns;

public class SkipListener {
    public interface OnSkipListener {
        void onClick();
    }
}
