package com.dalritor.voicesup;

import a.b.c.i;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import b.f.a.i.g;
import boost.app.core.GoodByeResultCallback;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.digiwoods.voicesup.R;

public class GoodByeActivity extends i {
	public static final int initialCode = 0;
	public TTAdNative adNative;
	public ViewGroup container;
	public ImageView backgroundView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_bye);
		g.c(this);

		// Both views are looked up before K is handed the callback, so these fields are already
		// set by the time the callback can run.
		container = findViewById(R.id.good_bye_container);
		backgroundView = findViewById(R.id.iv_bg);
		// 创建广告请求对象
		adNative = TTAdSdk.getAdManager().createAdNative(this);
		b.h.a.c.y.a.i.K(new GoodByeResultCallback(this));
	}
}
