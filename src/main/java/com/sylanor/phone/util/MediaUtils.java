/*
 * Playback state lives in two static fields: player, the one MediaPlayer alive at a time, and
 * playing, the address it was started for. setAudio and the completion listener both go through
 * stop(), which releases the player and clears both fields. setVideo stops any audio before
 * opening the video screen.
 */
package com.sylanor.phone.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.sylanor.phone.activity.wkdx.VideoActivity;

import java.io.IOException;

/**
 * Plays the audio and video answers of homework: audio in the app (tapping the same recording
 * again stops it), video in the app's video screen.
 */
public class MediaUtils {

    private static MediaPlayer player;
    private static String playing;

    public static synchronized void setAudio(Context context, String url) {
        // Read before stop() clears playing. Tapping the address that is playing stops it, and
        // tapping another switches to it: A then A stops, A then B plays B.
        boolean same = url != null && url.equals(playing);
        stop();
        // A null or empty address only stops what was playing.
        if (same || url == null || url.length() == 0) {
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(url);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer m) {
                    // Playback starts only once asynchronous preparation is done; prepareAsync
                    // keeps the caller's thread from blocking on the network.
                    m.start();
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    // Clearing the state on completion lets the same address play again on the
                    // next tap.
                    stop();
                }
            });
            mp.prepareAsync();
            // The fields are set only after prepareAsync has returned without error.
            player = mp;
            playing = url;
        } catch (IOException | RuntimeException e) {
            // On failure the half-built player is released; the fields were already cleared by
            // stop().
            mp.release();
            ToastManager.instance().show(context, "音频无法播放");
        }
    }

    public static void setVideo(Context context, String url) {
        stop();
        VideoActivity.intentTo(context, url, url, "");
    }

    private static synchronized void stop() {
        if (player != null) {
            try {
                // stop() can throw in some player states; the catch lets release() run regardless.
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            player.release();
            player = null;
        }
        playing = null;
    }
}
