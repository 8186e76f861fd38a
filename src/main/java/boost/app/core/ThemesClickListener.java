/*
 * Opens the themes screen for a result, tagged with request code 100 so the main screen can tell
 * this answer apart from other results.
 */
package boost.app.core;

import android.content.Intent;
import android.view.View;

import com.dalritor.voicesup.MainActivity;
import com.dalritor.voicesup.activity.ThemesActivity;

public class ThemesClickListener implements View.OnClickListener {
	private final MainActivity activity;

	public ThemesClickListener(MainActivity activity) {
		this.activity = activity;
	}

	// 结果码100时主界面以保存的主题重建
	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, ThemesActivity.class), 100);
	}
}
