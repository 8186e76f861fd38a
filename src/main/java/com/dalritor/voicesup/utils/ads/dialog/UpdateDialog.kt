/*
 * Shows a QMUI update dialog built from version_update_item that cannot be closed by the back key
 * or outside taps. It displays the given text and sends clicks on both tv_allow and tv_update to
 * one caller listener. The caller closes it with dismiss.
 */
package com.dalritor.voicesup.utils.ads.dialog

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.dalritor.voicesup.R

class UpdateDialog(context: Context, onClickListener: View.OnClickListener, content: String) {
    /**
     * Created during construction so the init block can look up its views right away.
     */
    private val dialog: QMUIDialog = QMUIDialog.CustomDialogBuilder(context).setLayout(R.layout.version_update_item).create()

    init {
        this.dialog.setCanceledOnTouchOutside(false)
        this.dialog.setCancelable(false)
        // The !! makes construction throw if the layout lacks this view.
        val tv_allow : View = dialog.findViewById<View>(R.id.tv_allow)!!
        tv_allow.setOnClickListener(onClickListener)
        val tv_update : View = dialog.findViewById<View>(R.id.tv_update)!!
        tv_update.setOnClickListener(onClickListener)
        val tvContent : TextView = dialog.findViewById<TextView>(R.id.tv_content)!!
        val spanContent = SpannableString(content)
        tvContent.setText(spanContent)
        // Lets clickable spans in the text react to taps and lets the text scroll.
        tvContent.movementMethod = LinkMovementMethod.getInstance() // 点击光标滑过显示
    }

    fun show() {
        this.dialog.show()
    }

    fun dismiss() {
        this.dialog.dismiss();
    }
}
