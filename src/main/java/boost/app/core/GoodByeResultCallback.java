/*
 * Splash-ad callback for the goodbye screen: when the ad ends, fails or is skipped, the app
 * closes.
 */
package boost.app.core;

import com.dalritor.voicesup.GoodByeActivity;

public class GoodByeResultCallback extends SplashAdCallback<GoodByeActivity> {
	public GoodByeResultCallback(GoodByeActivity activity) {
		super(activity, activity.adNative, activity.container);
	}

	// 退出应用
	@Override
	void done() {
		activity.finishAffinity();
	}
}
