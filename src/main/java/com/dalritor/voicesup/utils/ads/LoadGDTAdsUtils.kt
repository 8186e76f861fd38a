/*
 * Wraps the gdt SDK for one activity. requestGDTRewardAd loads a reward video, relays each SDK
 * event to the app's callback and shows the video itself once cached. loadSplashAd fetches a
 * splash ad straight into a given container and reports only its dismissal or a missing ad. SDK
 * errors are logged before the callback is told.
 */
package com.dalritor.voicesup.utils.ads

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

/**
 * Reward and splash ads of the second network (gdt).
 */
class LoadGDTAdsUtils(private val activity: Activity) {
    /**
     * Kept in a field so the cached callback can reach the ad; each request replaces it.
     */
    private var rewardVideoAD: RewardVideoAD? = null
    private val TAG = "======"

    /**
     * 请求gdt激励视频广告，缓存完成后展示。
     */
    fun requestGDTRewardAd(gdtRewardCallback: AdInterface.GetGDTRewardCallback) {
        rewardVideoAD = RewardVideoAD(activity, object : RewardVideoADListener {
            override fun onADLoad() {
                gdtRewardCallback.onAdLoad()
            }

            override fun onVideoCached() {
                gdtRewardCallback.onVideoCached()
                // Callers need not show the video themselves; this show runs once caching is done.
                rewardVideoAD!!.showAD()
            }

            override fun onADShow() {
                gdtRewardCallback.onAdShow()
            }

            override fun onVideoComplete() {
                gdtRewardCallback.onVideoComplete()
            }

            override fun onADClose() {
                gdtRewardCallback.onAdClose()
            }

            override fun onError(adError: AdError) {
                Log.e(TAG, "GDT_Error" + adError.errorMsg)
                gdtRewardCallback.onError()
            }
        })
        // loadAD runs only after the field is set, so the !! in onVideoCached finds an object.
        rewardVideoAD!!.loadAD()
    }

    /**
     * gdt开屏广告，展示在container中。
     */
    fun loadSplashAd(container: ViewGroup, gdtSplashCallback: AdInterface.GetGDTSplashCallback) {
        // The SplashAD object is not kept; fetchAndShowIn both loads it and places it in the
        // container.
        SplashAD(activity, object : SplashADListener {
            // Present and exposure events are not passed on.
            override fun onADPresent() {}

            override fun onADExposure() {}

            override fun onADDismissed() {
                gdtSplashCallback.onADDismissed()
            }

            override fun onNoAD(adError: AdError) {
                Log.e(TAG, "GDT_Error" + adError.errorMsg)
                gdtSplashCallback.onNoAD()
            }
        }).fetchAndShowIn(container)
    }
}
