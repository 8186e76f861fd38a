/*
 * Turns a SocialGo QQ login result into a server login. It hides any progress dialog, then calls
 * LoginActivity.login with type 3 and the openId.
 */
package cn.telviza.serveradapter

import cn.telviza.serveradapter.model.MobileLoginEntity
import com.pingerx.socialgo.core.model.LoginResult

internal class LoginQqResultListener(private val listener: LoginQqListener) : (LoginResult) -> Unit {

    override fun invoke(it: LoginResult) {
        listener.loginActivity.hideProgressBar()
        val loginEntity = MobileLoginEntity()
        loginEntity.type = 3
        loginEntity.text = it.openId
        listener.loginActivity.login(loginEntity)
    }
}
