/*
 * Serves as both the load listener and the interaction listener for the main screen's reward
 * video, so one object follows the ad from loading to closing.
 */
package boost.app.core;

import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalritor.voicesup.MainActivity;
import com.dalritor.voicesup.utils.ads.UserUtils;
import com.digiwoods.voicesup.R;

/**
 * Keeps the loaded reward video on the main screen and marks it ready; when a shown video
 * closes, the reward is counted.
 */
public class MainRewardAdListener implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
	private final MainActivity activity;

	public MainRewardAdListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * A failed load leaves rewardVideoAd and rewardReady as they were, so the reward button falls
	 * back to its load-failure toast while nothing is ready.
	 */
	@Override
	public void onError(int code, String message) {
	}

	@Override
	public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
		// Registering this object before storing the ad means onAdClose below runs when the video
		// shown from RewardClickListener closes.
		ad.setRewardAdInteractionListener(this);
		activity.rewardVideoAd = ad;
		// RewardClickListener shows the video only when this flag is set and the stored ad is
		// non-null.
		activity.rewardReady = true;
	}

	@Override
	public void onRewardVideoCached() {
	}

	@Override
	public void onRewardVideoCached(TTRewardVideoAd ad) {
	}

	@Override
	public void onAdShow() {
	}

	@Override
	public void onAdVideoBarClick() {
	}

	@Override
	public void onAdClose() {
		// 记录奖励次数、已观看及观看时间
		UserUtils.Companion.setRewardCount(UserUtils.Companion.getRewardCount() + 1);
		// These run on every close; onRewardVerify and onRewardArrived record nothing, so closing
		// is the only point where the reward is stored.
		UserUtils.Companion.setWatchReward(true);
		UserUtils.Companion.setSaveSystemTime(System.currentTimeMillis());
		Toast.makeText(activity, R.string.get_free_ad, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onVideoComplete() {
	}

	@Override
	public void onVideoError() {
	}

	@Override
	public void onRewardVerify(boolean verified, int amount, String name, int errorCode, String errorMessage) {
	}

	@Override
	public void onRewardArrived(boolean verified, int type, Bundle extra) {
	}

	@Override
	public void onSkippedVideo() {
	}
}
