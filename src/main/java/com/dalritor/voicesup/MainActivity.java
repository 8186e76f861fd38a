/*
 * Hosts the main volume-boost screen. onCreate applies the saved theme index and shows a privacy
 * dialog until "isAllowed" is stored. It then asks AdUsing for an ad switch (and, while isMain is
 * set, an update check), wires the knob, preset buttons, media keys and drawer, and starts
 * ExtraVolumeService. Boost changes go through selectPreset and setBoost, which keep knob,
 * progress bar, the saved "knob_value" and the service's gain together, the last via a
 * CHANGE_BOOST broadcast. An AudioVolumeObserver registered in onResume and unregistered in
 * onPause drives the max-volume alert, and leaving takes a second back press while exitPressed is
 * still true.
 */
package com.dalritor.voicesup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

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
import boost.app.core.PlayClickListener;
import boost.app.core.PreviousTrackClickListener;
import boost.app.core.RewardClickListener;
import boost.app.core.SettingsClickListener;
import boost.app.core.StatusClickListener;
import boost.app.core.ThemesClickListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalritor.voicesup.activity.ShopActivity;
import com.dalritor.voicesup.services.ExtraVolumeService;
import com.dalritor.voicesup.utils.AppPreferences;
import com.dalritor.voicesup.utils.ThemesUtils;
import com.dalritor.voicesup.utils.ads.AdInterface;
import com.dalritor.voicesup.utils.ads.AdUsing;
import com.dalritor.voicesup.utils.ads.Constant;
import com.dalritor.voicesup.utils.ads.LoadCSJAdsUtils;
import com.dalritor.voicesup.utils.ads.dialog.PrivacyPopupDialog;
import com.dalritor.voicesup.utils.ads.dialog.TaskAwardDialog;
import com.dalritor.voicesup.utils.ads.function.FeedBackUtils;
import com.dalritor.voicesup.utils.ads.function.faq.FaqActivity;
import com.dalritor.voicesup.utils.audio.AudioVolumeObserver;
import com.dalritor.voicesup.utils.audio.OnAudioVolumeChangedListener;
import com.digiwoods.voicesup.R;
import com.google.android.material.navigation.NavigationView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import it.beppi.knoblibrary.Knob;

import java.util.Map;
import java.util.Timer;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnAudioVolumeChangedListener {
	public TextView statusText;
	/**
	 * Six preset buttons; applyButtonBackgrounds restyles all of them so that selectPreset can
	 * then highlight a single one.
	 */
	public Button percent30Button, percent60Button, percent100Button, percent130Button, percent160Button, percentMaxButton;
	public ImageButton playButton;
	public CircularProgressBar progressBar;
	public Knob volumeKnob;
	public ConstraintLayout volumeAlert;
	public SharedPreferences settings;
	/**
	 * Static, so it is shared across instances and reassigned by each onCreate.
	 */
	public static NavigationView navigationView;
	public DrawerLayout drawerLayout;
	public AudioVolumeObserver volumeObserver;
	public int theme;
	/**
	 * Top index of STREAM_MUSIC, read in onCreate; onAudioVolumeChanged shows volumeAlert once a
	 * new volume reaches it.
	 */
	public int maxVolume;
	public PrivacyPopupDialog permissionDialog;
	public TaskAwardDialog rewardDialog;

	/**
	 * Built at field initialisation, before onCreate runs, and handed to the privacy dialog when
	 * that is shown.
	 */
	public View.OnClickListener permissionListener = new PermissionClickListener(this);
	// 奖励广告
	public TTRewardVideoAd rewardVideoAd;
	/**
	 * Set by the getSwitch callback: true on code 0, code 10 or an error, false after code 1
	 * starts a load.
	 */
	public boolean rewardReady = false;
	public View.OnClickListener rewardListener = new RewardClickListener(this);

	/**
	 * Static across instances; the first back press sets it and schedules ExitResetTask 2000 ms
	 * later.
	 */
	public static Boolean exitPressed = Boolean.FALSE;

	/**
	 * Cleared by ThemesActivity after it saves a theme: the recreate that follows is no new start
	 * of the main screen, so it skips the start-up update check.
	 */
	public static boolean isMain = true;

	public static void setMain(boolean main) {
		isMain = main;
	}

	@Override
	public void onBackPressed() {
		// First press warns with a toast and schedules ExitResetTask after 2000 ms; a second press
		// while exitPressed is still true opens GoodByeActivity and finishes this one.
		if (!exitPressed) {
			exitPressed = true;
			Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT).show();
			new Timer().schedule(new ExitResetTask(this), 2000);
		} else {
			startActivity(new Intent(MainActivity.this, GoodByeActivity.class));
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the same "settings" file that ThemesActivity.saveTheme writes, where "theme" holds
		// a page index, not a style id.
		SharedPreferences themeSettings = getApplicationContext().getSharedPreferences("settings", MODE_PRIVATE);
		// With no saved key the first style is used. The switch maps index 0 to 4 onto style_01 to
		// style_05, and any other index lands in default, which shares case 0: a saved 3 gives
		// style_04 and a saved 7 gives style_01.
		int savedTheme = R.style.style_01;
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
		// setTheme runs before setContentView so the layout inflates with the chosen style.
		setTheme(savedTheme);

		setContentView(R.layout.activity_main);
		QMUIStatusBarHelper.translucent(this);
		// 判断是否已经允许
		SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
		// A missing key reads as false, so the dialog shows on a first start.
		boolean isAllowed = sharedPreferences.getBoolean("isAllowed", false);
		if (!isAllowed) {
			// 弹出自定义对话框
			permissionDialog = new PrivacyPopupDialog(this, permissionListener, this);
			permissionDialog.show();

		}

		// 激励广告加载
		AdUsing.INSTANCE.getSwitch(this, new AdInterface.GetSettingsCallBack() {
			@Override
			public void result(int requestCode) {
				// SwitchThread calls back on its own thread; the dialog and the ad load need the
				// main one.
				runOnUiThread(() -> onResult(requestCode));
			}

			public void onResult(int requestCode) {
				// 0 marks the reward ready and 1 starts a new load. 10 starts a load, shows
				// the reward dialog and leaves rewardReady true without waiting for the load. Other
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
						rewardDialog = new TaskAwardDialog(MainActivity.this, rewardListener, getString(R.string.reward_dialog_content));
						rewardDialog.show();
						rewardReady = true;
						break;
					default:
				}
			}

			@Override
			public void onError(Exception e) {
				// A failed switch request leaves rewards marked ready; this sets the flag in place
				// without going through runOnUiThread.
				rewardReady = true;
			}
		});

		// 检查更新：保存结果后静默检查
		if (isMain) {
			// The callback stores the update message and flag through AdUsing before it runs the
			// check.
			AdUsing.INSTANCE.getUpdate(this, new AdInterface.GetUpdateCallBack() {
				@Override
				public void result(String flag) {
					// The raw flag string is turned into a map by getUpdateMap; "message" and
					// "status" are the keys read from it.
					Map<String, String> update = AdUsing.INSTANCE.getUpdateMap(flag);
					AdUsing.INSTANCE.setUpdateContent(MainActivity.this, update.get("message"));
					// status "1": a newer version exists.
					AdUsing.INSTANCE.setIsUpdate(MainActivity.this, "1".equals(update.get("status")));
					// checkForUpdate is called with true on this start-up path; the drawer's
					// update item calls it with false.
					runOnUiThread(() -> AdUsing.INSTANCE.checkForUpdate(true, MainActivity.this));
				}

				@Override
				public void onError(Exception e) {
				}
			});
		}
		// Restored after the check, so only the one onCreate that follows a cleared isMain skips
		// it.
		isMain = true;

		// 用于音量最大时显示的提示
		settings = getSharedPreferences("settings", MODE_PRIVATE);
		// onAudioVolumeChanged makes this alert visible when volume reaches maxVolume, and
		// GotItClickListener is attached to its button.
		volumeAlert = findViewById(R.id.constr_alert_volume_max);
		Button alertButton = findViewById(R.id.btn_got_it);
		alertButton.setOnClickListener(new GotItClickListener(this));

		statusText = findViewById(R.id.textView);
		// Used only by the log line in onResume, which prints it beside the value currently
		// stored.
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
		AppPreferences knobPreferences = AppPreferences.getInstance(this);
		// Knob and progress bar read the same "knob_value", so they start in step. An unsaved
		// value reads as 200 for both, as it does in ExtraVolumeService.
		volumeKnob.setState(knobPreferences.getInt("knob_value"), false);
		progressBar.setProgress(knobPreferences.getInt("knob_value"));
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
		// Play, next and previous listeners share the AudioManager fetched above; play also gets
		// the activity.
		playButton.setOnClickListener(new PlayClickListener(this, audioManager));
		nextButton.setOnClickListener(new NextTrackClickListener(audioManager));
		previousButton.setOnClickListener(new PreviousTrackClickListener(audioManager));
		// 滑动菜单
		drawerLayout = findViewById(R.id.drawer_layout);
		// The toggle is registered as a drawer listener and synced so its indicator matches the
		// drawer's current state.
		ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		// 注册抽屉监听器
		drawerLayout.addDrawerListener(drawerToggle);
		// 同步抽屉指示器状态
		drawerToggle.syncState();
		navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		// A null tint list leaves the menu icons in their own colours instead of one shared tint.
		navigationView.setItemIconTintList(null);
		// 获取最大音量
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 状态文本点击监听
		statusText.setOnClickListener(new StatusClickListener(this));

		// Started on every onCreate, after the boost controls exist, so a recreate calls
		// startService again.
		startService(new Intent(this, ExtraVolumeService.class));
	}

	@Override
	public void onPause() {
		super.onPause();
		// 取消注册ContentObserver，释放资源
		if (volumeObserver != null) {
			volumeObserver.unregister();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// settings is set in onCreate, which runs before any onResume, so it is non-null here.
		Log.i("resume", "执行了onResume()theme=" + theme + "\ntheme=" + settings.getInt("theme", 0));
		// 注册监听器
		if (volumeObserver == null) {
			// The observer is built once per instance and reused across pause and resume cycles.
			volumeObserver = new AudioVolumeObserver(this);
		}
		// A fresh observer is registered on every resume and paired with the unregister in
		// onPause.
		volumeObserver.register(AudioManager.STREAM_MUSIC, this);
	}

	// 音量达到最大时显示提示
	@Override
	public void onAudioVolumeChanged(int oldVolume, int newVolume) {
		// Only shows the alert; nothing in this method hides it when volume drops again.
		if (newVolume >= maxVolume) {
			volumeAlert.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// An unknown id matches no branch and only closes the drawer.
		int id = item.getItemId();
		if (id == R.id.nav_faq) {
			startActivity(new Intent(this, FaqActivity.class));
		} else if (id == R.id.nav_feedback) {
			FeedBackUtils.INSTANCE.init(this);
		} else if (id == R.id.nav_qq) {
			// 复制qq群号到剪切板
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// Puts the qq_number string on the clipboard as plain text, then reports it with a
			// long toast.
			clipboard.setPrimaryClip(ClipData.newPlainText("label", getString(R.string.qq_number)));
			Toast.makeText(this, "QQ群号已复制到剪切板", Toast.LENGTH_LONG).show();
		} else if (id == R.id.nav_update) {
			AdUsing.INSTANCE.checkForUpdate(false, this);
		} else if (id == R.id.nav_free_theme) {
			// A new LoadCSJAdsUtils is made for each tap.
			new LoadCSJAdsUtils(this).showFreeAdDialog();
		} else if (id == R.id.nav_shop) {
			startActivity(new Intent(this, ShopActivity.class));
		}
		drawerLayout.closeDrawer(GravityCompat.START);
		// Returning true marks the item handled, so the drawer shows it as selected.
		return true;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 100 recreates the activity, which reruns onCreate and so
		// reapplies the theme read from "settings".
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
		// Static and taking the activity, so the switch callback can call it; each call makes a
		// new TTAdNative and hands the load result to a MainRewardAdListener for this activity.
		TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
		String rewardId = activity.getResources().getString(R.string.reward_id);
		// Only the code id comes from resources; counts, sizes, reward name and amount, user id
		// and extra are fixed literals.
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
		// Gives each of the six preset buttons its own getBtnPercents drawable; callers then
		// highlight one.
		percent30Button.setBackground(ThemesUtils.INSTANCE.getBtnPercents(this));
		percent60Button.setBackground(ThemesUtils.INSTANCE.getBtnPercents(this));
		percent100Button.setBackground(ThemesUtils.INSTANCE.getBtnPercents(this));
		percent130Button.setBackground(ThemesUtils.INSTANCE.getBtnPercents(this));
		percent160Button.setBackground(ThemesUtils.INSTANCE.getBtnPercents(this));
		percentMaxButton.setBackground(ThemesUtils.INSTANCE.getBtnPercents(this));
	}

	/**
	 * Marks the max button, moves knob and progress to state 269 and sends boost 1.0f, all through
	 * selectPreset.
	 */
	public void resetVolumeBoost() {
		selectPreset(percentMaxButton, 269, 1.0f);
	}

	// 预设按钮：高亮该按钮，旋钮、进度条、保存值和服务的增益保持一致
	public void selectPreset(View button, int state, float boost) {
		// Restyling all six first clears the highlight left on the previously selected button.
		applyButtonBackgrounds();
		// Only the chosen button gets getBtnSelectPercents.
		button.setBackground(ThemesUtils.INSTANCE.getBtnSelectPercents(this));
		// Knob and progress bar get the same state so they stay in step.
		volumeKnob.setState(state, false);
		// setBoost then saves the same state and sends the gain, so knob, progress bar, stored
		// value and service agree.
		setBoost(state, boost);
	}

	// 设置增强值：进度条、保存的knob_value和服务的增益
	public void setBoost(int state, float boost) {
		progressBar.setProgress(state);
		// Saved so the next onCreate restores knob and progress bar from "knob_value".
		AppPreferences.getInstance(this).saveData("knob_value", state);
		// 创建一个Intent
		Intent intent = new Intent(Constant.CHANGE_BOOST);
		// The service's receiver is not exported, so the broadcast names this package.
		intent.setPackage(getPackageName());
		// 修改boost的数值
		intent.putExtra("boostPercent", boost);
		// 发送广播
		sendBroadcast(intent);
	}

	// 设置系统音量方法
	public void setSystemVolume(final int progress) {
		// Sets STREAM_MUSIC straight to the given index with flags 0, so no system volume panel is
		// shown; AudioManager takes indexes from 0 to getStreamMaxVolume.
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}
}
