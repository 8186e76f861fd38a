/*
 * Preset 130%: system volume untouched, boost 0.3, knob step round(0.3*269)=81.
 */
package boost.app.core;

import com.dalritor.voicesup.MainActivity;

public class Percent130ClickListener extends PercentClickListener {
	public Percent130ClickListener(MainActivity activity) {
		super(activity, 130);
	}
}
