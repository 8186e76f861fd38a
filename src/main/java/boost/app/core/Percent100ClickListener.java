/*
 * Preset 100%: system music volume set to maxVolume, boost 0, knob step 0.
 */
package boost.app.core;

import com.dalritor.voicesup.MainActivity;

public class Percent100ClickListener extends PercentClickListener {
	public Percent100ClickListener(MainActivity activity) {
		super(activity, 100);
	}
}
