// Stand-in for Google Mobile Ads (not reachable here): called members only; an ad never fills.
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER, MEDIUM_RECTANGLE, LARGE_BANNER
}
