// Stand-in for the SocialGo sign-in/pay SDK: sign-in answers a per-device openid, payment answers unpaid.
package com.pingerx.socialgo.core

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.pingerx.socialgo.core.adapter.IJsonAdapter
import com.pingerx.socialgo.core.listener.OnLoginListener
import com.pingerx.socialgo.core.listener.OnPayListener
import com.pingerx.socialgo.core.model.LoginResult
import java.util.UUID

object SocialGo {
    @JvmStatic
    lateinit var jsonAdapter: IJsonAdapter

    /** Only tests set this, to make payments answer paid. */
    @JvmStatic
    var paid = false

    /** target: 33 QQ, 34 WeChat; the openid stays the same for a device and target. */
    @JvmStatic
    fun doLogin(activity: Activity, target: Int, listener: (OnLoginListener) -> Unit) {
        val callbacks = OnLoginListener().also(listener)
        val prefs = activity.getSharedPreferences("socialgo", Context.MODE_PRIVATE)
        val openId = prefs.getString("openid_$target", null) ?: UUID.randomUUID().toString().replace("-", "")
        prefs.edit().putString("openid_$target", openId).apply()
        callbacks.start()
        Handler(activity.mainLooper).post { callbacks.success(LoginResult(openId)) }
    }

    /** params: the order as the account server hands it out; target: 41 Alipay, 42 WeChat Pay. */
    @JvmStatic
    fun doPay(context: Context, params: String, target: Int, listener: (OnPayListener) -> Unit) {
        val callbacks = OnPayListener().also(listener)
        val order = jsonAdapter.fromJson(params, Map::class.java)
        Handler(context.mainLooper).post {
            callbacks.start()
            if (paid) callbacks.success() else callbacks.failure("unpaid (target $target): $order")
        }
    }
}
