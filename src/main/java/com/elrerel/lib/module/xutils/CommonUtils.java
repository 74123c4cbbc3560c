/*
 * Fronts xUtils' x for the SDK: the application, images and init pass straight through. http()
 * lazily builds one HttpManager. dbManager() opens the SDK's own database on first call. Ext.init
 * must have run before any of these is used.
 */
package com.elrerel.lib.module.xutils;

import android.app.Application;

import org.xutils.DbManager;
import org.xutils.ImageManager;
import org.xutils.x;

/**
 * The SDK's entry to xUtils (its x): the app, http, images and the SDK's own database.
 */
public final class CommonUtils {

    private static volatile HttpManager httpManager;
    private static volatile DbManager db;

    private CommonUtils() {
    }

    public static Application app() {
        return x.app();
    }

    public static HttpManager http() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    public static ImageManager image() {
        return x.image();
    }

    /**
     * The SDK database (tables download, TaskListItemInfo, CommonButtonInfo); a table is built
     * on its first use.
     */
    public static DbManager dbManager() {
        // Goes through the synchronized initDb on every call so the database is open before it is
        // returned; only the first call actually opens it.
        Ext.initDb();
        return db;
    }

    public static class Ext {

        public static void init(Application app) {
            x.Ext.init(app);
        }

        public static void setDebug(boolean debug) {
            x.Ext.setDebug(debug);
        }

        /**
         * synchronized keeps two threads from opening the database at the same time.
         */
        public static synchronized void initDb() {
            if (db == null) {
                db = x.getDb(new DbManager.DaoConfig().setDbName("rebate_task_sdk.db").setDbVersion(1));
            }
        }
    }
}
