/*
 * Pages the themes screen one theme forward; the bound comes from the adapter's theme count, so
 * with five themes page 4 is the last.
 */
package boost.app.core;

import android.view.View;

import com.dalritor.voicesup.ThemesActivity;

public class NextThemeClickListener implements View.OnClickListener {
	private final ThemesActivity activity;

	public NextThemeClickListener(ThemesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 最后一页不再后移；页码和指示器由页面监听更新
		if (activity.currentPage < activity.themeAdapter.themes.length - 1) {
			activity.themePager.setCurrentItem(activity.currentPage + 1);
		}
	}
}
