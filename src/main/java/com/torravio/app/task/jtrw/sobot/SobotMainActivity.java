/*
 * Shows the page given in the "url" extra in a full-screen WebView with JavaScript and DOM storage
 * on, and handles the page's file requests itself. onShowFileChooser keeps the page's callback in
 * uploadCallbackLegacy and opens a dialog. A result for REQUEST_PICK is then passed back through
 * answer, which always empties the stored callback.
 */
package com.torravio.app.task.jtrw.sobot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.download.PermissionManager;
import app.download.SobotDialogCancelListener;
import app.download.SobotDialogOkListener;

/**
 * The customer-service page (extra "url"). When the page asks for a file, a dialog offers the
 * album; the picked picture goes back to the page.
 */
public class SobotMainActivity extends Activity {
    public static final int REQUEST_PICK = 200;
    /** The page's single-file callback. */
    public ValueCallback<Uri> uploadCallback;
    /** The page's file-list callback. */
    public ValueCallback<Uri[]> uploadCallbackLegacy;
    public String cameraImagePath;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // An older chooser callback that is still waiting is answered with null first,
                // because the page must get exactly one answer per request and the field is about
                // to be overwritten.
                answer(null);
                uploadCallbackLegacy = callback;
                // Not cancellable, so the dialog closes only through its item or the cancel
                // button, whose listeners both receive this activity.
                new AlertDialog.Builder(SobotMainActivity.this)
                        .setItems(new String[]{"从相册选择"}, new SobotDialogOkListener(SobotMainActivity.this))
                        .setNegativeButton("取消", new SobotDialogCancelListener(SobotMainActivity.this))
                        .setCancelable(false)
                        .show();
                // Returning true tells the WebView that the chooser is handled here and the
                // callback will be answered later.
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** Hands the picked picture (null: none) to the page's waiting callback. */
    public void answer(Uri uri) {
        if (uploadCallbackLegacy != null) {
            uploadCallbackLegacy.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Cleared after one answer, so a repeated call, such as a later result or a new
            // chooser, does nothing.
            uploadCallbackLegacy = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK) {
            // A cancelled pick or a result with no data answers null, which the page reads as no
            // file chosen.
            answer(resultCode == RESULT_OK && data != null ? data.getData() : null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.dispatchResults(permissions, grantResults, PermissionManager.getInstance());
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
