// Stand-in for the Moku task SDK (an ad service, not served): refuses options without appId, else
// opens a plain page naming what it was started with.
package com.fendasz.moku.planet.helper;

import android.content.Context;

import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.exception.MokuException;

import standin.StandInActivity;

public final class MokuHelper {
    public static void startSdk(Context context, MokuOptions options) throws MokuException {
        if (options == null || options.get("appId") == null || String.valueOf(options.get("appId")).isEmpty()) {
            throw new MokuException("appId is required");
        }
        StandInActivity.open(context, "Moku tasks", "app: " + options.get("appId"), "user: " + options.get("userId"),
                "oaid: " + options.get("oaid"), "imei: " + options.get("imei"));
    }
}
