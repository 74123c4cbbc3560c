/*
 * Shows toast messages by passing non-empty text to RtToastUtils.show and silently dropping null
 * or empty text. The Context overload does not use its context, so both overloads behave the same.
 */
package com.elrerel.lib.module.utils.other;

import android.content.Context;
import android.text.TextUtils;

import com.elrerel.lib.module.utils.toast.RtToastUtils;

/**
 * 吐丝
 */

public final class CommonToast {

    /**
     * 弹出toast消息
     *
     * @param text 文本
     */
    public static void show(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            // 不吐
            return;
        }
        RtToastUtils.show(text);
    }

    public static void show(String text) {
        if (TextUtils.isEmpty(text)) {
            // 不吐
            return;
        }
        RtToastUtils.show(text);
    }
}
