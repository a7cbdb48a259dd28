/* Stand-in for ExoPlayer 2.9 (not served): a player is a renderer, so only what GameActivity calls. */
package com.google.android.exoplayer2.util;

import android.content.Context;

/**
 * getUserAgent leaves out the app version and Android release that ExoPlayer's adds.
 */
public final class Util {

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (stand-in player)";
    }
}
