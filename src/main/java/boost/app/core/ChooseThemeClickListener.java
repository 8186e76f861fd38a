/*
 * Click handler on the themes screen: each tap calls the activity's saveTheme, which stores the
 * theme being shown.
 */
package boost.app.core;

import android.view.View;

import com.dalritor.voicesup.ThemesActivity;

public class ChooseThemeClickListener implements View.OnClickListener {
	private final ThemesActivity activity;

	public ChooseThemeClickListener(ThemesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveTheme();
	}
}
