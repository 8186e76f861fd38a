/*
 * Sends the user to this app's page in a market app through a view intent; when no app can open
 * it, the error is logged instead of thrown.
 */
package com.dalritor.voicesup.utils.ads.function

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object AppRater {
    /**
     * 打开应用市场中本应用的详情页；没有应用市场时什么也不做。
     */
    fun gotoMarket(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        // Needed when the context is not an activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
