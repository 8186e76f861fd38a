/*
 * Sends the media-previous key, down then up, to the active player on each click.
 */
package boost.app.core;

import android.media.AudioManager;
import android.view.KeyEvent;

public class PreviousTrackClickListener extends MediaKeyClickListener {
	public PreviousTrackClickListener(AudioManager audioManager) {
		super(audioManager, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
	}
}
