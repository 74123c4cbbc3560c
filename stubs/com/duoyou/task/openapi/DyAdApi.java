// Stand-in for the Duoyou task SDK (an ad service, not served): keeps what init is given and
// opens a plain page naming the app, the user and the list.
package com.duoyou.task.openapi;

import android.content.Context;

import standin.StandInActivity;

public final class DyAdApi {
    private static final DyAdApi INSTANCE = new DyAdApi();
    private String appId;

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, String channel) {
        this.appId = appId;
    }

    public void jumpAdList(Context context, String userId, int advertType) {
        StandInActivity.open(context, "Duoyou ad list", "app: " + appId, "user: " + userId, "list: " + advertType);
    }
}
