/*
 * Entry point for building requests. get() and post() each return a new builder, so requests share
 * no builder state. getInstance lazily creates a double-checked singleton, which the static
 * factories do not need.
 */
package com.elrerel.lib.module.request;

public class CommonHttpUtils {
    private static volatile CommonHttpUtils mInstance;

    public static CommonHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (CommonHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new CommonHttpUtils();
                }
            }
        }
        return mInstance;
    }


    public static CommonBuildGetForm get() {
        return new CommonBuildGetForm();
    }

    public static CommonBuildPostForm post() {
        return new CommonBuildPostForm();
    }
}
