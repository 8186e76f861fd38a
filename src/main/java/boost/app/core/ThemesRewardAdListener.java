/*
 * Load-side listener only: unlike the main screen's listener it sets no interaction listener on
 * the ad, leaving what happens while the video plays to the themes screen.
 */
package boost.app.core;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalritor.voicesup.ThemesActivity;

/**
 * Keeps the loaded reward video on the themes screen and marks it ready.
 */
public class ThemesRewardAdListener implements TTAdNative.RewardVideoAdListener {
	private final ThemesActivity activity;

	public ThemesRewardAdListener(ThemesActivity activity) {
		this.activity = activity;
	}

	/**
	 * A failed load leaves the stored ad and the ready flag as they were.
	 */
	@Override
	public void onError(int code, String message) {
	}

	@Override
	public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
		activity.rewardVideoAd = ad;
		activity.rewardReady = true;
	}

	@Override
	public void onRewardVideoCached() {
	}

	@Override
	public void onRewardVideoCached(TTRewardVideoAd ad) {
	}
}
