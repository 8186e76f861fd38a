package boost.app.core;

import android.view.View;

import com.dalritor.voicesup.SplashActivity;

public class SplashResultCallback extends SplashAdCallback<SplashActivity> {
	public SplashResultCallback(SplashActivity activity) {
		super(activity, activity.adNative, activity.splashContainer);
	}

	@Override
	void done() {
		SplashActivity.navigateToMain(activity);
	}

	@Override
	public void onAdClicked(View view, int type) {
		// The ad's page covers the splash; onResume goes on to the main screen on return.
		activity.readyToNavigate = true;
	}
}
