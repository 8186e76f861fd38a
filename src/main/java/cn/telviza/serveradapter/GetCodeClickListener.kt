/*
 * Handles taps on the get-code view: when the phone field is not empty, it requests an SMS code
 * and starts a 60-second countdown that ticks every second.
 */
package cn.telviza.serveradapter

import android.text.TextUtils
import android.view.View

internal class GetCodeClickListener(val loginActivity: LoginActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!TextUtils.isEmpty(loginActivity.phoneNo?.text)) {
            loginActivity.getSMSCode(loginActivity.phoneNo?.text.toString())
            loginActivity.timer = GetCodeCountDownTimer(this,60000, 1000)
            loginActivity.timer!!.start()
        }
    }
}
