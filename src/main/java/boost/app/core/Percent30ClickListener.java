/*
 * Preset 30%: volume maxVolume*30/100 in integers, so 15 gives 4; boost 0.
 */
package boost.app.core;

import com.dalritor.voicesup.MainActivity;

public class Percent30ClickListener extends PercentClickListener {
	public Percent30ClickListener(MainActivity activity) {
		super(activity, 30);
	}
}
