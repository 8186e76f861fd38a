/*
 * Drives the get-code view during the SMS cooldown. Each tick disables the view and shows the
 * whole seconds left, and the finish re-enables it with retry text. The view is reached through
 * the owning listener's activity, and a null view is skipped.
 */
package cn.telviza.serveradapter

import android.graphics.Color
import android.os.CountDownTimer

internal class GetCodeCountDownTimer (private val owner:GetCodeClickListener, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        if (owner.loginActivity.getCode != null) {
            owner.loginActivity.getCode!!.text = "重新获取"
            owner.loginActivity.getCode!!.setTextColor(Color.parseColor("#E94715"))
            owner.loginActivity.getCode!!.isClickable = true
            owner.loginActivity.getCode!!.isEnabled = true
        }
        cancel()
    }

    override fun onTick(millisUntilFinished: Long) {
        if (owner.loginActivity.getCode != null) {
            owner.loginActivity.getCode!!.isClickable = false
            owner.loginActivity.getCode!!.isEnabled = false
            // For example, 59400 ms left gives 59 after integer division and shows 59s.
            owner.loginActivity.getCode?.text = (millisUntilFinished / 1000).toString() + "s"
            owner.loginActivity.getCode!!.setTextColor(Color.parseColor("#999999"))
        }
    }
}
