package com.elrerel.lib.module.ali;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.elrerel.lib.module.ali.bean.AliCredentialOSS;
import com.elrerel.lib.module.ali.bean.AliCredentialOSSBean;
import com.elrerel.lib.module.ali.bean.ImageInfo;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elrerel.lib.module.request.CommonRequest;
import com.elrerel.lib.module.xutils.common.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * <pre>
 *     desc   : 文件上传 辅助类
 * </pre>
 */

public class AliUploadHelper {
    /**
     * Object key prefix for both upload paths; a single-image key looks like "upload/task/<uuid>".
     */
    public static final String ARTICLE_IMAGE = "upload/task";
    public static final String HEAD_PORTRAIT = "head/portrait";
    /**
     * Every OSSClient created here shares this configuration; it stays null until initAliLog runs.
     */
    private static ClientConfiguration clientConfiguration;

    private AliUploadHelper() {
    }

    /**
     * The helper is held weakly, so once no caller keeps a strong reference it may be collected
     * and the next getInstance builds a new one. volatile lets the double-checked creation below
     * publish the new reference to other threads.
     */
    private static volatile WeakReference<AliUploadHelper> weakReferenceSingle;

    /**
     * Double-checked locking: the outer test skips the lock in the common case, and the inner test
     * stops two racing threads from each creating a helper.
     */
    public static AliUploadHelper getInstance() {
        if (weakReferenceSingle == null || weakReferenceSingle.get() == null) {
            synchronized (AliUploadHelper.class) {
                if (weakReferenceSingle == null || weakReferenceSingle.get() == null) {
                    weakReferenceSingle = new WeakReference<>(new AliUploadHelper());
                }
            }
        }
        // Runs on every call but configures only once, because initAliLog does nothing when the
        // configuration already exists.
        initAliLog();
        return weakReferenceSingle.get();
    }

    /**
     * Creates the shared client configuration and turns on SDK logging; the null check makes later
     * calls no-ops.
     */
    public static void initAliLog() {
        if (clientConfiguration == null) {
            clientConfiguration = new ClientConfiguration();
            clientConfiguration.setConnectionTimeout(15 * 1000); // 连接超时，15 秒
            clientConfiguration.setSocketTimeout(15 * 1000); // socket超时，15 秒
            clientConfiguration.setMaxConcurrentRequest(5); // 最大并发请求数，5个
            clientConfiguration.setMaxErrorRetry(2); // 失败后最大重试次数，2次
            OSSLog.enableLog();
        }
    }

    /**
     * Returns null until initAliLog has run.
     */
    public static ClientConfiguration getClientConfiguration() {
        return clientConfiguration;
    }

    /**
     * Uploads one local file: it checks the path, fetches credentials, then puts the file under a
     * random key and passes the resulting URL to callBack.onSuccess.
     */
    public void asyncPutImage(final Context context, String fileName, final ICallBack<String> callBack) {
        // A null or empty name, or a path that does not exist, fails at once with only onFailure;
        // onStart and onCompleted are not called on these paths.
        if (TextUtils.isEmpty(fileName)) {
            if (callBack != null) {
                callBack.onFailure();
            }
            return;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            if (callBack != null) {
                callBack.onFailure();
            }
            return;
        }
        // onStart fires only after the local checks pass, just before the network request for
        // credentials.
        if (callBack != null) {
            callBack.onStart();
        }

        CommonRequest.requestAliOSSCredential(new Callback.CommonCallback<AliCredentialOSS>() {
            @Override
            public void onSuccess(AliCredentialOSS aliCredentialOSS) {
                // A missing level anywhere in the credential response counts as failure; the
                // fields below are read only after all four levels are known to be non-null.
                if (aliCredentialOSS == null || aliCredentialOSS.data == null || aliCredentialOSS.data.image == null || aliCredentialOSS.data.image.accessCredential == null) {
                    if (callBack != null) {
                        callBack.onFailure();
                        callBack.onCompleted();
                    }
                    return;
                }
                AliCredentialOSSBean.ImageBean imageBean = aliCredentialOSS.data.image;
                String accessKeyId = imageBean.accessCredential.accessKeyId;
                String accessKeySecret = imageBean.accessCredential.accessKeySecret;
                String securityToken = imageBean.accessCredential.securityToken;
                String endPoint = imageBean.endPoint;
                String bucketName = imageBean.bucketName;
                String bucketDomain = imageBean.bucketDomain;

                // Key example: a random UUID u gives putKey "upload/task/u" and servicePath
                // "<bucketDomain>/upload/task/u", which is the URL reported on success.
                // Locale.CHINA has no effect on %s substitution.
                String putKey = String.format(Locale.CHINA, "%s/%s", ARTICLE_IMAGE, UUID.randomUUID().toString());
                final String servicePath = String.format(Locale.CHINA, "%s/%s", bucketDomain, putKey);

                // A new client is built for each upload from the temporary key pair and token, so
                // each put uses the credentials just fetched.
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                OSSClient ossClient = new OSSClient(context, endPoint, credentialProvider, getClientConfiguration());
                // 构造上传请求
                PutObjectRequest put = new PutObjectRequest(bucketName, putKey, fileName);
                // Asks the SDK to verify the uploaded data with a CRC64 checksum.
                put.setCRC64(OSSRequest.CRC64Config.YES);
                // 异步上传时可以设置进度回调
                put.setProgressCallback((request, currentSize, totalSize) -> {

                });

                // asyncPutObject returns immediately; one of the two methods below reports the
                // outcome later.
                ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        if (callBack != null) {
                            callBack.onSuccess(servicePath);
                            callBack.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        if (callBack != null) {
                            callBack.onFailure();
                            callBack.onCompleted();
                        }
                        if (clientExcepion != null) {
                            clientExcepion.printStackTrace();
                        }

                    }
                });

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callBack != null) {
                    callBack.onFailure();
                    callBack.onCompleted();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Uploads every ImageInfo in the list after a single shared credential fetch. A null or empty
     * list fails at once with onFailure and onCompleted, without onStart.
     */
    public void asyncPutImages(final Context context, final List<ImageInfo> imageInfoList, final ICallBack<List<ImageInfo>> callBack) {
        if (imageInfoList == null || imageInfoList.isEmpty()) {
            if (callBack != null) {
                callBack.onFailure();
                callBack.onCompleted();
            }
            return;
        }
        if (callBack != null) {
            callBack.onStart();
        }

        CommonRequest.requestAliOSSCredential(new Callback.CommonCallback<AliCredentialOSS>() {
            @Override
            public void onSuccess(AliCredentialOSS aliCredentialOSS) {
                if (aliCredentialOSS == null || aliCredentialOSS.data == null || aliCredentialOSS.data.image == null || aliCredentialOSS.data.image.accessCredential == null) {
                    if (callBack != null) {
                        callBack.onFailure();
                        callBack.onCompleted();
                    }
                    return;
                }
                AliCredentialOSSBean.ImageBean imageBean = aliCredentialOSS.data.image;
                String accessKeyId = imageBean.accessCredential.accessKeyId;
                String accessKeySecret = imageBean.accessCredential.accessKeySecret;
                String securityToken = imageBean.accessCredential.securityToken;
                String endPoint = imageBean.endPoint;
                String bucketName = imageBean.bucketName;
                String bucketDomain = imageBean.bucketDomain;

                // Hands off through the static wrapper, which calls uploadImageList on this same
                // helper instance.
                uploadImageListWith(AliUploadHelper.this, context, imageInfoList, accessKeyId, accessKeySecret, securityToken, endPoint, bucketName, bucketDomain, callBack);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callBack != null) {
                    callBack.onFailure();
                    callBack.onCompleted();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Static entry point for callers that already hold credentials; it forwards every argument to
     * the given helper's private uploadImageList.
     */
    public static void uploadImageListWith(AliUploadHelper aliUploadHelper, Context context, List<ImageInfo> imageInfoList, String accessKeyId, String accessKeySecret, String securityToken, String endPoint, String bucketName, String bucketDomain, ICallBack<List<ImageInfo>> callBack) {
        aliUploadHelper.uploadImageList(context, imageInfoList, accessKeyId, accessKeySecret, securityToken, endPoint, bucketName, bucketDomain, callBack);
    }

    /**
     * Starts one asynchronous put per list entry and maps each object key back to its ImageInfo in
     * tempFiles, so completions can find their entry in any order. The caller's list is changed in
     * place, because each success writes imageUrl into its entry.
     */
    private void uploadImageList(Context context, final List<ImageInfo> imageInfoList, String accessKeyId, String accessKeySecret, String securityToken, String endPoint, String bucketName, String bucketDomain, ICallBack<List<ImageInfo>> callBack) {
        final Map<String, ImageInfo> tempFiles = new HashMap<>();

        int listSize = imageInfoList.size();
        for (int i = 0; i < listSize; i++) {
            String path = imageInfoList.get(i).imagePath;
            final File finalTempFile; // 存储临时文件
            
            // 检查是否是content URI
            if (path != null && path.startsWith("content://")) {
                // 将content URI转换为临时文件
                try {
                    // If the copy throws, the method reports failure and returns. Entries after
                    // this one are never started, while puts already started for earlier entries
                    // keep running.
                    finalTempFile = copyContentUriToTempFile(context, path);
                    if (finalTempFile != null) {
                        path = finalTempFile.getAbsolutePath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 如果转换失败，回调失败
                    if (callBack != null) {
                        callBack.onFailure();
                        callBack.onCompleted();
                    }
                    return;
                }
            } else {
                // finalTempFile must be final so the completion callbacks can delete the cache
                // copy; null means there is nothing to delete.
                finalTempFile = null;
            }
            
            // Key example: savePathTime "t1" and UUID u give "upload/task/t1/u". The random UUID
            // keeps keys distinct even when entries share savePathTime, so tempFiles never
            // overwrites an entry.
            String putKey = String.format(Locale.CHINA, "%s/%s/%s", ARTICLE_IMAGE, imageInfoList.get(i).savePathTime, UUID.randomUUID().toString());
            final String servicePath = String.format(Locale.CHINA, "%s/%s", bucketDomain, putKey);
            // Locked because completion callbacks read tempFiles on other threads while this loop
            // may still be adding keys.
            synchronized (tempFiles) {
                tempFiles.put(putKey, imageInfoList.get(i));
            }

            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
            OSSClient ossClient = new OSSClient(context, endPoint, credentialProvider, getClientConfiguration());
            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest(bucketName, putKey, path);
            put.setCRC64(OSSRequest.CRC64Config.YES);
            // 异步上传时可以设置进度回调
            put.setProgressCallback((request, currentSize, totalSize) -> {
            });
            // Each entry's put completes on its own; the success handler below decides whether the
            // whole batch is done.
            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // 清理临时文件
                    if (finalTempFile != null && finalTempFile.exists()) {
                        finalTempFile.delete();
                    }
                    synchronized (tempFiles) {
                        // Looks the entry up by the request's object key rather than by loop
                        // index, since completions can arrive in any order.
                        ImageInfo imageInfo = tempFiles.get(request.getObjectKey());
                        if (imageInfo != null) {
                            imageInfo.imageUrl = String.format(Locale.CHINA, "%s/%s", bucketDomain, request.getObjectKey());
                        }
                        // The batch counts as done only when every entry has a non-empty imageUrl,
                        // and any unfinished entry makes this callback return silently. Setting
                        // and checking happen under one lock, so only the completion that fills
                        // the last empty URL gets past this loop. For example, with three entries
                        // the first two successes return here and the third reports the full list.
                        for (ImageInfo info : imageInfoList) {
                            if (TextUtils.isEmpty(info.imageUrl)) {
                                return;
                            }
                        }
                    }
                    if (callBack != null) {
                        callBack.onSuccess(imageInfoList);
                        callBack.onCompleted();
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 清理临时文件
                    if (finalTempFile != null && finalTempFile.exists()) {
                        finalTempFile.delete();
                    }
                    if (callBack != null) {
                        callBack.onFailure();
                        callBack.onCompleted();
                    }
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 将content URI转换为临时文件
     */
    private File copyContentUriToTempFile(Context context, String contentUri) throws IOException {
        // Copies the data behind the URI into a new file in the app cache directory and returns
        // that file. The caller owns the file and deletes it after the upload.
        Uri uri = Uri.parse(contentUri);
        ContentResolver resolver = context.getContentResolver();
        InputStream inputStream = null;
        File tempFile = null;
        FileOutputStream outputStream = null;
        
        try {
            // 创建临时文件
            File cacheDir = context.getCacheDir();
            // Names take the current time in milliseconds, as in "upload_<millis>.jpg"; the .jpg
            // suffix is fixed whatever the content type.
            String fileName = "upload_" + System.currentTimeMillis() + ".jpg";
            tempFile = new File(cacheDir, fileName);
            
            // 打开输入流
            inputStream = resolver.openInputStream(uri);
            // ContentResolver.openInputStream can return null; that case becomes an IOException so
            // the caller takes its failure path.
            if (inputStream == null) {
                throw new IOException("Failed to open input stream for URI: " + contentUri);
            }
            
            // 创建输出流
            outputStream = new FileOutputStream(tempFile);
            
            // 复制数据
            byte[] buffer = new byte[8192];
            int bytesRead;
            // Copies in 8 KB chunks: read returns -1 at end of stream, and only the first
            // bytesRead bytes of each chunk are written.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            
            outputStream.flush();
            return tempFile;
            
        } finally {
            // 关闭流
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Base class whose methods are all empty, so callers override only the events they need. T is
     * the success payload: a URL String for asyncPutImage, or the updated ImageInfo list for
     * asyncPutImages.
     */
    public static class ICallBack<T> {
        public void onStart() {
        }

        public void onFailure() {
        }

        public void onSuccess(T result) {
        }

        public void onCompleted() {
        }
    }
}
