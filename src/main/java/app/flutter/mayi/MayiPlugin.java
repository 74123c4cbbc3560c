/*
 * Connects a Flutter method channel named "mayi_flutter_plugin" to several Android game and ad SDK
 * helpers. Once onAttachedToEngine registers the handler, each Dart call reaches onMethodCall.
 * That method switches on the method name, reads string arguments from the call, passes them to
 * the matching SDK's init, login, jump or launch entry, and replies to Dart. The Activity and
 * application Context live in static fields set while an Activity is attached, so branches that
 * hand over activity depend on one being attached at that moment. Most branches reply with a fixed
 * string, while the moku, ibx and SIM branches reply with a boolean.
 */
package app.flutter.mayi;

import renrovan.LoginHelper;
import renrovan.MokuSdkHelper;
import renrovan.IbxSdkHelper;
import renrovan.TorneLorHelper;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.duoyou.task.openapi.DyAdApi;
import com.elrerel.lib.external.ElreRelApi;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;
import java.util.Map;

public class MayiPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler,ActivityAware {

    /**
     * Created in onAttachedToEngine, and its handler is cleared again in onDetachedFromEngine.
     */
    public MethodChannel channel;
    /**
     * Static, so every plugin instance shares it. It is null between onDetachedFromActivity and
     * the next attach, and SDK calls made in that window receive null.
     */
    public static Activity activity;

    /**
     * Set together with activity but never reset on detach, so it keeps the last application
     * context; ywxq_start and has_sim_card use it instead of activity.
     */
    public static Context appContext;

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        //在这个函数拿到Activity对象，这样在onMethodCall就可以传递activity对象给各个SDK使用了
        activity = binding.getActivity();
        appContext = activity.getApplicationContext();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A config-change detach only drops the Activity reference, and reattaching runs
        // onAttachedToActivity so both static fields point at the new Activity.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }


    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The name must match the Dart side's MethodChannel name exactly, or calls never arrive
        // here.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "mayi_flutter_plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // Unknown method names fall through to default, and Dart sees notImplemented as a
        // MissingPluginException.
        switch (call.method) {
            case "flash_game_init": {
                // The flash game branches do no native work and only acknowledge with "200".
                result.success("200");
            }
            break;
            case "flash_game_start": {
                result.success("200");
            }
            break;

            //=======================乐享游戏接口=========================
            case "lexiang_start": {

                // call.argument yields null for a missing key, and every value is passed to login
                // unchecked.
                String myUid = call.argument("userId");

                LoginHelper.getInstance().login(activity,myUid,
                                call.argument("headUrl"),
                                call.argument("nickName"),
                                call.argument("oaid"),
                                call.argument("wxAppId"));

                // The reply follows the login call at once, so "true" only means login was
                // invoked, not that it succeeded.
                result.success("true");
            }
            break;
            //=======================乐享游戏接口结束=========================
            //------------------------------------------------
            //=======================猫玩游戏接口=========================
            case "maowan_init": {
                // The maowan branches acknowledge without any native work.
                result.success("true");
            }
            break;
            case "maowan_start": {
                result.success("true");
            }
            break;
            //=======================猫玩游戏接口结束=========================
            //------------------------------------------------
            //=======================哆赚KA广告接口=========================
            case "duoliang_init": {
                    String myAppId = call.argument("appId");
                    String myAppSecret = call.argument("appSecret");
                    // Init gets the Activity captured at attach time, and the fourth argument is
                    // always null.
                    DyAdApi.getDyAdApi().init(activity, myAppId, myAppSecret, null);
                    result.success("true");
                }
                break;
            case "duoliang_start": {
                    String myUid = call.argument("userId");
                    // The pid passed to jumpAdList is fixed at 0 for every call.
                    int myPid = 0;
                    DyAdApi.getDyAdApi().jumpAdList(activity,myUid, myPid);

                    result.success("true");
                }
                break;
            //=======================哆赚KA广告接口结束=========================
            //------------------------------------------------
            //=======================易玩星球接口=========================
            case "ywxq_init":{
                String YIWAN_SDK_APP_UID = call.argument("mediaId");
                String YIWAN_SDK_USER_UID = call.argument("mediaUserId");
                String oaid = call.argument("oaid");
                // Init takes the Application reached through the Activity, so an Activity must be
                // attached here, while ywxq_start uses appContext instead.
                ElreRelApi.getInstance().init(activity.getApplication(), YIWAN_SDK_APP_UID, YIWAN_SDK_USER_UID, oaid);
                result.success("true");
            }
            break;
            case "ywxq_start":{
                ElreRelApi.getInstance().jumpAdMain(appContext);
                result.success("true");
            }
            break;
            //=======================易玩星球KA广告接口结束=========================
            //------------------------------------------------
            case "tornelor_init":{
                Log.i("TorneLor", "onMethodCall: tornelor init");
                // Only configure is guarded: an exception is logged and swallowed, and the reply
                // below still sends "true".
                try{
                    Log.i("TorneLor", "onMethodCall: 执行init...");
                    String appKey = call.argument("appKey");
                    String userId = call.argument("userId");
                    String registrationDate = call.argument("regDate");
                    String oaid = call.argument("oaid");
                    // An empty map is always passed, so no custom fields reach configure.
                    Map<String, String> customData = new HashMap<>();
                    TorneLorHelper.getInstance().configure(
                            appKey, userId, registrationDate,
                            oaid, customData
                    );
                    Log.i("TorneLor", "onMethodCall: init结束");
                }catch (Exception e){
                    Log.i("TorneLor", "onMethodCall: init error",e);
                }
                result.success("true");
            }
            break;
            case "tornelor_start":{
                Log.i("TorneLor", "onMethodCall: tornelor");
                // Unlike init, launch is not wrapped in try, and it receives whatever activity
                // holds, null included.
                TorneLorHelper.getInstance().launch(activity);
                result.success("true");
            }
            break;
            //------------------------------------------------
            //=======================祥玩接口开始========================
            case "xiangwan_start":{
                // xiangwan_start only acknowledges.
                result.success("true");
            }
            break;
            //=======================祥玩接口结束========================
            //=======================摩酷苏打接口开始========================
            case "moku_init":{
                String userId = call.argument("userId");
                String appId = call.argument("appId");
                String appSecret = call.argument("appSecret");
                String imei = call.argument("imei");
                String oaid = call.argument("oaid");
                // The call order is oaid then imei, the reverse of the order they are read above.
                // The helper's "200" means success.
                boolean init = "200".equals(MokuSdkHelper.getInstance().configure(userId,appId,appSecret,oaid,imei));
                // The reply is true only when configure returns exactly "200"; any other string,
                // or null, gives false.
                result.success(init);
            }
            break;
            case "moku_start":{
                // Same rule as init: "200" gives true, and any other value, such as "500" or null,
                // gives false.
                boolean start = "200".equals(MokuSdkHelper.getInstance().start());
                result.success(start);
            }
            break;
            //=======================摩酷苏打接口结束========================
            //=======================IBx接口开始========================
            case "ibx_start":{
                String userId = call.argument("userId");
                String oaid = call.argument("oaid");
                // Starting here only calls init, and the reply is init's result. The helper takes a
                // channel code, which Dart doesn't send; IBX reads the OAID itself (setOAIDInfo).
                boolean init = "200".equals(IbxSdkHelper.getInstance().init(userId, null));
                result.success(init);
            }
            break;
            //=======================IBx接口结束========================
            //-------------------
            case "has_sim_card":{
                // Starts as false, so a missing context or TelephonyManager reports no SIM.
                boolean hasSim = false;
                if (appContext != null) {
                    TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        // Only SIM_STATE_READY counts, so an absent card, a PIN- or PUK-locked
                        // card, or any other state gives false.
                        hasSim = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
                    }
                }
                result.success(hasSim);
            }
            break;
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Stops the engine from routing calls here, but the static activity and appContext keep
        // their values.
        channel.setMethodCallHandler(null);
    }
}
