/*
 * Full-screen video player screen built on IjkVideoView. intentTo packs a primary path, a fallback
 * URL and a title into the Intent, and onCreate reads them back, loads the native ijk libraries
 * and starts the primary path. The controller's back button, playback completion and the error
 * listener's finish callback all close the screen, while the replay callback restarts the view on
 * the fallback URL. onStop always stops and releases the player and ends the profiling begun in
 * onCreate.
 */
package com.sylanor.phone.activity.wkdx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sylanor.phone.R;
import com.sylanor.phone.video.IjkVideoView;
import com.sylanor.phone.video.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoActivity extends Activity {
	IjkVideoView mVideoView;
	private String mTitle = "";
	private String mVideoPath;
	/**
	 * Fallback source used only by onRePlay after an error; WKCommunityView passes the
	 * untransformed file URL here.
	 */
	private String yuanUrl;
	private MediaController mController;

	/**
	 * The extra keys must match the getStringExtra keys read in onCreate, or those reads return
	 * null.
	 */
	public static void intentTo(Context context, String yuan_url, String path, String title) {
		Intent intent = new Intent(context, VideoActivity.class);
		intent.putExtra("yuanUrl", yuan_url);
		intent.putExtra("videoPath", path);
		intent.putExtra("videoTitle", title);
		context.startActivity(intent);

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);

		Intent intent = getIntent();
		yuanUrl = intent.getStringExtra("yuanUrl");
		mVideoPath = intent.getStringExtra("videoPath");
		mTitle = intent.getStringExtra("videoTitle");
		try {
			// The native libraries must be loaded before the view creates a player; failures are
			// only printed, so playback is still attempted.
			IjkMediaPlayer.loadLibrariesOnce(null);
			IjkMediaPlayer.native_profileBegin("libijkplayer.so");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mVideoView = (IjkVideoView) findViewById(R.id.videoview);
		mController = new MediaController(this, mTitle);
		mVideoView.setMediaController(mController);

		// 控制器监听
		mController.setOnControllerClickListener(new MediaController.OnControllerClickLinstener() {
			@Override
			public void onBackClick() {
				mVideoView.stopPlayback();
				mVideoView.release(true);
				VideoActivity.this.finish();
			}
		});
		mVideoView.setVideoPath(mVideoPath);
		mVideoView.start();

		mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(IMediaPlayer mp) {
				VideoActivity.this.finish();
			}
		});

		mVideoView.setOnError(new IjkVideoView.OnErrorListener() {
			@Override
			public void onFinish() {
				VideoActivity.this.finish();
			}

			@Override
			public void onRePlay() {
				// The failed player is stopped and released before switching to the fallback
				// source, the same teardown order used on back and in onStop.
				mVideoView.stopPlayback();
				mVideoView.release(true);

				mVideoView.setVideoPath(yuanUrl);
				mVideoView.start();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs on every stop, so the player is released whenever the screen leaves the foreground.
		mVideoView.stopPlayback();
		mVideoView.release(true);
		IjkMediaPlayer.native_profileEnd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
