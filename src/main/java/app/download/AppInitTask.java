/*
 * Fetches control parameters from a server and stores the returned task URLs in UserInfo.
 * startInit sets one of two static flags chosen by initType, then hands an InitRunnable to
 * ThreadPoolHelper. That runnable builds the request and queues it on NetThreadPool, and
 * InitCallback handles the reply. On success the flag is set true and the listener may get
 * onComplete. On each failure path the flag is reset to false, the listener may get a status or
 * error call, and AppUtils.reportError records the problem. The flags are static, so every
 * instance shares them.
 */
package app.download;

import android.content.Context;

import com.torravio.app.task.jtrw.user.UserInfo;

import org.json.JSONObject;

import java.util.HashMap;

import sdk.TaskEntrance;

public class AppInitTask implements InitListener {
    public DownloadCallback listener;

    /**
     * Shared by all instances: initType 1 selects initRunning and any other value selects
     * initFailed. The chosen flag is set true when startInit begins and again on success, and
     * false on each failure path.
     */
    public static boolean initFailed = false;
    public static boolean initRunning = false;


    public StringBuilder log = new StringBuilder();

    public AppInitTask(DownloadCallback listener) {
        this.listener = listener;
    }

    /**
     * @param context     上下文
     * @param token       标识，随监听通知同步回
     * @param initType    为1时使用initRunning标记，否则使用initFailed标记
     * @param isNotifyLis 是否回调给监听者
     */
    public final void startInit(Context context, String token, int initType, String taskType, boolean isNotifyLis) {
        if (initType == 1) {
            initRunning = true;
        } else {
            initFailed = true;
        }

        // The same Context is passed as both context and appContext, and token travels as the
        // runnable's tag. The request runs on a worker thread, so startInit returns before any
        // callback fires.
        ThreadPoolHelper.execute(new InitRunnable(this, context, context, taskType, isNotifyLis, token, initType));
    }

    /**
     * Carries the call's arguments into the background thread so that InitCallback can read them
     * later through its initRunnable field.
     */
    class InitRunnable implements Runnable {
        private final Context context;
        private final Context appContext;
        private final String tag;
        private final boolean notifyListener;
        private final int initType;
        private final String taskType;
        private final AppInitTask appInitTask;

        public InitRunnable(AppInitTask appInitTask, Context context, Context appContext, String taskType, boolean notifyListener, String tag, int initType) {
            this.appInitTask = appInitTask;
            this.context = context;
            this.appContext = appContext;
            this.taskType = taskType;
            this.notifyListener = notifyListener;
            this.tag = tag;
            this.initType = initType;
        }

        @Override
        public void run() {
            // Builds the endpoint with ApiUrlBuilder and sends appId, appSecret, thirdUserId and
            // oaId, all read from UserInfo for this context.
            String initUrl = ApiUrlBuilder.buildUrl("/appInfoController.do?getControlParams");
            HashMap<String, String> params = new HashMap<>();
            params.put("appId", UserInfo.getInstance().getAppId(context));
            params.put("appSecret", UserInfo.getInstance().getAppSecret(context));
            params.put("thirdUserId", UserInfo.getInstance().getThirdUserId(context));
            params.put("oaId", UserInfo.getInstance().getOaId(context));
            appContext.getApplicationContext();
            // The HTTP call goes onto a second pool, and its outcome arrives in InitCallback.
            NetThreadPool.execute(new HttpRequestTask(params, initUrl, new InitCallback(this)));
        }

        class InitCallback implements ResponseCallback {
            private final InitRunnable initRunnable;

            public InitCallback(InitRunnable initRunnable) {
                this.initRunnable = initRunnable;
            }

            @Override
            public void onFailure(int responseCode, String result, String reason) {
                // Reports under code 10001 with the parts joined by dashes; for example, code 500,
                // result "x" and reason "y" become "500-x-y".
                if (initRunnable.notifyListener) {
                    initRunnable.appInitTask.listener.onStatusChanged(responseCode, result, reason);
                }

                if (1 == initRunnable.initType) {
                    initRunning = false;
                } else {
                    initFailed = false;
                }

                AppUtils.reportError(initRunnable.context, "10001", "" + responseCode + "-" + result + "-" + reason);
            }

            @Override
            public void onSuccess(int code, String result) {
                // With a null listener nothing is stored, and the flag stays as startInit left it,
                // even when notifyListener is false.
                if (initRunnable.appInitTask.listener == null) {
                    return;
                }

                try {
                    // Expects JSON whose "obj" field is a string holding a second JSON object. The
                    // raw obj string is saved under "mzq_task_info" before it is parsed, so it is
                    // kept even if the inner parse then fails.
                    JSONObject rootJo = new JSONObject(result);
                    String obj = rootJo.optString("obj");
                    PrefsHelper.putString(initRunnable.context, "mzq_task_info", obj);
                    JSONObject keyJo = new JSONObject(obj);
                    String doTaskUrl;
                    String myTaskUrl = "";
                    // The aso URLs apply when this task or the global platform is mzq. Otherwise
                    // the plain sdk URLs do, with SdkMyMissionUrl as the my-task page.
                    if ("mzq".equals(initRunnable.taskType) || "mzq".equals(TaskEntrance.platform)) {
                        doTaskUrl = keyJo.optString("asoSdkTaskUrl");
                        myTaskUrl = keyJo.optString("asoSdkMyTaskUrl");
                    } else {
                        doTaskUrl = keyJo.optString("sdkTaskUrl");
                        myTaskUrl = keyJo.optString("SdkMyMissionUrl");
                    }

                    // These keys are read the same way on every platform. optString gives "" for a
                    // missing key, so an absent field overwrites the stored URL with an empty one.
                    String publicTaskUrl = keyJo.optString("sdkMissionUrl");
                    String pluginPort = keyJo.optString("sdkPluginUrl");
                    String sdkOpenJsError = keyJo.optString("sdkOpenJsError");

                    UserInfo.getInstance().setDoTaskUrl(initRunnable.context, doTaskUrl);
                    UserInfo.getInstance().setPublicTaskUrl(initRunnable.context, publicTaskUrl);
                    // The same myTaskUrl value is stored as both the order URL and the mission
                    // URL.
                    UserInfo.getInstance().setMyOrderUrl(initRunnable.context, myTaskUrl);
                    UserInfo.getInstance().setMyMissionUrl(initRunnable.context, myTaskUrl);
                    UserInfo.getInstance().setPluginPortUrl(initRunnable.context, pluginPort);
                    UserInfo.getInstance().setEnabledJsError(initRunnable.context, sdkOpenJsError);

                    if (initRunnable.notifyListener) {
                        initRunnable.appInitTask.listener.onComplete(initRunnable.tag);
                    }

                    if (1 == initRunnable.initType) {
                        initRunning = true;
                    } else {
                        initFailed = true;
                    }

                } catch (Exception err) {
                    // Reached when result or obj is not valid JSON. The listener gets a fixed
                    // message, and the report pairs the exception message with the raw response
                    // under code 10001.
                    err.printStackTrace();
                    err.getLocalizedMessage();
                    if (initRunnable.notifyListener) {
                        initRunnable.appInitTask.listener.onError(err, "初始化失败200!");
                    }

                    if (1 == initRunnable.initType) {
                        initRunning = false;
                    } else {
                        initFailed = false;
                    }
                    AppUtils.reportError(initRunnable.context, "10001", err.getMessage() + "-" + result);
                }
            }

            @Override
            public void onFailure(int responseCode, String result, String reason, Exception err) {
                // Unlike the three-argument variant, this one passes the exception to onError and
                // reports under code 10002 with a "code=" prefix.
                if (initRunnable.notifyListener) {
                    initRunnable.appInitTask.listener.onError(err, responseCode + "-" + result);
                }
                if (1 == initRunnable.initType) {
                    initRunning = false;
                } else {
                    initFailed = false;
                }
                AppUtils.reportError(initRunnable.context, "10002", "code=" + responseCode + "-" + result + "-" + reason);
            }
        }
    }



}
