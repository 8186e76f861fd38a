// Stand-in for SocialGo's sign-in listener: holds the callbacks the caller sets.
package com.pingerx.socialgo.core.listener

import com.pingerx.socialgo.core.model.LoginResult

class OnLoginListener {
    internal var start: () -> Unit = {}
    internal var success: (LoginResult) -> Unit = {}

    fun onStart(block: () -> Unit) { start = block }
    fun onSuccess(block: (LoginResult) -> Unit) { success = block }
    // The stand-in sign-in never fails nor is cancelled.
    fun onFailure(block: (String) -> Unit) {}
    fun onCancel(block: () -> Unit) {}
}
