/* Stand-in for ExoPlayer 2.9 (not served): a player is a renderer, so only what GameActivity calls. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public class ExtractorMediaSource implements MediaSource {

    public static class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        /**
         * Ignores the uri, which ExoPlayer's source would load.
         */
        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource();
        }
    }
}
