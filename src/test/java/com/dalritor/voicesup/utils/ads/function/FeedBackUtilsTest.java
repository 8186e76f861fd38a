/*
 * Checks the feedback item of MainActivity's menu. With no mail app installed it starts a chooser
 * wrapping an ACTION_SEND intent whose text holds the device details. Once an activity handling
 * mailto is registered, it starts a mailto URI with a subject and a body made of a separator line
 * followed by the same details.
 */
package com.dalritor.voicesup.utils.ads.function;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.Menu;

import com.dalritor.voicesup.MainActivity;
import com.dalritor.voicesup.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class FeedBackUtilsTest {
	@Test
	public void feedbackSendsTheDeviceDetailsByMailOrElseByShare() {
		RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putBoolean("isAllowed", true).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
		// Expected in both paths, these values depend on the SDK level the test runs on and on the
		// app's version.
		String details = "API Level: 35\n版本: 15\nAPP版本: 2.0.1\n";

		menu.performIdentifierAction(R.id.nav_feedback, 0);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(details));

		ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
		ShadowPackageManager pm = shadowOf(main.getPackageManager());
		// Registers an activity with an ACTION_SENDTO filter for the mailto scheme, so the app
		// finds a mail client on the next tap.
		pm.addActivityIfNotPresent(mail);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
		filter.addDataScheme("mailto");
		pm.addIntentFilterForActivity(mail, filter);
		menu.performIdentifierAction(R.id.nav_feedback, 0);
		Uri to = shadowOf(main).getNextStartedActivity().getData();
		// The address's @ appears percent-encoded in the URI string.
		assertTrue(to.toString().startsWith("mailto:developer%40mail.example?subject="));
		assertTrue(to.getSchemeSpecificPart().contains("&body=--------------------\n设备信息:"));
		assertTrue(to.getSchemeSpecificPart().contains(details));
	}
}
