package boost.app.core;

import com.dalritor.voicesup.MainActivity;

import java.util.TimerTask;

/**
 * Closes the two-press exit window. exitPressed is static, so the activity itself is not kept.
 */
public class ExitResetTask extends TimerTask {
	public ExitResetTask(MainActivity activity) {
	}

	@Override
	public void run() {
		MainActivity.exitPressed = false;
	}
}
