/*
 * Shows a payment bottom sheet for one ProductData, lets the user pick one of two payment methods,
 * and then hands the product, a method code and the caller's listener to UserCenter.pay.
 * onCreateView inflates the layout, binds the views in initView and then wires the listeners in
 * initData, so initView must run first or the lateinit views are unset. onStart makes the sheet
 * non-cancelable and fully expanded, which leaves the cancel icon and the pay button as the only
 * ways to close it. The type field carries the chosen method from the row clicks to the pay
 * button.
 */
package com.dalritor.voicesup.shop

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.telviza.serveradapter.UserCenter
import cn.telviza.serveradapter.model.ProductData

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dalritor.voicesup.BuildConfig
import com.dalritor.voicesup.R

class BaseBottomSheetFragment(var productData: ProductData, var payListener: UserCenter.PayResultListener) : BottomSheetDialogFragment() {
    private lateinit var tvPrice: TextView
    private lateinit var tvProductName: TextView
    private lateinit var ivCancel: ImageView
    private lateinit var ivAli: ImageView
    private lateinit var ivWx: ImageView
    private lateinit var llAli: LinearLayout
    private lateinit var llWxPay: LinearLayout
    private lateinit var tvGoPay: TextView

    private lateinit var behavior: BottomSheetBehavior<FrameLayout>
    /**
     * Payment method code passed to UserCenter.pay: 1 for the alipay row and 2 for the wxpay row.
     * It defaults to 1, so paying without touching a row uses code 1.
     */
    private var type = 1

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // The transparent style is used only when the fragment is attached to a context; otherwise
        // the default dialog is built.
        return if (context == null) {
            super.onCreateDialog(bundle)
        } else BottomSheetDialog(requireContext(), R.style.TransparentBottomSheetStyle)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val inflate = layoutInflater.inflate(R.layout.shop_pay_dialog_layout, null, false)
        initView(inflate)
        initData()
        return inflate
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val bottomSheetDialog = dialog as BottomSheetDialog
        // Back presses and outside taps are blocked, so payListener gets onCancel only through the
        // cancel icon.
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setCanceledOnTouchOutside(false)
        // transparent background for the sheet container
        val window1 = bottomSheetDialog.window
        window1!!.findViewById<FrameLayout>(R.id.design_bottom_sheet).setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layout = bottomSheetDialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // behavior is assigned only when the sheet container is found; nothing else here reads it.
        if (layout != null) {
            behavior = BottomSheetBehavior.from<FrameLayout>(layout)
            // Expanding keeps the sheet from opening half-collapsed at its peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun initView(view: View) {
        ivCancel = view.findViewById(R.id.cancel)
        ivAli = view.findViewById(R.id.ali)
        ivWx = view.findViewById(R.id.wechat)
        llAli = view.findViewById(R.id.alipay)
        llWxPay = view.findViewById(R.id.wxpay)
        tvGoPay = view.findViewById(R.id.go_pay)
        tvPrice = view.findViewById(R.id.price)
        tvProductName = view.findViewById(R.id.productName)
        // Only the "dalritor" flavor offers WeChat Pay.
        if (BuildConfig.FLAVOR != "dalritor") {
            llWxPay.visibility = View.GONE
        }
    }

    private fun initData() {
        // The price is divided by 100 and shown with two decimals, the same as the pay button
        // label below.
        tvPrice.text = String.format("%.2f", productData.price / 100)
        tvProductName.text = productData.name
        ivCancel.setOnClickListener {
            payListener.onCancel()
            dismiss()
        }
        llAli.setOnClickListener {
            // The two check icons act as a radio pair: showing one hides the other, and type
            // follows the visible one.
            ivAli.visibility = View.VISIBLE
            ivWx.visibility = View.INVISIBLE
            type = 1
        }
        llWxPay.setOnClickListener {
            ivAli.visibility = View.INVISIBLE
            ivWx.visibility = View.VISIBLE
            type = 2
        }
        tvGoPay.setOnClickListener {
            if (type == 1) {
                val uc = UserCenter.getInstance(context)
                uc.pay(productData, 1, payListener)
            } else if (type == 2) {
                val uc = UserCenter.getInstance(context)
                uc.pay(productData, 2, payListener)
            }
            // The sheet closes after any pay tap; the outcome reaches the caller only through
            // payListener.
            dismiss()
        }
        tvGoPay.text = String.format("确定付款%.2f元", productData.price / 100)
    }
}
