package com.dalritor.voicesup.activity

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.dalritor.voicesup.utils.ads.AdInterface
import com.dalritor.voicesup.utils.ads.LoadCSJAdsUtils
import com.dalritor.voicesup.utils.ads.LoadGDTAdsUtils

/**
 * Shows one splash ad and closes when it ends or fails. Extra "tag": 0 uses csj, any other gdt.
 */
class ContainerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Typed ViewGroup so that LoadCSJAdsUtils takes its splash constructor, not the banner one.
        val container: ViewGroup = FrameLayout(this)
        setContentView(container)
        if (intent.getIntExtra("tag", 0) == 0) {
            LoadCSJAdsUtils(this, container).loadSplashAd(object : AdInterface.GetCSJSplashCallback {
                override fun onError() = finish()
                override fun onTimeout() = finish()
                override fun onAdSkip() = finish()
                override fun onAdTimeOver() = finish()
            })
        } else {
            LoadGDTAdsUtils(this).loadSplashAd(container, object : AdInterface.GetGDTSplashCallback {
                override fun onADDismissed() = finish()
                override fun onNoAD() = finish()
            })
        }
    }
}
