/*
 * Handles the reward dialog's buttons on the main screen, closing the dialog first whichever was
 * pressed. The video plays only if MainRewardAdListener has both stored an ad and set rewardReady;
 * otherwise a load-failure toast shows.
 */
package boost.app.core;

import android.view.View;
import android.widget.Toast;

import com.dalritor.voicesup.MainActivity;
import com.digiwoods.voicesup.R;

public class RewardClickListener implements View.OnClickListener {
	private final MainActivity activity;

	public RewardClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// "understand"（已了解）只关闭，"freeAd"（看视频）播放已加载的激励视频
		activity.rewardDialog.dismiss();
		if ("freeAd".equals(v.getTag())) {
			if (activity.rewardReady && activity.rewardVideoAd != null) {
				activity.rewardVideoAd.showRewardVideoAd(activity);
			} else {
				Toast.makeText(activity, R.string.load_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
