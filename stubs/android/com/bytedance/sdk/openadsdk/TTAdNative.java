// Stand-in for the ad SDK's ad loader: every load delivers a blank ad on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
	private final Context context;

	TTAdNative(Context context) {
		this.context = context;
	}

	public interface RewardVideoAdListener {
		void onError(int code, String message);

		void onRewardVideoAdLoad(TTRewardVideoAd ad);

		void onRewardVideoCached();

		void onRewardVideoCached(TTRewardVideoAd ad);
	}

	public interface SplashAdListener {
		void onError(int code, String message);

		void onTimeout();

		void onSplashAdLoad(TTSplashAd ad);
	}

	public interface NativeExpressAdListener {
		void onError(int code, String message);

		void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
	}

	/**
	 * Every load here succeeds and onError is never called, whereas the SDK loads over the network
	 * and reports failures through onError.
	 */
	public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
		onMain(0, () -> {
			TTRewardVideoAd ad = new TTRewardVideoAd(slot);
			listener.onRewardVideoAdLoad(ad);
			listener.onRewardVideoCached();
			listener.onRewardVideoCached(ad);
		});
	}

	/** The blank ad is ready at once, so the timeout never passes. */
	public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
		onMain(0, () -> listener.onSplashAdLoad(new TTSplashAd(context)));
	}

	public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
		onMain(0, () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot))));
	}

	static void onMain(long delayMs, Runnable r) {
		new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
	}

	static View blankView(Context context) {
		TextView view = new TextView(context);
		view.setText("AD");
		view.setGravity(Gravity.CENTER);
		return view;
	}
}
