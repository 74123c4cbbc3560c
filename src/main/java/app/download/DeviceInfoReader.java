/*
 * Gathers build fields, the package name, the device id and the OAID into one JSON object for the
 * server. It also reads the telephony id, guarded against the system refusing it. privacyConfig is
 * a public static slot that nothing in this class reads.
 */
package app.download;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.torravio.app.task.jtrw.impl.MzqPrivacyConfig;
import com.torravio.app.task.jtrw.user.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** The device facts the task server is told about. */
public final class DeviceInfoReader {
    public static MzqPrivacyConfig privacyConfig;

    private DeviceInfoReader() {
    }

    public static JSONObject getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        // All puts share one try, so a JSONException skips the remaining fields and the partly
        // filled object is still returned.
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("packageName", context.getPackageName());
            info.put("deviceId", DeviceIdHelper.getDeviceId(context));
            info.put("oaId", UserInfo.getInstance().getOaId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /** The IMEI (MEID on CDMA), or "" when the system refuses it. */
    public static String getDeviceId(Context context, TelephonyManager telephony) {
        try {
            // From Android O getImei is used, and getDeviceId before that. Failures other than
            // SecurityException, such as a null telephony argument, still throw.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephony.getImei() : telephony.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }
}
