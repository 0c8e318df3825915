// Stand-in for the StartApp SDK (not reachable here): called members only; an ad never fills.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
