/*
 * Supplies a device identifier: the secure Android id when the system gives one. Otherwise it
 * makes a random UUID once and stores it in a private preferences file, so later calls and later
 * launches return the same value.
 */
package com.elrerel.lib.module.utils.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.elrerel.lib.module.constans.ElreRelConfig;

import java.util.UUID;

public class CommonDeviceId {

    /**
     * The Android id, or "" without a context.
     */
    public static String id() {
        Context context = ElreRelConfig.getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the system becomes "", so callers need only test for emptiness.
        return id == null ? "" : id;
    }

    /**
     * The Android id, or where there is none a random id made once and kept.
     */
    public static String getUniqueId() {
        String id = id();
        Context context = ElreRelConfig.getContext();
        // Without a context the empty id is returned as it is, and nothing is generated or stored.
        if (!TextUtils.isEmpty(id) || context == null) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("rebate_task_device", Context.MODE_PRIVATE);
        id = sp.getString("unique_id", null);
        // Only the first call that finds nothing stored makes a UUID; apply updates the in-memory
        // preferences at once, so the next call reads the same id.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("unique_id", id).apply();
        }
        return id;
    }
}
