/*
 * Supplies device and app details for outgoing requests: the system HTTP user agent, the app
 * version padded to three dot-separated parts, and a device identifier delivered through
 * OAIDListener. The identifier is cached in the static OADId field, so once it holds a value later
 * calls hand it back without asking the system or SDK again. On API 28 and above it comes from
 * MdidSdkHelper; below that it comes from TelephonyManager, when the phone-state permission
 * allows.
 */
package cn.telviza;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;

public class Utils {
    /**
     * Shared identifier cache: empty means not yet obtained, and "unknow" is stored when the
     * source returns nothing, which also stops further lookups.
     */
    public static String OADId = "";

    /**
     * ua
     */
    public static String ua() {
        return System.getProperty("http.agent");
    }


    /**
     * 获取appversion 补齐到x.y.z
     *
     * @param context
     * @return
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            String versionName = pInfo.versionName;
            // For example, "1.2" splits into two parts, so the loop appends one ".0" to give
            // "1.2.0", and "1" becomes "1.0.0"; three or more parts are returned unchanged.
            if (versionName.split("\\.").length < 3) {
                StringBuilder versionBuilder = new StringBuilder(pInfo.versionName);
                for(int i=versionName.split("\\.").length;i<3;i++){
                    versionBuilder.append(".0");
                }
                return versionBuilder.toString();
            }
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The fallback keeps the three-part shape when the package lookup fails.
            return "0.0.0";
        }
    }

    public interface OAIDListener {
        void onChange(String deviceId);
    }

    /**
     * 获取deviceId
     *
     * @param context
     * @param listener
     */
    public static void getDeviceId(Context context, OAIDListener listener) {
        if (Build.VERSION.SDK_INT >= 28) {
            Utils.getOAId(context, listener);
        } else {
            // Below API 23 permissions are granted at install, so only API 23 to 27 need the
            // runtime check.
            if (Build.VERSION.SDK_INT < 23 || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (OADId.equals("")) {
                    TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (phoneManager != null) {
                        OADId = !TextUtils.isEmpty(phoneManager.getDeviceId()) ? phoneManager.getDeviceId() : "unknow";
                    }
                }
            }
            // The listener is called synchronously here, even when permission is missing and OADId
            // is still empty.
            listener.onChange(OADId);
        }
    }


    /**
     * 获取oaid
     */
    private static void getOAId(Context context, OAIDListener listener) {
        if (TextUtils.isEmpty(OADId)) {
            // The SDK reports asynchronously, and the listener runs from its callback; a null
            // supplier leaves OADId as it was but still notifies.
            MdidSdkHelper.InitSdk(context, true, (boolean isSupport, IdSupplier supplier) -> {
                if (supplier != null) {
                    OADId = !TextUtils.isEmpty(supplier.getOAID()) ? supplier.getOAID() : "unknow";
                }
                listener.onChange(OADId);
            });
        } else {
            listener.onChange(OADId);
        }

    }
}
