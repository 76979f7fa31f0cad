/*
 * Owns one ijkplayer instance at a time; setVideoPath creates it afresh and releases the previous
 * one first. Two flags link the asynchronous prepare to the caller. prepared gates every player
 * call, and startWhenPrepared records a start() made too early so onPrepared can begin playback.
 * The SurfaceView callback attaches or detaches the display as the surface comes and goes, apart
 * from the player's lifetime. The controller refreshes after each state change, and touches toggle
 * it.
 */
package com.sylanor.phone.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The micro-lesson video view: plays one path or URL with ijkplayer on a SurfaceView, shows the
 * app's MediaController over it, and on a playback error offers to retry from the original
 * address or to leave (OnErrorListener).
 */
public class IjkVideoView extends FrameLayout {

    private final SurfaceView surfaceView;
    /**
     * Null while no surface exists; setVideoPath attaches it only when present, and otherwise
     * surfaceCreated does.
     */
    private SurfaceHolder surfaceHolder;
    private IMediaPlayer mediaPlayer;
    private MediaController mediaController;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    /**
     * False from setVideoPath until onPrepared; every call that needs a ready player checks it
     * first.
     */
    private boolean prepared = false;
    /**
     * The wanted state, kept across setVideoPath so a start() made before or after opening a path
     * plays once the player is ready.
     */
    private boolean startWhenPrepared = false;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Opaque black shows behind the surface until the first frame.
        setBackgroundColor(0xff000000);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    // A player made before the surface existed gets its display here.
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    public void setMediaController(MediaController controller) {
        if (mediaController != null) {
            // The old controller's view is removed first, so only one overlay remains.
            removeView(mediaController.getView());
        }
        mediaController = controller;
        // Added after the surface, so it lies on top of the video.
        addView(controller.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setPlayer(this);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnError(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** Opens the path or URL and prepares it; start() plays it once ready. */
    public void setVideoPath(String path) {
        // Frees any previous player but keeps startWhenPrepared, so a start() made earlier still
        // applies.
        release(false);
        prepared = false;
        IjkMediaPlayer player = new IjkMediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (startWhenPrepared) {
                    mp.start();
                }
                updateController();
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                updateController();
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                showError();
                return true;
            }
        });
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        try {
            // A null path becomes an empty Uri instead of reaching Uri.parse, which would throw on
            // null.
            player.setDataSource(getContext(), Uri.parse(path == null ? "" : path));
            player.setScreenOnWhilePlaying(true);
            // Prepares in the background; onPrepared then sets prepared and starts playback if it
            // was requested.
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            showError();
        }
    }

    public void start() {
        // Recorded even when the player is not ready, so onPrepared starts playback later.
        startWhenPrepared = true;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            updateController();
        }
    }

    public void pause() {
        // Cleared so that a start() still waiting on the prepare is dropped too.
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            updateController();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        // Returns 0 before preparing, so a controller draws an empty bar.
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long msec) {
        // Seeks made before preparing are dropped, not queued.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // Unlike release(), this stops the player first and always forgets a pending start.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
            startWhenPrepared = false;
        }
    }

    /** Frees the player; clearTargetState also forgets a pending start(). */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
        if (clearTargetState) {
            startWhenPrepared = false;
        }
    }

    private void updateController() {
        if (mediaController != null) {
            mediaController.update();
        }
    }

    private void showError() {
        // With no listener, errors pass without a dialog, since both buttons call the listener.
        if (onErrorListener == null) {
            return;
        }
        // The dialog cannot be cancelled, so the user has to choose retry (onRePlay) or leave
        // (onFinish).
        new AlertDialog.Builder(getContext())
                .setMessage("视频无法播放")
                .setCancelable(false)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onErrorListener.onRePlay();
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onErrorListener.onFinish();
                    }
                })
                .show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the lifting of the finger toggles the controller, so one tap or drag toggles it
        // once.
        if (ev.getAction() == MotionEvent.ACTION_UP && mediaController != null) {
            mediaController.toggle();
        }
        // Every event is consumed; the view only receives the ACTION_UP if it took the
        // ACTION_DOWN.
        return true;
    }

    public interface OnErrorListener {
        void onFinish();

        void onRePlay();
    }
}
