/*
 * Handles the privacy dialog's buttons on the main screen: the agree button needs the dialog's box
 * ticked, then stores consent under "isAllowed" and closes the dialog; any other button closes the
 * main screen.
 */
package boost.app.core;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dalritor.voicesup.MainActivity;
import com.digiwoods.voicesup.R;

public class PermissionClickListener implements View.OnClickListener {
	private final MainActivity activity;

	public PermissionClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.privacy_popup_dialog_agree) {
			// Without the tick only a toast shows; nothing is saved and the dialog stays open.
			if (!activity.permissionDialog.isChecked()) {
				Toast.makeText(activity, R.string.privacy_check_first, Toast.LENGTH_SHORT).show();
				return;
			}
			// 同意后不再弹出
			activity.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean("isAllowed", true).apply();
			activity.permissionDialog.dismiss();
		} else {
			activity.finish();
		}
	}
}
