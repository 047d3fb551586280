/*
 * Rewinds the media player to the start whenever playback ends, so the next start() plays the
 * sound from the beginning.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.media.MediaPlayer;

/**
 * 播放完毕后更改指针指向
 *
 */
class CapturePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    CapturePlaybackCompletionListener(CaptureActivity activity) {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer player) {
        player.seekTo(0);
    }

    final CaptureActivity activity;
}
