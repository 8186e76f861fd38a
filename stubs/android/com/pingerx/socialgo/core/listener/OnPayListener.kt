// Stand-in for SocialGo's pay listener: holds the callbacks the caller sets.
package com.pingerx.socialgo.core.listener

class OnPayListener {
    internal var start: () -> Unit = {}
    internal var success: () -> Unit = {}
    internal var failure: (String) -> Unit = {}

    fun onStart(block: () -> Unit) { start = block }
    fun onSuccess(block: () -> Unit) { success = block }
    // The stand-in payment is never pending nor cancelled.
    fun onDealing(block: () -> Unit) {}
    fun onFailure(block: (String) -> Unit) { failure = block }
    fun onCancel(block: () -> Unit) {}
}
