/*
 * Writes images into the public Downloads directory by two routes. saveBitmapToLocal encodes an
 * in-memory Bitmap as a JPEG on the calling thread and reports each stage to the caller's
 * CommonICallBack. saveImage hands a URL to SLDownloadManager and answers its download events with
 * a loading dialog and toasts. Both get their target directory from buildDownloadPath, and
 * saveImage also takes its file name from buildImageName.
 */
package com.elrerel.lib.module.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.elrerel.lib.module.interfaces.CommonICallBack;
import com.elrerel.lib.module.lifecycle.ActivityManagerUtil;
import com.elrerel.lib.module.services.download.SLDownloadManager;
import com.elrerel.lib.module.services.download.SLDownloadViewHolder;
import com.elrerel.lib.module.utils.other.CommonToast;
import com.elrerel.lib.widgets.RTLoadingUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Description: 保存图片至本地
 */

public class ImageDownloadHelper {
    /**
     * Fallback, used only when asking the system for the Downloads directory throws.
     */
    private final static String DEFAULT_DOWNLOAD_PATH = "/storage/emulated/0/Download";

    /**
     * Any exception from the system lookup is logged and the fixed fallback is returned. A null
     * directory makes getPath throw, so that case also ends in the fallback.
     */
    private static String buildDownloadPath(){
        String downloadPath;
        try {
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            downloadPath = file.getPath();
        }catch (Exception e){
            e.printStackTrace();
            downloadPath = DEFAULT_DOWNLOAD_PATH;
        }
        return downloadPath;
    }

    /**
     * Takes the text after the last slash. Trailing empty pieces are dropped by split, so
     * .../x/b.png gives b.png and .../x/ gives x. A query string stays in the name: p.jpg?w=1
     * stays as it is. With no slash at all, the name is the current millisecond count followed by
     * the letters jpg.
     */
    private static String buildImageName(String url){
        String imageName;
        if (url.contains("/")){
            String[] ss = url.split("/");
            imageName = ss[ss.length - 1];
        } else {
            imageName = System.currentTimeMillis()+"jpg";
        }
        return imageName;
    }



    /**
     * fileName is given without an extension, because .jpg is appended. onStart runs first, and
     * onCompleted runs from the finally block after success or a caught exception. The bitmap is
     * recycled in that finally block too, so the caller must not draw or reuse it after this call.
     */
    public static void saveBitmapToLocal(Bitmap bitmap, String fileName, CommonICallBack<String> callBack) {

        if (null != callBack) {
            callBack.onStart();
        }
        String downloadDir = buildDownloadPath();
        File file = new File(downloadDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        //避免路径中出现重复的分隔符
        String downloadFilePath = (downloadDir + File.separator + fileName+ ".jpg").replaceAll("//", "/");
        File downloadFile = new File(downloadFilePath);
        // An earlier file of the same name is deleted first, so the new image takes its place.
        if (downloadFile.exists()){
            downloadFile.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(downloadFile);
            //将Bitmap转换为JPEG格式，并保存到File文件，最大质量：100
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
                fos.close();
                // onSuccess receives the full path built above, not just the name.
                if (null != callBack) {
                    callBack.onSuccess(downloadFilePath);
                }
                CommonToast.show("下载完成！可至相册中查看");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (null != callBack) {
                callBack.onFailure();
            }
            CommonToast.show("下载失败，请重试！");
        } catch (IOException e) {
            e.printStackTrace();
            if (null != callBack) {
                callBack.onFailure();
            }
            CommonToast.show("下载失败，请重试！");
        } finally {
            bitmap.recycle();
            if (null != callBack) {
                callBack.onCompleted();
            }
        }
    }


    /**
     * Only success reaches callBack. Errors and an already existing file are reported by toast
     * alone. Each overridden event calls its super method before touching the dialog.
     */
    public static void saveImage(String imageUrl, CommonICallBack<File> callBack){
        String imageName = buildImageName(imageUrl);
        String downloadPath = buildDownloadPath();
        SLDownloadManager.getInstance().startDownloadImage(imageUrl, imageName, downloadPath, false, false, new SLDownloadViewHolder(null, null){
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                RTLoadingUtils.hideLoadingDialog();
                CommonToast.show("下载失败，请重试！");
            }

            @Override
            public void onFileExists(File targetFile, String downloadUrl) {
                super.onFileExists(targetFile, downloadUrl);
                RTLoadingUtils.hideLoadingDialog();
                CommonToast.show("文件已存在，请至相册查看！");
            }

            @Override
            public void onStarted() {
                super.onStarted();
                // The dialog attaches to whichever activity is current when the download starts.
                // The error, exists and success events each hide it.
                RTLoadingUtils.showLoadingDialog(ActivityManagerUtil.getInstance().currentActivity());
            }

            @Override
            public void onSuccess(File saveFile) {
                super.onSuccess(saveFile);
                RTLoadingUtils.hideLoadingDialog();
                CommonToast.show("下载完成！可至相册中查看");
                if (null != callBack) {
                    callBack.onSuccess(saveFile);
                }
            }
        });
    }

}
