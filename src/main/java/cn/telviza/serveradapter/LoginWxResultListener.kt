/*
 * Turns a SocialGo WeChat login result into a server login. It hides any progress dialog, then
 * calls LoginActivity.login with type 4 and the openId.
 */
package cn.telviza.serveradapter

import cn.telviza.serveradapter.model.MobileLoginEntity
import com.pingerx.socialgo.core.model.LoginResult

internal class LoginWxResultListener(private val listener: LoginWxListener) : (LoginResult) -> Unit {

    override fun invoke(it: LoginResult) {
        listener.loginActivity.hideProgressBar()
        val loginEntity = MobileLoginEntity()
        loginEntity.type = 4
        loginEntity.text = it.openId
        listener.loginActivity.login(loginEntity)
    }
}
