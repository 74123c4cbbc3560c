/*
 * Resolves a device identifier and keeps it in three places: a static field, a JSON entry in
 * private SharedPreferences, and an encoded file on external storage. getDeviceId returns ""
 * without READ_PHONE_STATE or on API 30 and above. Otherwise it reads the telephony ID, the
 * preference cache and the file copy, picks one by priority, and writes the chosen value back to
 * stores that lack a usable one. saveDeviceInfoFile and the file-reading step in getDeviceId must
 * stay in step, since one inserts two extra characters and the other strips them.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.torravio.app.task.jtrw.bean.DeviceDexInfo;
import com.torravio.app.task.jtrw.utils.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public abstract class DeviceIdHelper {
    /**
     * 设备id
     */
    public static String deviceId = null;

    /**
     * 获取设备id
     */


    public static String getDeviceId(Context context) {
        PermissionManager.getInstance();
        if (!AppUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            return "";
        }
        if (Build.VERSION.SDK_INT < 30) {
            //android 11+读取imei为空 问题
            if (!isValidDeviceId(deviceId)) {
                String columnsField = null;
                try {
                    PermissionManager.getInstance();
                    // Reads the live telephony value. Any exception leaves columnsField null.
                    if (AppUtils.hasPermission(context, "android.permission.READ_PHONE_STATE"))
                        columnsField = DeviceInfoReader.getDeviceId(context, (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                    else
                        columnsField = null;
                } catch (Exception e) {
                }

                String sPhoneCache = "";
                try {
                    // Reads the JSON written by cacheDeviceId and maps it to DeviceDexInfo to get
                    // its deviceId.
                    SharedPreferences preferences = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
                    String deviceidStr = preferences.getString("mzq_deviceid_cache_key", null);
                    if (!TextUtils.isEmpty(deviceidStr)) {
                        Map<String, Object> map = JsonUtils.getMap(deviceidStr);
                        DeviceDexInfo uInfo = JsonUtils.mapToBean(map, DeviceDexInfo.class);
                        if (uInfo != null) {
                            sPhoneCache = uInfo.getDeviceId();
                        }
                    }
                } catch (Exception e) {
                }

                String currentDeviceId = columnsField;
                String bakDeviceId = "";
                PermissionManager.getInstance();
                // The file backup is read only when both storage and phone permissions, as listed
                // by StorageAndPhonePermission, are held.
                if (AppUtils.hasPermission(context, StorageAndPhonePermission.permissions)) {
                    //做兼容，从sd卡一个目录下读取文件
                    String fileContent = null;
                    try {
                        String tmpFileName = Environment.getExternalStorageDirectory() + File.separator + "mzqTask" + Build.PRODUCT + "";
                        fileContent = AppUtils.readFile(tmpFileName + "/deviceinfoMzq.txt");
                    } catch (Exception e) {
                    }
                    try {
                        if (isNotNullString(fileContent)) {
                            // 去掉写入时插入的两个干扰字符后再Base64解码
                            try {
                                StringBuffer sb1 = new StringBuffer(fileContent);
                                // Undoes saveDeviceInfoFile, which inserts at index 2 and then at
                                // index 6. Removing index 2 first shifts the second inserted
                                // character to index 5. For example, "abcdef" is written as
                                // "abNcdesf"; removing index 2 gives "abcdesf", and removing index
                                // 5 gives "abcdef" again.
                                sb1.replace(2, 3, "");
                                sb1.replace(5, 6, "");
                                fileContent = sb1.toString();
                                // Any exception while stripping or decoding leaves fileContent as
                                // "". The JSON step below then either yields no backup ID or
                                // throws, and that exception is caught as "".
                                fileContent = new String(isNotNullString(fileContent) ? Base64.decode(fileContent, Base64.DEFAULT) : null);
                            } catch (Exception e) {
                                fileContent = "";
                            }
                        }

                        Map<String, Object> map = JsonUtils.getMap(fileContent);
                        DeviceDexInfo uInfo = JsonUtils.mapToBean(map, DeviceDexInfo.class);
                        if (uInfo != null) {
                            bakDeviceId = uInfo.getDeviceId();
                        }
                    } catch (Exception e) {
                        bakDeviceId = "";
                    }
                }


                // Priority is preference cache, then file backup, then the live value. With
                // neither cache nor file, the live value is stored in both only if it is valid.
                // With no cache but a valid file, the file value is copied into preferences. With
                // a valid cache, the file is rewritten only when its own value is not valid.
                String result = "";
                if (TextUtils.isEmpty(sPhoneCache)) {
                    if (TextUtils.isEmpty(bakDeviceId)) {
                        if (isValidDeviceId(currentDeviceId)) {
                            cacheDeviceId(context, currentDeviceId);
                            saveDeviceInfoFile(currentDeviceId);
                            result = currentDeviceId;
                        }
                    } else {
                        if (isValidDeviceId(bakDeviceId)) {
                            cacheDeviceId(context, bakDeviceId);
                            result = bakDeviceId;
                        } else {
                            // An invalid file value is replaced with the live value here, without
                            // checking whether the live value is valid.
                            cacheDeviceId(context, currentDeviceId);
                            saveDeviceInfoFile(currentDeviceId);
                            result = currentDeviceId;
                        }
                    }
                } else {
                    if (isValidDeviceId(sPhoneCache)) {

                        if (!isValidDeviceId(bakDeviceId)){
                            saveDeviceInfoFile(sPhoneCache);
                        }
                        result = sPhoneCache;
                    } else {

                        // When the cache exists but is invalid, the live value is returned and the
                        // file may be refreshed, but preferences are not rewritten.
                        if (!isValidDeviceId(bakDeviceId)){
                            saveDeviceInfoFile(currentDeviceId);
                        }

                        result = currentDeviceId;
                    }
                }
                // If the chosen result fails validation, the live value is used instead. The check
                // below then turns an empty value or "null" into "".
                if (isValidDeviceId(result)) {
                    deviceId = result;
                } else {
                    deviceId = currentDeviceId;
                }
            }
            if (TextUtils.isEmpty(deviceId) || "null".equals(deviceId)) {
                deviceId = "";
            }

        } else {
            // On API 30 and above the static value is cleared on every call.
            deviceId = "";
        }


        return deviceId;
    }


    /**
     * Uses Base64 with DEFAULT flags, which appends a line break. Empty input, or "null" in any
     * letter case, gives "".
     */
    public static String encodeDeviceId(String deviceId) {
        return isNotNullString(deviceId) ? Base64.encodeToString(deviceId.getBytes(), Base64.DEFAULT) : "";
    }

    /**
     * Stores JSON holding deviceId plus imageId from AppUtils.getImageIds. apply writes in the
     * background, and any error is ignored.
     */
    public static void cacheDeviceId(Context context, String deviceid) {
        try {
            String imgIds = AppUtils.getImageIds();
            JSONObject object = new JSONObject();
            object.put("deviceId", deviceid);
            object.put("imageId", imgIds);
            String deviceidCacheInfo = object.toString();
            SharedPreferences preferences = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("mzq_deviceid_cache_key", deviceidCacheInfo);
            editor.apply();
        } catch (Exception e) {
        }
    }


    /**
     * Rejects empty strings, the exact string "null" and a fixed set of literal values. The
     * comparisons are case sensitive.
     */
    public static boolean isValidDeviceId(String currentDeviceId) {
        boolean isEmpty = TextUtils.isEmpty(currentDeviceId);
        boolean ifNull = "null".equals(currentDeviceId);
        boolean if15Zero = "000000000000000".equals(currentDeviceId);
        boolean if8Zero = "00000000".equals(currentDeviceId);
        boolean if80F28490 = "80F28490".equals(currentDeviceId);
        boolean if15One = "111111111111111".equals(currentDeviceId);
        return !(isEmpty || ifNull || if15Zero || if8Zero || if80F28490 || if15One);
    }

    /**
     * Unlike isValidDeviceId, this treats "null" in any letter case as empty.
     */
    public static boolean isNotNullString(String strContent) {
        return TextUtils.isEmpty(strContent) ? false : TextUtils.equals("null", strContent.toLowerCase()) ? false : true;
    }


    /**
     * Writes {"deviceId":...} as Base64 with "N" inserted at index 2 and "s" at index 6, into a
     * folder named "mzqTask" plus Build.PRODUCT. It returns true only when storage is mounted and
     * the write completes; any exception gives false.
     */
    public static boolean saveDeviceInfoFile(String deviceid) {
        try {
            JSONObject object = new JSONObject();
            object.put("deviceId", deviceid);

            //新增写入sd卡缓存
            StringBuffer sb = new StringBuffer();
            String strContent = object.toString();
            if (isNotNullString(strContent)) {
                try {
                    // The Base64 text of even the shortest such JSON is far longer than six
                    // characters, so both inserts stay within range.
                    strContent = Base64.encodeToString(strContent.getBytes("UTF-8"), Base64.DEFAULT);
                    StringBuffer sb1 = new StringBuffer(strContent);
                    sb1.insert(2, "N");
                    sb1.insert(6, "s");
                    strContent = sb1.toString();
                } catch (UnsupportedEncodingException e) {
                    strContent = "";
                }
            }
            sb.append(strContent);

            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {//判断SDcard是否存在
                String tmpFileName = Environment.getExternalStorageDirectory() + File.separator + "mzqTask" + Build.PRODUCT + "";
                File folder = new File(tmpFileName);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                FileOutputStream f = new FileOutputStream(tmpFileName + "/deviceinfoMzq.txt");
                f.write(sb.toString().getBytes());
                f.close();
                return true;
            }

        } catch (Exception e) {
        }
        return false;
    }

}
