/*
 * Lazily created singleton whose jumpMarket passes an app's search term to
 * CommonTextUtils.CopyContent with the global context, then starts the app by its package name.
 */
package com.elrerel.lib.module.utils.other;

import com.elrerel.lib.module.bean.detail.AppMarketInfo;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.utils.CommonTextUtils;

public class CommonMarketUtils {

    private static final String schemaUrl = "market://details?id=";

    private static CommonMarketUtils instance;

    public static CommonMarketUtils getInstance() {
        if (instance == null) {
            instance = new CommonMarketUtils();
        }

        return instance;
    }

    /**
     * A null info does nothing; otherwise the copy step runs before the launch.
     */
    public void jumpMarket(AppMarketInfo appMarketInfo) {
        if (appMarketInfo == null) {
            return;
        }
        CommonTextUtils.CopyContent(ElreRelConfig.getContext(), appMarketInfo.searchTerm);
        CommonApkUtils.startAppByPackageName(appMarketInfo.packageName);
    }
}
