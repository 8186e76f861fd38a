// Stand-in for the second ad network's reward video callbacks.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
	void onADLoad();

	void onVideoCached();

	void onADShow();

	void onVideoComplete();

	void onADClose();

	void onError(AdError adError);
}
