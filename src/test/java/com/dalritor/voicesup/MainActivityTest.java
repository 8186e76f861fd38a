/*
 * Robolectric tests of the main screen against the local server: privacy consent, the boost knob
 * and preset buttons, media keys, the max-volume alert, the drawer, themes, reward-ad switch
 * codes, the double-back exit and the start-up update check. setUp resets the static and saved
 * state that MainActivity reads at start, with ad switch 0, no update and consent already given,
 * so each test opens from the same point. start() runs the activity through its full start-up and
 * waits for rewardReady before any assertion. Dialogs, toasts, notifications and broadcasts are
 * read back through Robolectric shadows.
 */
package com.dalritor.voicesup;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dalritor.voicesup.activity.ShopActivity;
import com.dalritor.voicesup.services.ExtraVolumeService;
import com.dalritor.voicesup.utils.AppPreferences;
import com.dalritor.voicesup.utils.ads.UserUtils;
import com.dalritor.voicesup.utils.ads.function.faq.FaqActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {
	private Application app;
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() throws Exception {
		app = ApplicationProvider.getApplicationContext();
		server.setSwitch(0);
		server.setUpdateStatus("0");
		// Static flags outlive a single test, so the double-back window is closed here.
		MainActivity.exitPressed = false;
		// no start-up update check unless a test asks for it
		MainActivity.isMain = false;
		// AppPreferences keeps its instance in a static field; clearing that field by reflection
		// makes each test read fresh preferences.
		Field preference = AppPreferences.class.getDeclaredField("instance");
		preference.setAccessible(true);
		preference.set(null, null);
		// Consent is given up front, so the privacy dialog stays away unless a test clears this
		// file.
		app.getSharedPreferences("data", 0).edit().putBoolean("isAllowed", true).commit();
	}

	/** Starts the main screen and waits until it has handled the ad switch. */
	private MainActivity start() throws InterruptedException {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		await(() -> activity.rewardReady);
		return activity;
	}

	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog is still the latest one, so only a dialog that is showing is
		// returned, and null means none is up.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private String notificationText() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Text extra of notification id 100, which the tests compare with the boost label.
		return shadowOf(manager).getNotification(100).extras.getString("android.text");
	}

	private static int color(View view) {
		// Works only for plain colour backgrounds; any other drawable fails the cast.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void privacyDialogShowsUntilAgreed() throws Exception {
		// With no consent stored, the privacy dialog opens at start.
		app.getSharedPreferences("data", 0).edit().clear().commit();
		MainActivity activity = start();
		Dialog dialog = shownDialog();
		TextView content = dialog.findViewById(R.id.privacy_popup_dialog_content);
		ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
		// The first link opens the privacy page on the local server, with the app name and company
		// as query values.
		links[0].onClick(content);
		assertEquals("http://127.0.0.1:18765/privacy?app=" + app.getString(R.string.app_name) + "&c=" + app.getString(R.string.company),
				shadowOf(activity).getNextStartedActivity().getDataString());
		links[1].onClick(content);
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("http://127.0.0.1:18765/terms?"));

		// unticked, agree keeps the dialog and stores nothing
		dialog.findViewById(R.id.privacy_popup_dialog_agree).performClick();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.privacy_check_first), toast());
		assertFalse(app.getSharedPreferences("data", 0).contains("isAllowed"));
		((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
		dialog.findViewById(R.id.privacy_popup_dialog_agree).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(app.getSharedPreferences("data", 0).getBoolean("isAllowed", false));
		assertFalse(activity.isFinishing());
		// A second start, with consent saved, shows no permission dialog.
		assertNull(start().permissionDialog);

		app.getSharedPreferences("data", 0).edit().clear().commit();
		activity = start();
		// Disagreeing closes the app and stores no consent.
		shownDialog().findViewById(R.id.privacy_popup_dialog_disagree).performClick();
		assertTrue(activity.isFinishing());
		assertFalse(app.getSharedPreferences("data", 0).getBoolean("isAllowed", false));
	}

	@Test
	public void turningTheKnobBoostsTheService() throws Exception {
		MainActivity activity = start();
		// Starting the main screen also starts ExtraVolumeService; the test then builds its own
		// instance so it can inspect it.
		assertEquals(ExtraVolumeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		ExtraVolumeService service = Robolectric.buildService(ExtraVolumeService.class).create().get();
		// nothing saved yet: 200 of 269
		assertEquals(200, activity.volumeKnob.getState());
		assertEquals("音量增强 - 174%", notificationText());

		// a drag to the right of the centre is 240 of the knob's 300 degrees: state 215
		View knob = activity.volumeKnob;
		// Fifty pixels right of the centre: 240 of 300 degrees is 0.8, and 0.8 × 269 = 215.2,
		// stored as 215.
		float x = knob.getWidth() / 2f + 50, y = knob.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point are enough; no move events are sent.
		knob.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		knob.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(215, activity.volumeKnob.getState());
		assertEquals(215, (int) activity.progressBar.getProgress());
		assertEquals(215, AppPreferences.getInstance(app).getInt("knob_value"));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent boost = sent.get(sent.size() - 1);
		assertEquals("change_boost", boost.getAction());
		// The broadcast carries the fraction state/269, here about 0.799.
		assertEquals(215 / 269f, boost.getFloatExtra("boostPercent", -1), 0);
		// A receiver is registered for this action, so idling the looper below delivers the
		// broadcast.
		assertTrue(shadowOf(app).hasReceiverForIntent(boost));
		// Runs the pending delivery, after which the notification must show the new percent.
		shadowOf(getMainLooper()).idle();
		assertEquals("音量增强 - 179%", notificationText());
		Field field = ExtraVolumeService.class.getDeclaredField("loudnessEnhancer");
		field.setAccessible(true);
		// 7000 × 215 / 269 ≈ 5594.8, checked to within 1.
		assertEquals(7000 * 215 / 269f, ((LoudnessEnhancer) field.get(service)).getTargetGain(), 1);
	}

	@Test
	public void presetButtonsSetVolumeAndBoost() throws Exception {
		MainActivity activity = start();
		// Builds the service so the presets' boost broadcasts have a receiver.
		Robolectric.buildService(ExtraVolumeService.class).create();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		View[] buttons = {activity.percent30Button, activity.percent60Button, activity.percent100Button,
				activity.percent130Button, activity.percent160Button, activity.percentMaxButton};
		// The 30 % and 60 % presets set the integer share of the stream maximum; every preset from
		// 100 % up sets the maximum.
		int[] volume = {max * 30 / 100, max * 60 / 100, max, max, max, max};
		// Knob states are 0 up to 100 %, then the values nearest 0.3 × 269 = 80.7 and 0.6 × 269 =
		// 161.4, and the full 269 for max.
		int[] state = {0, 0, 0, 81, 161, 269};
		String[] text = {"100%", "100%", "100%", "130%", "160%", "200%"};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].performClick();
			shadowOf(getMainLooper()).idle();
			// Stream volume is checked only for the first three presets.
			if (i < 3) {
				assertEquals(volume[i], audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			}
			assertEquals(state[i], activity.volumeKnob.getState());
			assertEquals(state[i], (int) activity.progressBar.getProgress());
			assertEquals(state[i], AppPreferences.getInstance(app).getInt("knob_value"));
			assertEquals("音量增强 - " + text[i], notificationText());
			for (View other : buttons) {
				// only the pressed button is highlighted (theme 0)
				assertEquals(other == buttons[i] ? 0xFFE64A19 : 0xFF1565C0, color(other));
			}
		}
	}

	@Test
	public void playNextPreviousSendMediaKeys() throws Exception {
		MainActivity activity = start();
		activity.playButton.performClick();
		activity.findViewById(R.id.btn_next).performClick();
		activity.findViewById(R.id.btn_previous).performClick();
		List<KeyEvent> keys = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents();
		int[] codes = {KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS};
		// Each button sends a down and then an up, so three buttons give six events in pairs.
		assertEquals(6, keys.size());
		for (int i = 0; i < 6; i++) {
			assertEquals(codes[i / 2], keys.get(i).getKeyCode());
			assertEquals(i % 2 == 0 ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, keys.get(i).getAction());
		}
	}

	@Test
	public void maxVolumeShowsAlertUntilGotIt() throws Exception {
		MainActivity activity = start();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The alert is checked hidden before each step, so it must stay hidden at max − 1 and show
		// only once the maximum is reached.
		for (int volume : new int[]{activity.maxVolume - 1, activity.maxVolume}) {
			assertEquals(View.GONE, activity.volumeAlert.getVisibility());
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			// The test raises the settings change itself, so the screen's volume observer runs.
			app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music_speaker"), null);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, activity.volumeAlert.getVisibility());
		// Got it hides the alert again.
		activity.findViewById(R.id.btn_got_it).performClick();
		assertEquals(View.GONE, activity.volumeAlert.getVisibility());
	}

	/** Lets the drawer's slide end; no frames are drawn here, so the last one is asked for. */
	private static void settleDrawer(MainActivity activity) {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.drawerLayout.computeScroll();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void drawerItems() throws Exception {
		MainActivity activity = start();
		activity.findViewById(R.id.btn_settings).performClick();
		settleDrawer(activity);
		assertTrue(activity.drawerLayout.isDrawerOpen(MainActivity.navigationView));

		// Menu items are fired directly, without tapping inside the drawer.
		MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_faq, 0);
		assertEquals(FaqActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_shop, 0);
		assertEquals(ShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// no mail app here: a plain share to the developer's address
		MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_feedback, 0);
		// The started activity is a chooser whose EXTRA_INTENT holds the share.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("developer@mail.example", share.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_qq, 0);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// The QQ item copies a number to the clipboard.
		assertEquals("100000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_update, 0);
		// With update status 0 on the server, the drawer's update check reports the app as
		// current.
		assertEquals("当前应用已经是最新版本!", toast());

		MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_free_theme, 0);
		// With the ad switch off there is only a no-task toast and no dialog.
		assertEquals(app.getString(R.string.no_task), toast());
		assertNull(shownDialog());
		// With the switch stored on, the same item opens the task dialog.
		UserUtils.Companion.setSwitch(true, app);
		MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_free_theme, 0);
		assertTrue(shownDialog().findViewById(R.id.recyclerview_task) != null);
		// After an item is chosen, the drawer ends its slide closed.
		settleDrawer(activity);
		assertFalse(activity.drawerLayout.isDrawerOpen(MainActivity.navigationView));
	}

	@Test
	public void themeButtonReturnRecreatesInSavedTheme() throws Exception {
		MainActivity activity = start();
		activity.findViewById(R.id.btn_themes).performClick();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(com.dalritor.voicesup.activity.ThemesActivity.class.getName(), started.intent.getComponent().getClassName());
		// Request code 100 ties the result back to the theme picker.
		assertEquals(100, started.requestCode);

		// what ThemesActivity does before it returns
		app.getSharedPreferences("settings", 0).edit().putInt("theme", 2).commit();
		MainActivity.setMain(false);
		// Returning result 100 makes the activity recreate itself in the saved theme.
		shadowOf(activity).receiveResult(started.intent, 100, null);
		shadowOf(getMainLooper()).idle();
		// The controller now holds the recreated instance.
		MainActivity recreated = controller.get();
		assertTrue(recreated != activity);
		await(() -> recreated.rewardReady);
		// In theme 2 an unpressed preset is red and the pressed one turns blue, while in theme 0
		// blue is the unpressed colour.
		assertEquals(0xFFC62828, color(recreated.percent30Button));
		recreated.percent160Button.performClick();
		assertEquals(0xFFC62828, color(recreated.percent30Button));
		assertEquals(0xFF1565C0, color(recreated.percent160Button));
	}

	@Test
	public void themeIndexPicksStyle() throws Exception {
		// -1 means nothing saved, so it has to come first, because later iterations keep the
		// previous value; the out-of-range 7 falls back to the first style, as no value does.
		int[] theme = {-1, 0, 1, 2, 3, 4, 7};
		int[] background = {R.drawable.btn_bg_01, R.drawable.btn_bg_01, R.drawable.btn_bg_02, R.drawable.btn_bg_03,
				R.drawable.btn_bg_04, R.drawable.btn_bg_05, R.drawable.btn_bg_01};
		for (int i = 0; i < theme.length; i++) {
			if (theme[i] >= 0) {
				app.getSharedPreferences("settings", 0).edit().putInt("theme", theme[i]).commit();
			}
			TypedValue value = new TypedValue();
			// Each start applies the saved theme, and the preset background attribute tells which
			// style was picked.
			start().getTheme().resolveAttribute(R.attr.presetButtonBg, value, true);
			assertEquals(background[i], value.resourceId);
		}
	}

	@Test
	public void switchCode10OffersRewardAd() throws Exception {
		// Switch code 10 opens the reward offer at start.
		server.setSwitch(10);
		start();
		Dialog offer = shownDialog();
		assertEquals(app.getString(R.string.reward_dialog_content), ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
		offer.findViewById(R.id.tv_free_ad).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(offer.isShowing());
		assertEquals(3, UserUtils.Companion.getRewardCount());
		assertTrue(UserUtils.Companion.isWatchReward());
		assertEquals(app.getString(R.string.get_free_ad), toast());
	}

	@Test
	public void switchCodesRewardRules() throws Exception {
		// 0: nothing loaded, no offer
		MainActivity activity = start();
		assertNull(activity.rewardVideoAd);
		assertNull(activity.rewardDialog);
		// 1: the ad is loaded, no offer
		server.setSwitch(1);
		activity = start();
		assertTrue(activity.rewardVideoAd != null);
		assertNull(activity.rewardDialog);
		// 10, "understand": the offer closes and no ad plays
		server.setSwitch(10);
		start();
		shownDialog().findViewById(R.id.tv_understand).performClick();
		shadowOf(getMainLooper()).idle();
		assertNull(shownDialog());
		// Declining leaves a count of 2, one fewer than watching the ad in
		// switchCode10OffersRewardAd.
		assertEquals(2, UserUtils.Companion.getRewardCount());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		MainActivity activity = start();
		// once: only the toast, and the window closes after 2 s
		activity.onBackPressed();
		// Time of the first press, used to measure the reset.
		long pressed = System.currentTimeMillis();
		assertEquals(app.getString(R.string.exit_app), toast());
		await(() -> !MainActivity.exitPressed);
		// The window is two seconds, less 100 ms of slack for timing.
		assertTrue(System.currentTimeMillis() - pressed >= 1900);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		// Two presses inside the window: the second opens GoodByeActivity and finishes the main
		// screen.
		activity.onBackPressed();
		activity.onBackPressed();
		Intent bye = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodByeActivity.class.getName(), bye.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// ads off: the app ends at once
		GoodByeActivity goodBye = Robolectric.buildActivity(GoodByeActivity.class, bye).setup().get();
		await(goodBye::isFinishing);
		// ads on: the exit ad first, then the end
		server.setSwitch(1);
		GoodByeActivity withAd = Robolectric.buildActivity(GoodByeActivity.class, bye).setup().get();
		// The exit ad is up once the container's first child is no longer the background view.
		await(() -> withAd.container.getChildAt(0) != withAd.backgroundView);
		assertFalse(withAd.isFinishing());
		// The exit ad lasts 3 s, after which the screen finishes.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(withAd.isFinishing());
		// no reset timer outlives the test
		await(() -> !MainActivity.exitPressed);
	}

	@Test
	public void updateCheckAtStart() throws Exception {
		// nothing new: the start stays silent
		MainActivity.isMain = true;
		start();
		// The stored isUpdate answer shows that the check has finished.
		await(() -> app.getSharedPreferences("Update", 0).contains("isUpdate"));
		// A short wait and an idle give any late dialog or toast time to appear before asserting
		// that none did.
		Thread.sleep(100);
		shadowOf(getMainLooper()).idle();
		assertNull(shownDialog());
		assertNull(toast());

		server.setUpdateStatus("1");
		MainActivity.isMain = true;
		MainActivity activity = start();
		await(() -> shownDialog() != null);
		Dialog update = shownDialog();
		assertTrue(((TextView) update.findViewById(R.id.tv_content)).getText().toString().contains("修复了一些已知问题"));
		// Update opens the app's market page and closes the dialog.
		update.findViewById(R.id.tv_update).performClick();
		assertFalse(update.isShowing());
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.dalritor.voicesup", market.getDataString());

		// from the drawer: the stored answer shows the dialog again; "disagree" only closes it
		MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_update, 0);
		shownDialog().findViewById(R.id.tv_allow).performClick();
		assertNull(shownDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
