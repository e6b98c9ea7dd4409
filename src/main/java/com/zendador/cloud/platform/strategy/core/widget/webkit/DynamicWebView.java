/*
 * WebView subclass that applies settings through WebSettingsDelegate at construction and keeps a
 * set of extra HTTP headers sent with plain loadUrl calls. It remembers a URL for refresh and can
 * append a timestamp query to force a fresh load. It also writes localStorage entries through
 * JavaScript and reports back navigation to the host as a boolean.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class DynamicWebView extends WebView {

    private WebSettingsDelegate mWebSettingsDelegate;

    /**
     * 刷新的URL
     */
    private String refreshUrl;

    /**
     * Sent with every loadUrl(String) call while non-empty; the overloads that take their own
     * header map pass only that map.
     */
    protected final Map<String, String> httpHeaders = new HashMap<>();

    public DynamicWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DynamicWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    /**
     * Every constructor runs this, so settings are applied before any page loads.
     */
    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);

        mWebSettingsDelegate = WebSettingsDelegate.create(this);
        mWebSettingsDelegate.setting();
    }

    /****************************************************************************************************************
     ** WebSetting
     ****************************************************************************************************************/

    public WebSettingsDelegate getWebSettingsDelegate() {
        return mWebSettingsDelegate;
    }

    /**
     * Detaches the view from its parent and removes child views before destroying it. If there is
     * no parent, the resulting exception is ignored, and super.destroy runs in either case.
     */
    @Override
    public void destroy() {
        try {
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(this);
            removeAllViews();
        } catch (Exception e) {
        } finally {
            super.destroy();
        }
    }

    public void addHeader(@NonNull String keyName, @NonNull String value) {
        httpHeaders.put(keyName, value);
    }

    public void removeHeader(@NonNull String keyName) {
        httpHeaders.remove(keyName);
    }

    public void clearHeader() {
        httpHeaders.clear();
    }

    /**
     * Returns false when it moved back in history and true when there is no history, so a true
     * result tells the host to handle the back press itself.
     */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    /**
     * Uses the header-carrying overload only when headers exist, e.g. after addHeader("X-Token",
     * t) every load through here sends that header.
     */
    @Override
    public void loadUrl(@NonNull String url) {
        if (httpHeaders.size() > 0) {
            super.loadUrl(url, httpHeaders);
        } else {
            super.loadUrl(url);
        }
    }

    public void loadUrl(@NonNull String url, boolean shouldClearCache) {
        loadUrl(shouldClearCache ? makeUrlUnique(url) : url);
    }

    public void loadUrl(@NonNull String url, boolean shouldClearCache, Map<String, String> headers) {
        // Goes straight to WebView's map overload, so headers stored by addHeader are not added
        // here.
        loadUrl(shouldClearCache ? makeUrlUnique(url) : url, headers);
    }

    public void loadLocalUrl(String fileName) {
        String url = "file:///android_asset/" + fileName;
        loadUrl(url);
    }

    /****************************************************************************************************************
     ** Refresh
     ****************************************************************************************************************/
    public void refresh() {
        // Does nothing until setRefreshUrl has supplied a non-empty URL; the load goes through
        // loadUrl, so stored headers apply.
        if (refreshUrl != null && !refreshUrl.isEmpty()) loadUrl(refreshUrl);
    }

    public String getRefreshUrl() {
        return refreshUrl;
    }

    public void setRefreshUrl(String refreshUrl) {
        this.refreshUrl = refreshUrl;
    }

    /****************************************************************************************************************
     ** LocalStorage
     ****************************************************************************************************************/
    public void setLocalStorage(String lockey, String lockValue) {
        // evaluateJavascript needs API 19; older versions run the same script as a javascript: URL
        // and then reload the page.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            evaluateJavascript("window.localStorage.setItem(" + "'" + lockey + "'," + "'" + lockValue + "')" + ";", null);
        } else {
            String url = "javascript:" + "(function(){var localStorage = window.localStorage;localStorage.setItem" +
                    "(" + "'" + lockey + "'," + "'" + lockValue + "'" + ")})();";
            loadUrl(url);
            reload();
        }
    }

    /****************************************************************************************************************
     ** Extend Function
     ****************************************************************************************************************/
    protected String makeUrlUnique(@NonNull String url) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);

        if (url.contains("?")) {
            builder.append('&');
        } else {
            int slashIndex = url.lastIndexOf('/');
            if (slashIndex <= 7) {
                builder.append('/');
            }
            builder.append('?');
        }

        builder.append(System.currentTimeMillis()).append('=').append(1);
        return builder.toString();
    }
}
