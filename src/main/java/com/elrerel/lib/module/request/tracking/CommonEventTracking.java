/*
 * Sends tracking requests for an event. forceUploadEvent drops null events and skips the upload
 * when no network is available. Otherwise it moves to the network IO executor, expands the event's
 * URLs and posts them all in one batch; tracking simply forwards to it. The single instance lives
 * in a nested holder class and is created on first access.
 */
package com.elrerel.lib.module.request.tracking;

import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.utils.other.CommonAppExecutors;
import com.elrerel.lib.module.utils.other.CommonNetWorkUtils;
import com.elrerel.lib.module.xutils.CommonUtils;
import com.elrerel.lib.module.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.util.List;

/**
 * 埋点
 * */
public class CommonEventTracking {

    public static class ExposureUtilHolder {
        /**
         * Class initialization of ExposureUtilHolder runs once when getInstance first touches it,
         * so every caller gets this same instance without locking.
         */
        private static final CommonEventTracking INSTANCE = new CommonEventTracking(null);

        public static CommonEventTracking getInstance2() {
            return INSTANCE;
        }

        private ExposureUtilHolder() {
        }
    }

    private CommonEventTracking() {
    }

    /**
     * Takes a marker, passed as null by the holder, and delegates to the private constructor.
     */
    public CommonEventTracking(PrivateCtorMarker marker) {
        this();
    }

    public static CommonEventTracking getInstance() {
        return ExposureUtilHolder.getInstance2();
    }

    public void forceUploadEvent(final CommonEventInfo eventInfo) {
        if (eventInfo == null) {
            return;
        }

        // When offline, the event is dropped rather than queued.
        if (!CommonNetWorkUtils.isNetworkAvailable(ElreRelConfig.getContext())) {
            return;
        }

        //在网络IO线程上传
        CommonAppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                List<String> eventUrlList = eventInfo.buildEventUrlList();
                if (eventUrlList != null && !eventUrlList.isEmpty()) {
                    // One RequestParams per URL, each built with that URL as its target.
                    RequestParams[] requestParamsArray = new RequestParams[eventUrlList.size()];
                    for (int i = 0, length = eventUrlList.size(); i < length; i++) {
                        requestParamsArray[i] = new RequestParams(eventUrlList.get(i));
                    }
                    CommonUtils.http().posts(new Callback.RequestCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                        }
                    }, requestParamsArray);
                }

            }
        });
    }

    public void tracking(CommonEventInfo eventInfo) {
        forceUploadEvent(eventInfo);
    }
}
