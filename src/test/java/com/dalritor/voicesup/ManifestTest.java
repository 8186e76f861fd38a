/*
 * Reads the package's activities from the package manager and builds each one through Robolectric,
 * so any declared screen that cannot be built, or that shows no layout, fails here.
 */
package com.dalritor.voicesup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {
	// The launcher is the splash, and every screen the manifest declares opens with its layout.
	@Test
	public void everyScreenOpens() throws Exception {
		Context app = ApplicationProvider.getApplicationContext();
		PackageManager pm = app.getPackageManager();
		assertEquals(SplashActivity.class.getName(), pm.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
		ActivityInfo[] activities = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// Ten activities are declared; adding or removing one means updating this count.
		assertEquals(10, activities.length);
		for (ActivityInfo info : activities) {
			// Loads each class by its manifest name; setup runs create, start and resume.
			Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup().get();
			ViewGroup content = activity.findViewById(android.R.id.content);
			// The class name is the failure message, so it names the screen that has no content.
			assertTrue(info.name, content.getChildCount() > 0);
		}
	}
}
