// Stand-in for the Facebook Audience Network SDK (not reachable here): called members only; an ad never fills.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
