/*
 * Adapts a SocialGo pay callback to UserCenter.PayResultListener, folding its outcomes into two:
 * success and dealing both report onSuccess, while failure and cancel both report onCancel.
 */
package cn.telviza.serveradapter

import com.pingerx.socialgo.core.listener.OnPayListener

internal class DoPayBlock(private val listener: UserCenter.PayResultListener?) : (OnPayListener) -> Unit {

    override fun invoke(onPayListener: OnPayListener) {
        // The start event goes to DoPayOnStart, not to the listener.
        onPayListener.onStart(DoPayOnStart())
        onPayListener.onSuccess {
            listener!!.onSuccess()
        }
        onPayListener.onDealing {
            listener!!.onSuccess()
        }
        onPayListener.onFailure {
            print(it)
            listener!!.onCancel()
        }
        onPayListener.onCancel {
            listener!!.onCancel()
        }
    }
}
