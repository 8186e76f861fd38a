/*
 * Shows the splash screen and decides when to move on to MainActivity. onCreate requests
 * READ_PHONE_STATE if it is missing; once it is granted, here or in onRequestPermissionsResult,
 * AdUsing.getSwitch runs with a SplashResultCallback, while a denial goes straight to MainActivity
 * through navigateToMain. onResume also moves on when readyToNavigate is already true.
 */
package com.dalritor.voicesup;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import boost.app.core.SplashResultCallback;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dalritor.voicesup.utils.ads.AdUsing;
import com.digiwoods.voicesup.R;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class SplashActivity extends AppCompatActivity {
	public static final int initialCode = 0;

	public ViewGroup splashContainer;

	/**
	 * Read only in onResume; while it is false, resuming stays on the splash screen.
	 */
	public boolean readyToNavigate; //SplashActivity是否已经准备好，准备好跳转到下一Activity
	public TTAdNative adNative;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		QMUIStatusBarHelper.translucent(this);

		splashContainer = findViewById(R.id.splash_container);
		// 创建广告请求对象
		adNative = TTAdSdk.getAdManager().createAdNative(this);

		// getSwitch is reached only once READ_PHONE_STATE is granted. A denial never reaches it
		// from this class: it goes straight on to MainActivity.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
				!= PackageManager.PERMISSION_GRANTED) {
			// 没有权限，则请求。
			String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
			// Request code 2 is the one onRequestPermissionsResult checks for.
			ActivityCompat.requestPermissions(this, permissions, 2);
		} else {
			AdUsing.INSTANCE.getSwitch(this, new SplashResultCallback(this));
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 申请权限后，有结果回调
		if (requestCode == 2 && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				AdUsing.INSTANCE.getSwitch(this, new SplashResultCallback(this));
			} else {
				navigateToMain(this);
			}
		}

	}

	@Override
	public void onResume() {
		// The check runs before super.onResume, and finish comes before the transition override,
		// as in navigateToMain.
		if (readyToNavigate) {
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(intent);
			SplashActivity.this.finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}
		super.onResume();
	}

	/**
	 * Static and taking the activity explicitly; it does the same start, finish and transition as
	 * onResume.
	 */
	public static void navigateToMain(SplashActivity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}
}
