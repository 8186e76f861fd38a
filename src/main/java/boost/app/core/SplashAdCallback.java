package boost.app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dalritor.voicesup.utils.ads.AdInterface;
import com.dalritor.voicesup.utils.ads.UserUtils;
import com.digiwoods.voicesup.R;

/**
 * The ad switch on a splash-style screen: with ads on (code != 0) a splash ad is shown in the
 * container and done() runs when it ends, fails or times out; with ads off or on error done()
 * runs at once. The switch answers on SwitchThread, so the rest runs on the main thread.
 */
abstract class SplashAdCallback<A extends Activity> implements AdInterface.GetSettingsCallBack,
		TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {
	final A activity;
	private final TTAdNative adNative;
	private final ViewGroup container;

	SplashAdCallback(A activity, TTAdNative adNative, ViewGroup container) {
		this.activity = activity;
		this.adNative = adNative;
		this.container = container;
	}

	abstract void done();

	@Override
	public void result(int result) {
		// 任务是否开启，任务弹窗读取
		UserUtils.Companion.setSwitch(result != 0, activity);
		activity.runOnUiThread(() -> {
			if (result == 0) {
				done();
				return;
			}
			AdSlot adSlot = new AdSlot.Builder()
					.setCodeId(activity.getString(R.string.splash_id))
					.setSupportDeepLink(true)
					.setImageAcceptedSize(1080, 1920)
					.build();
			adNative.loadSplashAd(adSlot, this, 5000);
		});
	}

	@Override
	public void onError(Exception e) {
		activity.runOnUiThread(this::done);
	}

	@Override
	public void onError(int code, String message) {
		done();
	}

	@Override
	public void onTimeout() {
		done();
	}

	@Override
	public void onSplashAdLoad(TTSplashAd ad) {
		container.removeAllViews();
		container.addView(ad.getSplashView());
		ad.setSplashInteractionListener(this);
	}

	@Override
	public void onAdClicked(View view, int type) {
	}

	@Override
	public void onAdShow(View view, int type) {
	}

	@Override
	public void onAdSkip() {
		done();
	}

	@Override
	public void onAdTimeOver() {
		done();
	}
}
