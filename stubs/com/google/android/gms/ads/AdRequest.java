/* Stand-in for Google Mobile Ads (an ad service is not rebuilt): no ad server, placeholder ads. */
package com.google.android.gms.ads;

/**
 * Builder accepts no keywords or other targeting, unlike Google's.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
