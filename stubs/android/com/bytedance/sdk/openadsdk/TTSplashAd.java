// Stand-in for the ad SDK's splash ad: a blank view that is shown, then times out after 3 s.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
	private final View view;

	TTSplashAd(Context context) {
		view = TTAdNative.blankView(context);
	}

	public interface AdInteractionListener {
		void onAdClicked(View view, int type);

		void onAdShow(View view, int type);

		void onAdSkip();

		void onAdTimeOver();
	}

	public View getSplashView() {
		return view;
	}

	public void setSplashInteractionListener(AdInteractionListener listener) {
		TTAdNative.onMain(0, () -> listener.onAdShow(view, 0));
		TTAdNative.onMain(3000, listener::onAdTimeOver);
	}
}
