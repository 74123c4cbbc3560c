/*
 * Sends the builder's accumulated request parameters as an HTTP GET, getting the HTTP manager from
 * CommonUtils on first execute if none was assigned.
 */
package com.elrerel.lib.module.request;

import com.elrerel.lib.module.xutils.CommonUtils;
import com.elrerel.lib.module.xutils.common.Callback;

public class CommonBuildGetForm extends CommonBuildRequest<CommonBuildGetForm> {

    @Override
    public void execute(Callback.CommonCallback callback) {
        if (call == null) {
            call = CommonUtils.http();
        }
        call.get(requestParams, callback);
    }
}
