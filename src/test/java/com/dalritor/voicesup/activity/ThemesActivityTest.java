/*
 * Tests ThemesActivity's theme pager: arrow and swipe navigation kept in step with the page dots,
 * which pages can be chosen without paying, where a locked page leads, and the twelve-hour window
 * of the ad reward kept in UserUtils. Before each test the UserCenter singleton is cleared and the
 * settings preferences are fetched; the chosen page is saved there under theme. The second test
 * also builds com.dalritor.voicesup.ThemesActivity, a separate class whose views are public
 * fields.
 */
package com.dalritor.voicesup.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.telviza.serveradapter.GsonCovert;
import cn.telviza.serveradapter.UserCenter;
import cn.telviza.serveradapter.model.LoginData;

import com.dalritor.voicesup.R;
import com.dalritor.voicesup.utils.ads.UserUtils;
import com.rd.PageIndicatorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThemesActivityTest {
	private SharedPreferences settings;
	private ThemesActivity a;
	private ViewPager pager;

	@Before
	public void reset() {
		// Clearing the singleton starts every test logged out, so only the first page is free
		// unless the test logs in.
		UserCenter.innerInstance = null;
		settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
	}

	private void open() {
		a = Robolectric.buildActivity(ThemesActivity.class).setup().get();
		pager = a.findViewById(R.id.viewPager);
	}

	private void click(int id) {
		a.findViewById(id).performClick();
	}

	private int visibility(int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void swipeAndArrowsMovePagesAndALockedSkinLeadsToTheShop() {
		open();
		PageIndicatorView dots = a.findViewById(R.id.pageIndicatorView);
		// On the first page the left arrow is hidden, and tapping it leaves the pager at 0.
		assertEquals(View.INVISIBLE, visibility(R.id.constr_choose));
		assertEquals(View.INVISIBLE, visibility(R.id.img_arrow1));
		click(R.id.img_arrow1);
		assertEquals(0, pager.getCurrentItem());
		click(R.id.img_arrow2);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, dots.getSelection());
		// Page 4 is the last one: the right arrow hides and tapping it does not move the pager.
		pager.setCurrentItem(4);
		assertEquals(4, dots.getSelection());
		assertEquals(View.INVISIBLE, visibility(R.id.img_arrow2));
		click(R.id.img_arrow2);
		assertEquals(4, pager.getCurrentItem());
		click(R.id.img_arrow1);
		assertEquals(3, pager.getCurrentItem());
		assertEquals(3, dots.getSelection());

		// Page 3 is locked for a logged-out user, so choosing it opens the skin dialog instead of
		// saving.
		click(R.id.constr_choose);
		Dialog skin = ShadowDialog.getLatestDialog();
		// This button starts the shop and closes the dialog without writing a theme.
		skin.findViewById(R.id.btn_right_now).performClick();
		assertEquals(ShopActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(skin.isShowing());
		assertFalse(settings.contains("theme"));
	}

	@Test
	public void theFirstPageAndAMembersPagesAreFree() {
		// The saved theme decides the page the pager opens on.
		settings.edit().putInt("theme", 2).commit();
		open();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(0);
		click(R.id.constr_choose);
		assertEquals(0, settings.getInt("theme", -1));
		// A free choice saves the page, shows the chosen mark and sets result code 100.
		assertEquals(100, shadowOf(a).getResultCode());
		assertEquals(View.VISIBLE, visibility(R.id.image_choose));

		// With an active membership (state key 2) even the last page is chosen without any dialog.
		UserCenter.getInstance(a).setData(GsonCovert.gson.fromJson("{token:t,username:u,vip:{state:{key:2}}}", LoginData.class));
		open();
		pager.setCurrentItem(4);
		click(R.id.constr_choose);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(4, settings.getInt("theme", -1));
		assertEquals(100, shadowOf(a).getResultCode());

		// In the older class, choosing page 2 shows the left arrow, and the chosen mark comes back
		// when the pager returns to page 2.
		com.dalritor.voicesup.ThemesActivity older = Robolectric.buildActivity(com.dalritor.voicesup.ThemesActivity.class).setup().get();
		older.themePager.setCurrentItem(2);
		older.chooseContainer.performClick();
		assertEquals(View.VISIBLE, older.leftArrow.getVisibility());
		older.themePager.setCurrentItem(4);
		assertEquals(View.VISIBLE, older.chooseContainer.getVisibility());
		older.themePager.setCurrentItem(2);
		assertEquals(View.VISIBLE, older.chosenIcon.getVisibility());
	}

	@Test
	public void theRewardWindowIsTwelveHours() {
		long h = 3_600_000L, now = System.currentTimeMillis();
		// isWatch is true once twelve hours or more have passed: now-12h gives true, now-12h plus
		// a minute false, now-25h true, a future time false, and 0 counts as long past.
		long[] saved = {0, now - 12 * h + 60_000, now - 12 * h, now - 25 * h, now + h};
		boolean[] watch = {true, false, true, true, false};
		for (int i = 0; i < saved.length; i++) {
			UserUtils.Companion.setSaveSystemTime(saved[i]);
			assertEquals("case " + i, watch[i], UserUtils.Companion.isWatch());
		}
		// Opening the activity keeps a reward that is one hour old, clears it once 13 hours have
		// passed, and then saves a time no earlier than now.
		UserUtils.Companion.setWatchReward(true);
		UserUtils.Companion.setSaveSystemTime(now - h);
		open();
		assertTrue(UserUtils.Companion.isWatchReward());
		UserUtils.Companion.setSaveSystemTime(now - 13 * h);
		open();
		assertFalse(UserUtils.Companion.isWatchReward());
		assertTrue(UserUtils.Companion.getSaveSystemTime() >= now);
	}
}
