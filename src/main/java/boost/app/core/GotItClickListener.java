/*
 * Hides the main screen's volume alert when its button is tapped; GONE also frees the alert's
 * space in the layout.
 */
package boost.app.core;

import android.view.View;

import com.dalritor.voicesup.MainActivity;

public class GotItClickListener implements View.OnClickListener {
	private final MainActivity activity;

	public GotItClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.volumeAlert.setVisibility(View.GONE);
	}
}
