/*
 * Issues the library's specific API calls. Each takes a fresh POST builder from CommonHttpUtils,
 * sets a path resolved against the base URL, adds body fields and executes with a callback.
 * Package reports and task details also attach relation info built from the app context and the
 * package name. Task detail is the only call that wraps the response in its own typed callback and
 * forwards a filtered string.
 */
package com.elrerel.lib.module.request;

import com.elrerel.lib.module.ali.bean.AliCredentialOSS;
import com.elrerel.lib.module.bean.detail.TaskDetailData;
import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.interfaces.CommonICallBack;
import com.elrerel.lib.module.utils.other.CommonBuildApiParams;
import com.elrerel.lib.module.utils.other.CommonMapUtil;
import com.elrerel.lib.module.xutils.common.Callback;
import com.elrerel.lib.module.xutils.common.CommonCallBack;

import java.util.List;
import java.util.Map;

public class CommonRequest {
    /**
     * 向服务器上报包名对应应用的安装或卸载
     */
    public static void requestPackageAction(String packageName, String action, Callback.CommonCallback<String> callback) {

        // A null callback is replaced with one that only prints blank lines on success or error,
        // so execute always gets a non-null callback.
        if (callback == null) {
            callback = new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    System.out.println();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.out.println();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            };
        }

        //卸载广播记为 uninstall，其余记为 install
        if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
            action = "uninstall";
        } else {
            // A null action, or any action other than the removal broadcast, is reported as
            // install.
            action = "install";
        }
        CommonHttpUtils.post().
                setUrl(CommonApiConstant.API_PACKAGE_ACTION()).
                addBodyParameter("packageName", packageName).
                addBodyParameter("action", action).
                addBodyParameter("relationInfo", CommonBuildApiParams.buildRelationInfo(ElreRelConfig.getContext(), packageName)).
                execute(callback);
    }

    /**
     *  请求OSS的签名凭证图片获取凭证
     * */
    public static void requestAliOSSCredential(Callback.CommonCallback<AliCredentialOSS> callback) {
        // Built from "image" and "upload/task", and sent whole as the typePathMap body field.
        Map<String, String> typePathMap = CommonMapUtil.build(new String[]{"image", "upload/task"});
        CommonHttpUtils.post().
                setUrl(CommonApiConstant.API_ALI_OSS_CREDENTIAL()).
                addBodyParameter("typePathMap", typePathMap).
                execute(callback);
    }


    /**
     * 首页Banner请求.
     * */
    public static void requestHomeBannerMenu(String channel,final Callback.CommonCallback<String> callback) {
        CommonHttpUtils.post().
                setUrl(CommonApiConstant.API_HOME_BANNER_MENU()).
                addBodyParameter("channel", channel).
                execute(callback);
    }

    /**
     * 查询网页url的内容
     * */
    public static void requestWebUrl(String url,Map<String,Object> params, final Callback.CommonCallback<String> callback) {

       // url may be absolute or relative. setUrl adds the base URL only when url lacks an http or
       // https prefix.
       CommonBuildPostForm postForm= CommonHttpUtils.post().
                setUrl(url);

       // Null or empty params send a request with no body fields. Otherwise each entry becomes one
       // body parameter, in the map's iteration order.
       if(params!=null && !params.isEmpty()){
           for (Map.Entry<String, Object> entry : params.entrySet()){
           postForm.addBodyParameter(entry.getKey(),entry.getValue());
           }
       }
       postForm.execute(callback);
    }

    /**
     *  任务详情。
     * */
    public static void refreshCurrentPage(long taskId, String type, String source, String packageName, final CommonICallBack<String> commonCallback) {
        CommonHttpUtils.post()
                .setUrl(CommonApiConstant.API_TASK_DETAIL())
                .addBodyParameter("taskId", taskId)
                .addBodyParameter("type", type)
                .addBodyParameter("source", source)
                .addBodyParameter("relationInfo", CommonBuildApiParams.buildRelationInfo(ElreRelConfig.getContext(), packageName)).execute(new CommonCallBack<TaskDetailData>() {
            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(TaskDetailData result) {
                super.onSuccess(result);
                // The caller's callback runs only when the result and its data exist and needDel()
                // is false. Errors, cancellation and filtered results reach only the
                // CommonCallBack defaults, so commonCallback hears nothing in those cases.
                if (result != null && result.data != null && !result.data.needDel()) {
                    if (commonCallback != null)
                        commonCallback.onSuccess(result.data.info);
                }
            }
        });

    }

    /**
     * APP 应用名单请求
     * */
    public static void requestUploadApps(List<String> packageList, Callback.CommonCallback<String> callback) {
        // The whole package list goes as a single body field, not one field per package.
        CommonHttpUtils.post().setUrl(CommonApiConstant.API_PACKAGE_INIT())
                .addBodyParameter("packageList", packageList)
                .execute(callback);
    }


}
