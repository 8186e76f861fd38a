/*
 * Lets the user page through themes and pick one. onCreate reads the saved index from "settings",
 * opens the pager on that page and calls updateControls directly; after that the page listener
 * keeps currentPage in step and calls selectPage on each change. updateControls shows the check
 * icon only on the saved page and hides the arrow at either end. saveTheme stores currentPage as
 * the new "theme", refreshes the controls and sets result 100. Alongside this, AdUsing.getSwitch
 * decides whether a reward video is loaded, and load results go to ThemesRewardAdListener.
 */
package com.dalritor.voicesup;

import androidx.appcompat.app.AppCompatActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import boost.app.core.ChooseThemeClickListener;
import boost.app.core.CloseThemesClickListener;
import boost.app.core.NextThemeClickListener;
import boost.app.core.PreviousThemeClickListener;
import boost.app.core.ThemesRewardAdListener;
import boost.app.core.adapter.ThemePagerAdapter;
import com.dalritor.voicesup.utils.ads.AdInterface;
import com.dalritor.voicesup.utils.ads.AdUsing;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.digiwoods.voicesup.R;
import com.rd.PageIndicatorView;

public class ThemesActivity extends AppCompatActivity {
	public static final int initialCode = 0;

	public ThemePagerAdapter themeAdapter;
	public ViewPager themePager;
	public PageIndicatorView pageIndicator;
	public ImageView leftArrow, rightArrow;
	/**
	 * Pager position, moved by onPageSelected; saveTheme persists this value.
	 */
	public int currentPage = 0;
	/**
	 * Stored index from "settings", 0 when absent; updateControls compares each page against it.
	 */
	public int savedTheme;
	public ImageView chosenIcon;
	public ConstraintLayout chooseContainer;
	public SharedPreferences settings;
	public TTRewardVideoAd rewardVideoAd;
	/**
	 * True on switch code 0 or an error, false after code 1 or 10 starts a load.
	 */
	public boolean rewardReady = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_themes);
		QMUIStatusBarHelper.translucent(this);
		// 初始化获取保存的主题
		settings = getSharedPreferences("settings", MODE_PRIVATE);
		savedTheme = settings.getInt("theme", 0);
		Log.i("current", "当前主题是:" + savedTheme);
		ImageButton closeButton = findViewById(R.id.btn_close);
		chooseContainer = findViewById(R.id.constr_choose);
		// Tapping the choose area runs ChooseThemeClickListener, which is handed this activity.
		chooseContainer.setOnClickListener(new ChooseThemeClickListener(this));

		// 激励广告加载
		AdUsing.INSTANCE.getSwitch(this, new AdInterface.GetSettingsCallBack(){
			@Override
			public void result(int requestCode) {
				// Unlike the main screen, code 10 here only loads the ad and shows no dialog;
				// other codes leave rewardReady untouched.
				switch (requestCode){
					case 0:
						rewardReady = true;
						break;
					case 1:
					case 10:
						rewardReady = false;
						loadRewardAd(ThemesActivity.this);
						break;
					default:
				}
			}

			@Override
			public void onError(Exception e) {
				rewardReady = true;
			}
		});

		chosenIcon = findViewById(R.id.image_choose);
		leftArrow = findViewById(R.id.img_arrow1);
		rightArrow = findViewById(R.id.img_arrow2);
		closeButton.setOnClickListener(new CloseThemesClickListener(this));

		// 配置ViewPager
		themePager = findViewById(R.id.viewPager);
		pageIndicator = findViewById(R.id.pageIndicatorView);
		themeAdapter = new ThemePagerAdapter(this);
		// The adapter is set before setCurrentItem so the saved page exists to move to.
		themePager.setAdapter(themeAdapter);

		// 将初始页面设置为保存的主题页面
		themePager.setCurrentItem(savedTheme);
		currentPage = savedTheme; // 更新当前页码
		// The page listener is added only afterwards, so this direct call sets the first control
		// state.
		updateControls(currentPage); // 更新按钮的显示状态

		// 监听页面滑动的选择变化
		themePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				// currentPage is set before selectPage, so a save made right after a swipe stores
				// the page on screen.
				currentPage = position; // 更新当前页码
				selectPage(position);
			}
		});

		// 初始化按钮的点击事件
		leftArrow.setOnClickListener(new PreviousThemeClickListener(this));

		rightArrow.setOnClickListener(new NextThemeClickListener(this));
	}

	/**
	 * Same slot settings as MainActivity.loadRewardAd, except that results go to a
	 * ThemesRewardAdListener for this activity.
	 */
	public static void loadRewardAd(ThemesActivity activity) {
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
				.build(), new ThemesRewardAdListener(activity));
	}

	// 更新按钮显示状态
	public void updateControls(int position) {
		// 如果是已经选择过得主题，就隐藏选择按钮
		if (position == savedTheme) {
			// On the saved page the choose area is made invisible, keeping its space in the
			// layout, and the check icon shows.
			chooseContainer.setVisibility(View.INVISIBLE);
			chosenIcon.setVisibility(View.VISIBLE);
		}
		// 否则，显示选择按钮，隐藏对号图标
		else {
			chooseContainer.setVisibility(View.VISIBLE);
			chosenIcon.setVisibility(View.INVISIBLE);
		}

		//第一页隐藏箭头，否则显示箭头
		if (position == 0) {
			leftArrow.setVisibility(View.INVISIBLE);
		} else {
			leftArrow.setVisibility(View.VISIBLE);
		}

		//最后一页隐藏箭头，否则显示箭头
		if (position == themeAdapter.themes.length - 1) {
			// themes.length - 1 is the last index: with five entries, page 4 hides the right
			// arrow, and a single entry hides both arrows.
			rightArrow.setVisibility(View.INVISIBLE);
		} else {
			rightArrow.setVisibility(View.VISIBLE);
		}
	}

	public final void saveTheme() {
		// apply writes in the background; savedTheme is updated at once so updateControls marks
		// the current page as chosen.
		settings.edit().putInt("theme", currentPage).apply();
		savedTheme = currentPage;
		updateControls(savedTheme);
		Toast.makeText(this, R.string.theme_choose_success, Toast.LENGTH_LONG).show();
		// Result code 100 goes to the activity that started this screen; this does not close it.
		setResult(100);
	}

	public void selectPage(int page) {
		// Moves the indicator to page and refreshes the choose area, check icon and arrows for it.
		pageIndicator.setSelection(page);
		updateControls(page);
	}
}
