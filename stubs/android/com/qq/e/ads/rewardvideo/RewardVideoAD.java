// Stand-in for the second ad network's reward video: a blank ad that loads at once and plays through its callbacks.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAD {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final RewardVideoADListener listener;

	public RewardVideoAD(Context context, RewardVideoADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		handler.post(() -> {
			listener.onADLoad();
			listener.onVideoCached();
		});
	}

	public void showAD() {
		handler.post(() -> {
			listener.onADShow();
			listener.onVideoComplete();
			listener.onADClose();
		});
	}
}
