/*
 * Shows the SDK's web page behind a full-screen mask that first holds a spinner, or shows only a
 * login prompt when the Intent extra "noLogin" is true. On the web-view path it builds the view
 * hidden, routes its ready signal to revealWebView and its load errors to showErrorPage, starts
 * the load and arms a 10-second timeout. The fields pageLoaded and timeoutHandler are shared by
 * those paths: revealWebView sets pageLoaded, showErrorPage and retryLoad cancel pending timeouts,
 * and retryLoad resets pageLoaded and arms a fresh timeout. onDestroy resets the SDK scope,
 * cancels timeouts and detaches and destroys the web view.
 */
package com.tornelor.sdk;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;

public final class TorneLorActivity extends AppCompatActivity {

    private static final String TAG = "TorneLor-Activity";

    /**
     * Set in onCreate only after loadPage, and left null in noLogin mode, which is why the
     * lifecycle and back-press methods check for null.
     */
    public TorneLorWebView webView;
    /**
     * True once revealWebView has run for the current load; the timeout callbacks read it and
     * retryLoad sets it back to false.
     */
    public boolean pageLoaded;
    /**
     * Main-looper handler used only for the render timeout, so removeCallbacksAndMessages(null) on
     * it cancels every pending timeout at once.
     */
    public Handler timeoutHandler;

    public final TorneLorWebView getWebView() {
        return webView;
    }

    public final void setWebView(TorneLorWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window win = getWindow();
        // Together with the layout flags below, this lets the content draw behind a transparent
        // status bar.
        if (win != null) win.setStatusBarColor(Color.TRANSPARENT);
        if (win != null) {
            win.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        }

        FrameLayout root = new FrameLayout(this);
        // The mask fills the root and is added after the web view, so it draws on top; it holds
        // the spinner, then either the error page or the login prompt.
        FrameLayout mask = new FrameLayout(this);
        mask.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar spinner = new ProgressBar(this);
        spinner.setIndeterminate(true);
        FrameLayout.LayoutParams spParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spParams.gravity = Gravity.CENTER;
        spinner.setLayoutParams(spParams);
        mask.addView(spinner);

        // noLogin 模式 - Intent extras 控制
        boolean noLogin = getIntent().getBooleanExtra("noLogin", false);
        // No web view or handler is created on this path, so webView and timeoutHandler stay null
        // and no timeout can fire.
        if (noLogin) {
            root.addView(mask);
            setContentView(root);
            showLoginPrompt(mask);
            return;
        }

        // Mask 6 sets bits 2 and 4, so the default-argument constructor passes null attrs and
        // defStyle 0. The view stays INVISIBLE until revealWebView.
        TorneLorWebView wv = new TorneLorWebView(this, null, 0, 6, null);
        wv.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        wv.setVisibility(View.INVISIBLE);

        // runOnUiThread moves the view changes onto the main thread, whichever thread invokes
        // these callbacks.
        wv.initialize(() -> {
            runOnUiThread(() -> revealWebView(mask));
            return Unit.INSTANCE;
        });

        wv.setOnLoadError$android_sdk_release(errRef -> {
            runOnUiThread(() -> showErrorPage(mask));
            return Unit.INSTANCE;
        });

        // initialize runs first so the bridge, client and callbacks exist before the page starts
        // loading.
        wv.loadPage();
        this.webView = wv;

        timeoutHandler = new Handler(Looper.getMainLooper());
        // If no ready signal has arrived after 10000 ms, the error page replaces the spinner; a
        // reveal before then makes this a no-op, and showErrorPage cancels it when an error comes
        // first.
        timeoutHandler.postDelayed(() -> {
            if (!pageLoaded) {
                Log.w(TAG, "pageRenderComplete 超时，显示异常页");
                runOnUiThread(() -> showErrorPage(mask));
            }
        }, 10000L);

        root.addView(wv);
        root.addView(mask);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's own history and leaves the activity only when there
        // is none.
        if (webView != null && webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        TorneLorSdk.INSTANCE.resetScope();
        if (timeoutHandler != null) { timeoutHandler.removeCallbacksAndMessages(null); }
        timeoutHandler = null;
        if (webView != null) {
            ViewParent parent = webView.getParent();
            // Detaching before destroy triggers the view's onDetachedFromWindow, which clears the
            // static instance reference if it still points to this view.
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(webView);
            webView.onPause();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override public void onPause()  { super.onPause();  if (webView != null) webView.onPause(); }
    @Override public void onResume() { super.onResume(); if (webView != null) webView.onResume(); }

    /**
     * Cancels pending timeouts, restores the white spinner mask and reloads the page, which gets a
     * new timeout. The View argument is not used.
     */
    private void retryLoad(FrameLayout mask, View ignored) {
        // Clearing first stops a timeout left from the earlier load from firing during the new
        // one.
        if (timeoutHandler != null) { timeoutHandler.removeCallbacksAndMessages(null); }
        mask.setBackgroundColor(Color.WHITE);
        mask.removeAllViews();
        ProgressBar spinner = new ProgressBar(TorneLorActivity.this);
        spinner.setIndeterminate(true);
        FrameLayout.LayoutParams spParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spParams.gravity = Gravity.CENTER;
        spinner.setLayoutParams(spParams);
        mask.addView(spinner);
        // Reset so the next ready signal can reveal the view again and the new timeout judges this
        // load, not the previous one.
        pageLoaded = false;
        if (timeoutHandler != null) {
            timeoutHandler.postDelayed(() -> {
                if (!pageLoaded) {
                    Log.w(TAG, "pageRenderComplete 超时，显示异常页");
                    runOnUiThread(() -> showErrorPage(mask));
                }
            }, 10000L);
        }
        // retryLoad is reached only from the error page's button, and only the web-view path shows
        // that page, so webView is set here.
        webView.loadPage();
    }

    public final void showErrorPage(FrameLayout mask) {
        // Reached from a load error or from the timeout itself; cancelling keeps a later timeout
        // from inflating the page a second time.
        if (timeoutHandler != null) { timeoutHandler.removeCallbacksAndMessages(null); }
        // Needed because revealWebView may already have set the mask GONE when an error arrives
        // after the reveal.
        mask.setVisibility(View.VISIBLE);
        mask.setBackgroundColor(Color.parseColor("#E8E8E8"));
        mask.removeAllViews();
        // Inflating with attach true adds the layout straight into the mask, so the lookup below
        // searches only the error page.
        getLayoutInflater().inflate(R.layout.view_network_error, mask, true);
        View retryBtn = mask.findViewById(R.id.retryBtn);
        if (retryBtn != null) {
            retryBtn.setOnClickListener(v -> retryLoad(mask, v));
        }
    }

    public final void showLoginPrompt(FrameLayout mask) {
        mask.setBackgroundColor(Color.parseColor("#E8E8E8"));
        mask.removeAllViews();
        getLayoutInflater().inflate(R.layout.view_login_prompt, mask, true);
    }

    /**
     * Only the first call of each load has an effect, and later ready signals are ignored. Setting
     * pageLoaded also stops the pending timeout from showing the error page.
     */
    public final void revealWebView(View mask) {
        if (pageLoaded) return;
        pageLoaded = true;
        mask.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }
}
