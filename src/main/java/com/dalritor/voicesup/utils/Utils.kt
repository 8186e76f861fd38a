/*
 * Sets the status bar style, stores a "um" flag in the "UM" preferences file, and decides VIP
 * status from cached login data, asking for a refresh at most every three minutes.
 */
package com.dalritor.voicesup.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager
import cn.telviza.serveradapter.UserCenter

object Utils {
    //设置状态栏颜色
    fun setStatusBarColor(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The assignment replaces any earlier visibility flags with the light status bar flag
            // alone, which gives dark status bar icons.
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    @JvmStatic
    fun getUMInit(context: Context) : Boolean {
        val preferences = context.getSharedPreferences("UM", Context.MODE_PRIVATE)
        return preferences.getBoolean("um", false)
    }

    @JvmStatic
    fun setUMInit(context: Context, value: Boolean) {
        val preferences = context.getSharedPreferences("UM", Context.MODE_PRIVATE)
        val edit = preferences.edit()
        edit.putBoolean("um", value)
        edit.apply()
    }

    fun getVip(mContext: Context): Boolean {
        var ret = false
        val sharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE)
        val loginData = UserCenter.getInstance(mContext).data
        if (loginData != null) {
            // Only a VIP state key of 2 counts as VIP; missing login data gives false.
            if (loginData.vip.state.key == 2) {
                ret = true
            }
        }
        //过一段时间刷新
        if (ret) {
            val now = System.currentTimeMillis() / 1000
            // Seconds since the last stamp. With no stamp the default is now, so the gap is 0 and
            // no refresh runs. Stamp 1000 and now 1200 give 200 > 180, so a refresh runs.
            if (now - sharedPreferences.getLong("updateTime", now) > 3 * 60) {
                // The result still comes from the login data read above, not from this refresh.
                updateUserInfo(mContext)
                UserCenter.getInstance(mContext).updateUserInfo()
            }
        }
        return ret
    }

    fun updateUserInfo(mContext: Context) {
        mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
            .putLong("updateTime",System.currentTimeMillis() / 1000)
            .apply()
    }
}
