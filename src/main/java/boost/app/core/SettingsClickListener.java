/*
 * Opens the main screen's side drawer from the start edge, which is the left in left-to-right
 * layouts and the right in right-to-left ones.
 */
package boost.app.core;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.dalritor.voicesup.MainActivity;

public class SettingsClickListener implements View.OnClickListener {
	private final MainActivity activity;

	public SettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	// 打开滑动菜单
	@Override
	public void onClick(View v) {
		activity.drawerLayout.openDrawer(GravityCompat.START);
	}
}
