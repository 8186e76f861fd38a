/*
 * Checks that tapping a FAQ row expands its answer and tapping it again collapses the answer back
 * to its first height, with the status icon selected only while the answer is expanded.
 */
package com.dalritor.voicesup.utils.ads.function.faq;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalritor.voicesup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {
	@Test
	public void tapExpandsAndCollapsesAnAnswer() {
		FaqActivity a = Robolectric.buildActivity(FaqActivity.class).setup().get();
		// Idles so the list lays out its rows before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView rv = a.findViewById(R.id.recyclerview);
		assertEquals(8, rv.getAdapter().getItemCount());
		View row = rv.getChildAt(2);
		assertEquals("应用后台退出?", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
		View body = row.findViewById(R.id.expand_text_view);
		View status = row.findViewById(R.id.status_iv);
		int collapsed = body.getHeight();
		assertEquals(View.VISIBLE, row.findViewById(R.id.expand_collapse).getVisibility());
		row.performClick();
		// Gives the expand animation a second to finish before the heights are compared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(status.isSelected());
		assertTrue(body.getHeight() > collapsed);
		row.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(status.isSelected());
		assertEquals(collapsed, body.getHeight());
	}
}
