/*
 * Native object exposed to page scripts under a chosen name; it lets a page trigger a refresh of
 * its DynamicWebView and write debug output to the log.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

import android.webkit.JavascriptInterface;

import com.zendador.cloud.platform.sdk.logger.Logger;

public class JavaScriptInterface {
    public static final String TAG = "JavaScriptInterface";

    private DynamicWebView mWebView;
    private String name;

    public JavaScriptInterface(DynamicWebView webView, String name) {
        mWebView = webView;
        this.name = name;
    }

    public JavaScriptInterface(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Script calls arrive off the UI thread, so the refresh is posted to the view; without a view
     * from the constructor this does nothing.
     */
    @JavascriptInterface
    public void refresh() {
        if (null != mWebView) {
            mWebView.post(() ->
                    mWebView.refresh());
        }
    }

    /**
     * Logs each argument separately under TAG; a null argument array logs just "debug".
     */
    @JavascriptInterface
    public void debug(Object... message) {
        if (null != message) {
            for (Object value : message) {
                Logger.tag(TAG);
                Logger.d(value);
            }
        } else {
            Logger.tag(TAG);
            Logger.d("debug");
        }
    }
}
