/*
 * Preset 160%: system volume untouched, boost 0.6, knob step round(0.6*269)=161.
 */
package boost.app.core;

import com.dalritor.voicesup.MainActivity;

public class Percent160ClickListener extends PercentClickListener {
	public Percent160ClickListener(MainActivity activity) {
		super(activity, 160);
	}
}
