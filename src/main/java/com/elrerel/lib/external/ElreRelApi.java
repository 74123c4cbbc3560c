/*
 * Host-app entry point: a lazily created singleton whose init checks its arguments, stores the
 * media id, user id, oaid and theme in ElreRelConfig, and sets up shared helpers. It then repeats
 * part of that setup and finishes the rest on a background thread. The mHasInit flag gates the
 * other public calls: the setters, the status listener, game-account clearing and jumpAdMain only
 * log and return until it is set. isInit clears the flag when ElreRelConfig has lost its context,
 * so a later init runs the full setup again. checkReInit also stays true until the background
 * setup has set FINISH_RESOURCE_INIT.
 */
package com.elrerel.lib.external;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.constans.ElreRelPageConfig;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.interfaces.CommonStatusListener;
import com.elrerel.lib.module.lifecycle.FrontRearHelper;
import com.elrerel.lib.module.refresh.CommonRefreshHelper;
import com.elrerel.lib.module.services.download.SLNotificationHelper;
import com.elrerel.lib.module.services.receiver.SLReceiverUtil;
import com.elrerel.lib.module.utils.CommonAccountUtil;
import com.elrerel.lib.module.utils.CommonWeakHandler;
import com.elrerel.lib.module.utils.other.CommonSystemInfoUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.module.utils.toast.RtToastUtils;
import com.elrerel.lib.module.xutils.CommonUtils;
import com.elrerel.lib.page.main.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 对外接口类
 */
public class ElreRelApi {

    /**
     * Same values as the constants of the same names in ElreRelStatus.
     */
    public static final int NO_OAID = 1;
    public static final int NO_USER_ID = 0;//没有设置userId，或userId无效

    //对外的延时handler
    private final static CommonWeakHandler.IHandler iHandler = msg -> asynchronousInitResource();
    public static final CommonWeakHandler weakHandler = new CommonWeakHandler(iHandler);


    /**
     * Runs on the caller's thread; it only runs off the main path when init calls it from its own
     * Thread.
     */
    public static void initResourcesAsync() {
        asynchronousInitResource();
    }

    /**
     * Last value given to setMediaUserId, kept even before init; init falls back to it when its
     * own userId is empty.
     */
    private String tempMediaUserId;

    /**
     * @param context   上下文
     * @param mediaId   媒体id
     * @param userId    媒体userId
     * @param oaid      媒体oaid
     */
    public void init(Application context, String mediaId, String userId, String oaid) {
        // Supplies the default theme color "#245AFA" to the five-argument init.
        this.init(context, mediaId, userId, oaid, "#245AFA");
    }


    /**
     * @param context  上下文
     */
    public void jumpAdMain(Context context) {
        // Passes the fixed text "赏金任务" as the themeColor argument and "" as activityName.
        jumpAdMain(context,"赏金任务","");
    }

    /**
     * @param context    上下文
     * @param mediaId    媒体id
     * @param userId     媒体userId
     * @param oaid       媒体oaid
     * @param themeColor 主题颜色
     */
    public void init(Application context, String mediaId, String userId, String oaid,String themeColor) {
        // A null context and an empty or null mediaId both end in NullPointerException, before any
        // state is changed.
        if (context == null) {
            throw new NullPointerException("o no! context is null！");
        }
        if (TextUtils.isEmpty(mediaId)) {
            throw new NullPointerException("o no! mediaId is null！");
        }
        // Clears the flag when stored state is gone, so setup runs again even if an earlier call
        // had set it.
        if (ElreRelConfig.getContext() == null || CommonUtils.app() == null) {
            mHasInit.set(false);
        }
        if (!mHasInit.get()) {
            ElreRelConfig.setContext(context.getApplicationContext());
            CommonUtils.Ext.init(context);
            CommonUtils.Ext.setDebug(false);
            ElreRelConfig.setMediaId(mediaId);
            //如果传入新的userId将替换上次的userId
            ElreRelConfig.setMediaUserId(TextUtils.isEmpty(userId) ? tempMediaUserId : userId);
            if (!TextUtils.isEmpty(oaid)) {//如果oaid为""或null时不上传oaid
                ElreRelConfig.setOaid(oaid);
            }
            ElreRelPageConfig.buildConfigData(themeColor);
            FrontRearHelper.initListener(context);
            CommonRefreshHelper.init();
            RtToastUtils.init(context);

            // These run here on the caller's thread, so they are done before init returns; the
            // background pass runs them again.
            CommonUtils.Ext.initDb();
            CommonImageHelper.init(ElreRelConfig.getContext());
            // Marks FINISH_RESOURCE_INIT when it completes, which is what checkReInit watches.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initResourcesAsync();// 异步初始化资源
                }
            }).start();

            // Set before the background thread is known to have finished, so isInit can return
            // true while checkReInit still returns true.
            mHasInit.set(true);
        }
    }

    //打开主页面
    public void jumpAdMain(Context context,String themeColor,String activityName) {
        if (context == null) {
            return;
        }
        // isInit may itself clear the flag if the context has been lost since init.
        if (!isInit()) {
            Log.e("rebate_log", "a rebate sdk is not initialized！！！");
            return;
        }
        MainActivity.jumpMainActivity(context,themeColor,activityName);
    }

    //是否初始化成功
    private AtomicBoolean mHasInit = new AtomicBoolean();

    /**
     * 异步初始化资源
     */
    private static void asynchronousInitResource() {
        // FINISH_RESOURCE_INIT is set only after every step returns; if one throws, the flag stays
        // false and checkReInit keeps returning true.
        CommonRefreshHelper.init();
        CommonSystemInfoUtils.initUserAgent();
        SLNotificationHelper.initNotificationChannel();
        CommonUtils.Ext.initDb();
        CommonImageHelper.init(ElreRelConfig.getContext());
        SLReceiverUtil.registerAppReceiver();

        FINISH_RESOURCE_INIT.set(true);
    }

    /**
     * Static, so it is shared across all callers.
     */
    private static final AtomicBoolean FINISH_RESOURCE_INIT = new AtomicBoolean(false);


    private static volatile ElreRelApi mSingle;

    private ElreRelApi() {

    }

    /**
     * Double-checked locking on the volatile mSingle, so that concurrent first calls create a
     * single instance.
     */
    public static ElreRelApi getInstance() {
        if (mSingle == null) {
            synchronized (ElreRelApi.class) {
                if (mSingle == null) {
                    mSingle = new ElreRelApi();
                }
            }
        }
        return mSingle;
    }

    /**
     * Returns true if the context or the CommonUtils app is missing, or if the background resource
     * setup has not finished.
     */
    public boolean checkReInit() {//重新初始化
        if (ElreRelConfig.getContext() == null || CommonUtils.app() == null || !FINISH_RESOURCE_INIT.get()) {
            return true;
        }
        return false;
    }

    /**
     * 设置媒体userId，未初始化时先暂存，初始化时使用
     *
     * @param userId 媒体userId
     */
    public void setMediaUserId(String userId) {
        // Stored before the init check, so a value set too early still reaches the next init.
        tempMediaUserId = userId;
        if (!isInit()) {
            Log.e("rebate_log", "u rebate sdk is not initialized！！！");
            return;
        }
        ElreRelConfig.setMediaUserId(userId);
    }

    //设置oaid，为空时不处理
    public void setOaid(String oaid) {
        // An empty or null oaid leaves both the account util and the config unchanged.
        if (TextUtils.isEmpty(oaid)) {
            return;
        }
        // CommonAccountUtil gets the oaid even before init; ElreRelConfig only after.
        CommonAccountUtil.getInstance().setCurrentOaid(oaid);
        if (!isInit()) {
            Log.e("rebate_log", "o rebate sdk is not initialized！！！");
            return;
        }
        ElreRelConfig.setOaid(oaid);
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器对象
     */
    public void setStatusListener(CommonStatusListener listener) {
        if (!isInit()) {
            Log.e("rebate_log", "l rebate sdk is not initialized！！！");
            return;
        }
        ElreRelConfig.setStatusListener(listener);
    }

    //清空游戏账号
    public void clearGameAccount() {
        if (!isInit()) {
            Log.e("rebate_log", "c rebate sdk is not initialized！！！");
            return;
        }
        // Clears the account by storing "", not null.
        ElreRelConfig.setUserId("");
    }

    //是否初始化成功
    public boolean isInit() {
        //如果context为空
        if (ElreRelConfig.getContext() == null) {
            mHasInit.set(false);
        }
        return mHasInit.get();
    }

    //返回SDK的版本号
    public String getVersion() {
        // A fixed string, not read from build data.
        return "1.3.2";
    }

    public void jumpDetail(Context context, String url) {
        // The url is passed on as the activityName argument of jumpAdMain.
        jumpAdMain(context, "赏金任务",url);
    }

    public void jumpGameWall(Context context) {
        // Hands a fixed scheme to CommonSchemeUtil; unlike the other entry points, this one does
        // not check isInit.
        CommonSchemeUtil.getInstance().initData(context, "rebate-task://1050?channel=guide_game_wall_entry&businessData=local_page").schemeProcessing();
    }

}
