/*
 * Starts the Moku SDK in two steps that share the options field: configure stores the user and app
 * values, then start hands them to MokuHelper.startSdk. Both report their status as a string, with
 * "200" for success.
 */
package renrovan;

import android.Manifest;

import app.flutter.mayi.MayiPlugin;

import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.exception.MokuException;
import com.fendasz.moku.planet.helper.MokuHelper;
import com.fendasz.moku.planet.utils.PermissionUtils;

public class MokuSdkHelper {
    public static MokuSdkHelper instance;
    public MokuOptions options;


    public static MokuSdkHelper getInstance(){
        if(instance == null){
            instance = new MokuSdkHelper();
        }
        return instance;
    }

    public MokuSdkHelper(){
    }

    /**
     * Each call replaces the earlier options, and cutInType is always 0. Calling start before this
     * passes null options.
     */
    public String configure(String userId,String appId, String appSecret, String oaid,String imei){
        options = new MokuOptions();
        options.putString("userId", userId);
        options.putString("appId", appId);
        options.putString("appSecret", appSecret);
        options.putString("oaid", oaid);
        options.putString("imei", imei);
        options.putInteger("cutInType",0);
        return "200";
    }

    /**
     * Returns "permission_error" without starting the SDK when READ_PHONE_STATE is not granted, or
     * the exception's message when the SDK throws MokuException.
     */
    public String start(){
        try {
            boolean permission = PermissionUtils.isGranted(MayiPlugin.appContext, Manifest.permission.READ_PHONE_STATE);
            if(!permission){
                return "permission_error";
            }
            MokuHelper.startSdk(MayiPlugin.appContext, options);
        } catch (MokuException e) {
            e.printStackTrace();
            return e.getMessage();
        }
        return "200";
    }
}
