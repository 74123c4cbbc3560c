/*
 * Runs the module's network paths against a LocalServer that is started fresh for each test and
 * stopped afterwards. Setup points the module at the server's URL and then initialises
 * ElreRelConfig and CommonUtils with the application. Each test scripts the server by setting
 * server.answer and starts an asynchronous call. It then blocks in LocalServer.await until a
 * callback fires. Finally it checks the downloaded file, the database row, the intent that was
 * started, and the request paths and bodies the server recorded.
 */
package com.elrerel.lib.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.sdk.android.oss.common.utils.CRC64;
import com.elrerel.lib.module.ali.AliUploadHelper;
import com.elrerel.lib.module.ali.bean.ImageInfo;
import com.elrerel.lib.module.bean.detail.AppInfo;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.services.download.SLDownloadApkViewHolder;
import com.elrerel.lib.module.services.download.SLDownloadInfo;
import com.elrerel.lib.module.services.download.SLDownloadManager;
import com.elrerel.lib.module.services.download.SLDownloadState;
import com.elrerel.lib.module.services.receiver.SLAppInstallListener;
import com.elrerel.lib.module.services.receiver.SLAppReceiver;
import com.elrerel.lib.module.services.receiver.SLReceiverUtil;
import com.elrerel.lib.module.xutils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Files moved for tasks: an APK downloaded by SLDownloadManager and its install reported, screenshots uploaded to OSS by
 * AliUploadHelper.
 * Waits in src/test/waiting until CommonRequest is in the build (its TaskDetail needs page/ and widgets/ classes);
 * then it moves to src/test/java/com/elrerel/lib/module.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleTransferTest {
    /**
     * This is the application context Robolectric creates for each test; both the module's setup
     * and the shadow lookups use it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void start() throws Exception {
        server = new LocalServer();
        // The base URL is set before the context and CommonUtils are initialised, so every request
        // the module builds goes to this server.
        System.setProperty("elrerel.base_url", server.url());
        ElreRelConfig.setContext(app);
        CommonUtils.Ext.init(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anApkIsDownloadedWithItsStateAndProgressThenHandedToTheInstaller() throws Exception {
        // Seeding Random with 1 gives the same content on every run, and the byte-for-byte
        // comparison of the saved file catches truncation or corruption.
        byte[] apk = new byte[200_000];
        new java.util.Random(1).nextBytes(apk);
        server.answer = (exchange, body) -> LocalServer.send(exchange, 200, apk);
        AppInfo info = new AppInfo();
        // The unique app name lets the database query find only the row this download created.
        info.appName = "game" + System.nanoTime();
        info.packageName = "com.task.game";
        info.downLoadUrl = server.url() + "game.apk";
        List<String> seen = new CopyOnWriteArrayList<>();
        // A one-element array lets the anonymous callback hand the result back to the test thread.
        File[] done = new File[1];
        // The view holder gets no views; the overrides record progress and the result, and calling
        // super keeps the holder's own success handling that the later intent checks depend on.
        SLDownloadManager.getInstance().startDownloadApk(info, new SLDownloadApkViewHolder(null, null) {
            @Override
            public void onLoading(long total, long current) {
                seen.add(current + "/" + total);
            }

            @Override
            public void onSuccess(File result) {
                done[0] = result;
                super.onSuccess(result);
            }
        });
        // The download finishes on another thread, so the test waits here until onSuccess has
        // stored the file.
        LocalServer.await(() -> done[0] != null);

        assertArrayEquals(apk, Files.readAllBytes(done[0].toPath()));
        // The last progress report must equal the total, for example "200000/200000" for this
        // 200,000-byte body.
        assertTrue(seen.toString(), seen.contains(apk.length + "/" + apk.length));
        SLDownloadInfo row = CommonUtils.dbManager().selector(SLDownloadInfo.class).where("name", "=", info.appName).findFirst();
        assertEquals(SLDownloadState.FINISHED, row.getState());
        assertEquals(100, row.getProgress());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at a content URI under rt_downloads named by the package, not
        // at the raw file path.
        assertEquals("content://com.example.app.rebate_task/rt_downloads/com.task.game", install.getData().toString());
    }

    @Test
    public void screenshotsAreUploadedToOssWithTheCredentialTheServerGives() throws Exception {
        // The server URL ends in a slash, and dropping that last character gives an endpoint host
        // that the OSS client can combine with paths.
        String endPoint = server.url().substring(0, server.url().length() - 1);
        server.answer = (exchange, body) -> {
            // Two kinds of request reach the server: credential requests under /ali/ get a JSON
            // reply with the key, secret, token, endpoint, bucket and public domain, and anything
            // else is treated as the upload itself.
            if (exchange.getRequestURI().getPath().startsWith("/ali/")) {
                LocalServer.send(exchange, 200, ("{\"code\":0,\"data\":{\"image\":{\"accessCredential\":{\"accessKeyId\":\"id\","
                        + "\"accessKeySecret\":\"secret\",\"securityToken\":\"token\"},\"endPoint\":\"" + endPoint
                        + "\",\"bucketName\":\"shots\",\"bucketDomain\":\"https://img.test\"}}}").getBytes("UTF-8"));
                return;
            }
            // The OSS client compares the CRC64 of what it sent with the x-oss-hash-crc64ecma
            // header, so the header is computed from the body actually received and sent as an
            // unsigned decimal.
            CRC64 crc = new CRC64();
            crc.update(body, 0, body.length);
            // The upload reply carries a quoted ETag header next to the CRC header.
            exchange.getResponseHeaders().add("ETag", "\"e\"");
            exchange.getResponseHeaders().add("x-oss-hash-crc64ecma", Long.toUnsignedString(crc.getValue()));
            LocalServer.send(exchange, 200, new byte[0]);
        };
        File shot = File.createTempFile("shot", ".jpg");
        Files.write(shot.toPath(), "jpeg bytes".getBytes("UTF-8"));
        ImageInfo image = new ImageInfo();
        image.imagePath = shot.getPath();
        // The value in savePathTime becomes a folder in the object key, as the imageUrl check
        // below shows.
        image.savePathTime = "20261215";
        List<String> steps = new CopyOnWriteArrayList<>();
        AliUploadHelper.getInstance().asyncPutImages(app, Collections.singletonList(image), new AliUploadHelper.ICallBack<List<ImageInfo>>() {
            @Override
            public void onSuccess(List<ImageInfo> result) {
                steps.add("success");
            }

            @Override
            public void onFailure() {
                steps.add("failure");
            }

            @Override
            public void onCompleted() {
                steps.add("completed");
            }
        });
        // Waiting for "completed" alone isn't enough, so the test sleeps and awaits again to let
        // any late callback land before it checks the exact order.
        LocalServer.await(() -> steps.contains("completed"));
        Thread.sleep(200);
        LocalServer.await(() -> true);

        assertEquals("[success, completed]", steps.toString());
        assertTrue(image.imageUrl, image.imageUrl.startsWith("https://img.test/upload/task/20261215/"));
        // The first recorded body is the credential request, and its typePathMap asks for images
        // under "upload/task".
        assertEquals("upload/task", new org.json.JSONObject(server.body(0)).getJSONObject("typePathMap").getString("image"));
        // The second request's path must end with the object key, which is the imageUrl without
        // its domain.
        assertTrue(server.paths.get(1), server.paths.get(1).endsWith(image.imageUrl.substring("https://img.test/".length())));
        assertEquals("jpeg bytes", server.body(1));
    }

    @Test
    public void anInstallIsReportedToTheListenerOfItsOwnPackageAndToTheServer() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        // Listeners are registered for two packages, so the test shows that only the one matching
        // the installed package is told.
        for (String name : new String[]{"a", "b"}) {
            SLReceiverUtil.registerInstallReceiver("com.task." + name, "/x/" + name + ".apk", new SLAppInstallListener() {
                @Override
                public void packageInstallStart() {
                }

                @Override
                public void packageInstallComplete(String packageName, String appName) {
                    heard.add(name + ":" + packageName);
                }
            });
        }
        // The receiver is called directly with ACTION_PACKAGE_ADDED and a package: URI, in the
        // same shape as the system broadcast.
        new SLAppReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.task.a")));
        // The report to the server is asynchronous, so the test waits for a body before reading
        // it.
        LocalServer.await(() -> !server.bodies.isEmpty());

        assertEquals("[a:com.task.a]", heard.toString());
        org.json.JSONObject sent = new org.json.JSONObject(server.body(0));
        assertEquals("com.task.a", sent.getString("packageName"));
        assertEquals("install", sent.getString("action"));
    }
}
