package com.zendador.cloud.platform.strategy.core.widget.webkit;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Applies the settings the hybrid pages need to a web view: JavaScript, DOM storage (the pages
 * keep their state in localStorage), local file and asset access, and a page that fits the view.
 */
public class WebSettingsDelegate {

    private final WebView webView;

    private WebSettingsDelegate(WebView webView) {
        this.webView = webView;
    }

    public static WebSettingsDelegate create(WebView webView) {
        return new WebSettingsDelegate(webView);
    }

    public WebSettings getSettings() {
        return webView.getSettings();
    }

    /**
     * Sets up the web view's settings; call once after the view is built.
     */
    public void setting() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
