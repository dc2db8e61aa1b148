/*
 * Plays a local voice file through one MediaPlayer held in mPlayer, running the view's background
 * animation during playback. startplay opens and prepares the file, then starts it after a short
 * delay. Completion, stopPlaying and failures each release the player, stop the animation and
 * reset the background to a fixed drawable.
 */
package cn.mivino.android.tzdp;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VoiceUtils {

	private MediaPlayer mPlayer;
	private AnimationDrawable mDrawable;

	private View view;

	public VoiceUtils(View v) {
		view = v;
	}

	MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			stopPlaying();
		}
	};

	public void getPlayLength() {
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(onCompletionListener);
		try {
			mPlayer.setDataSource("");
			mPlayer.prepare();
			int d = mPlayer.getDuration();
			int min = d / 60000;
			int sec = d % 60000 / 1000;
			String duration = "";
			if (min > 0) {
				duration += min + "′";
			}
			duration += sec;

			mPlayer.release();
			mPlayer = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void startplay(String voice_path) {
		// A call made while audio is playing is ignored rather than restarting playback. A null or
		// empty path is ignored too.
		if (mPlayer == null || !mPlayer.isPlaying()) {
			// 判断是否有语音路径
			if (voice_path == null || voice_path.equals(""))
				return;
			// Releases a player from an earlier call that is prepared but not playing, such as one
			// still waiting for its delayed start.
			stopPlaying();
			mPlayer = new MediaPlayer();

			view.setBackgroundResource(R.drawable.image_animation01);
			// The background resource must be an animation drawable, or this cast throws.
			mDrawable = (AnimationDrawable) view.getBackground();
			if (mDrawable != null) {
				mDrawable.start();
			}

			// 如果声音播放完毕停止播放
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					LOG.Debug("mplayer. completion");
					if (mPlayer != null) {
						mPlayer.release();
						mPlayer = null;
					}
					if (mDrawable != null) {
						mDrawable.stop();
					}
					view.setBackgroundResource(R.drawable.chatfrom_group_voice_playing);
				}
			});

			// 设置声音播放的路径
			File file = new File(voice_path);
			try {
				FileInputStream fis = new FileInputStream(file);
				try {
					mPlayer.setDataSource(fis.getFD());
				} finally {
					// The stream is closed right after its descriptor is handed over, whether or
					// not that step succeeds.
					fis.close();
				}
				// 准备播放
				mPlayer.prepare();
				// 开始播放, on the main thread 200 ms later, unless the player was stopped, completed or
				// replaced by then
				final MediaPlayer player = mPlayer;
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mPlayer == player) {
							player.start();
						}
					};
				}, 200);
			} catch (Exception e) {
				e.printStackTrace();
				// A missing file or a failed prepare goes through stopPlaying, so the player is
				// released and the view is reset.
				stopPlaying();
			}
		}
	}

	public void stopPlaying() {
		// Does nothing without a player, so the background is reset only when a player existed.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			if (mDrawable != null) {
				mDrawable.stop();
			}
			view.setBackgroundResource(R.drawable.chatfrom_group_voice_playing);
		}
	}
}
