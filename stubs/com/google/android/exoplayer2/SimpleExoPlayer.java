/*
 * Stand-in for ExoPlayer 2.9 (not served): a player is a renderer, so this one plays nothing. It
 * keeps the state GameActivity reads and tells each change to its listeners.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    private final Set<EventListener> listeners = new CopyOnWriteArraySet<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Ignores the source and reports READY at once on the caller's thread, unlike ExoPlayer, which
     * loads first and buffers.
     */
    public void prepare(MediaSource mediaSource) {
        setState(playWhenReady, STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        setState(playWhenReady, playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void release() {
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    private void setState(boolean playWhenReady, int playbackState) {
        if (playWhenReady != this.playWhenReady || playbackState != this.playbackState) {
            this.playWhenReady = playWhenReady;
            this.playbackState = playbackState;
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
    }
}
