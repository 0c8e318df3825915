// Stand-in for the Facebook Audience Network SDK (not reachable here): called members only; an ad never fills.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }

    public static void setIsChildDirected(boolean childDirected) {
    }
}
