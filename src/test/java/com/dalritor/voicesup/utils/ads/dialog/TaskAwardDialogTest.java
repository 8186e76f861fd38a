/*
 * Tests the free-theme task dialog that MainActivity's navigation menu opens. openTasks turns the
 * task switch on through UserUtils and taps the free-theme item. tap sets the free count, taps a
 * task row or the dialog's own button, and reports whether a splash page was started as
 * ContainerActivity with tag 0 or a video played instead. In the cases shown, counts 0, 1 and 3
 * give the splash on row 0 and counts 4 and 8 a video, while row 1 gave a video at count 1.
 */
package com.dalritor.voicesup.utils.ads.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.recyclerview.widget.RecyclerView;

import com.dalritor.voicesup.MainActivity;
import com.dalritor.voicesup.R;
import com.dalritor.voicesup.activity.ContainerActivity;
import com.dalritor.voicesup.utils.ads.UserUtils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskAwardDialogTest {
	private Context ctx;
	private MainActivity main;
	private Dialog dialog;

	@Before
	public void openMain() {
		ctx = RuntimeEnvironment.getApplication();
		// Stored before MainActivity is built so the activity starts with the flag already set.
		ctx.getSharedPreferences("data", 0).edit().putBoolean("isAllowed", true).commit();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void openTasks() {
		// The switch must be on for a tap to count; with it off the count stays and a toast shows
		// instead, as the second test checks.
		UserUtils.Companion.setSwitch(true, ctx);
		Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
		menu.performIdentifierAction(R.id.nav_free_theme, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Takes the most recently shown dialog, so nothing else may open a dialog between the menu
		// tap and this line.
		dialog = ShadowDialog.getLatestDialog();
	}

	/** Taps a view of the dialog at a given count; true when it opened the splash page, false for a video. */
	private boolean tap(int count, int task) {
		UserUtils.Companion.setThemeFreeCount(count);
		RecyclerView rv = dialog.findViewById(R.id.recyclerview_task);
		(task < 0 ? dialog.findViewById(R.id.tv_free_ad) : rv.getChildAt(task).findViewById(R.id.btn_task)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Every counted tap raises the free count by one, whichever page it opens.
		assertEquals(count + 1, UserUtils.Companion.getThemeFreeCount());
		Intent next = shadowOf(main).getNextStartedActivity();
		if (next == null) return false;
		assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("tag", -1));
		return true;
	}

	@Test
	public void theSplashTaskCountsAndEveryFourthTimeIsAVideo() {
		openTasks();
		assertTrue(dialog.isShowing());
		assertTrue(tap(3, 0));
		// The splash from row 0 also shows the free-themes toast.
		assertEquals(ctx.getString(R.string.get_free_themes), ShadowToast.getTextOfLatestToast());
		assertFalse(tap(4, 0));
		assertTrue(tap(0, 0));
		assertFalse(tap(8, 0));
		assertFalse(tap(1, 1));
		assertEquals(ctx.getString(R.string.get_free_ad), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDialogButtonsFollowTheSameRuleAndTheSwitch() {
		openTasks();
		assertTrue(tap(1, -1));
		// The dialog's own button also closes the dialog.
		assertFalse(dialog.isShowing());
		assertFalse(tap(4, -1));
		openTasks();
		// This button only closes the dialog and shows the wait toast.
		dialog.findViewById(R.id.tv_understand).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(ctx.getString(R.string.task_wait), ShadowToast.getTextOfLatestToast());
		// With the switch off, the row tap leaves the count at 1.
		UserUtils.Companion.setSwitch(false, ctx);
		UserUtils.Companion.setThemeFreeCount(1);
		((RecyclerView) dialog.findViewById(R.id.recyclerview_task)).getChildAt(0).findViewById(R.id.btn_task).performClick();
		assertEquals(1, UserUtils.Companion.getThemeFreeCount());
		assertEquals(ctx.getString(R.string.no_task), ShadowToast.getTextOfLatestToast());
	}
}
