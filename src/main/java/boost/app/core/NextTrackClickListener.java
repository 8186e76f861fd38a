/*
 * Sends the media-next key to the active player on each click, through the shared media-key
 * listener.
 */
package boost.app.core;

import android.media.AudioManager;
import android.view.KeyEvent;

public class NextTrackClickListener extends MediaKeyClickListener {
	public NextTrackClickListener(AudioManager audioManager) {
		super(audioManager, KeyEvent.KEYCODE_MEDIA_NEXT);
	}
}
