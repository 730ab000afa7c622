// Plain stand-in for the ad service, which never fills: written from this app's calls; not the
// library's code.
package com.google.android.gms.ads;

/**
 * An ad request. It carries nothing, since no request is ever sent.
 */
public class AdRequest {
    /** The error code for a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
