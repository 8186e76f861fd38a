/*
 * Pages the themes screen one theme back; on page 0 the click does nothing, so the pager never
 * gets a negative index.
 */
package boost.app.core;

import android.view.View;

import com.dalritor.voicesup.ThemesActivity;

public class PreviousThemeClickListener implements View.OnClickListener {
	private final ThemesActivity activity;

	public PreviousThemeClickListener(ThemesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 第一页不再前移；页码和指示器由页面监听更新
		if (activity.currentPage > 0) {
			activity.themePager.setCurrentItem(activity.currentPage - 1);
		}
	}
}
