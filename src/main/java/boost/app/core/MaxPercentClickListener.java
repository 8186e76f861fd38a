/*
 * Click handler for the max-percent button; each tap hands over to the main screen's
 * resetVolumeBoost.
 */
package boost.app.core;

import android.view.View;

import com.dalritor.voicesup.MainActivity;

public class MaxPercentClickListener implements View.OnClickListener {
	private final MainActivity activity;

	public MaxPercentClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resetVolumeBoost();
	}
}
