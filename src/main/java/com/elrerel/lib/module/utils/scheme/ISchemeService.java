package com.elrerel.lib.module.utils.scheme;

import android.content.Context;

/**
 * @Description: scheme 一些特殊的逻辑 统一接口
 */
public interface ISchemeService {
    /**
     * Handles one host registered in SchemeConstants.mActionMappings and receives the whole link
     * with "&amp;" already restored.
     */
    void schemeProcessing(Context mContext, String schemeStr, ISchemeCallback<?> callback);
}
