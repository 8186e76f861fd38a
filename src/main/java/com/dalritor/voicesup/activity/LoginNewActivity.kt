/*
 * Sets up the login screen from the shared login activity, making the status bar translucent
 * before the parent builds its layout and recoloring it afterwards.
 */
package com.dalritor.voicesup.activity

import android.os.Bundle

import cn.telviza.serveradapter.LoginActivity

import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.dalritor.voicesup.utils.Utils

class LoginNewActivity: LoginActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this)
        super.onCreate(savedInstanceState)
        Utils.setStatusBarColor(this)
    }
}
