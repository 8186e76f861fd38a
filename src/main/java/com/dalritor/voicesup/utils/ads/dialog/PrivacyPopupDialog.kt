/*
 * Builds a modal privacy-consent dialog whose text carries two tappable, red, underlined links
 * that open the privacy policy and user agreement pages in a browser. The constructor inflates the
 * layout, wires both buttons to the caller's single listener and attaches the link spans; show and
 * dismiss then just forward to the dialog. Because agree and disagree share one listener, the
 * caller must tell them apart by view id, and can read isChecked to learn whether the checkbox was
 * ticked.
 */
package com.dalritor.voicesup.utils.ads.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.dalritor.voicesup.R

class PrivacyPopupDialog(context: Context, onClickListener: View.OnClickListener?, activity: Activity) {
        private var checkBox: CheckBox? = null
        private val dialog: QMUIDialog
        fun show() {
                dialog.show()
            }
        fun dismiss() {
                dialog.dismiss()
            }
        /**
         * False both when the box is unticked and when the layout had no checkbox with that id.
         */
        val isChecked: Boolean
            get() = checkBox?.isChecked ?: false

        init {
                dialog = QMUIDialog.CustomDialogBuilder(context)
                        .setLayout(R.layout.layout_main_pop_up_dialog_privacy)
                        .create()
                // Together these keep the dialog open until one of the two buttons is used:
                // neither an outside tap nor back dismisses it.
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                // The !! makes construction fail with a NullPointerException if the layout lacks
                // these button ids.
                val disagreeView = dialog.findViewById<View>(R.id.privacy_popup_dialog_disagree)!!
                disagreeView.setOnClickListener(onClickListener)
                val agreeView = dialog.findViewById<View>(R.id.privacy_popup_dialog_agree)!!
                agreeView.setOnClickListener(onClickListener)
                val tv: TextView? = dialog.findViewById(R.id.privacy_popup_dialog_content)
                checkBox = dialog.findViewById(R.id.checkbox)
                val spannableString = SpannableString(
                        "我们依据最新的法律，为了更好的为您提供服务，请仔细阅读我们的《隐私政策》和《用户协议》，未经您同意，我们不会从第三方处获取、共享或向其提供您的信息。\n\n点击同意即表示您已阅读完毕并接受我们的服务。")
                // The span runs from character 31 up to 35 exclusive, the four characters inside
                // the first pair of title brackets; changing the text means recomputing these
                // offsets.
                spannableString.setSpan(object : ClickableSpan() {
                        override fun onClick(view: View) {
                                try {
                                        // The URL resource is a format string filled with the app
                                        // name and then the company; any failure, such as no app
                                        // able to open the link, is printed and swallowed, so the
                                        // tap does nothing.
                                        val format = String.format(context.resources.getString(R.string.privacy_url),
                                                context.resources.getString(R.string.app_name),
                                                context.resources.getString(R.string.company))
                                        val uri = Uri.parse(format)
                                        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                                        activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                            }

                        override fun updateDrawState(textPaint: TextPaint) {
                                super.updateDrawState(textPaint)
                                textPaint.color = Color.RED
                                textPaint.isUnderlineText = true
                            }
                    }, 31, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // Characters 38 up to 42 exclusive cover the four characters inside the second
                // pair of title brackets.
                spannableString.setSpan(object : ClickableSpan() {
                        override fun onClick(view: View) {
                                try {
                                        val format = String.format(context.resources.getString(R.string.service_term_url),
                                                context.resources.getString(R.string.app_name),
                                                context.resources.getString(R.string.company))
                                        val uri = Uri.parse(format)
                                        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                                        activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                            }

                        override fun updateDrawState(textPaint: TextPaint) {
                                super.updateDrawState(textPaint)
                                textPaint.color = Color.RED
                                textPaint.isUnderlineText = true
                            }
                    }, 38, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv!!.text = spannableString
                // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
                tv.movementMethod = LinkMovementMethod.getInstance()
            }
    }
