package com.dalritor.voicesup;

import a.b.c.i;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import b.f.a.i.g;
import boost.app.core.ExitResetTask;
import boost.app.core.GotItClickListener;
import boost.app.core.KnobStateListener;
import boost.app.core.MainRewardAdListener;
import boost.app.core.MaxPercentClickListener;
import boost.app.core.NextTrackClickListener;
import boost.app.core.Percent100ClickListener;
import boost.app.core.Percent130ClickListener;
import boost.app.core.Percent160ClickListener;
import boost.app.core.Percent30ClickListener;
import boost.app.core.Percent60ClickListener;
import boost.app.core.PermissionClickListener;
import boost.app.core.PermissionDialog;
import boost.app.core.PlayClickListener;
import boost.app.core.PreviousTrackClickListener;
import boost.app.core.RewardClickListener;
import boost.app.core.SettingsClickListener;
import boost.app.core.StatusClickListener;
import boost.app.core.ThemesClickListener;
import boost.app.core.dialog.RewardDialog;
import boost.app.core.service.BoostService;
import boost.app.core.util.PreferenceStore;
import boost.app.core.util.ResultCallback;
import boost.app.core.util.volume.VolumeChangeListener;
import boost.app.core.util.volume.VolumeContentObserver;
import boost.app.core.util.volume.VolumeObserverManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.digiwoods.voicesup.R;
import com.google.android.material.navigation.NavigationView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import it.beppi.knoblibrary.Knob;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Main volume screen. The observer that receives this listener is registered in onResume and
 * unregistered in onPause.
 */
public class MainActivity extends i implements NavigationView.a_2, VolumeChangeListener {
	public TextView statusText;
	public Button percent30Button, percent60Button, percent100Button, percent130Button, percent160Button, percentMaxButton;
	public ImageButton playButton;
	public CircularProgressBar progressBar;
	public Knob volumeKnob;
	public ConstraintLayout volumeAlert;
	public SharedPreferences settings;
	public static NavigationView navigationView;
	public DrawerLayout drawerLayout;
	public VolumeObserverManager volumeObserver;
	public int theme;
	public int maxVolume;
	public PermissionDialog permissionDialog;
	public RewardDialog rewardDialog;

	public View.OnClickListener permissionListener = new PermissionClickListener(this);
	// 奖励广告
	public TTRewardVideoAd rewardVideoAd;
	public boolean rewardReady = false;
	public View.OnClickListener rewardListener = new RewardClickListener(this);

	/**
	 * Static, so the two-press exit window is shared by every MainActivity instance and survives
	 * recreate().
	 */
	public static Boolean exitPressed = Boolean.FALSE;

	@Override
	public void onBackPressed() {
		if (!exitPressed) {
			exitPressed = true;
			Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT).show();
			// The Timer runs ExitResetTask on its own background thread 2000 ms later, not on the
			// main thread.
			new Timer().schedule(new ExitResetTask(this), 2000);
		} else {
			// A second press while the flag is still true opens GoodByeActivity and finishes this
			// one.
			startActivity(new Intent(MainActivity.this, GoodByeActivity.class));
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences themeSettings = getApplicationContext().getSharedPreferences("settings", MODE_PRIVATE);
		int savedTheme = R.style.style_01;
		// The stored value is a theme index: 0–4 map to style_01..style_05. A missing key or any
		// other value falls back to style_01, because default is grouped with case 0.
		if (themeSettings.contains("theme")) {
			savedTheme = themeSettings.getInt("theme", 0);
			switch (savedTheme) {
				default:
				case 0:
					savedTheme = R.style.style_01;
					break;
				case 1:
					savedTheme = R.style.style_02;
					break;
				case 2:
					savedTheme = R.style.style_03;
					break;
				case 3:
					savedTheme = R.style.style_04;
					break;
				case 4:
					savedTheme = R.style.style_05;
					break;
			}
		}
		// Must run before setContentView so the layout is inflated with the chosen style.
		setTheme(savedTheme);

		setContentView(R.layout.activity_main);
		g.c(this);
		// 判断是否已经允许
		SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
		boolean isAllowed = sharedPreferences.getBoolean("isAllowed", false);
		// The permission dialog shows on every start until "isAllowed" in the "data" file is true.
		if (!isAllowed) {
			// 弹出自定义对话框
			permissionDialog = new PermissionDialog(this, permissionListener, this);
			permissionDialog.dialog.show();

		}

		// 激励广告加载
		b.h.a.c.y.a.i.K(new ResultCallback() {
			@Override
			public void onResult(int requestCode) {
				// 0 marks the reward ready and 1 starts a new load. 10 starts a load, shows
				// RewardDialog and leaves rewardReady true without waiting for the load. Other
				// codes are ignored.
				switch (requestCode) {
					case 0:
						rewardReady = true;
						break;
					case 1:
						rewardReady = false;
						loadRewardAd(MainActivity.this);
						break;
					case 10:
						rewardReady = false;
						loadRewardAd(MainActivity.this);
						rewardDialog = new RewardDialog(MainActivity.this, rewardListener);
						rewardDialog.dialog.show();
						rewardReady = true;
						break;
					default:
				}
			}

			@Override
			public void onError(Exception e) {
				// A failure is treated the same as code 0.
				rewardReady = true;
			}
		});

		// 用于音量最大时显示的提示
		settings = getSharedPreferences("settings", MODE_PRIVATE);
		volumeAlert = findViewById(R.id.constr_alert_volume_max);
		Button alertButton = findViewById(R.id.btn_got_it);
		alertButton.setOnClickListener(new GotItClickListener(this));

		statusText = findViewById(R.id.textView);
		theme = settings.getInt("theme", 0);
		percent30Button = findViewById(R.id.btn_30_percent);
		percent60Button = findViewById(R.id.btn_60_percent);
		percent100Button = findViewById(R.id.btn_100_percent);
		percent130Button = findViewById(R.id.btn_130_percent);
		percent160Button = findViewById(R.id.btn_160_percent);
		percentMaxButton = findViewById(R.id.btn_max_percent);
		playButton = findViewById(R.id.btn_play);
		ImageButton nextButton = findViewById(R.id.btn_next);
		ImageButton previousButton = findViewById(R.id.btn_previous);
		volumeKnob = findViewById(R.id.knob_volume);
		ImageButton volumeSettings = findViewById(R.id.btn_settings);
		progressBar = findViewById(R.id.progressBar);
		ImageButton themesButton = findViewById(R.id.btn_themes);

		themesButton.setOnClickListener(new ThemesClickListener(this));

		// 根据保存的数据设置knob和progressBar的值
		SharedPreferences knobPreferences = PreferenceStore.get(this).preferences;
		// Knob and progress bar read the same "knob_value", so they start in step. If the store
		// has no preferences, both start at 0.
		volumeKnob.k(knobPreferences != null ? knobPreferences.getInt("knob_value", 0) : 0, false);
		SharedPreferences progressPreferences = PreferenceStore.get(this).preferences;
		progressBar.setProgress(progressPreferences != null ? progressPreferences.getInt("knob_value", 0) : 0);
		// 监听音量旋钮的变化
		volumeKnob.setOnStateChanged(new KnobStateListener(this));
		// 设置按钮监听器
		volumeSettings.setOnClickListener(new SettingsClickListener(this));
		// 获取AudioManager
		final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// 设置按钮监听器
		percent30Button.setOnClickListener(new Percent30ClickListener(this));
		percent60Button.setOnClickListener(new Percent60ClickListener(this));
		percent160Button.setOnClickListener(new Percent160ClickListener(this));
		percent100Button.setOnClickListener(new Percent100ClickListener(this));
		percent130Button.setOnClickListener(new Percent130ClickListener(this));
		percentMaxButton.setOnClickListener(new MaxPercentClickListener(this));
		playButton.setOnClickListener(new PlayClickListener(this, audioManager));
		nextButton.setOnClickListener(new NextTrackClickListener(audioManager));
		previousButton.setOnClickListener(new PreviousTrackClickListener(audioManager));
		// 滑动菜单
		drawerLayout = findViewById(R.id.drawer_layout);
		a.b.c.b_2 drawerToggle = new a.b.c.b_2(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void c(View view) {
				e(1);
				if (e) {
					a.d(g);
				}
			}

			/**
			 * Called when a drawer has settled in a completely closed state.
			 */
			@Override
			public void d(View view) {
				e(0);
				if (e) {
					a.d(f);
				}
			}
		};
		// 注册抽屉监听器
		if (drawerLayout.t == null) {
			drawerLayout.t = new ArrayList<>();
		}
		drawerLayout.t.add(drawerToggle);
		// 同步抽屉指示器状态
		DrawerLayout toggleLayout = drawerToggle.b;
		View drawerView = toggleLayout.e(Gravity.START);
		// The indicator starts at 1.0 only when a START drawer exists and passes n; otherwise it
		// starts at 0.0. This keeps it matched to the drawer after recreate().
		drawerToggle.e((drawerView != null && toggleLayout.n(drawerView)) ? 1.0f : 0.0f);
		if (drawerToggle.e) {
			a.b.e.a.d_2 slider = drawerToggle.c;
			View currentDrawer = toggleLayout.e(Gravity.START);
			int description = (currentDrawer != null && toggleLayout.n(currentDrawer)) ? drawerToggle.g : drawerToggle.f;
			// Setting h makes this warning log at most once per toggle.
			if (!drawerToggle.h && !drawerToggle.a.b()) {
				Log.w("ActionBarDrawerToggle",
						"DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
				drawerToggle.h = true;
			}
			drawerToggle.a.a(slider, description);
		}
		navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		// null turns off icon tinting, so menu icons keep their own colours.
		navigationView.setItemIconTintList(null);
		// 获取最大音量
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 状态文本点击监听
		statusText.setOnClickListener(new StatusClickListener(this));

		// Runs on every onCreate, including each recreate(). A repeat call reaches the running
		// service again instead of creating a second one.
		startService(new Intent(this, BoostService.class));
	}

	@Override
	public void onPause() {
		super.onPause();
		// 取消注册ContentObserver，释放资源
		if (volumeObserver != null && volumeObserver.observer != null) {
			VolumeObserverManager obs = volumeObserver;
			obs.context.getContentResolver().unregisterContentObserver(obs.observer);
			obs.observer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("resume", "执行了onResume()theme=" + theme + "\ntheme=" + settings.getInt("theme", 0));
		// 注册监听器
		if (volumeObserver == null) {
			volumeObserver = new VolumeObserverManager(this);
		}
		// A fresh observer is registered on every resume and paired with the unregister in
		// onPause. true also reports changes to child URIs of Settings.System.
		volumeObserver.observer = new VolumeContentObserver(new Handler(), volumeObserver.source, AudioManager.STREAM_MUSIC, this);
		volumeObserver.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver.observer);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 is acted on. recreate() reruns onCreate, which reapplies the
		// stored theme.
		if (requestCode == 100) {
			recreate();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	// 加载激励视频广告
	public static void loadRewardAd(MainActivity activity) {
		// A new TTAdNative is made on every call. The load result goes to MainRewardAdListener,
		// which is given this activity.
		TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
		String rewardId = activity.getResources().getString(R.string.reward_id);
		ttAdNative.loadRewardVideoAd(new AdSlot.Builder()
				.setCodeId(rewardId)
				.setSupportDeepLink(true)
				.setAdCount(2)
				.setExpressViewAcceptedSize(500, 500)
				.setImageAcceptedSize(1080, 1920)
				.setRewardName("金币") // 奖励的名称
				.setRewardAmount(3) // 奖励的数量
				.setUserID("user123") // 用户id
				.setOrientation(TTAdConstant.VERTICAL) // 设置期望视频播放的方向
				.setMediaExtra("media_extra") // 用户透传的信息
				.build(), new MainRewardAdListener(activity));
	}

	// 应用按钮背景
	public void applyButtonBackgrounds() {
		// Gives each of the six preset buttons its own I(this) result; callers then highlight one.
		percent30Button.setBackground(b.h.a.c.y.a.i.I(this));
		percent60Button.setBackground(b.h.a.c.y.a.i.I(this));
		percent100Button.setBackground(b.h.a.c.y.a.i.I(this));
		percent130Button.setBackground(b.h.a.c.y.a.i.I(this));
		percent160Button.setBackground(b.h.a.c.y.a.i.I(this));
		percentMaxButton.setBackground(b.h.a.c.y.a.i.I(this));
	}

	public void resetVolumeBoost() {
		applyButtonBackgrounds();
		// After the reset, only the max button gets J(this).
		percentMaxButton.setBackground(b.h.a.c.y.a.i.J(this));
		// Knob and progress bar get the same 269 so they stay in step.
		volumeKnob.h(269, false);
		progressBar.setProgress(269);
		// 创建一个Intent
		Intent intent = new Intent("CHANGE_BOOST");
		// 修改boost的数值
		intent.putExtra("boostPercent", 1.0f);
		// 发送广播
		sendBroadcast(intent);
	}

	// 设置系统音量方法
	public void setSystemVolume(final int progress) {
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// progress is a STREAM_MUSIC index, expected in 0..maxVolume. Flags 0 shows no system
		// volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}
}
