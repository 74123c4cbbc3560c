/*
 * Wraps one private preferences file. Values of type Long, Boolean and Integer keep their type;
 * everything else is stored and read as text. read chooses the getter by the class of its default
 * value.
 */
package com.elrerel.lib.module.xutils.sputils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file; values are read back in the type of their default.
 */
public abstract class CommonAbstractSharedPreference {

    private final SharedPreferences preferences;

    public CommonAbstractSharedPreference(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public <T> T read(String key, T def) {
        Object value;
        // Chosen by the default's class: read("n", 0) uses getInt, and read("t", 0L) uses getLong.
        if (def instanceof Long) {
            value = preferences.getLong(key, (Long) def);
        } else if (def instanceof Boolean) {
            value = preferences.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            value = preferences.getInt(key, (Integer) def);
        } else {
            // Any other default, and null, reads the key as a string; read("k", null) gives the
            // stored text or null.
            value = preferences.getString(key, def == null ? null : String.valueOf(def));
        }
        return (T) value;
    }

    /**
     * Mirrors read, so a value written as an Integer must be read back with an Integer default to
     * take the same branch.
     */
    public void write(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes the file in the background.
        editor.apply();
    }
}
