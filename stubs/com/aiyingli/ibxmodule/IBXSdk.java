// Stand-in for the IBX task SDK (an ad service, not served): keeps what init is given and opens a
// plain page naming it.
package com.aiyingli.ibxmodule;

import android.app.Activity;
import android.app.Application;

import standin.StandInActivity;

public final class IBXSdk {
    private static final IBXSdk INSTANCE = new IBXSdk();
    private String appId;
    private String uid;
    private String channelCode;

    public static IBXSdk getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId, String uid, String channelCode, String appKey, Object listener) {
        this.appId = appId;
        this.uid = uid;
        this.channelCode = channelCode;
    }

    public IBXSdk setOAIDInfo(String certAsset, String libraryName, int certDate) {
        return this;
    }

    public void start(Activity activity) {
        StandInActivity.open(activity, "IBX tasks", "app: " + appId, "user: " + uid, "channel: " + channelCode);
    }
}
