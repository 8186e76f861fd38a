/*
 * Opens ContainerActivity with tag 0 and with tag 2, and checks that each shows exactly one view
 * in its layout root and finishes after 3 s.
 */
package com.dalritor.voicesup.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {
	@Test
	public void showsTheSplashOfEitherNetworkAndClosesWhenItEnds() {
		for (int tag : new int[] {0, 2}) {
			Intent i = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class).putExtra("tag", tag);
			ContainerActivity a = Robolectric.buildActivity(ContainerActivity.class, i).setup().get();
			// Idling lets the ad view be added before the children are counted.
			shadowOf(Looper.getMainLooper()).idle();
			ViewGroup root = a.findViewById(android.R.id.content);
			// The layout root must hold exactly one child.
			assertEquals(1, ((ViewGroup) root.getChildAt(0)).getChildCount());
			assertFalse(a.isFinishing());
			// Three seconds of looper time end the splash and close the screen.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertTrue(a.isFinishing());
		}
	}
}
