/*
 * Modal dialog that shows one image with a close icon and a confirm button, passing each tap to an
 * OnWidgetClickListener. The setters return the dialog for chaining and must run before it is
 * first shown, because onCreate reads imgResId and binds the views then. Back presses and outside
 * touches do not cancel it, and no code here dismisses it, so the listener must.
 */
package com.dalritor.voicesup.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.dalritor.voicesup.R

class SkinDialog : Dialog {
    /**
     * Read once in initListener during onCreate; later changes do not update the image.
     */
    var imgResId: Int=0

    var onWidgetClickListener: OnWidgetClickListener? = null

    fun setOnWidgetClickListener(onWidgetClickListener: OnWidgetClickListener?): SkinDialog {
        this.onWidgetClickListener = onWidgetClickListener
        return this
    }

    fun setImgResId(resId:Int): SkinDialog {
        imgResId=resId
        return this
    }

    constructor(context: Context) : super(context, R.style.CustomDialog)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_skin_layout)

        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.setBackgroundDrawableResource(R.drawable.transparent_bg)

        initView()
        initListener()
    }

    private var iv_close: ImageView? = null
    private var iv_show_skin: ImageView? = null
    private var btn_right_now: Button? = null

    private fun initView() {
        iv_close = findViewById(R.id.iv_close)
        iv_show_skin = findViewById(R.id.iv_show_skin)
        btn_right_now = findViewById(R.id.btn_right_now)
    }

    private fun initListener() {
        // With no listener set, both taps do nothing.
        iv_close!!.setOnClickListener {
            if (onWidgetClickListener != null) {
                this@SkinDialog.onWidgetClickListener?.onNegativeClick()
            }
        }

        btn_right_now!!.setOnClickListener {
            if (onWidgetClickListener != null) {
                this@SkinDialog.onWidgetClickListener?.onPositiveClick()
            }
        }

        iv_show_skin!!.setImageResource(imgResId)
    }

    interface OnWidgetClickListener {
        fun onNegativeClick()

        fun onPositiveClick()
    }
}
