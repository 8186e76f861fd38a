/*
 * Loads and shows ByteDance CSJ ads for one screen: a splash ad placed into a container, a
 * self-refreshing express banner, and a rewarded video that also gates a free-theme task. A
 * constructor fixes which views and host are available, and each load method builds an AdSlot and
 * hands it to the SDK's TTAdNative. SDK listeners then move the result into views or into the
 * caller's AdInterface callbacks. Banner reloads are scheduled as the runnableCSJ task on
 * expressBanner and are throttled by a failure count shared through the companion object.
 * onExpressDestroy cancels that schedule and releases the current banner.
 */
package com.dalritor.voicesup.utils.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.dalritor.voicesup.R
import com.dalritor.voicesup.activity.ContainerActivity
import com.dalritor.voicesup.utils.ads.dialog.TaskAwardDialog

class LoadCSJAdsUtils {
    private var container: ViewGroup? = null
    private var activity: Activity? = null
    private var context: Context? = null
    private var mTTAd: TTNativeExpressAd? = null
    private var expressBanner: FrameLayout? = null
    private var mttRewardVideoAd: TTRewardVideoAd? = null
    private val mTTAdNative: TTAdNative
    private val TAG = "======"
    /**
     * One shared Runnable instance, so removeCallbacks(runnableCSJ) can cancel any reload posted
     * earlier.
     */
    private val runnableCSJ = Runnable { loadBanner() }

    /**
     * For splash ads: loadSplashAd adds the ad view to this container.
     */
    constructor(activity: Activity, container: ViewGroup) {
        this.activity = activity
        this.container = container
        this.mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
    }

    /**
     * For banners: loadBanner and its listeners use expressBanner with !!, so banner loading needs
     * this constructor.
     */
    constructor(activity: Activity, expressBanner: FrameLayout) {
        this.activity = activity
        this.expressBanner = expressBanner
        this.mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
    }

    constructor(activity: Activity) {
        this.activity = activity
        this.mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        this.expressBanner = null
    }

    /**
     * Leaves activity null; every load and show method here dereferences activity with !!, so they
     * need one of the Activity constructors.
     */
    constructor(context: Context) {
        this.context = context
        this.mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
        this.expressBanner = null
    }

    /**
     * Results reach the caller only through csjSplashCallback: load error and timeout are
     * forwarded, and so are skip and time-over once the ad is showing. Clicks and impressions are
     * ignored.
     */
    fun loadSplashAd(csjSplashCallback: AdInterface.GetCSJSplashCallback) {
        //创建开屏广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(activity!!.resources.getString(R.string.splash_id))
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .build()
        mTTAdNative.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String) {
                csjSplashCallback.onError()
            }

            override fun onTimeout() {
                csjSplashCallback.onTimeout()
            }

            override fun onSplashAdLoad(ad: TTSplashAd) {
                val splashView = ad.splashView
                // The view is attached only while the host is alive and a container exists;
                // otherwise the caller gets onError, though the interaction listener below is
                // still set.
                if (container != null && !activity!!.isFinishing) {
                    //把SplashView 添加到ViewGroup中
                    container!!.removeAllViews()
                    container!!.addView(splashView)
                } else {
                    csjSplashCallback.onError()
                }

                //设置开屏广告交互监听
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {

                    }

                    override fun onAdShow(view: View, type: Int) {

                    }

                    override fun onAdSkip() {
                        csjSplashCallback.onAdSkip()
                    }

                    override fun onAdTimeOver() {
                        csjSplashCallback.onAdTimeOver()
                    }
                })
            }
        }, AD_TIME_OUT)
    }

    /**
     * Each call asks for one express ad at 280x128. A successful render replaces whatever is in
     * expressBanner, and showing it schedules the next load 10000 ms later, so the banner keeps
     * rotating.
     */
    fun loadBanner() {
        val adSlot = AdSlot.Builder()
            .setCodeId(activity!!.resources.getString(R.string.stream_id))
            .setSupportDeepLink(true)
            .setAdCount(1) //请求广告数量为1
            .setExpressViewAcceptedSize(280.0f, 128.0f) //期望模板广告view的size
            .setNativeAdType(1)
            .setImageAcceptedSize(640, 320)
            .build()

        mTTAdNative.loadNativeExpressAd(
            adSlot,
            object : TTAdNative.NativeExpressAdListener {
                // Retry trace with the shared count: failures at counts 0 to 4 each post a reload;
                // the fifth raises count to 5 and no more reloads are posted until a render
                // succeeds.
                override fun onError(code: Int, message: String) {
                    Log.e(TAG, "CSJ_Error" + message)
                    expressBanner!!.removeAllViews()
                    if (count < MAX) {
                        expressBanner!!.postDelayed(runnableCSJ, 10000)
                    }
                    count++
                }

                override fun onNativeExpressAdLoad(ttNativeExpressAds: List<TTNativeExpressAd>) {
                    // An empty result posts no reload, so rotation stops here.
                    if (ttNativeExpressAds.isEmpty()) {
                        return
                    }
                    // Releases the previous banner before keeping the new one, so only one
                    // TTNativeExpressAd is held at a time.
                    mTTAd?.destroy()
                    mTTAd = ttNativeExpressAds[0]
                    mTTAd?.let { bindAdListener(it) }
                    // The view is added only in onRenderSuccess, after rendering finishes.
                    mTTAd?.render()
                }
            }
        )
    }
    //绑定广告事件监听器
    private fun bindAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {}

            override fun onAdShow(view: View, type: Int) {
                Log.e(TAG, "CSJ_Show")
                // The reload is posted when the ad is seen, not when it loads, so the 10000 ms
                // delay runs from display.
                expressBanner!!.postDelayed(runnableCSJ, 10000)
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                Log.e(TAG, "CSJ_RenderFail")
                // Unlike onError, the count rises only while under MAX, and any pending reload is
                // replaced rather than duplicated.
                if (count < MAX) {
                    expressBanner!!.removeCallbacks(runnableCSJ)
                    expressBanner!!.postDelayed(runnableCSJ, 10000)
                    count++
                }
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                Log.e(TAG, "CSJ_RenderSuccess")
                // A success clears the failure budget, so a later run of errors again gets MAX
                // retries.
                count = 0
                expressBanner!!.removeAllViews()
                expressBanner!!.addView(view)
            }
        })

        // When the user dismisses the ad, the banner is emptied and one reload is scheduled,
        // replacing any pending one.
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String, enforce: Boolean) {
                expressBanner!!.removeAllViews()
                expressBanner!!.removeCallbacks(runnableCSJ)
                expressBanner!!.postDelayed(runnableCSJ, 10000)
            }

            override fun onCancel() {

            }

            override fun onShow() {

            }

        })
    }

    /**
     * The pending reload is removed here so runnableCSJ cannot reload into a released container.
     */
    fun onExpressDestroy() {
        // Both steps are guarded, so calling this on an instance without a banner or loaded ad
        // does nothing.
        if (expressBanner != null) {
            expressBanner!!.removeAllViews()
            expressBanner!!.removeCallbacks(runnableCSJ)
        }
        if (mTTAd != null) {
            mTTAd!!.destroy()
            mTTAd = null
        }
    }

    /**
     * 请求 csj激励视频广告。
     */
    fun requestCSJRewardAd(csjRewardCallback: AdInterface.GetCSJRewardCallback) {
        // Uses its own TTAdNative made from activity, not the field.
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        //参数对象 配置激励视频广告的相关参数
        val adSlot = AdSlot.Builder()
            //广告id
            .setCodeId(activity!!.resources.getString(R.string.reward_id))
            //是否支持deeplink
            .setSupportDeepLink(true)
            //请求广告数量
            .setAdCount(2)
            //模板广告view的size
            .setExpressViewAcceptedSize(500F, 500F)
            //激励视频图像尺寸
            .setImageAcceptedSize(1080, 1920)
            //激励视屏需要接收的参数
            .setUserID("user123") //用户id
            .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
            .setMediaExtra("media_extra")
            .build()
        //激励视屏广告回调
        mTTAdNative.loadRewardVideoAd(adSlot,
            object : TTAdNative.RewardVideoAdListener {
                //广告加载失败
                override fun onError(code: Int, message: String) {
                    csjRewardCallback.onError()

                }

                //广告视频已缓存
                override fun onRewardVideoCached() {
                }

                //广告加载成功，设置监听后展示
                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                    // The loaded ad is kept in the field so showCSJRewardAd can reach it.
                    mttRewardVideoAd = ad
                    //监听广告播放状态
                    mttRewardVideoAd!!.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                        //广告展示
                        override fun onAdShow() {
                            csjRewardCallback.onAdShow()
                        }

                        //点击广告条
                        override fun onAdVideoBarClick() {
                        }

                        //广告关闭
                        override fun onAdClose() {
                            csjRewardCallback.onAdClose()

                        }

                        //视频播放完成
                        override fun onVideoComplete() {
                            csjRewardCallback.onVideoComplete()
                        }

                        override fun onVideoError() {
                        }

                        override fun onRewardArrived(verified: Boolean, type: Int, extra: Bundle) {

                        }

                        override fun onSkippedVideo() {

                        }

                        //视频奖励校验回调
                        override fun onRewardVerify(verified: Boolean, amount: Int, name: String, errorCode: Int, errorMessage: String) {
                        }

                    })
                    // Shown right after the listener is attached, so a successful load always
                    // leads straight to playback.
                    showCSJRewardAd()
                }

                //广告视频已缓存
                override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd?) {
                }

            })
    }

    /**
     * 展示csj 激励视频广告
     */
    fun showCSJRewardAd() {
        // Does nothing until requestCSJRewardAd has loaded an ad.
        if (mttRewardVideoAd != null) {
            //展示广告
            mttRewardVideoAd!!.showRewardVideoAd(activity)
        }
    }

    /**
     * 展示福利广告任务。
     */
    fun showFreeAdDialog() {
        // Buttons are told apart by their String view tag; a tag matching neither branch does
        // nothing.
        val onClickListener = View.OnClickListener { v ->
            val tag = v.tag as String
            when (tag) {
                "understand" //已了解
                -> {
                    taskAwardDialog!!.dismiss()
                    Toast.makeText(activity, R.string.task_wait, Toast.LENGTH_SHORT).show()
                }
                "freeAd" //看视频
                -> {
                    taskAwardDialog!!.dismiss()

                    // Every fourth free use after the first costs a video. Counts 0 to 3 open
                    // ContainerActivity directly and add one each time. At 4 the rewarded ad is
                    // loaded instead, and the count only advances when that ad is closed (to 5).
                    // The next ad is due at 8.
                    if (UserUtils.themeFreeCount != 0 && UserUtils.themeFreeCount % 4 == 0) {
                        //加载激励视频广告
                        loadCSJRewardAd()
                    } else {
                        val themeIntent = Intent(activity, ContainerActivity::class.java)
                        // Opens ContainerActivity with the extra "tag" set to 0.
                        themeIntent.putExtra("tag", 0)
                        activity!!.startActivity(themeIntent)

                        UserUtils.themeFreeCount++
                        Toast.makeText(activity, R.string.get_free_themes, Toast.LENGTH_SHORT).show()
                    }


                }
            }
        }

        // The dialog only appears when UserUtils.getSwitch reports the task as on; otherwise the
        // user just sees a toast.
        if (UserUtils.getSwitch(activity)) {//任务是否开启
            // Stored in the companion, so the click handler above can dismiss it, and the
            // reference is shared by every instance.
            taskAwardDialog = TaskAwardDialog(activity!!, onClickListener, 0)
            taskAwardDialog!!.show()
        } else {
            Toast.makeText(activity, R.string.no_task, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 请求并展示csj 激励视频广告
     */
    private fun loadCSJRewardAd() {
        // Ties the reward video to the free-theme counter. Only onAdClose grants progress;
        // completion and display change nothing.
        requestCSJRewardAd(object : AdInterface.GetCSJRewardCallback {
            override fun onError() {
                Toast.makeText(activity, R.string.load_failed, Toast.LENGTH_SHORT).show()
            }

            override fun onAdClose() {
                // This raises the count past the multiple of 4, so the next free use opens
                // directly.
                UserUtils.themeFreeCount++
                Toast.makeText(activity, R.string.get_free_themes, Toast.LENGTH_SHORT).show()
            }

            override fun onAdShow() {

            }

            override fun onVideoComplete() {

            }
        })
    }

    /**
     * These values belong to the class, not to an instance. The failure count and dialog are
     * therefore shared by all LoadCSJAdsUtils objects.
     */
    companion object {
        /**
         * Passed as the timeout argument of loadSplashAd.
         */
        private const val AD_TIME_OUT = 5000
        private var taskAwardDialog: TaskAwardDialog? = null
        /**
         * Raised by banner load or render failures and reset to 0 by a successful render; reloads
         * are posted only while it is below MAX.
         */
        private var count: Int = 0//csj广告加载失败计数
        private const val MAX = 5//发现加载失败次数过多时，停止轮课广告
    }


}
