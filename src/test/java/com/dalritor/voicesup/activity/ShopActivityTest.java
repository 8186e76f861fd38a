/*
 * Checks ShopActivity's buying flow, how its texts follow the login data, the account-cancel
 * confirmation and the copyable feedback number, against the server of ServerTest. Before each
 * test SocialGo's paid flag is cleared and a fresh shop is built. Login state comes either from
 * tapping QQ login on LoginNewActivity or from LoginData parsed from lenient JSON and handed
 * straight to UserCenter, after which idling the main looper lets the shop update its views. A
 * showing ProgressDialog marks an order that is still pending.
 */
package com.dalritor.voicesup.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.telviza.serveradapter.GsonCovert;
import cn.telviza.serveradapter.UserCenter;
import cn.telviza.serveradapter.model.LoginData;

import com.dalritor.voicesup.R;
import com.dalritor.voicesup.shop.BaseBottomSheetFragment;
import com.pingerx.socialgo.core.SocialGo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest extends ServerTest {
	private ShopActivity shop;

	@Before
	public void openShop() {
		// Cleared before the activity is built, and the buying test ends expecting the user still
		// to be a non-member after go_pay.
		SocialGo.setPaid(false);
		shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) shop.findViewById(id)).getText().toString();
	}

	private void login(String json) {
		// A null json clears the data, and some data is refused: the empty-username case in
		// memberTextsFollowTheLoginData reads back null.
		UserCenter.getInstance(shop).setData(json == null ? null : GsonCovert.gson.fromJson(json, LoginData.class));
		// Idles so the shop's views react to the data change before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean busy() {
		// The isShowing check skips dialogs that were shown earlier and have since been dismissed.
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
		return false;
	}

	@Test
	public void buyingAsksForALoginThenPaysThroughTheSheet() throws Exception {
		RecyclerView list = shop.findViewById(R.id.recyclerview_product);
		// Waits for at least two rows so that the second product, at index 1, exists.
		await(() -> list.getChildCount() > 1);
		assertEquals("¥45.00", ((TextView) list.getChildAt(1).findViewById(R.id.tv_price)).getText().toString());
		list.getChildAt(1).performClick();
		// Selecting the row puts its price into the pay button with one decimal (45.0), while the
		// list shows two (45.00).
		assertEquals("立即开通  ¥45.0", text(R.id.btn_pay_now));

		// Paying while logged out starts LoginNewActivity instead of opening the sheet.
		shop.findViewById(R.id.btn_pay_now).performClick();
		Intent intent = shadowOf(shop).getNextStartedActivity();
		assertEquals(LoginNewActivity.class.getName(), intent.getComponent().getClassName());
		LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class, intent).setup().get();
		// The login page draws a transparent status bar with the light-status-bar flag and draws
		// its own system bar background.
		assertEquals(0, login.getWindow().getStatusBarColor());
		assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, login.getWindow().getDecorView().getSystemUiVisibility());
		assertTrue((login.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
		login.findViewById(R.id.qq_login).performClick();
		await(() -> text(R.id.tv_logout).equals("退出登录"));
		assertTrue(text(R.id.tv_user_name).startsWith("QQ用户"));

		shop.findViewById(R.id.btn_pay_now).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		BaseBottomSheetFragment sheet = (BaseBottomSheetFragment) shop.getSupportFragmentManager().findFragmentByTag("dialog");
		View v = sheet.getView();
		assertEquals("45.00", ((TextView) v.findViewById(R.id.price)).getText().toString());
		assertEquals("季度会员", ((TextView) v.findViewById(R.id.productName)).getText().toString());
		assertEquals(View.VISIBLE, v.findViewById(R.id.wxpay).getVisibility());
		// The progress dialog comes up with the sheet and stays while the sheet is open.
		assertTrue(busy());
		// Cancel closes the progress dialog too and removes the sheet from the fragment manager.
		v.findViewById(R.id.cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(busy());
		assertNull(shop.getSupportFragmentManager().findFragmentByTag("dialog"));

		shop.findViewById(R.id.btn_pay_now).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		v = ((BaseBottomSheetFragment) shop.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
		// The chosen method's mark shows and the other's becomes invisible rather than gone, so
		// the layout keeps its space.
		v.findViewById(R.id.wxpay).performClick();
		assertEquals(View.VISIBLE, v.findViewById(R.id.wechat).getVisibility());
		assertEquals(View.INVISIBLE, v.findViewById(R.id.ali).getVisibility());
		v.findViewById(R.id.go_pay).performClick();
		// The order ends when no progress dialog shows, and with the paid flag cleared the user
		// stays a non-member.
		await(() -> !busy());
		assertEquals("你还不是会员,开通会员享受特权", text(R.id.tv_des));
	}

	@Test
	public void memberTextsFollowTheLoginData() {
		assertEquals("未登录", text(R.id.tv_user_name));
		assertEquals("登录", text(R.id.tv_logout));
		assertEquals(View.GONE, shop.findViewById(R.id.tv_des).getVisibility());
		// GregorianCalendar months are zero-based, so month 4 is May and the end date reads
		// 2031-05-06; a state key of 2 counts as an active membership.
		login("{token:t,username:u,vip:{state:{key:2},end:" + new java.util.GregorianCalendar(2031, 4, 6, 12, 0).getTimeInMillis() + "}}");
		assertEquals("u", text(R.id.tv_user_name));
		assertEquals("你的会员将在2031-05-06到期", text(R.id.tv_des));
		assertEquals("立即续费", text(R.id.btn_pay_now));
		assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_label).getVisibility());
		// Keys 1 and 3 and a null vip all give the non-member texts and hide the label.
		for (String vip : new String[] {"{state:{key:1}}", "{state:{key:3}}", "null"}) {
			login("{token:t,username:u,vip:" + vip + "}");
			assertEquals("你还不是会员,开通会员享受特权", text(R.id.tv_des));
			assertEquals("立即开通", text(R.id.btn_pay_now));
			assertEquals(View.GONE, shop.findViewById(R.id.iv_label).getVisibility());
		}
		// An empty username makes UserCenter drop the data, so the shop falls back to logged out.
		login("{token:t,username:'',vip:{state:{key:2}}}");
		assertNull(UserCenter.getInstance(shop).getData());
		assertEquals("登录", text(R.id.tv_logout));
		assertEquals("未登录", text(R.id.tv_user_name));
	}

	@Test
	public void cancellationAsksFirstAndTheQqNumberIsCopied() {
		shop.findViewById(R.id.tv_cancel).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// While logged out no confirmation dialog is created at all.
		assertNull(ShadowDialog.getLatestDialog());
		login("{token:t,username:u}");
		shop.findViewById(R.id.tv_cancel).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// Declining closes the dialog and keeps the account data.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertNotNull(UserCenter.getInstance(shop).getData());

		assertEquals("反馈QQ群：100000000（点击复制）", text(R.id.tv_qq));
		// Tapping the feedback row copies only the number, not the rest of the label.
		shop.findViewById(R.id.ll_feedback).performClick();
		ClipboardManager cb = (ClipboardManager) shop.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("100000000", cb.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
