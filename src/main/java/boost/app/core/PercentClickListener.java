package boost.app.core;

import android.view.View;

import com.dalritor.voicesup.MainActivity;

/**
 * A preset button: up to 100 it is that share of the system music volume with no boost, above
 * 100 the rest is the boost (knob 0..269 is boost 0..1.0).
 */
class PercentClickListener implements View.OnClickListener {
	private final MainActivity activity;
	private final int percent;

	PercentClickListener(MainActivity activity, int percent) {
		this.activity = activity;
		this.percent = percent;
	}

	@Override
	public void onClick(View v) {
		float boost = Math.max(0, percent - 100) / 100f;
		if (percent <= 100) {
			activity.setSystemVolume(activity.maxVolume * percent / 100);
		}
		activity.selectPreset(v, Math.round(boost * 269), boost);
	}
}
