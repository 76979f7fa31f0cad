/*
 * Builds a plain-view overlay of two translucent bars in a FrameLayout, wires its buttons and seek
 * bar to an IjkVideoView, and keeps the labels and time in step with playback. The video view is
 * expected to add getView() to its layout, pass itself to setPlayer and call toggle on a tap.
 * update reads the player's state and, while it plays, schedules itself again on the main looper
 * every 500 ms. Back is only forwarded to the listener, so leaving the screen is the host's job.
 * Every control does nothing until a player is set.
 */
package com.sylanor.phone.video;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The controls laid over IjkVideoView: a top bar with back and the title, a bottom bar with
 * play/pause, a seek bar and the time. A tap on the video shows or hides them.
 */
public class MediaController {

    private final FrameLayout root;
    private final LinearLayout topBar;
    private final LinearLayout bottomBar;
    private final Button playButton;
    private final SeekBar seekBar;
    private final TextView timeView;
    /**
     * Bound to the main looper, so the periodic refresh touches the views on the UI thread
     * whatever thread built the controller.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IjkVideoView player;
    private OnControllerClickLinstener listener;

    /**
     * Refresh loop: runs update, and stays scheduled only while the player reports playing, so a
     * pause or the end of playback stops it until the next update call.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            update();
            if (player != null && player.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public MediaController(Activity activity, String title) {
        // 8 dp converted to pixels for the bars' padding; on a display density of 2.0 this gives
        // 16 px.
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        root = new FrameLayout(activity);

        topBar = new LinearLayout(activity);
        // Alpha 0x88 over black keeps the video visible beneath both bars.
        topBar.setBackgroundColor(0x88000000);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setPadding(pad, pad, pad, pad);
        Button back = new Button(activity);
        back.setText("返回");
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(pad, 0, 0, 0);
        topBar.addView(back);
        topBar.addView(titleView);
        root.addView(topBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomBar = new LinearLayout(activity);
        bottomBar.setBackgroundColor(0x88000000);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(pad, pad, pad, pad);
        playButton = new Button(activity);
        playButton.setText("播放");
        seekBar = new SeekBar(activity);
        timeView = new TextView(activity);
        timeView.setTextColor(Color.WHITE);
        bottomBar.addView(playButton);
        // A width of zero with weight 1 lets the seek bar take all the space that the button and
        // the time text leave.
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottomBar.addView(timeView);
        root.addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before setPlayer there is nothing to control, so the tap is ignored.
                if (player == null) {
                    return;
                }
                // Goes by the player's live state rather than the button text, so a label that
                // lags behind playback can't send the wrong command.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // Only the user's drags seek; the setProgress calls in update also fire this
                // callback, with fromUser false, and must not seek back.
                if (fromUser && player != null) {
                    player.seekTo(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setOnControllerClickListener(OnControllerClickLinstener listener) {
        this.listener = listener;
    }

    View getView() {
        return root;
    }

    void setPlayer(IjkVideoView player) {
        this.player = player;
        // Refreshes at once, so the controls show the new player's state and the refresh loop
        // starts if it is already playing.
        update();
    }

    void toggle() {
        // The top bar's visibility is the single source of state, so both bars always show or hide
        // together.
        int visibility = topBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        topBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
    }

    /** Refreshes the button, seek bar and time from the player. */
    void update() {
        if (player == null) {
            return;
        }
        boolean playing = player.isPlaying();
        long duration = player.getDuration();
        long position = player.getCurrentPosition();
        playButton.setText(playing ? "暂停" : "播放");
        // Max and progress are both in milliseconds, so a seek bar value passes straight to
        // seekTo.
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
        timeView.setText(format(position) + "/" + format(duration));
        // Clearing any pending refresh first keeps repeated update calls from stacking several
        // loops.
        handler.removeCallbacks(progress);
        if (playing) {
            handler.postDelayed(progress, 500);
        }
    }

    private static String format(long ms) {
        // Minutes are not wrapped into hours: 3,725,000 ms is 3725 s, shown as "62:05".
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public interface OnControllerClickLinstener {
        void onBackClick();
    }
}
