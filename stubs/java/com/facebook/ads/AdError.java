// Stand-in for the Facebook Audience Network SDK (not reachable here): called members only; an ad never fills.
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
