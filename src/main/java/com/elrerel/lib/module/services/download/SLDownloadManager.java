/*
 * Runs all downloads through one shared manager. Each request is checked and matched to a
 * persisted SLDownloadInfo row by name and absolute save path, then either rebound to a running
 * SLDownloadCallback or started as a new HTTP GET on a three-thread executor. Records are held in
 * three places that the code keeps in step: the database, the position-indexed downloadInfoList,
 * and callbackMap, which ties each record to its running callback. Because record equality uses
 * only the id, a row freshly read from the database finds the callback and list slot of an earlier
 * copy with the same id.
 */
package com.elrerel.lib.module.services.download;

import android.text.TextUtils;

import com.elrerel.lib.module.bean.detail.AppInfo;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.utils.other.CommonApkUtils;
import com.elrerel.lib.module.utils.other.CommonToast;
import com.elrerel.lib.module.xutils.CommonUtils;
import org.xutils.DbManager;
import com.elrerel.lib.module.xutils.common.Callback;
import com.elrerel.lib.module.xutils.common.task.PriorityExecutor;
import com.elrerel.lib.module.xutils.common.task.TaskProxy;
import com.elrerel.lib.module.xutils.common.util.FileUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.ex.DbException;
import com.elrerel.lib.module.xutils.http.HttpTask;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理
 */
public final class SLDownloadManager {

    static {
        // Registers a converter so the state column of SLDownloadInfo can be stored and read by
        // the database layer. It runs once when the class loads, before the constructor's first
        // query.
        ColumnConverterFactory.registerColumnConverter(SLDownloadState.class, new SLDownloadStateConverter());
    }

    /**
     * Caps both the executor's thread count and checkDownloadLimit, so a fourth concurrent request
     * is refused rather than queued.
     */
    private static final int MAX_DOWNLOAD_THREAD = 3;

    private final String DOWNLOAD_DIR;

    private final String DOWNLOAD_PATH;

    private final PriorityExecutor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);

    /**
     * Filled from the database at construction and extended by startDownload. getDownloadInfo,
     * stopDownload(int) and removeDownload(int) index into it by position.
     */
    private final List<SLDownloadInfo> downloadInfoList = new ArrayList<>();

    /**
     * Maps each record, compared by id, to its live callback. Entries are added when a download
     * starts and removed here when startDownload finds a finished file.
     */
    private final ConcurrentHashMap<SLDownloadInfo, SLDownloadCallback> callbackMap =
            new ConcurrentHashMap<>(5);

    private DbManager dbManager;

    private static volatile SLDownloadManager instance;

    /**
     * A DbException leaves the list empty, and leaves dbManager null if it was raised before the
     * assignment; startDownload and removeDownload check for that null.
     */
    private SLDownloadManager() {
        try {
            dbManager = CommonUtils.dbManager();
            List<SLDownloadInfo> downloadInfos = dbManager.selector(SLDownloadInfo.class).findAll();

            if (downloadInfos != null && !downloadInfos.isEmpty()) {
                for (SLDownloadInfo downloadInfo : downloadInfos) {
                    // callbackMap is empty right after construction, so no record below FINISHED
                    // can still be running, and it is shown as stopped.
                    if (downloadInfo.getState().value() < SLDownloadState.FINISHED.value()) {
                        // 将不是正常结束状态的任务设置为停止状态
                        downloadInfo.setState(SLDownloadState.STOPPED);
                    }
                    this.downloadInfoList.add(downloadInfo);
                }
            }
        } catch (DbException ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
        DOWNLOAD_DIR = String.valueOf(FileUtil.getFileDir("rebate_task"));
        // Template for APK targets; for example, formatting it with the app name Foo gives
        // DOWNLOAD_DIR/Foo.apk.
        DOWNLOAD_PATH = DOWNLOAD_DIR + File.separator + "%s.apk";
    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved first. For example, with
     * dir /d, the name "../x" resolves to /x and is rejected. The added trailing separator keeps
     * /d2/a from passing as inside /d, and any IOException counts as outside.
     */
    private static boolean isInsideDir(File file, File dir) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Rebinds a view holder to an existing download without starting one. An installed package
     * gets onInstalled, an existing file gets onDownloaded, and a running callback for the
     * matching record is handed the holder, or cancelled if it refuses it.
     */
    public void checkAndSwitchViewHolder(AppInfo appInfo, SLDownloadBaseViewHolder viewHolder) {

        if (appInfo == null) {
            CommonToast.show("下载信息错误，请联系客服！");
            return;
        }
        String appName = appInfo.getAppName();
        String packageName = appInfo.getPackageName();

        if (CommonApkUtils.isApkInstalled(packageName)) {
            if (viewHolder != null) {
                viewHolder.onInstalled(packageName);
            }
        } else {
            // This is the same target that startDownloadApk builds, so the lookup below finds the
            // record that method saved.
            final String savePath =
                    String.format(Locale.CHINA, DOWNLOAD_PATH, appName);

            if (TextUtils.isEmpty(appInfo.getDownLoadUrl())) {
                CommonToast.show("下载地址出错！");
            } else if (TextUtils.isEmpty(savePath) || !isInsideDir(new File(savePath), new File(DOWNLOAD_DIR))) {
                CommonToast.show("保存地址出错！");
            } else if (dbManager != null) {
                File cacheFile = new File(savePath);
                String target = cacheFile.getAbsolutePath();

                // Reporting the file does not end the method; a record with a running callback can
                // still be rebound afterwards.
                if (cacheFile.exists() && viewHolder != null) {
                    viewHolder.onDownloaded(cacheFile);
                }

                SLDownloadInfo downloadInfo = null;
                try {
                    downloadInfo = dbManager.selector(SLDownloadInfo.class)
                            .where("name", "=", appName)
                            .and("fileSavePath", "=", target)
                            .findFirst();
                } catch (DbException e) {
                    e.printStackTrace();
                }

                if (downloadInfo != null) {
                    SLDownloadCallback callback = callbackMap.get(downloadInfo);
                    if (callback != null) {
                        if (viewHolder == null) {
                            // A callback needs a holder, so a viewless one is made from the record
                            // when the caller passes none.
                            viewHolder = new SLDownloadViewHolder(null, downloadInfo);
                        } else {
                            viewHolder.update(downloadInfo);
                        }
                        if (!callback.switchViewHolder(viewHolder)) {
                            callback.cancel();
                        }
                    }
                }
                return;
            } else {
                CommonToast.show("下载出错，DB异常！");
            }
        }
    }

    /**
     * Double-checked locking; the volatile field makes the fully constructed manager visible to
     * threads that skip the lock.
     */
    public static SLDownloadManager getInstance() {
        if (instance == null) {
            synchronized (SLDownloadManager.class) {
                if (instance == null) {
                    instance = new SLDownloadManager();
                }
            }
        }
        return instance;
    }

    public SLDownloadInfo getDownloadInfo(int position) {
        return downloadInfoList.get(position);
    }

    public int getDownloadListCount() {
        return downloadInfoList.size();
    }

    /**
     * Here savePath is a folder and appName is the file name inside it. The combined path is
     * checked with isInsideDir, the folder is created if missing, and startDownload runs with an
     * empty package name. The holder gets onError when permission is missing or the path is bad.
     */
    public synchronized void startDownloadImage(String url, String appName, String savePath, boolean autoResume,
                                                boolean autoRename, SLDownloadBaseViewHolder viewHolder) {
        if (CommonApkUtils.verCodeThanM() && CommonApkUtils.lacksPermissions(ElreRelConfig.getContext())) { // 6.0版本的需要动态添加权限
            CommonToast.show("暂未获取存储权限, 请设置");
            if (viewHolder != null) {
                viewHolder.onError(new Throwable("暂未获取存储权限, 请设置！"), false);
            }
            return;
        }

        try {
            File direction = new File(savePath);
            if (!isInsideDir(new File(savePath + File.separator + appName), direction)) {
                CommonToast.show("保存地址出错！");
                if (viewHolder != null) {
                    viewHolder.onError(new Throwable("保存地址出错！"), false);
                }
                return;
            }
            if (!direction.exists()) {
                direction.mkdirs();
            }
            startDownload(url, appName, savePath + File.separator + appName, "", autoResume, autoRename, viewHolder);
        } catch (DbException e) {
            if (viewHolder != null) {
                viewHolder.onError(new Throwable("数据库异常！"), false);
            }
        }
    }

    public synchronized void startDownloadApk(AppInfo appInfo, SLDownloadBaseViewHolder viewHolder) {
        startDownloadApk(appInfo, true, false, viewHolder);
    }

    /**
     * Downloads an APK to DOWNLOAD_DIR/<appName>.apk. The installed branch is taken only when a
     * holder is given, so with a null holder an installed package still goes through the download
     * path. A missing permission only shows a toast here and calls no holder hook.
     */
    public synchronized void startDownloadApk(AppInfo appInfo, boolean autoResume, boolean autoRename, SLDownloadBaseViewHolder viewHolder) {

        if (appInfo == null) {
            CommonToast.show("下载信息错误，请联系客服！");
            return;
        }

        if (CommonApkUtils.verCodeThanM() && CommonApkUtils.lacksPermissions(ElreRelConfig.getContext())) { // 6.0版本的需要动态添加权限
            CommonToast.show("暂未获取存储权限, 请设置");
            return;
        }

        String packageName = appInfo.getPackageName();

        if (CommonApkUtils.isApkInstalled(packageName) && viewHolder != null) {
            viewHolder.onInstalled(packageName);
            viewHolder.onStartApp(packageName);
        } else {
            String savePath = String.format(Locale.CHINA, DOWNLOAD_PATH, appInfo.getAppName());
            if (!isInsideDir(new File(savePath), new File(DOWNLOAD_DIR))) {
                CommonToast.show("保存地址出错！");
                if (viewHolder != null) {
                    viewHolder.onError(new Throwable("保存地址出错！"), false);
                }
                return;
            }
            try {
                startDownload(appInfo.getDownLoadUrl(), appInfo.getAppName(),
                        savePath, packageName, autoResume, autoRename, viewHolder); // 下载后并安装
            } catch (DbException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 检查当前下载的是否超过下载限制
     *
     * @return true: 超过限制 false: 未超过限制
     */
    private boolean checkDownloadLimit() {
        // Counts the threads currently running on the shared executor. For example, with three
        // active downloads this returns true, and the new request ends without creating a record.
        if (executor.getActiveCount() >= MAX_DOWNLOAD_THREAD) {
            CommonToast.show("有多个任务正在下载中, 请稍后！");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 创建downloadInfo
     *
     * @param url          下载地址
     * @param name         下载文件名称
     * @param packageName  下载文件包名(apk文件)
     * @param autoResume   断点续传
     * @param autoRename   自动重命名
     * @param fileSavePath 保存路径
     * @return
     */
    private SLDownloadInfo buildDownloadInfo(String url, String name, String packageName,
                                             boolean autoResume, boolean autoRename, String fileSavePath) {
        // The returned record is unsaved: its id stays at the default until saveBindingId assigns
        // one, and its state starts as STOPPED.
        SLDownloadInfo downloadInfo = new SLDownloadInfo();
        downloadInfo.setUrl(url);
        downloadInfo.setAutoRename(autoRename);
        downloadInfo.setAutoResume(autoResume);
        downloadInfo.setName(name);
        downloadInfo.setPackageName(packageName);
        downloadInfo.setFileSavePath(fileSavePath);
        return downloadInfo;
    }

    /**
     * 下载开始
     *
     * @param url          url
     * @param name         名称
     * @param fileSavePath 保存路径
     * @param autoResume   是否断点续传
     * @param autoRename   是否自动重命名
     * @param viewHolder   status回调接口的实现
     * @throws DbException
     */
    public synchronized void startDownload(String url, String name, String fileSavePath,
                                           String packageName, boolean autoResume, boolean autoRename,
                                           SLDownloadBaseViewHolder viewHolder) throws DbException {
        // The order of steps matters. Inputs are validated first, then a running download is
        // rebound, then an existing file is reported, and only after that is the thread limit
        // checked and a new request sent. Each validation failure shows a toast and calls onError
        // on the holder when one is given.
        if (TextUtils.isEmpty(url)) {
            CommonToast.show("下载地址出错！");
            if (viewHolder != null) {
                viewHolder.onError(new Throwable("下载地址出错！"), false);
            }
            return;
        }

        if (TextUtils.isEmpty(fileSavePath)) {
            CommonToast.show("保存地址出错！");
            if (viewHolder != null) {
                viewHolder.onError(new Throwable("保存地址出错！"), false);
            }
            return;
        }

        if (dbManager == null) {
            CommonToast.show("下载出错，DB异常！");
            if (viewHolder != null) {
                viewHolder.onError(new Throwable("下载出错，DB异常！"), false);
            }
            return;
        }

        File cacheFile = new File(fileSavePath);
        String target = cacheFile.getAbsolutePath();

        // The lookup matches the unique index on name and fileSavePath, using the absolute path
        // because that is what new records store.
        SLDownloadInfo downloadInfo = dbManager.selector(SLDownloadInfo.class)
                .where("name", "=", name)
                .and("fileSavePath", "=", target)
                .findFirst();

        if (downloadInfo != null) {

            SLDownloadCallback callback = callbackMap.get(downloadInfo);
            if (callback != null) {
                if (viewHolder == null) {
                    viewHolder = new SLDownloadViewHolder(null, downloadInfo);
                } else {
                    viewHolder.update(downloadInfo);
                }

                if (callback.switchViewHolder(viewHolder)) { // 尝试切换ViewHolder
                    // UI也随之变化
                    return;
                } else { // 切换失败, 停止下载. 这也意味着之前下载没有界面了.
                    // After cancelling, the method falls through and starts a fresh request for
                    // the same record.
                    callback.cancel();
                }
            }
        }

        // A file at the target is treated as complete even when no record exists. Only a FINISHED
        // record is cleared from the map, the list and the database, so a later request for the
        // same file builds a new record.
        if (cacheFile.exists()) { // 已经下载完成
            if (downloadInfo != null && downloadInfo.getState() == SLDownloadState.FINISHED) { // 删除已完成任务的下载记录
                SLDownloadCallback callback = callbackMap.get(downloadInfo);
                if (callback != null) {
                    callback.cancel();
                }
                callbackMap.remove(downloadInfo);
                downloadInfoList.remove(downloadInfo);
                dbManager.delete(downloadInfo);
            }

            if (viewHolder != null) {
                viewHolder.onFileExists(cacheFile, packageName);
            }
            return;
        }

        // The limit applies only to new requests; the rebinding and existing-file cases above have
        // already returned.
        if (checkDownloadLimit()) { // 检查下载限制
            return;
        }

        // create download info
        if (downloadInfo == null) {
            downloadInfo = buildDownloadInfo(url, name, packageName, autoResume, autoRename, target);
            // saveBindingId writes the generated id back into the record, which callbackMap and
            // downloadInfoList rely on because equality is by id.
            dbManager.saveBindingId(downloadInfo);
        }

        if (viewHolder == null) {
            viewHolder = new SLDownloadViewHolder(null, downloadInfo);
        } else {
            viewHolder.update(downloadInfo);
        }

        // start downloading
        RequestParams params = new RequestParams(url);
        // Options are read from the record, so a reused record keeps its stored resume and rename
        // flags rather than this call's arguments.
        params.setAutoResume(downloadInfo.isAutoResume());
        params.setAutoRename(downloadInfo.isAutoRename());
        params.setSaveFilePath(downloadInfo.getFileSavePath());
        // The task runs on the shared three-thread executor, so checkDownloadLimit counts it.
        params.setExecutor(executor);
        params.setCancelFast(true);

        SLDownloadCallback downLoadCallback = new SLDownloadCallback(viewHolder);
        downLoadCallback.setDownloadManager(this);
        downLoadCallback.switchViewHolder(viewHolder);
        Callback.Cancelable cancelable = CommonUtils.http().get(params, downLoadCallback);

        // The wrapped HttpTask is reached to clear its request params only when the call returns a
        // TaskProxy.
        if (cancelable instanceof TaskProxy) {
            TaskProxy proxy = (TaskProxy) cancelable;
            HttpTask httpTask = (HttpTask) proxy.getTask();
            httpTask.getParams().clearParams();
        }

        downLoadCallback.setCancelable(cancelable);

        // Replaces any earlier callback mapped for this record id.
        callbackMap.put(downloadInfo, downLoadCallback);
        // An id-equal record is already listed if it was loaded at startup or started before; set
        // swaps in this fresh copy so position-based readers see its current values.
        if (this.downloadInfoList.contains(downloadInfo)) {
            int index = this.downloadInfoList.indexOf(downloadInfo);
            this.downloadInfoList.set(index, downloadInfo);
        } else {
            this.downloadInfoList.add(downloadInfo);
        }
    }

    /**
     * Cancels the record's callback if one is mapped; the entry stays in callbackMap and in the
     * list.
     */
    public void stopDownload(SLDownloadInfo downloadInfo) {
        Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    public void stopDownload(int index) {
        SLDownloadInfo downloadInfo = downloadInfoList.get(index);
        stopDownload(downloadInfo);
    }

    public void stopAllDownload() {
        for (SLDownloadInfo downloadInfo : downloadInfoList) {
            Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
    }

    public void updateDownloadInfo(SLDownloadInfo downloadInfo) throws DbException {
        dbManager.update(downloadInfo);
    }

    /**
     * Deletes from the database first, then cancels and drops the list entry. Without a database,
     * nothing is removed.
     */
    public void removeDownload(SLDownloadInfo downloadInfo) throws DbException {
        if (dbManager == null) {
            return;
        }

        dbManager.delete(downloadInfo);
        stopDownload(downloadInfo);
        downloadInfoList.remove(downloadInfo);
    }

    /**
     * Removes by position, so the position must be valid for downloadInfoList or get throws
     * IndexOutOfBoundsException before anything is deleted.
     */
    public void removeDownload(int position) throws DbException {
        if (dbManager == null) {
            return;
        }

        SLDownloadInfo downloadInfo = downloadInfoList.get(position);
        dbManager.delete(downloadInfo);
        stopDownload(downloadInfo);
        downloadInfoList.remove(position);
    }
}
