/*
 * Shows a single URL in a plain WebView with a centered spinner and an optional back button.
 * Launcher packs the URL and the back-button flag into Intent extras, and onCreate reads them
 * back, finishing at once if no URL was passed. The WebViewClient keeps every navigation in this
 * view and shows the spinner while a page loads, hiding it when the page finishes or the main
 * document fails. The on-screen back button and the system back key both go through goBackOrExit,
 * which walks the web history before leaving.
 */
package com.tornelor.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Generic WebView activity for showing arbitrary URLs with native chrome (back button + progress bar).
 */
public final class WebPageActivity extends AppCompatActivity {

    /**
     * Both extra keys are shared by Launcher, which writes them, and onCreate, which reads them.
     */
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_SHOW_BACK = "extra_show_back";

    public WebView webView;
    /**
     * Assigned after loadUrl, but the client callbacks that use it arrive later on the UI thread,
     * after onCreate has returned.
     */
    public ProgressBar progressBar;

    public static final Launcher launcher = new Launcher();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url == null) {
            finish();
            return;
        }

        // Defaults to true, so the button appears unless the launcher explicitly passed false.
        boolean showBack = getIntent().getBooleanExtra(EXTRA_SHOW_BACK, true);

        // Status bar
        Window win = getWindow();
        if (win != null) win.setStatusBarColor(Color.TRANSPARENT);
        if (win != null) {
            // Content draws under the status bar, which is why the back button gets a top margin
            // of 36dp.
            win.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        FrameLayout root = new FrameLayout(this);
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // WebView
        webView = new WebView(this);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setAllowFileAccess(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String url) {
                super.onReceivedError(view, errorCode, description, url);
                // The legacy callback has no frame information, so any error hides the spinner.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main document hides the spinner; failed subresources leave it as
                // it is.
                if (request != null && request.isForMainFrame() && error != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false keeps every request-based navigation, including other origins,
                // inside this WebView.
                return false;
            }
        });

        webView.loadUrl(url);
        // Added before the spinner and back button, so both draw on top of the page.
        root.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Progress bar
        progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateTintList(
                ColorStateList.valueOf(Color.parseColor("#999999")));
        FrameLayout.LayoutParams pbParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pbParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(pbParams);
        root.addView(progressBar);

        // Back button
        if (showBack) {
            // Density converts dp to pixels; at density 3.0, the 48dp button is 144 px square,
            // with a 108 px top margin and a 24 px left margin.
            float dp = getResources().getDisplayMetrics().density;
            TextView backBtn = new TextView(this);
            backBtn.setText("<");
            backBtn.setTextSize(22f);
            backBtn.setTextColor(Color.parseColor("#333333"));
            backBtn.setGravity(Gravity.CENTER);
            backBtn.setOnClickListener(v -> goBackOrExit());
            backBtn.setPadding((int) (4 * dp), 0, 0, 0);

            FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
                    (int) (48 * dp), (int) (48 * dp));
            btnParams.gravity = Gravity.START | Gravity.TOP;
            btnParams.topMargin = (int) (36 * dp);
            btnParams.leftMargin = (int) (8 * dp);
            root.addView(backBtn, btnParams);
        }

        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        goBackOrExit();
    }

    public final void goBackOrExit() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // Calling super directly avoids recursing into the overridden onBackPressed; the
            // default behaviour finishes the activity.
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The view is removed from its parent before destroy, so a detached view is destroyed.
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }

    public static final class Launcher {
        public final void launch(Context context, String url, boolean showBackButton) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_SHOW_BACK, showBackButton);
            // NEW_TASK lets this start from a non-Activity context, such as the context a WebView
            // may carry.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
