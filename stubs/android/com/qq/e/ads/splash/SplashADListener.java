// Stand-in for the second ad network's splash callbacks.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
	void onADPresent();

	void onADExposure();

	void onADDismissed();

	void onNoAD(AdError adError);
}
