/*
 * Configures and opens a task web page. A caller builds one instance, chains the setters (each
 * returns this) and then calls a launcher. The setters copy values into fields and persist most of
 * them through the UserInfo singleton. Changing a stored appId, appSecret or userId clears shared
 * init flags and cached device and channel data. Every launcher runs checkConfig first and, if it
 * passes, starts MzqJtrwWebActivity with extras for task type and open mode. Several fields are
 * static, so all instances share them.
 */
package sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torravio.app.task.jtrw.impl.IMzqEntrance;
import com.torravio.app.task.jtrw.impl.MzqPrivacyConfig;
import com.torravio.app.task.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;
import com.torravio.app.task.jtrw.mzqjtrw.manager.MzqJavascriptInterface;
import com.torravio.app.task.jtrw.user.UserInfo;

import app.download.AppInitTask;
import app.download.AppUtils;
import app.download.DeviceIdHelper;
import app.download.DeviceInfoReader;
import app.download.DownloadCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务入口
 * 使用示例：
 * {@code}
 * TaskEntrance taskEntrance = new TaskEntrance(this);
 * taskEntrance.setPrivacyConfig(mzqPrivacyConfig).
 * setAppId("YOUR_APP_ID").
 * setAppSecret("YOUR_APP_SECRET").
 * setUserId("123456").
 * setChannel("mzq").
 * setToken("YOUR_TOKEN").
 * setGaid("gaid").
 * setOaId("oaId").
 * setWxAppId("wxAppId");
 * taskEntrance.launchTask();
 * {@code taskEntrance.launchDetails("http://www.baidu.com");}
 */
public class TaskEntrance implements IMzqEntrance, DownloadCallback {

    public Context context;
    public String appId;
    public String appSecret;
    /**
     * Static copy written together with userId, so it holds the value from the latest setUserId on
     * any instance.
     */
    public static String staticUserId;
    public String userId;
    /**
     * channel, token and platform are static. setChannel and setToken write them through this, but
     * every instance sees the same values.
     */
    public static String channel;
    public static String token;
    public String gaid;
    public String oaId;
    /**
     * Defaults to true, so checkConfig passes the privacy step unless agreePrivacyStrategy(false)
     * has been called.
     */
    public boolean agreedPrivacy = true;
    public static String platform;
    public int taskType = 1;
    public int mode = 0;
    public int pageLimit = 10;

    /**
     * JSON string built by getChannelInfo and reused until a changed appId, appSecret or userId
     * sets it back to null.
     */
    public static String channelInfoCache;


    /**
     * A null context is ignored and leaves the field null. checkConfig then fails without a
     * message, and any setter that calls context.getApplicationContext needs a non-null context.
     */
    public TaskEntrance(Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    /**
     * Checks in a fixed order and reports only the first problem: privacy consent, then appId,
     * appSecret and userId. The message is shown to the user and reported with code 10009 before
     * the method returns false. Channel, token, gaid and oaId are not checked.
     */
    private boolean checkConfig() {
        if(context == null){
            return false;
        }
        String missField = null;
        if(!agreedPrivacy){
            missField = "请先阅读并同意app隐私政策内容!";
        }else if (!DeviceIdHelper.isNotNullString(appId)) {
            missField = "未配置appId";
        } else if (!DeviceIdHelper.isNotNullString(appSecret)) {
            missField = "未配置appSecret";
        } else if (!DeviceIdHelper.isNotNullString(userId)) {
            missField = "未配置userId";
        }
        if (missField != null) {
            AppUtils.showMessage(context, missField);
            AppUtils.reportError(context, "10009", missField);
            return false;
        }
        return true;
    }


    @Override
    public IMzqEntrance agreePrivacyStrategy(boolean agree) {
        agreedPrivacy = agree;
        // The choice is also persisted through the application context, so this needs a non-null
        // context.
        UserInfo.getInstance().setAgreePrivacyStrategy(context.getApplicationContext(), agreedPrivacy);
        return this;
    }

    @Override
    public String getChannelInfo() {
        // Returns the cache whenever it is a non-empty string, so later calls skip reading device
        // info again.
        if(DeviceIdHelper.isNotNullString(channelInfoCache)){
            return channelInfoCache;
        }
        JSONObject userDevice = DeviceInfoReader.getDeviceInfo(context);
        JSONObject channelInfo = new JSONObject();
        try{
            channelInfo.put("userDevice", userDevice);
            channelInfo.put("channelId", appId);
            channelInfo.put("thirdUserId", userId);
            channelInfo.put("orginChannel", "sdk");
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Stored in a static field, so the instance that builds it fixes the value for all
        // instances until one of the resetting setters clears it.
        channelInfoCache = channelInfo.toString();
        return channelInfoCache;
    }

    @Override
    public void launchDetails(String url) {
        if (!checkConfig()) {
            return;
        }
        // Like the other launchers, this adds FLAG_ACTIVITY_NEW_TASK for a non-Activity
        // context.
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        intent.putExtra("openType", "jump");
        context.startActivity(intent);
    }

    @Override
    public void launchTask() {
        if (!checkConfig()) {
            return;
        }
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        // Opens the main task list with taskType 1 and marks the platform as mzq, both in the
        // extra and in the static field.
        intent.putExtra("taskType", 1);
        intent.putExtra("openType", "sdk");
        intent.putExtra("platfrom", "mzq");
        platform = "mzq";
        // From an Activity it starts for a result with request code 0. Any other context needs
        // FLAG_ACTIVITY_NEW_TASK and gets no result back.
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            act.startActivityForResult(intent, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void openMyReleaseTask() {
        if (context == null) {
            return;
        }
        if (!checkConfig()) {
            return;
        }
        // Sends taskType 2 with isMyTask true. Unlike launchTask, an Activity context uses plain
        // startActivity, so no result is returned.
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        intent.putExtra("taskType", 2);
        intent.putExtra("openType", "sdk");
        intent.putExtra("isMyTask", true);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void openMyTask() {
        if (!checkConfig()) {
            return;
        }
        // Same extras as openMyReleaseTask except taskType 1.
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        intent.putExtra("taskType", 1);
        intent.putExtra("openType", "sdk");
        intent.putExtra("isMyTask", true);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    @Override
    public void openTask() {
        if (!checkConfig()) {
            return;
        }
        // Works like launchTask, including request code 0 from an Activity, but without the
        // platform extra or the static platform update.
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        intent.putExtra("taskType", 1);
        intent.putExtra("openType", "sdk");
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            act.startActivityForResult(intent, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    @Override
    public void releaseTask() {
        if (context == null) {
            return;
        }
        if (!checkConfig()) {
            return;
        }
        // Sends taskType 2 without isMyTask; neither branch asks for a result.
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        intent.putExtra("taskType", 2);
        intent.putExtra("openType", "sdk");
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /*appId 必填*/
    @Override
    public IMzqEntrance setAppId(String appId) {
        // The old value must be read before it is overwritten below. A reset happens only when the
        // old and new values are both non-empty and differ. With "A" stored, setAppId("B") clears
        // the init flags, device info and channel cache. A first setup with nothing stored, or
        // setting "A" again, clears nothing.
        String oldValue = UserInfo.getInstance().getAppId(context.getApplicationContext());
        this.appId = appId;
        if(DeviceIdHelper.isNotNullString(appId) && DeviceIdHelper.isNotNullString(oldValue) && !appId.equals(oldValue)){
            //配置 与上次不一样 重新走初始化流程
            AppInitTask.initRunning = false;
            AppInitTask.initFailed = false;
            MzqJavascriptInterface.deviceInfo = null;
            channelInfoCache = null;
        }
        // Persisted even when null or empty, replacing the stored value.
        UserInfo.getInstance().setAppId(context.getApplicationContext(), this.appId);
        return this;
    }


    /*appSecret 必填*/
    @Override
    public IMzqEntrance setAppSecret(String appSecret) {
        // Uses the same change detection and reset as setAppId, applied to the stored secret.
        String oldValue = UserInfo.getInstance().getAppSecret(context.getApplicationContext());
        this.appSecret = appSecret;
        if(DeviceIdHelper.isNotNullString(appSecret) && DeviceIdHelper.isNotNullString(oldValue) && !this.appSecret.equals(oldValue)){
            //配置 与上次不一样 重新走初始化流程
            AppInitTask.initRunning = false;
            AppInitTask.initFailed = false;
            MzqJavascriptInterface.deviceInfo = null;
            channelInfoCache = null;
        }
        UserInfo.getInstance().setAppSecret(context.getApplicationContext(), this.appSecret);
        return this;
    }

    /*合作渠道 用户ID 必填 用于标记用户*/
    @Override
    public IMzqEntrance setUserId(String userId) {
        // Uses the same change detection as setAppId against the stored third-party user ID, and
        // also copies the new value into the static staticUserId.
        String oldValue = UserInfo.getInstance().getThirdUserId(context.getApplicationContext());
        this.userId = userId;
        this.staticUserId = userId;

        if(DeviceIdHelper.isNotNullString(userId) && DeviceIdHelper.isNotNullString(oldValue) && !userId.equals(oldValue)){
            //配置 与上次不一样 重新走初始化流程
            AppInitTask.initRunning = false;
            AppInitTask.initFailed = false;
            MzqJavascriptInterface.deviceInfo = null;
            channelInfoCache = null;
        }

        UserInfo.getInstance().setThirdUserId(context.getApplicationContext(), this.userId);

        return this;
    }

    @Override
    public IMzqEntrance setChannel(String channel) {
        // Kept only in the static field and never persisted, so the value lasts only for this
        // process.
        this.channel = channel;
        return this;
    }

    @Override
    public IMzqEntrance setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public IMzqEntrance setGaid(String gaid) {
        this.gaid = gaid;
        // gaid and oaId are kept on the instance and persisted, and neither one triggers a reset
        // of cached data.
        UserInfo.getInstance().setGaId(context.getApplicationContext(), this.gaid);
        return this;
    }

    @Override
    public IMzqEntrance setOaId(String oaId) {
        this.oaId = oaId;
        UserInfo.getInstance().setOaId(context.getApplicationContext(), this.oaId);
        return this;
    }

    @Override
    public IMzqEntrance setWxAppId(String wxAppId) {
        // wxAppId, nickname and head portrait are only persisted; no instance field keeps them.
        UserInfo.getInstance().setWxAppId(context.getApplicationContext(),wxAppId);
        return this;
    }

    /*用户昵称*/
    @Override
    public IMzqEntrance setNickName(String nickName) {
        UserInfo.getInstance().setNickName(context.getApplicationContext(),nickName);
        return this;
    }

    /*用户头像*/
    @Override
    public IMzqEntrance setHeadPortrait(String headPortrait) {
        UserInfo.getInstance().setHeadPortrait(context.getApplicationContext(),headPortrait);
        return this;
    }

    public boolean enabled = true;

    /*是否开启前台服务*/
    @Override
    public IMzqEntrance setForegroundService(boolean enabled) {
        // Stores the flag only through UserInfo, without using the context.
        UserInfo.getInstance().setEnabledForegroundService(enabled);
        return this;
    }

    /**
     * The download callbacks have empty bodies, so status, completion and error reports sent to
     * this object have no effect.
     */
    @Override
    public void onStatusChanged(int status, String msg, String params) {

    }

    @Override
    public void onComplete(String uri) {

    }

    @Override
    public void onError(Exception e, String uri) {
    }

    @Override
    public IMzqEntrance setPrivacyConfig(MzqPrivacyConfig mzqPrivacyConfig) {
        // Set on a static field of DeviceInfoReader, so the config applies to the whole process
        // and the last call wins across instances.
        DeviceInfoReader.privacyConfig = mzqPrivacyConfig;
        return this;
    }

}
