/*
 * Forwards each knob position to the main screen as both the raw step and a boost; step 135 gives
 * about 0.502.
 */
package boost.app.core;

import com.dalritor.voicesup.MainActivity;

import it.beppi.knoblibrary.Knob;

public class KnobStateListener implements Knob.OnStateChanged {
	private final MainActivity activity;

	public KnobStateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onState(int state) {
		// 旋钮0..269对应增强0..1.0
		activity.setBoost(state, state / 269f);
	}
}
