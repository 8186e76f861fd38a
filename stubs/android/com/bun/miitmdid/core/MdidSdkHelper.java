// Stand-in for the device-id SDK: answers with the device's ANDROID_ID, or else a random id kept in preferences.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {
	public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null) {
			SharedPreferences preferences = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
			id = preferences.getString("id", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				preferences.edit().putString("id", id).apply();
			}
		}
		String oaid = id;
		listener.OnSupport(true, () -> oaid);
		return 0;
	}
}
