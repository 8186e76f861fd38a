package boost.app.core;

import android.app.Application;

import com.dalritor.voicesup.utils.ads.Constant;
import com.dalritor.voicesup.utils.ads.UserUtils;

public class BoostApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// UserUtils' properties read the file this opens, so it is opened before any screen.
		new UserUtils(this, Constant.SETTINGS);
	}
}
