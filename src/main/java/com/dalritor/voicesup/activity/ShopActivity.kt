/*
 * Member-center screen that shows the current user and their membership state, lists purchasable
 * products and starts payment for the selected one. On creation the views are bound first, then
 * the product list is requested and click handlers are attached, because the later steps use the
 * lateinit views. Login state is read once from UserCenter and then kept current through a
 * watcher, and every change reruns updateView to repaint the header and the pay button. Paying
 * needs a loaded product list, a created adapter, a selected product and a logged-in user;
 * otherwise the user gets a toast or the login screen.
 */
package com.dalritor.voicesup.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.telviza.serveradapter.UserCenter
import cn.telviza.serveradapter.model.LoginData
import cn.telviza.serveradapter.model.ProductData

import com.bumptech.glide.Glide
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.dalritor.voicesup.R
import com.dalritor.voicesup.shop.BaseBottomSheetFragment
import com.dalritor.voicesup.shop.ShopAdapter

import java.text.SimpleDateFormat
import java.util.Date

class ShopActivity : AppCompatActivity() {

    lateinit var btnPayNow: Button
    private lateinit var ivUserIcon: ImageView
    private lateinit var tvUserName: TextView
    private lateinit var tvDes: TextView
    private lateinit var tvLogout: TextView
    private lateinit var ivLabel: ImageView

    /**
     * The adapter is built around this same list, so items added here show up after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    var productList = ArrayList<ProductData>()

    private lateinit var recyclerViewProduct: RecyclerView
    private var shopAdapter: ShopAdapter? = null

    /**
     * Set from the adapter's selection just before paying; goPay dereferences it with !!, so it
     * must be non-null by then.
     */
    private var productData: ProductData? = null
    private var loginData: LoginData? = null
    private lateinit var mProgressDialog: ProgressDialog
    /**
     * Formats the membership end time as a year-month-day string for the expiry message.
     */
    private val sdfVip = SimpleDateFormat("yyyy-MM-dd")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop)
        QMUIStatusBarHelper.translucent(this)
        initView()
        initData()
        initListener()
        // Takes the current login state first, and the watcher below then replaces it and repaints
        // whenever UserCenter reports a change.
        loginData = UserCenter.getInstance(this).getData()
        UserCenter.getInstance(this).setWatchers {
            loginData = it
            updateView()
        }
        // Paints the initial state here, since the watcher only fires on later changes.
        updateView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        mProgressDialog = ProgressDialog(this)
        mProgressDialog.setMessage("正在加载")
        val tvQQ: TextView = findViewById(R.id.tv_qq)
        tvQQ.text = String.format(resources.getString(R.string.feedback_qq), resources.getString(R.string.qq_number))
        val llFeedback: LinearLayout = findViewById(R.id.ll_feedback)
        llFeedback.setOnClickListener { copyQQNumber() }

        val ivBack: ImageView = findViewById(R.id.iv_back)
        ivBack.setOnClickListener { finish() }
        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.text = "会员中心"

        btnPayNow = findViewById(R.id.btn_pay_now)
        tvUserName = findViewById(R.id.tv_user_name)
        tvDes = findViewById(R.id.tv_des)
        tvLogout = findViewById(R.id.tv_logout)
        ivUserIcon = findViewById(R.id.iv_user_icon)
        ivLabel = findViewById(R.id.iv_label)
        recyclerViewProduct = findViewById(R.id.recyclerview_product)
        recyclerViewProduct.layoutManager = LinearLayoutManager(this)
        // tvCancel is declared below this method but is still assigned here, before initListener
        // attaches its click handler.
        tvCancel = findViewById(R.id.tv_cancel)
    }

    private lateinit var tvCancel: TextView

    @SuppressLint("NotifyDataSetChanged")
    private fun initData() {
        // Each callback appends to the list rather than replacing it. The adapter is only created
        // once a non-empty batch arrives, so an empty first result leaves it null and a later
        // batch creates it. Once the adapter exists, later batches only trigger a refresh.
        UserCenter.getInstance(this).getProductList(this) {
            productList.addAll(it)
            if (shopAdapter == null) {
                if (productList.size != 0) {
                    shopAdapter = ShopAdapter(productList)
                    recyclerViewProduct.adapter = shopAdapter
                    shopAdapter!!.setOnItemClickListener(object : ShopAdapter.OnItemClickListener {
                        override fun onItemClick(view: View, position: Int) {
                            // Shows the chosen item's price divided by 100 on the pay button.
                            runOnUiThread { btnPayNow.text = "立即开通  ¥" + productList[position].price / 100 }
                        }
                    })
                }
            } else {
                shopAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun initListener() {
        // One view serves as both the login and logout action, and updateView sets its label to
        // match loginData.
        tvLogout.setOnClickListener {
            if (loginData == null) {
                val intent = Intent(this, LoginNewActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } else {
                UserCenter.getInstance(this).logout()
            }
        }
        btnPayNow.setOnClickListener { startPayIfLogin() }
        tvCancel.setOnClickListener {
            if (loginData == null) {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            } else {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("提示")
                builder.setMessage("注销账号后账号中的会员将作废无法恢复!")
                // Confirming asks UserCenter to cancel the account, and the dialog warns that this
                // voids any membership on it.
                builder.setNegativeButton("取消") { di, _ -> di?.dismiss() }.setPositiveButton("确定") { _, _ -> UserCenter.getInstance(this).cancel() }
                val dialog = builder.create()
                dialog.show()
            }
        }
    }

    private fun updateUserInfo() {
        UserCenter.getInstance(this).updateUserInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun updateView() {
        // Logged-in branch: loads the avatar only while the activity is not finishing, so Glide is
        // not started for an activity that is going away.
        if (loginData != null) {
            if (!isFinishing) {
                Glide.with(this).load(loginData!!.avatar).placeholder(R.drawable.ic_user_icon).into(ivUserIcon)
            }
            val vip = loginData!!.vip
            tvLogout.visibility = View.VISIBLE
            tvLogout.text = "退出登录"
            // A user with an empty name has their stored login data cleared, and the method
            // returns before filling in the name or the membership text.
            if (TextUtils.isEmpty(loginData!!.username)) {
                UserCenter.getInstance(this).setData(null)
                return
            }
            tvUserName.text = loginData!!.username
            tvDes.visibility = View.VISIBLE
            tvUserName.setTextColor(resources.getColor(R.color.shop_vip_text_color))
            if (vip != null) {
                // Keys 1 and 3 both show the non-member text and hide the label. Key 2 shows the
                // label and an expiry date made from vip.end, which is read as epoch milliseconds.
                // Any other key leaves the previous texts unchanged.
                when (vip.state.key) {
                    1 -> {
                        tvDes.text = "你还不是会员,开通会员享受特权"
                        ivLabel.visibility = View.GONE
                        btnPayNow.text = "立即开通"
                    }
                    2 -> {
                        ivLabel.visibility = View.VISIBLE
                        tvDes.text = "你的会员将在" + sdfVip.format(Date(vip.end)) + "到期"
                        btnPayNow.text = "立即续费"
                    }
                    3 -> {
                        btnPayNow.text = "立即开通"
                        ivLabel.visibility = View.GONE
                        tvDes.text = "你还不是会员,开通会员享受特权"
                    }
                    else -> {}
                }
            } else {
                btnPayNow.text = "立即开通"
                ivLabel.visibility = View.GONE
                tvDes.text = "你还不是会员,开通会员享受特权"
            }
        } else {
            // Logged-out state: hides the description, relabels the shared action as login, and
            // resets the name and button to their default texts.
            tvDes.visibility = View.GONE
            tvLogout.visibility = View.VISIBLE
            tvLogout.text = "登录"
            tvUserName.isEnabled = true
            tvUserName.setTextColor(Color.parseColor("#FFFFFF"))
            tvUserName.text = "未登录"
            btnPayNow.text = "立即开通"
            ivLabel.visibility = View.GONE
        }
    }

    /**
     * Puts the group number string resource on the clipboard as plain text and tells the user it
     * was copied.
     */
    private fun copyQQNumber() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", resources.getString(R.string.qq_number))
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "QQ群号已复制到剪切板", Toast.LENGTH_LONG).show()
    }

    private fun startPayIfLogin() {
        // An empty list means products have not loaded yet, so there is nothing to pay for.
        if (productList.size == 0) {
            Toast.makeText(this, "产品列表异常", Toast.LENGTH_SHORT).show()
            return
        }
        // If the adapter was never created, the tap does nothing and no message is shown.
        if (shopAdapter != null) {
            productData = shopAdapter!!.getSelected()
            val selected = productData
            if (loginData != null) {
                if (selected != null) {
                    goPay()
                } else {
                    Toast.makeText(this, "产品列表异常", Toast.LENGTH_SHORT).show()
                }
            } else {
                // Users who are not logged in are sent to the login screen instead of paying, and
                // this happens whether or not a product is selected.
                val intent = Intent(this, LoginNewActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
    }

    private fun goPay() {
        // The progress dialog stays visible behind the payment sheet until the listener reports
        // either success or cancel.
        mProgressDialog.show()
        //显示弹框支付
        val dialogFragment = BaseBottomSheetFragment(productData!!, object : UserCenter.PayResultListener {
            // On success the user info is refreshed through UserCenter, which is expected to
            // update the membership display through the watcher registered in onCreate.
            override fun onSuccess() {
                updateUserInfo()
                mProgressDialog.dismiss()
            }

            override fun onCancel() {
                mProgressDialog.dismiss()
            }
        })
        dialogFragment.show(
            supportFragmentManager,
            "dialog"
        )
    }
}
