/*
 * Builds and starts a feedback email prefilled with device and app details. startEmail collects
 * the OS release, API level, a capitalized device name and the app versionName into a body. It
 * encodes these into a mailto URI for ACTION_SENDTO. If no activity can handle that URI, it
 * returns a plain-text ACTION_SEND wrapped in a chooser instead. init starts whichever intent
 * results.
 */
package com.dalritor.voicesup.utils.ads.function

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.dalritor.voicesup.R

object FeedBackUtils {
    private const val DEVELOPER_EMAIL_ADDRESS = "developer@mail.example"

    fun init(context: Context) {
        context.startActivity(startEmail(context))
    }

    fun startEmail(context: Context): Intent {
        val osVersion = Build.VERSION.RELEASE
        val osApi = Build.VERSION.SDK_INT
        val tel = phoneInfo()
        // Stays null if the package lookup fails, and string concatenation then writes "null" into
        // the body.
        var versionName: String? = null
        try {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = pi.versionName
        } catch (ignored: PackageManager.NameNotFoundException) {
            ignored.printStackTrace()
        }

        val appNameStr = context.getString(R.string.app_name)
        val bodyStr = ("--------------------\n"
                + "设备信息:\n\n"
                + "手机名称 :"
                + tel + "\n"
                + "API Level: "
                + osApi
                + "\n"
                + "版本: "
                + osVersion
                + "\n"
                + "APP版本: "
                + versionName
                + "\n"
                + "Username: customer"
                + "\n--------------------\n\n"
                + "内容 : ")

        // create the send intent
        var intent = Intent(Intent.ACTION_SENDTO)
        // Each part is Uri.encoded so spaces, newlines, "?" and "&" in the subject or body do not
        // break the mailto query.
        val data = "mailto:" + Uri.encode(DEVELOPER_EMAIL_ADDRESS) +
                "?subject=" + Uri.encode(appNameStr) +
                "&body=" + Uri.encode(bodyStr)

        intent.data = Uri.parse(data)

        // check whether any app can handle the mailto intent
        val resInfos = context.packageManager.queryIntentActivities(intent, 0)
        // An empty result means no installed activity accepts the mailto intent.
        if (!resInfos.isEmpty()) {
            return intent
        } else {
            /**
             * 没有应用能处理邮件地址时改用普通分享
             */
            intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(DEVELOPER_EMAIL_ADDRESS))
            intent.putExtra(Intent.EXTRA_SUBJECT, appNameStr)
            intent.putExtra(Intent.EXTRA_TEXT, bodyStr)
            // The chooser lets the user pick any app that can send plain text, with the address,
            // subject and body passed as extras.
            return Intent.createChooser(intent, "Send feedback for developer")
        }
    }

    /**
     * @return 获取手机型号
     */
    private fun phoneInfo(): String {
        val manufacturer: String = Build.MANUFACTURER
        val model: String = Build.MODEL
        // The check is case-sensitive: manufacturer "samsung" with model "SM-G991B" gives "Samsung
        // SM-G991B", while a model that already begins with the manufacturer is used alone.
        return if (model.startsWith(manufacturer)) {
            capitalize(model)
        } else capitalize(manufacturer) + " " + model
    }

    /**
     * @param str
     * @return 首字母大写
     */
    private fun capitalize(str: String?): String {
        // Null or empty input returns an empty string.
        if (str == null || str.length == 0) {
            return ""
        }
        return if (Character.isUpperCase(str[0])) {
            str
        } else Character.toUpperCase(
                str[0]) + str.substring(1)
    }
}
