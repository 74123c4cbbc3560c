/*
 * One static call per WebView turns on the settings the page scripts need and then attaches the
 * given bridge object.
 */
package com.elrerel.lib.page.web;

import android.app.Activity;
import android.webkit.WebSettings;

import com.elrerel.lib.widgets.web.AdvancedWebView;

/**
 * Sets up the web pages' WebView and puts the page bridge where their scripts reach it, as
 * window.rebate_task_interface.
 */
public class CommonWebTool {

    public static final String JS_INTERFACE_NAME = "rebate_task_interface";

    public static void setWebSettings(Activity activity, AdvancedWebView webView, CommonWebInterface commonWebInterface) {
        WebSettings settings = webView.getSettings();
        // Needed for the page scripts that call the bridge.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        // Lets page media start without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Only methods of the bridge that are marked with JavascriptInterface can be reached from
        // the page.
        webView.addJavascriptInterface(commonWebInterface, JS_INTERFACE_NAME);
    }
}
