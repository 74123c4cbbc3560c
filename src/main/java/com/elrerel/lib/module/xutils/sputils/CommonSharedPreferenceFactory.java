/*
 * Creates and caches one preference object per subclass of CommonAbstractSharedPreference through
 * its public Context constructor. New entries are added by copying the map under a class lock and
 * swapping the volatile reference, so unlocked reads see a map that is never changed.
 */
package com.elrerel.lib.module.xutils.sputils;

import android.content.Context;

import com.elrerel.lib.module.lifecycle.ActivityManagerUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class CommonSharedPreferenceFactory {
    private static volatile HashMap<Class<? extends CommonAbstractSharedPreference>, CommonAbstractSharedPreference> cache
            = new HashMap<Class<? extends CommonAbstractSharedPreference>, CommonAbstractSharedPreference>();

    /**
     * With no context, falls back to the application context of the current activity; returns null
     * if none is found or clazz is null. Only the first call's context reaches the constructor;
     * later contexts are ignored.
     */
    public static CommonAbstractSharedPreference getSharedPreference(Context context, Class<? extends CommonAbstractSharedPreference> clazz) {
        if (context == null) {
            try {
                Context temp = ActivityManagerUtil.getInstance().currentActivity();
                if (temp != null) {
                    context = temp.getApplicationContext();
                }
            } catch (Exception e) {
            }
        }

        if (context == null || clazz == null) {
            return null;
        }

        CommonAbstractSharedPreference sharedPreference = cache.get(clazz);
        if (sharedPreference == null) {
            synchronized (CommonSharedPreferenceFactory.class) {
                // Checked again under the lock so two threads that miss together build only one
                // instance.
                sharedPreference = cache.get(clazz);
                if (sharedPreference == null) {
                    try {
                        Constructor creator = clazz.getConstructor(new Class<?>[]{Context.class});
                        sharedPreference = (CommonAbstractSharedPreference) creator.newInstance(context);
                    } catch (Throwable ex) {
                        // A missing public (Context) constructor, or one that throws, ends in an
                        // unchecked exception, not null.
                        throw new RuntimeException("can not instantiate class:" + clazz, ex);
                    }
                    HashMap<Class<? extends CommonAbstractSharedPreference>, CommonAbstractSharedPreference> copy
                            = new HashMap<Class<? extends CommonAbstractSharedPreference>, CommonAbstractSharedPreference>(cache);
                    copy.put(clazz, sharedPreference);
                    cache = copy;
                }
            }
        }
        return sharedPreference;
    }
}
