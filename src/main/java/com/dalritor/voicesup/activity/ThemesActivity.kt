/*
 * Shows five theme images in a pager and saves the chosen index under "theme" in the private
 * "settings" preferences. onCreate reads that index and builds skinInfoList with initData, then
 * wires the pager, the arrows and the choose button. Every page change goes through currentImage
 * to themeCheck, which compares the page with the stored index to switch the choose and chosen
 * views and to hide the arrows at the ends. A locked page opens SkinDialog, which can open
 * ShopActivity; an unlocked page goes to changeThemes. showDialog and loadCSJRewardAd run a reward
 * ad whose close sets a UserUtils flag, and onResume handles that flag.
 */
package com.dalritor.voicesup.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import cn.telviza.serveradapter.UserCenter
import cn.telviza.serveradapter.model.LoginData

import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rd.PageIndicatorView
import com.dalritor.voicesup.MainActivity
import com.dalritor.voicesup.R
import com.dalritor.voicesup.adapter.SkinInfo
import com.dalritor.voicesup.adapters.ThemeAdapter
import com.dalritor.voicesup.utils.ads.AdInterface
import com.dalritor.voicesup.utils.ads.LoadCSJAdsUtils
import com.dalritor.voicesup.utils.ads.UserUtils
import com.dalritor.voicesup.view.SkinDialog

class ThemesActivity : AppCompatActivity() {
    /**
     * Array index is the pager position and the value stored under "theme", so reordering these
     * changes which theme a saved index means.
     */
    private val themes = intArrayOf(
        R.mipmap.theme_01,
        R.mipmap.theme_02,
        R.mipmap.theme_03,
        R.mipmap.theme_04,
        R.mipmap.theme_05
    )

    private lateinit var imageChoose: ImageView
    private lateinit var consChoose: ConstraintLayout
    lateinit var viewPager: ViewPager
    private lateinit var indicator: PageIndicatorView
    lateinit var adapter: ThemeAdapter
    lateinit var sharedPref: SharedPreferences
    /**
     * currentPos is the page on screen and curTheme is the applied index; they differ while the
     * user browses.
     */
    var currentPos = 0
    var curTheme = 0

    private lateinit var imgArrow1: ImageView
    private lateinit var imgArrow2: ImageView

    private val skinInfoList: MutableList<SkinInfo> = mutableListOf()

    private var loginData: LoginData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_themes)
        QMUIStatusBarHelper.translucent(this)
        loginData = UserCenter.getInstance(this).data
        sharedPref = getSharedPreferences("settings", Context.MODE_PRIVATE)
        // Falls back to 0, the first theme, when nothing has been saved.
        curTheme = sharedPref.getInt("theme", 0)
        // Fills skinInfoList, which the adapter and the choose handler index by page position.
        initData()

        Log.i("current", "当前主题是:$curTheme")
        val closeBtn = findViewById<ImageButton>(R.id.btn_close)

        consChoose = findViewById(R.id.constr_choose)
        consChoose.setOnClickListener {
            // Both branches need curTheme != currentPos, so tapping on the applied theme does
            // nothing even if its entry is locked.
            if (skinInfoList[currentPos].isLock && curTheme != currentPos) {
                val dialog = SkinDialog(this)
                dialog.imgResId = skinInfoList[currentPos].imageId
                dialog.setOnWidgetClickListener(object : SkinDialog.OnWidgetClickListener {
                    override fun onPositiveClick() {
                        val intent = Intent(this@ThemesActivity, ShopActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        dialog.dismiss()
                    }

                    override fun onNegativeClick() {
                        dialog.dismiss()
                    }
                })
                dialog.show()
            } else if (curTheme != currentPos) {
                changeThemes()
            }
        }

        imageChoose = findViewById(R.id.image_choose)

        imgArrow1 = findViewById(R.id.img_arrow1)
        imgArrow2 = findViewById(R.id.img_arrow2)

        closeBtn.setOnClickListener {
            // Same result code that changeThemes sets, so the caller gets 100 whether or not a
            // theme changed.
            setResult(100)
            finish()
        }

        viewPager = findViewById(R.id.viewPager)
        indicator = findViewById(R.id.pageIndicatorView)

        // The adapter must be assigned before themeCheck runs, because themeCheck reads
        // adapter.count from this lateinit field.
        adapter = ThemeAdapter(this, skinInfoList)
        viewPager.adapter = adapter

        // The listener is added only after this, so onPageSelected does not fire for the first
        // page; the themeCheck call below sets the first visibility instead.
        viewPager.currentItem = curTheme
        currentPos = curTheme
        themeCheck(currentPos)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Swipes and arrow taps both end here, so currentPos always follows the visible
                // page.
                currentPos = position
                currentImage(currentPos)
            }
        })

        imgArrow1.setOnClickListener {
            // Keeps currentPos in 0..count-1; with five themes the right arrow stops at 4.
            if (currentPos != 0) {
                currentPos--
                viewPager.currentItem = currentPos
                // Setting currentItem to a new page also fires onPageSelected, so currentImage
                // runs twice here with the same result.
                currentImage(currentPos)
            }
        }
        imgArrow2.setOnClickListener {
            if (currentPos != adapter.count - 1) {
                currentPos++
                viewPager.currentItem = currentPos
                currentImage(currentPos)
            }
        }
    }

    private fun showDialog() {
        val builder = QMUIDialog.MessageDialogBuilder(this)
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)
        builder.setTitle(R.string.hint_text)
            .setMessage(R.string.watch_one_ads)
            .addAction(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .addAction(R.string.okay) { dialog, _ ->
                Toast.makeText(this, R.string.ad_finish, Toast.LENGTH_LONG).show()
                // The ad is requested after the toast is shown, while the dialog is still open.
                loadCSJRewardAd()
                dialog.dismiss()
            }.create()
            .show()
    }

    private fun loadCSJRewardAd() {
        val loadCSJAdsUtils = LoadCSJAdsUtils(this)
        loadCSJAdsUtils.requestCSJRewardAd(object : AdInterface.GetCSJRewardCallback {
            override fun onAdShow() {

            }

            override fun onError() {
                Toast.makeText(this@ThemesActivity, R.string.load_failed, Toast.LENGTH_SHORT).show()
            }

            override fun onVideoComplete() {

            }

            override fun onAdClose() {
                // onResume reads this flag through UserUtils.isWatch().
                UserUtils.isWatchReward = true
                Toast.makeText(this@ThemesActivity, R.string.get_free_ad, Toast.LENGTH_SHORT).show()
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // When isWatch() reports true, the flag is cleared and the current time is saved, so the
        // reward is handled once per resume.
        if (UserUtils.isWatch()) {
            UserUtils.isWatchReward = false
            UserUtils.saveSystemTime = System.currentTimeMillis()
        }
    }

    private fun changeThemes() {
        // apply() writes to disk in the background, but the in-memory value changes at once, so
        // the getInt calls below already return currentPos.
        sharedPref.edit().putInt("theme", currentPos).apply()
        currentImage(sharedPref.getInt("theme", 0))
        curTheme = sharedPref.getInt("theme", 0)
        MainActivity.setMain(false)
        Toast.makeText(this, R.string.theme_choose_success, Toast.LENGTH_LONG).show()
        setResult(100)
    }

    fun currentImage(curPosition: Int) {
        indicator.selection = curPosition
        themeCheck(curPosition)
    }

    /**
     * Compares with the stored value, not curTheme; after changeThemes the two are equal.
     */
    private fun themeCheck(index: Int) {
        if (index == sharedPref.getInt("theme", 0)) {
            consChoose.visibility = View.INVISIBLE
            imageChoose.visibility = View.VISIBLE
        } else {
            consChoose.visibility = View.VISIBLE
            imageChoose.visibility = View.INVISIBLE
        }

        // hide the arrows at the first and last page, show them elsewhere
        if (index == 0) {
            imgArrow1.visibility = View.INVISIBLE
        } else {
            imgArrow1.visibility = View.VISIBLE
        }

        // The right arrow hides on the last page, which is index 4 for five themes.
        if (index == adapter.count - 1) {
            imgArrow2.visibility = View.INVISIBLE
        } else {
            imgArrow2.visibility = View.VISIBLE
        }
    }

    private fun initData() {
        for (i in themes.indices) {
            // Page 0 and, when the VIP state key is 2, every page get false as the last argument;
            // otherwise pages 1 to 4 get true. A null loginData, vip or state makes the comparison
            // false.
            val skinInfo: SkinInfo = if (i == 0 || loginData?.vip?.state?.key == 2) {
                SkinInfo(themes[i], curTheme == i, false)
            } else {
                SkinInfo(themes[i], curTheme == i, true)
            }
            skinInfoList.add(skinInfo)
        }
    }

}
