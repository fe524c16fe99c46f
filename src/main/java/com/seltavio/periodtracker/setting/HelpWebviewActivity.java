/*
 * Plays a list of help videos passed in by the launching intent, one at a time, inside a container
 * layout. onCreate shows a loading dialog, reads the URL list and title resource from the intent,
 * and then starts the video at currentIndex. The prepared, error and completion listeners reach
 * back into the activity through its package-visible fields. The completion listener shares
 * currentIndex with playVideos: it advances the index and calls playVideos again until the list
 * runs out. The loading dialog is dismissed when a video is prepared, when playback reports an
 * error, or when there is nothing to play.
 */
package com.seltavio.periodtracker.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import app.log.EventLogger;

import java.util.ArrayList;

public class HelpWebviewActivity extends BaseSettingActivity {

	private RelativeLayout videoLayout;
	MediaController mediaController;
	ProgressDialog progressDialog;	//控件相关	
	private ArrayList<String> videoUrls;
	/**
	 * Index into the URL list of the video now shown. It starts at 0 and only grows, by one per
	 * finished video.
	 */
	int currentIndex = 0;
	private int titleResId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_help_webview);
		initViews();
		loadIntentData();
		setupTitle();
		// A missing "url" extra leaves videoUrls null, and an empty list has nothing to play. In
		// both cases the dialog shown by initViews is dismissed here, because no prepared listener
		// will ever run.
		if (videoUrls != null && videoUrls.size() > 0) {
			playVideos(videoUrls);
		} else {
			progressDialog.dismiss();
		}
	}
	
	public void initViews() {
		videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        // Created and shown before any video exists, so that onCreate and the listeners can
        // dismiss it later.
        progressDialog = new ProgressDialog(this);
	    progressDialog.setMessage(getString(R.string.loding));
	    progressDialog.show();
	    mediaController = new MediaController(this, false);
	}
	
	public void loadIntentData() {
		Intent intent = getIntent();
		videoUrls = (ArrayList<String>) intent.getSerializableExtra("url");
		// Falls back to R.string.main_setting when the launcher sends no "title" extra.
		titleResId = intent.getIntExtra("title", R.string.main_setting);
	}
	
	public void setupTitle() {
		setPageTitle(getString(titleResId));
	}
	
	
	/**
	 * Builds a new VideoView for urls[currentIndex] on every call and replaces whatever the layout
	 * held, so the previous video's view is dropped when the next one starts.
	 */
	private void playVideos(final ArrayList<String> urls) {
		try {
			final VideoView videoView = new VideoView(this);
			ViewGroup.LayoutParams lParam = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			videoView.setLayoutParams(lParam);
			videoLayout.removeAllViews();
			videoLayout.addView(videoView);
			// Puts the video surface above the window and gives it a transparent pixel format.
			videoView.setZOrderOnTop(true);
			videoView.getHolder().setFormat(PixelFormat.TRANSPARENT);
			videoView.setVideoPath(urls.get(currentIndex));
			videoView.setMediaController(mediaController);
			videoView.setOnPreparedListener(new VideoPreparedListener(this, videoView));
			videoView.setOnCompletionListener(new VideoCompletionListener(this, urls));
			// Setting the path only begins preparation. Playback starts when the prepared listener
			// calls start.
			videoView.setOnErrorListener(new VideoErrorListener(this));
		} catch (Exception e) {
			EventLogger.logException(this, "HelpWebviewActivity", 2, e, "");
			e.printStackTrace();
			try {
				progressDialog.dismiss();
			} catch (Exception ex) {
				EventLogger.logException(this, "HelpWebviewActivity", 3, ex, "");
				ex.printStackTrace();
			}
			
		} catch (Error e) {
			e.printStackTrace();
			EventLogger.logException(this, "HelpWebviewActivity", 4, e, "");
			try {
				progressDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
				EventLogger.logException(this, "HelpWebviewActivity", 5, ex, "");
			}
		}
	}

	@Override
	public void setPageName() {
		pageName = "帮助视频播放界面";
	}

	static class VideoPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
		private final HelpWebviewActivity host;
		private final VideoView videoView;

		VideoPreparedListener(HelpWebviewActivity host, VideoView videoView) {
			this.host = host;
			this.videoView = videoView;
		}

		@Override
		public void onPrepared(android.media.MediaPlayer mp) {
			try {
				host.progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			videoView.start();
		}
	}

	// the videos of one help topic play one after the other
	static class VideoCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
		private final HelpWebviewActivity host;
		private final ArrayList<String> urls;

		VideoCompletionListener(HelpWebviewActivity host, ArrayList<String> urls) {
			this.host = host;
			this.urls = urls;
		}

		/**
		 * Example with two URLs: after index 0 ends, 0 + 1 < 2, so the index becomes 1 and the
		 * second video plays. After that one ends, 2 < 2 fails and nothing more is played.
		 */
		@Override
		public void onCompletion(android.media.MediaPlayer mp) {
			if (host.currentIndex + 1 < urls.size()) {
				host.currentIndex++;
				host.playVideos(urls);
			}
		}
	}

	static class VideoErrorListener implements android.media.MediaPlayer.OnErrorListener {
		private final HelpWebviewActivity host;

		VideoErrorListener(HelpWebviewActivity host) {
			this.host = host;
		}

		/**
		 * Returning false leaves the error unhandled here, so VideoView applies its own default
		 * error handling.
		 */
		@Override
		public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
			try {
				host.progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}
}
