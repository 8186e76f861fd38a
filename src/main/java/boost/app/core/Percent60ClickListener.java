/*
 * Preset 60%: volume maxVolume*60/100 in integers, so 15 gives 9; boost 0.
 */
package boost.app.core;

import com.dalritor.voicesup.MainActivity;

public class Percent60ClickListener extends PercentClickListener {
	public Percent60ClickListener(MainActivity activity) {
		super(activity, 60);
	}
}
