package com.dalritor.voicesup;

import a.b.c.i;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import b.f.a.i.g;
import boost.app.core.SplashResultCallback;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.digiwoods.voicesup.R;

public class SplashActivity extends i {
	public static final int initialCode = 0;

	public ViewGroup splashContainer;

	public boolean readyToNavigate; //SplashActivity是否已经准备好，准备好跳转到下一Activity
	public TTAdNative adNative;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		g.c(this);

		splashContainer = findViewById(R.id.splash_container);
		// 创建广告请求对象
		adNative = TTAdSdk.getAdManager().createAdNative(this);

		// K is reached only once READ_PHONE_STATE is granted. A denial never reaches K from this
		// class.
		if (a.h.c.a_2.a(this, Manifest.permission.READ_PHONE_STATE)
				!= PackageManager.PERMISSION_GRANTED) {
			// 没有权限，则请求。
			String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
			if (Build.VERSION.SDK_INT >= 23) {
				// 2 is the request code checked in onRequestPermissionsResult.
				o(2);
				requestPermissions(permissions, 2);
			} else {
				new Handler(Looper.getMainLooper()).post(new a.h.b.a_2(permissions, this, 2));
			}
		} else {
			b.h.a.c.y.a.i.K(new SplashResultCallback(this));
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 申请权限后，有结果回调
		if (requestCode == 2 && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				b.h.a.c.y.a.i.K(new SplashResultCallback(this));
			}
		}

	}

	@Override
	public void onResume() {
		// When set, leave for MainActivity as soon as the splash returns to the foreground.
		if (readyToNavigate) {
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(intent);
			SplashActivity.this.finish();
			// overridePendingTransition has to follow startActivity and finish to apply to this
			// transition.
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}
		super.onResume();
	}

	public static void navigateToMain(SplashActivity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}
}
