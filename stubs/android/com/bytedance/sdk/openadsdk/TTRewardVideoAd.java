// Stand-in for the ad SDK's reward video: showing it plays through its callbacks on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd {
	private final AdSlot slot;
	private RewardAdInteractionListener listener;

	TTRewardVideoAd(AdSlot slot) {
		this.slot = slot;
	}

	public interface RewardAdInteractionListener {
		void onAdShow();

		void onAdVideoBarClick();

		void onAdClose();

		void onVideoComplete();

		void onVideoError();

		void onRewardVerify(boolean verified, int amount, String name, int errorCode, String errorMessage);

		void onRewardArrived(boolean verified, int type, Bundle extra);

		void onSkippedVideo();
	}

	public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignores the activity and plays no video, unlike the SDK; it just fires the callbacks, reward
	 * always verified.
	 */
	public void showRewardVideoAd(Activity activity) {
		TTAdNative.onMain(0, () -> {
			if (listener == null) {
				return;
			}
			listener.onAdShow();
			listener.onVideoComplete();
			listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
			listener.onRewardArrived(true, 0, new Bundle());
			listener.onAdClose();
		});
	}
}
