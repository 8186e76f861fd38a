package boost.app.core;

import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

/**
 * Sends one media key (down and up) to the player that holds the media session.
 */
class MediaKeyClickListener implements View.OnClickListener {
	private final AudioManager audioManager;
	private final int keyCode;

	MediaKeyClickListener(AudioManager audioManager, int keyCode) {
		this.audioManager = audioManager;
		this.keyCode = keyCode;
	}

	@Override
	public void onClick(View v) {
		audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}
}
