/*
 * Wires a QQ login's callbacks to the login screen: progress shows on start and hides on failure
 * or cancel, while success goes to LoginQqResultListener.
 */
package cn.telviza.serveradapter

import com.pingerx.socialgo.core.listener.OnLoginListener

internal class LoginQqListener(val loginActivity: LoginActivity) : (OnLoginListener) -> Unit {

    override fun invoke(onLoginListener: OnLoginListener) {
        onLoginListener.onStart {
            loginActivity.showProgressBar()
        }
        onLoginListener.onSuccess(LoginQqResultListener(this))
        onLoginListener.onFailure {
            loginActivity.hideProgressBar()
        }
        onLoginListener.onCancel {
            loginActivity.hideProgressBar()
        }
    }
}
