/* Stand-in for ExoPlayer 2.9 (not served): a player is a renderer, so only what GameActivity calls. */
package com.google.android.exoplayer2.ui;

/**
 * Not a view, unlike ExoPlayer's FrameLayout.
 */
public final class AspectRatioFrameLayout {

    public static final int RESIZE_MODE_FILL = 3;
}
