/*
 * Reports the result of saving a QR image for a SaveWeixinQrCallback to the page through the
 * owner's callBack2H5, under the callback's name. Failure passes the error message on; success
 * calls openWeiXinEwm and then sends "1".
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import com.torravio.app.task.jtrw.impl.OnSaveImageListener;

public class OpenWeixinSaveListener implements OnSaveImageListener {
    public final SaveWeixinQrCallback callback;

    public OpenWeixinSaveListener(SaveWeixinQrCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSaveFailure(String errorMessage) {
        callback.owner.callBack2H5(callback.name, errorMessage);
    }

    @Override
    public void onSaveSuccess(String filePath) {
        // With no live activity the page gets neither the open call nor the "1" reply.
        if (callback.owner.activity == null) {
            return;
        }
        if (callback.owner.activity.isFinishing()) {
            return;
        }
        callback.owner.openWeiXinEwm();
        callback.owner.callBack2H5(callback.name, "1");
    }
}
