/* Stand-in for ExoPlayer 2.9 (not served): a player is a renderer, so only what GameActivity calls. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {

    public static class Factory implements TrackSelection.Factory {

        /**
         * Ignores the bandwidth meter.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
