/*
 * Sends the play/pause media key on each click, so the same button both starts and pauses the
 * current player.
 */
package boost.app.core;

import android.media.AudioManager;
import android.view.KeyEvent;

import com.dalritor.voicesup.MainActivity;

public class PlayClickListener extends MediaKeyClickListener {
	public PlayClickListener(MainActivity activity, AudioManager audioManager) {
		super(audioManager, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
	}
}
