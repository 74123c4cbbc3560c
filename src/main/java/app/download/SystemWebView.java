/*
 * Wraps a platform WebView behind IWebView. It forwards page events to ClientCallback and
 * ChromeClientCallback, and sends lifecycle and bridge calls to the MzqJavascriptInterface that
 * initView creates. For file uploads, onShowFileChooser keeps the page's callback in
 * uploadCallback and launches a picker. The host Activity must pass its result to
 * onActivityResult, which may compress the file through prepareImageIntent, copy it into the cache
 * directory and answer the callback. Calls are expected in this order: constructor, initView, the
 * client setters, then loadUrl. Before initView every bridge call does nothing, and after
 * destroyWebView every WebView call does nothing.
 */
package app.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.torravio.app.task.jtrw.impl.ChromeClientCallback;
import com.torravio.app.task.jtrw.impl.ClientCallback;
import com.torravio.app.task.jtrw.impl.IWebView;
import com.torravio.app.task.jtrw.impl.OnKeyListener;
import com.torravio.app.task.jtrw.mzqjtrw.manager.MzqJavascriptInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SystemWebView implements IWebView {
    public Context context;
    /**
     * Holds the last "too large" message that prepareImageIntent showed.
     */
    public String sizeErrorMessage;
    /**
     * Set when a chooser opens in mode 3 or the default mode; prepareImageIntent reads it to skip
     * compression for video types.
     */
    public String acceptType;
    public WebView webView;
    /**
     * Null until initView runs; every bridge method checks it first.
     */
    public MzqJavascriptInterface jsInterface;
    /**
     * At most one upload is pending at a time; it is answered either when a newer chooser opens or
     * in onActivityResult, and cleared afterwards.
     */
    public ValueCallback<Uri[]> uploadCallback; // Modern: 使用 Uri[]

    /**
     * webView may be null; every method that touches it checks for null first.
     */
    public SystemWebView(Context context, WebView webView) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    public boolean isX5(Context context) {
        return false;
    }

    @Override
    public void setOnKeyListener(OnKeyListener keyListener) {
        if (webView != null && keyListener != null) {
            // The listener's onKeyDown is used as the view's key listener, so its boolean result
            // decides whether the key event is consumed.
            webView.setOnKeyListener(keyListener::onKeyDown);
        }

    }

    @Override
    public void setVisibility(int visibility) {

    }

    @Override
    public void androidCallJs(String webRetBridge) {

    }

    @Override
    public void setWebViewClient(ClientCallback client) {
        if (this.webView == null) {
            return;
        }
        // With a null client, the error and page callbacks do nothing and URL loading falls back
        // to the default WebViewClient behaviour.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Missing parts are replaced with defaults before forwarding: an empty message,
                // code 0 and an empty URL.
                if (client != null) {
                    String errorMsg = "";
                    int code = 0;
                    if (error != null) {
                        errorMsg = String.valueOf(error.getDescription());
                        code = error.getErrorCode();
                    }

                    String failingUrl = "";
                    if (request != null && request.getUrl() != null) {
                        failingUrl = request.getUrl().toString();
                    }
                    client.onReceivedError(errorMsg, code, failingUrl);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (client != null) {
                    String failingUrl = (request != null && request.getUrl() != null) ? request.getUrl().toString() : "";
                    String reason = (errorResponse != null) ? errorResponse.getReasonPhrase() : "";
                    // A status of -1 tells the client that no response object was available.
                    int statusCode = (errorResponse != null) ? errorResponse.getStatusCode() : -1;
                    client.onReceivedHttpError(failingUrl, reason, statusCode);
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Exceptions from the client are swallowed so they never escape the WebView
                // callback.
                try {
                    if (handler != null) {
                        handler.cancel();// 证书有误时不继续加载
                    }
                    if (client != null) {
                        // -100 marks a missing SslError; SslError primary error constants are all
                        // non-negative.
                        int errorCode = -100;
                        String authority = "";
                        String issuedby = "";
                        if (error != null) {
                            errorCode = error.getPrimaryError();
                            authority = error.getUrl();
                            if (error.getCertificate() != null) {
                                // issuedby receives the whole certificate's toString text, not
                                // only the issuer name.
                                issuedby = error.getCertificate().toString();
                            }
                        }
                        client.onReceivedSslError(errorCode, authority, issuedby);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (client != null) {
                    client.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (client != null) {
                    client.onPageFinished(url);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (client != null) {
                    // The client alone decides; returning true stops the WebView from loading the
                    // URL itself.
                    return client.shouldOverrideUrlLoading(url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
    }

    @Override
    public void setWebChromeClient(Context context, ChromeClientCallback chromeCallback) {
        if (this.webView == null) {
            return;
        }

        WebChromeClient webCromeClient = new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webViews, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // The intent built from the page's chooser parameters is reused by several
                // branches and is also passed to chromeCallback at the end.
                Intent intent = fileChooserParams.createIntent();

                if (chromeCallback != null) {
                    // A still-pending callback from an earlier chooser is answered with null
                    // first, so the page's older request does not hang before it is replaced.
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(null);
                        uploadCallback = null;
                    }
                    uploadCallback = filePathCallback;

                    try {
                        // selectImageType picks the picker: 1 uses the page's intent
                        // (ACTION_OPEN_DOCUMENT on SDK 34 and above), 2 uses a gallery pick on SDK
                        // 34 and above, 3 uses GET_CONTENT, and any other value takes the default
                        // branch.
                        int imageFrom = jsInterface != null ? jsInterface.selectImageType : 0;
                        if (jsInterface == null) {
                            // Without a bridge, the gallery image picker is always used, whatever
                            // the page accepts.
                            Intent chooser = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            ((Activity) context).startActivityForResult(chooser, REQUEST_SELECT_FILE);
                        } else {
                            if (imageFrom == 1) {
                                if (Build.VERSION.SDK_INT >= 34) {
                                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                                }
                                ((Activity) context).startActivityForResult(intent, REQUEST_SELECT_FILE);
                            } else if (imageFrom == 2) {
                                if (Build.VERSION.SDK_INT >= 34) {
                                    Intent chooser = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    ((Activity) context).startActivityForResult(chooser, REQUEST_SELECT_FILE);
                                } else {
                                    ((Activity) context).startActivityForResult(intent, REQUEST_SELECT_FILE);
                                }
                            } else if (imageFrom == 3) {
                                String type = "image/*";
                                if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length == 1) {
                                    type = fileChooserParams.getAcceptTypes()[0];
                                }
                                acceptType = type;
                                Intent takePictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                takePictureIntent.addCategory(Intent.CATEGORY_OPENABLE);

                                if (DeviceIdHelper.isNotNullString(type) && type.contains("video")) {
                                    takePictureIntent.setType("video/*");
                                } else {
                                    takePictureIntent.setType("image/*");
                                }

                                ((Activity) context).startActivityForResult(takePictureIntent, REQUEST_SELECT_FILE);
                            } else {

                                String type = "image/*";
                                // 记录 accept 参数
                                if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length == 1) {
                                    type = fileChooserParams.getAcceptTypes()[0];
                                }
                                acceptType = type;

                                // The default branch chooses by SDK level. Up to 30 uses the
                                // page's intent, and 31 to 35 use an open-document intent. Above
                                // 35, Xiaomi or Redmi devices get a gallery pick and all others
                                // get open-document.
                                if (Build.VERSION.SDK_INT < 34) {
                                    if (Build.VERSION.SDK_INT > 30) {
                                        String[] mimeTypes = {type};
                                        Intent documentIntent = buildOpenDocumentIntent(SystemWebView.this, mimeTypes);
                                        ((Activity) context).startActivityForResult(documentIntent, REQUEST_SELECT_FILE);
                                    } else {
                                        ((Activity) context).startActivityForResult(intent, REQUEST_SELECT_FILE);
                                    }
                                } else if (Build.VERSION.SDK_INT > 35) {
                                    // 小米/红米机型使用相册选择，其余使用文档选择
                                    boolean usePicker;
                                    try {
                                        String manufacturer = Build.MANUFACTURER;
                                        String model = Build.MODEL;
                                        // A null model gives false; a null manufacturer only fails
                                        // the equalsIgnoreCase checks. For example, SDK 36 with
                                        // manufacturer "Redmi" uses ACTION_PICK.
                                        usePicker = DeviceIdHelper.isNotNullString(model)
                                                && ("Xiaomi".equalsIgnoreCase(manufacturer)
                                                || "Redmi".equalsIgnoreCase(manufacturer)
                                                || model.toLowerCase().contains("redmi"));
                                    } catch (Exception ae) {
                                        usePicker = false;
                                    }
                                    Intent chooser;
                                    if (usePicker) {
                                        chooser = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    } else {
                                        String[] mimeTypes = {type};
                                        chooser = SystemWebView.buildOpenDocumentIntent(SystemWebView.this, mimeTypes);
                                    }
                                    ((Activity) context).startActivityForResult(chooser, REQUEST_SELECT_FILE);
                                } else {
                                    String[] mimeTypes = {type};
                                    Intent documentIntent = SystemWebView.buildOpenDocumentIntent(SystemWebView.this, mimeTypes);
                                    ((Activity) context).startActivityForResult(documentIntent, REQUEST_SELECT_FILE);
                                }

                            }
                        }

                    } catch (ActivityNotFoundException e) {
                        // The stored callback is dropped and false is returned, so this app does
                        // not answer the upload.
                        uploadCallback = null;

                        AppUtils.showToast(context, "Cannot Open File Chooser", Toast.LENGTH_LONG);
                        return false;
                    }
                    // A picker was started, so returning true means the result is delivered later
                    // through onActivityResult.
                    chromeCallback.showFileChooser(filePathCallback, intent);
                    return true;
                } else {
                    return true;
                }

            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                Log.d("asjdoqjwf-", "onGeolocationPermissionsShowPrompt--" + origin);
                if (callback == null) {
                    return;
                }
                // The prompt dialog needs a live Activity, so otherwise the location request is
                // denied at once.
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    callback.invoke(origin, false, false);
                    return;
                }
                // 注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                new AlertDialog.Builder(context)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing the dialog also denies, so the callback is answered
                                // on every path; none of the answers is kept for later requests.
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress goes to the chrome callback only after the default handling.
                if (chromeCallback != null) {
                    chromeCallback.onProgressChanged(newProgress);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Only ERROR-level messages reach chromeCallback, and three common message
                // patterns are filtered out. The default handling always runs, so logging is never
                // suppressed.
                if (consoleMessage == null) {
                    return super.onConsoleMessage(consoleMessage);
                }
                if (consoleMessage.messageLevel() == null) {
                    return super.onConsoleMessage(consoleMessage);
                }
                String messageLevel = consoleMessage.messageLevel().toString();
                if (!"ERROR".equals(messageLevel)) {
                    return super.onConsoleMessage(consoleMessage);
                }

                if (consoleMessage.message().contains("Cannot read property")) {
                    return super.onConsoleMessage(consoleMessage);
                }
                if (consoleMessage.message().contains("is not defined")) {
                    return super.onConsoleMessage(consoleMessage);
                }
                if (consoleMessage.message().contains("Access to image at")) {
                    return super.onConsoleMessage(consoleMessage);
                }

                if (chromeCallback != null) {
                    // Formatted as "[ERROR] message(source:line)", for example "[ERROR] x is
                    // null(app.js:42)".
                    chromeCallback.onConsoleMessage("[" + consoleMessage.messageLevel() + "]" + " " + consoleMessage.message() + "(" + consoleMessage.sourceId() + ":"
                            + consoleMessage.lineNumber() + ")");
                }
                return super.onConsoleMessage(consoleMessage);
            }
        };

        webView.setWebChromeClient(webCromeClient);
    }

    public static Intent buildOpenDocumentIntent(SystemWebView webViews, String[] mimeTypes) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        if (mimeTypes.length > 0) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // The persistable and read/write grant flags ask for lasting access to the picked
        // document.
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    @Override
    public void loadUrl(String url) {

        if (this.webView == null) {
            return;
        }
        Log.d("askdopqwbfqw-", url);
        webView.loadUrl(url);
    }

    @Override
    public void evaluateJavascript(String javascript) {
        if (this.webView != null) {
            // A null callback discards the script's result.
            webView.evaluateJavascript(javascript, null);
        }
    }

    @Override
    public void evaluateJavascript(String javascript, ValueCallback<String> callback) {
        if (this.webView != null) {
            webView.evaluateJavascript(javascript, callback);
        }
    }

    @Override
    public void reload() {
        if (this.webView == null) {
            return;
        }
        this.webView.reload();

    }

    @Override
    public boolean canGoBack() {
        if (this.webView == null) {
            return false;
        }
        return this.webView.canGoBack();
    }

    @Override
    public void goBack() {
        if (this.webView == null) {
            return;
        }
        this.webView.goBack();
    }

    @Override
    public void pauseWebView() {

    }

    @Override
    public void resumeWebview() {

    }

    @Override
    public void destroyWebView() {
        // The bridge is released before the view is destroyed; setting webView to null makes all
        // later WebView calls do nothing.
        if (this.jsInterface != null) {
            this.jsInterface.release();
        }
        if (this.webView != null) {
            this.webView.clearFormData();
            this.webView.destroy();
            this.webView = null;
        }

    }

    @Override
    public void clearWebCache() {
        if (this.context == null) {
            return;
        }

        // Removes all cookies through the legacy CookieSyncManager, then clears the disk cache and
        // deletes the WebView database files by name.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // A throwaway WebView is created only to call clearCache, because the WebView cache is
        // shared across the whole app; this needs the UI thread.
        WebView webView = new WebView(context);
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        context.deleteDatabase("webviewCache.db");
        context.deleteDatabase("webview.db");
    }

    /********************** 主动和JsBridge交互的API **********/
    @Override
    public void lowOnResume() {
        if (this.jsInterface != null) {
            jsInterface.onResume();
        }
    }

    @Override
    public void lowOnStop() {
        if (this.jsInterface != null) {
            jsInterface.onStop();
        }
    }

    @Override
    public void lowOnPause() {
        if (this.jsInterface != null) {
            this.jsInterface.onPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The bridge sees every activity result before the file chooser result is handled here.
        if (this.jsInterface != null) {
            this.jsInterface.onActivityResult(requestCode, resultCode, data);
        }

        // Only the chooser's request code is handled, and only while a page upload is pending.
        if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadCallback == null)
                return;
            // prepareImageIntent returns null for an oversized image. That null, like a cancelled
            // picker with no data, takes the else branch, where parseResult yields no files.
            Intent  intentData = prepareImageIntent(data);
            // A single picked URI is delivered directly; otherwise parseResult reads the result
            // intent, which covers multi-select.
            if (intentData != null && intentData.getData() != null) {
                Uri uri = intentData.getData();

                // 1. 获取输入流并写入应用缓存目录
                try {
                    InputStream inputStream = context.getContentResolver().openInputStream(uri);
                    String mimeType = context.getContentResolver().getType(uri);
                    // Only PNG keeps ".png"; every other type, including video, is saved with
                    // ".jpg". For example, "image/png" gives upload_<millis>.png.
                    String ext = (mimeType != null && mimeType.contains("png")) ? ".png" : ".jpg";

                    // If the copy fails, the original content URI is still delivered below.
                    File tempFile = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ext);
                    FileOutputStream fos = new FileOutputStream(tempFile);

                    byte[] buf = new byte[4096];
                    int len;
                    while ((len = inputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    inputStream.close();
                    fos.close();

                    // 2. 将 content URI 替换为 file:// URI
                    uri = Uri.fromFile(tempFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Modern API 接受 null 或者 Uri 数组
                uploadCallback.onReceiveValue(new Uri[]{uri});
            } else {
                //  兼容多选列表
                uploadCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intentData));
            }
            // Cleared so that a later chooser or result cannot answer this callback a second time.
            uploadCallback = null;
        }

    }

    @Override
    public boolean onBackPressed() {
        if (this.jsInterface == null) {
            return false;

        }

        // Back handling is left entirely to the bridge; without a bridge the host gets false.
        return this.jsInterface.onBackPressed();

    }

    @Override
    public void unBindService() {
        if (this.jsInterface == null) {
            return;
        }
        this.jsInterface.unBindService();
    }

    @Override
    public void initView(Context context) {
        if (webView == null) {
            return;
        }

        // JavaScript must be on for the bridge registered below to be callable from the page.
        webView.getSettings().setJavaScriptEnabled(true);
        this.jsInterface = new MzqJavascriptInterface(context, this);
        // Pages reach the bridge as window.actionlistner; an added interface appears only from the
        // next page load, so this runs before loadUrl.
        webView.addJavascriptInterface(jsInterface, "actionlistner");
        // 设置下载监听器
        webView.setDownloadListener(new BrowserDownloadListener(context));
        // Enables DOM storage, HTML5 databases and geolocation, and allows third-party cookies and
        // mixed HTTP/HTTPS content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 使用缓存
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);// 开启H5数据库

        webView.getSettings().setGeolocationEnabled(true);
        // 允许第三方 Cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // 开启Mixed Content
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // A fixed 100% text zoom stops the system font size from scaling page text.
        webView.getSettings().setTextZoom(100); // 禁用自适应字号

    }

    @Override
    public void shouldOverrideUrlLoading(String url) {
        if (this.jsInterface != null) {
            jsInterface.shouldOverrideUrlLoading(url);
        }
    }


    @Override
    public View getWebView() {
        return this.webView;
    }

    /*************************** END ************************/

    @Override
    public void postToH5Msg(String msg) {
        if (this.jsInterface == null) {
            return;
        }
        this.jsInterface.postToH5Msg(msg);
    }

    @Override
    public void lowCreate(String url) {
        if (this.jsInterface != null) {
            this.jsInterface.onCreate(url);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.webView == null) {
            return false;
        }
        // Back moves through page history while there is any; otherwise false lets the host handle
        // the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(String url) {
        if (this.jsInterface != null) {
            this.jsInterface.onPageFinished(url);
        }

    }

    @Override
    public void onPageStarted(String url) {

        if (this.jsInterface != null) {
            this.jsInterface.onPageStarted(url);
        }
    }

    public final Intent prepareImageIntent(Intent intent) {
        // The intent is returned unchanged unless a bridge exists, compression is on and the
        // accept type is not video. Null is returned only for an oversized image.
        if (jsInterface == null) {
            return intent;
        }
        if (!jsInterface.isCompress) {
            return intent;
        }
        if (DeviceIdHelper.isNotNullString(acceptType) && acceptType.contains("video")) {
            // type=video 类型
            return intent;
        }
        if (intent != null) {
            Uri target = intent.getData();
            try {
                // A null path makes new File throw; the catch below then returns the intent
                // unchanged.
                String path = UploadFileUtils.getPath(context, target);

                File file = new File(path);
                // For a missing file, the media library is asked to rescan that path and the user
                // is asked to retry; the intent comes back unchanged.
                if (!file.exists()) {
                    // 文件不存在时通知媒体库重新扫描
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    scanIntent.setData(contentUri);
                    context.sendBroadcast(scanIntent);
                    AppUtils.showMessage(context, "该图片不存在，已自动更新图库，请重试!");
                    return intent;
                }

                // Integer division truncates to whole megabytes. With maxImageSize 5, a
                // 6,200,000-byte file counts as 5 MB and passes, while 6,291,456 bytes counts as 6
                // MB and is rejected.
                if (file.length() > 0 && file.length() / 1024 / 1024 > jsInterface.maxImageSize) {
                    sizeErrorMessage = "无法上传大于" + jsInterface.maxImageSize + "MB的图片-" + file.length();
                    AppUtils.showMessage(context, sizeErrorMessage+"");
                    return null;
                }

                // The compressed copy replaces the picked URI, turned into a shareable URI by
                // UploadFileUtils.
                File tempFile = AppUtils.compressImage(context, target.toString());
                Uri shareUri = UploadFileUtils.getUriForFile(context, tempFile);
                intent.setData(shareUri);
                return intent;
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println(ex.toString());
                // Only this exact message starts a second try that compresses from the resolved
                // file instead of the URI.
                if ("App op not allowed".equals(ex.getMessage())) {
                    String path = UploadFileUtils.getPath(context, intent.getData());
                    File file = new File(path);
                    try {
                        File tempFile = AppUtils.compressImageFile(context, file, intent.getData().toString());
                        Uri shareUri = UploadFileUtils.getUriForFile(context, tempFile);
                        intent.setData(shareUri);
                        return intent;
                    } catch (Exception ae) {
                        System.out.println(ae.toString());

                    }
                }
                // Any other failure, or a failed second try, hands back the original picked image
                // uncompressed.
                return intent;
            }
        }
        return intent;
    }

}
