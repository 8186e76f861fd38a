// Stand-in for the ad SDK's express (banner) ad: render() gives a blank view, then reports it shown.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
	private final View view;
	private final AdSlot slot;
	private ExpressAdInteractionListener listener;

	TTNativeExpressAd(Context context, AdSlot slot) {
		view = TTAdNative.blankView(context);
		this.slot = slot;
	}

	public interface ExpressAdInteractionListener {
		void onAdClicked(View view, int type);

		void onAdShow(View view, int type);

		void onRenderFail(View view, String message, int code);

		void onRenderSuccess(View view, float width, float height);
	}

	public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
		this.listener = listener;
	}

	/** The blank ad offers no dislike choices, so the callback is never called. */
	public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
	}

	public void render() {
		TTAdNative.onMain(0, () -> {
			if (listener != null) {
				listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
				listener.onAdShow(view, 0);
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
