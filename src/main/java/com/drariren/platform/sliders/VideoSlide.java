/*
 * Plays a video from a fixed storage path inside a slide, shows a caption that a timer refreshes
 * every half second from the playback position, and closes the hosting slider when playback ends.
 * The position is saved with the fragment state and restored before the base view creation calls
 * setContent, which seeks and starts playback.
 */
package com.drariren.platform.sliders;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.drariren.platform.R;
import com.drariren.platform.widgets.Style;
import com.drariren.platform.widgets.text.TextWidget;

import java.util.Timer;
import java.util.TimerTask;

public class VideoSlide extends Slide {
	private VideoView video = null;
	private int position = 0;
	private TextWidget text = null;
	private Timer timer = null;
	private TimerTask task = null;	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	  // Read before super.onCreateView, because that call runs setContent, which seeks to this
	  // position.
	  if (savedInstanceState != null) {
      position = savedInstanceState.getInt("pos");
	  }

    return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void setContent(Bundle content) {
		text = getWidget(R.id.description);
		text.stylize(Style.instance().SubtitleText);
		video = (VideoView) getWidget(R.id.video);
		video.setVideoURI(Uri.parse("/mnt/sdcard/video/video.mp4"));
		video.setMediaController(new MediaController(getSlider()));
		video.seekTo(position);
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopCloseCaptioning();
				getSlider().finish();
			}
		});
		
		start();
	}
	
	public void start() {
		video.requestFocus();
		video.start();
		startCloseCaptioning();
	}
	
	public void stop() {
		super.onPause();
		video.pause();
		stopCloseCaptioning();
	}

	@Override
	public int getLayoutId() { 
		return R.layout.video_slide;
	}

	private void startCloseCaptioning() {
		// stopCloseCaptioning nulls both fields, so after a stop a fresh task and timer are built;
		// a cancelled TimerTask cannot be scheduled again.
		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					// The timer runs on a background thread, so the caption widget is updated on
					// the UI thread.
					getSlider().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (text != null) {
								// Milliseconds become whole seconds, for example 2750 ms gives
								// second 2.
								text.setText(getCloseCaption(video.getCurrentPosition()/1000));
							}
						}
					});
				}
			};
		}
		
		if (timer == null) {
			timer = new Timer();
			// The first update comes after 500 ms, then one every 500 ms.
			timer.scheduleAtFixedRate(task, 500, 500);
		}
	}
	
	private void stopCloseCaptioning() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	private String getCloseCaption(int second) {
		String caption = "Close captioning the second for second #" + second;
		
		return caption;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("pos", video.getCurrentPosition() - 200); // Resume 200 ms before the saved position
		// Playback and captions stop once the state is saved.
		stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onSaveInstanceState stopped playback and captions; they start again when the user returns.
		start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stop();
	}
}
