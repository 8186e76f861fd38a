/*
 * Click handler for the main screen's status area.
 */
package boost.app.core;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.dalritor.voicesup.MainActivity;

public class StatusClickListener implements View.OnClickListener {
	private final MainActivity activity;

	public StatusClickListener(MainActivity activity) {
		this.activity = activity;
	}

	// 显示系统的音乐音量面板
	@Override
	public void onClick(View v) {
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// ADJUST_SAME leaves the music level exactly as it is; only FLAG_SHOW_UI makes the system
		// draw its volume panel.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
	}
}
