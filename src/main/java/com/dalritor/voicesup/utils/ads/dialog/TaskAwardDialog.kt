/*
 * Builds a non-cancelable QMUI dialog in one of two layouts: a text variant that shows the given
 * content, and a task variant whose RecyclerView rows start ad flows. In the task variant, row 0
 * usually opens ContainerActivity and raises UserUtils.themeFreeCount at once, but when that
 * shared count is a nonzero multiple of four it requests a reward ad instead. Row 1 always
 * requests a reward ad. The tag picks the loader: 0 uses LoadCSJAdsUtils and any other value uses
 * LoadGDTAdsUtils, and a reward ad raises the count only when it closes. Callers construct the
 * dialog, then call show and dismiss.
 */
package com.dalritor.voicesup.utils.ads.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.dalritor.voicesup.R
import com.dalritor.voicesup.activity.ContainerActivity
import com.dalritor.voicesup.utils.ads.AdInterface
import com.dalritor.voicesup.utils.ads.LoadCSJAdsUtils
import com.dalritor.voicesup.utils.ads.LoadGDTAdsUtils
import com.dalritor.voicesup.utils.ads.UserUtils

/**
 * 任务奖励弹窗
 */
class TaskAwardDialog {
    /**
     * Assigned by both constructors before any other use; show and dismiss only delegate to it.
     */
    private lateinit var dialog: QMUIDialog
    /**
     * Only the task constructor assigns this, and the splash and reward helpers read it, so those
     * paths run only for dialogs built that way.
     */
    private lateinit var context: Context

    /**
     * @param onClickListener 点击监听
     * @param content 文字内容
     */
    constructor(context: Context, onClickListener: View.OnClickListener, content: String) {
        this.dialog = QMUIDialog.CustomDialogBuilder(context).setLayout(R.layout.task_award_dialog_item).create()
        // Blocking both outside taps and the back key leaves dismiss as the only way to close the
        // dialog.
        this.dialog.setCanceledOnTouchOutside(false)
        this.dialog.setCancelable(false)
        // The !! makes construction throw if the layout lacks this view; both buttons share the
        // caller's single listener.
        val tvUnderstand: View = dialog.findViewById<View>(R.id.tv_understand)!!
        tvUnderstand.setOnClickListener(onClickListener)
        val tvFreeAd: View = dialog.findViewById<View>(R.id.tv_free_ad)!!
        tvFreeAd.setOnClickListener(onClickListener)

        val tvContent: TextView = dialog.findViewById<TextView>(R.id.tv_content)!!
        val spanContent = SpannableString(content)
        tvContent.setText(spanContent)
        // LinkMovementMethod lets clickable spans in the text react to taps and lets the text
        // scroll.
        tvContent.movementMethod = LinkMovementMethod.getInstance() //点击光标滑过显示
    }

    /**
     * @param onClickListener 点击监听
     * @param tag 0 使用穿山甲激励视频，其他使用广点通激励视频
     */
    constructor(context: Context, onClickListener: View.OnClickListener, tag: Int) {
        this.dialog = QMUIDialog.CustomDialogBuilder(context).setLayout(R.layout.task_award_dialog_more_item).create()
        this.dialog.setCanceledOnTouchOutside(false)
        this.dialog.setCancelable(false)
        // Kept for the later ad requests and activity launch, which run after construction.
        this.context = context

        val tv_understand: View = dialog.findViewById<View>(R.id.tv_understand)!!
        tv_understand.setOnClickListener(onClickListener)
        val tv_free_ad: View = dialog.findViewById<View>(R.id.tv_free_ad)!!
        tv_free_ad.setOnClickListener(onClickListener)


        val rvTask: RecyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerview_task)!!
        rvTask.layoutManager = LinearLayoutManager(context.applicationContext)
        // The adapter reports the tapped row index; only 0 and 1 are handled, and any other
        // position does nothing.
        val taskAwardAdapter = TaskAwardAdapter(context, object : AdInterface.GetTaskListCallBack {
            override fun onTask(position: Int) {
                when (position) {
                    // Count 0 goes to the splash path even though 0 % 4 == 0; counts 4 and 8 get a
                    // reward ad, and counts 1–3 and 5–7 get the splash. A failed reward ad leaves
                    // the count at 4, so the next tap asks for a reward ad again.
                    0 -> {
                        // 每第四次改为激励视频，其余打开开屏页
                        if (UserUtils.themeFreeCount != 0 && UserUtils.themeFreeCount % 4 == 0)
                            selectRewardAd(tag)
                        else
                            selectSplash(tag)
                    }
                    1 -> {
                        // The toast is shown before the ad is requested, whether or not the ad
                        // later loads.
                        Toast.makeText(context, R.string.ad_finish, Toast.LENGTH_SHORT).show()
                        selectRewardAd(tag)
                    }
                }
            }
        })
        rvTask.setAdapter(taskAwardAdapter)
    }
    private fun selectRewardAd(tag: Int) {
        if (tag == 0) {
            loadCSJRewardAd()
        } else {
            loadGDTRewardAd()
        }
    }
    /**
     * The count rises as soon as the activity is launched, and ContainerActivity receives the same
     * tag as an extra.
     */
    private fun selectSplash(tag: Int) {
            val intent = Intent(context, ContainerActivity::class.java)
            intent.putExtra("tag", tag)
            context.startActivity(intent)
            UserUtils.themeFreeCount++
            Toast.makeText(context, R.string.get_free_themes, Toast.LENGTH_SHORT).show()
    }
    private fun loadCSJRewardAd() {
        // The cast requires the dialog's context to be an Activity; any other context throws
        // ClassCastException here.
        val loadCSJAdsUtils = LoadCSJAdsUtils(context as Activity)
        loadCSJAdsUtils.requestCSJRewardAd(object : AdInterface.GetCSJRewardCallback {
            override fun onAdShow() {}
            override fun onVideoComplete() {}
            // Only closing the ad grants the reward; onError shows load_failed and leaves the
            // count unchanged.
            override fun onAdClose() {
                UserUtils.themeFreeCount++
                Toast.makeText(context, R.string.get_free_ad, Toast.LENGTH_SHORT).show()
            }
            override fun onError() {
                Toast.makeText(context, R.string.load_failed, Toast.LENGTH_SHORT).show()
            }
        })
    }
    private fun loadGDTRewardAd() {
        // Same grant rule as the CSJ path: only onAdClose raises the count.
        val loadGDTAdsUtils = LoadGDTAdsUtils(context as Activity)
        loadGDTAdsUtils.requestGDTRewardAd(object : AdInterface.GetGDTRewardCallback {
            override fun onAdLoad() {
            }
            override fun onVideoCached() {
            }
            override fun onAdShow() {}
            override fun onVideoComplete() {}
            override fun onAdClose() {
                UserUtils.themeFreeCount++
                Toast.makeText(context, R.string.get_free_ad, Toast.LENGTH_SHORT).show()
            }
            override fun onError() {
                Toast.makeText(context, R.string.load_failed, Toast.LENGTH_SHORT).show()
            }
        })
    }


    fun show() {
        this.dialog.show()
    }

    fun dismiss() {
        this.dialog.dismiss();
    }
}
