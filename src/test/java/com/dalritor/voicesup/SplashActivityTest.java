/*
 * Robolectric tests of the splash screen against the local server. When the phone-state permission
 * is not yet held, the splash requests it with code 2 and launch() answers that request by hand;
 * when the answer is a grant and the switch is 1, the splash ad shows for 3 s before the main
 * screen opens. Switch 0, an unreachable server or a refused permission all skip the ad and go
 * straight to the main screen, leaving the app name on screen and the switch stored off.
 */
package com.dalritor.voicesup;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dalritor.voicesup.utils.ads.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import stubserver.ServerTest;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends ServerTest {
	private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
	private Application app;

	@Before
	public void setUp() {
		app = ApplicationProvider.getApplicationContext();
		MainActivity.isMain = false;
		// Consent is already given, so the privacy dialog does not block the flow.
		app.getSharedPreferences("data", 0).edit().putBoolean("isAllowed", true).commit();
	}

	/** Launches the splash screen; it asks for the phone permission, which is then answered. */
	private SplashActivity launch(int answer) {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertArrayEquals(PHONE, request.requestedPermissions);
		// Discards anything started during setup, so later checks see only what follows the
		// answer.
		shadowOf(splash).getNextStartedActivity();
		if (answer == PackageManager.PERMISSION_GRANTED) {
			// Grants only when the answer is yes, so the permission state matches the result
			// passed in.
			shadowOf(app).grantPermissions(PHONE);
		}
		splash.onRequestPermissionsResult(2, PHONE, new int[]{answer});
		return splash;
	}

	@Test
	public void startShowsSplashAdThenMainScreen() throws Exception {
		server.setSwitch(1);
		SplashActivity splash = launch(PackageManager.PERMISSION_GRANTED);
		// The view shown before the ad; the wait ends when the ad takes its place.
		View name = splash.splashContainer.getChildAt(0);
		await(() -> splash.splashContainer.getChildAt(0) != name);
		assertTrue(UserUtils.Companion.getSwitch(app));
		// The main screen does not open while the ad is on.
		assertNull(shadowOf(splash).getNextStartedActivity());
		// the ad ends after 3 s
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// The main screen opened from the splash starts at the default knob state of 200.
		assertEquals(200, activity.volumeKnob.getState());
	}

	/** Permission granted earlier: no question and no ad, straight on to the main screen. */
	private void straightToMain() throws Exception {
		shadowOf(app).grantPermissions(PHONE);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The permission is already held, so nothing is requested.
		assertNull(shadowOf(splash).getLastRequestedPermission());
		await(splash::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals(app.getString(R.string.app_name), ((TextView) splash.splashContainer.getChildAt(0)).getText().toString());
		assertFalse(UserUtils.Companion.getSwitch(app));
	}

	@Test
	public void switchOffOrUnreachableGoesStraightToMainScreen() throws Exception {
		server.setSwitch(0);
		straightToMain();
		// Stopping the server makes the switch request fail.
		server.stop();
		try {
			straightToMain();
		} finally {
			// Restarted on port 18765 even when an assertion fails, so the field again holds a
			// running server.
			server = StubServer.start(18765);
		}
	}

	@Test
	public void permissionRefusedGoesOnToMainScreen() throws Exception {
		server.setSwitch(1);
		SplashActivity splash = launch(PackageManager.PERMISSION_DENIED);
		assertTrue(splash.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// no switch fetched and no splash ad
		Thread.sleep(500);
		shadowOf(getMainLooper()).idle();
		assertFalse(UserUtils.Companion.getSwitch(app));
		assertEquals(app.getString(R.string.app_name), ((TextView) splash.splashContainer.getChildAt(0)).getText().toString());
	}
}
