package com.dalritor.voicesup;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import boost.app.core.GoodByeResultCallback;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dalritor.voicesup.utils.ads.AdUsing;
import com.digiwoods.voicesup.R;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class GoodByeActivity extends AppCompatActivity {
	public static final int initialCode = 0;
	public TTAdNative adNative;
	public ViewGroup container;
	public ImageView backgroundView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_bye);
		QMUIStatusBarHelper.translucent(this);

		// Both views are looked up before getSwitch is handed the callback, so these fields are already
		// set by the time the callback can run.
		container = findViewById(R.id.good_bye_container);
		backgroundView = findViewById(R.id.iv_bg);
		// 创建广告请求对象
		adNative = TTAdSdk.getAdManager().createAdNative(this);
		AdUsing.INSTANCE.getSwitch(this, new GoodByeResultCallback(this));
	}
}
