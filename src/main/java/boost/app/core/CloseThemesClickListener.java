/*
 * Click handler on the themes screen: each tap finishes the held activity, closing the theme
 * chooser.
 */
package boost.app.core;

import android.view.View;

import com.dalritor.voicesup.ThemesActivity;

public class CloseThemesClickListener implements View.OnClickListener {
	private final ThemesActivity activity;

	public CloseThemesClickListener(ThemesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
