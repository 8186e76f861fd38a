/*
 * Groups the callback contracts used by the ad, settings and update code. The outer class holds no
 * state and only serves as a namespace for the nested interfaces.
 */
package com.dalritor.voicesup.utils.ads

class AdInterface {
    interface GetTaskListCallBack {
        fun onTask(position: Int)
    }

    interface GetGDTSplashCallback {
        fun onADDismissed()
        fun onNoAD()
    }

    interface GetCSJSplashCallback {
        fun onError()
        fun onTimeout()
        fun onAdSkip()
        fun onAdTimeOver()
    }

    interface GetGDTRewardCallback {
        fun onAdShow()
        fun onVideoCached()
        fun onAdClose()
        fun onVideoComplete()
        fun onAdLoad()
        fun onError()
    }

    interface GetCSJRewardCallback {
        fun onError()
        fun onAdShow()
        fun onVideoComplete()
        fun onAdClose()
    }

    /**
     * SwitchThread reports here: result gets the parsed integer body, or 0 for a non-200 reply.
     */
    interface GetSettingsCallBack {
        fun result(result: Int)
        fun onError(e: Exception)
    }

    /**
     * UpdateThread reports here with the raw body text, or an empty string for a non-200 reply.
     */
    interface GetUpdateCallBack {
        fun result(flag: String)
        fun onError(e: Exception)
    }
}
