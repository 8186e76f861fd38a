// Stand-in for the second ad network's splash: shows a blank view, then dismisses itself after 3 s.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {
	private final Context context;
	private final SplashADListener listener;

	public SplashAD(Context context, SplashADListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void fetchAndShowIn(ViewGroup container) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(() -> {
			container.removeAllViews();
			container.addView(new View(context));
			listener.onADPresent();
			listener.onADExposure();
			handler.postDelayed(listener::onADDismissed, 3000);
		});
	}
}
