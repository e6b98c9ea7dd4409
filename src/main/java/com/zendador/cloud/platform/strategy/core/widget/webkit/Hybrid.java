/*
 * Facade over one DynamicWebView for two-way page communication. It registers native objects that
 * page scripts can call, and forwards header, loading, refresh and localStorage calls unchanged to
 * the view. It also runs JavaScript functions built with JavaScriptBuilder, returning their
 * results to a callback where the platform allows.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * WebView与JS混合开发
 */
public class Hybrid {
    private DynamicWebView mWebView;

    public Hybrid(DynamicWebView webView) {
        mWebView = webView;
    }

    public static Hybrid create(DynamicWebView webView) {
        return new Hybrid(webView);
    }

    /****************************************************************************************************************
     ** JavaScript to native
     ****************************************************************************************************************/
    public void addJavaScriptInterface(JavaScriptInterface interaction) {
        // The object becomes a global in page scripts under the name from getName(), so a script
        // calls, e.g., name.refresh().
        mWebView.addJavascriptInterface(interaction, interaction.getName());
    }

    public void addHeader(@NonNull String keyName, @NonNull String value) {
        mWebView.addHeader(keyName, value);
    }

    public void removeHeader(@NonNull String keyName) {
        mWebView.removeHeader(keyName);
    }

    public void clearHeader() {
        mWebView.clearHeader();
    }

    public boolean onBackPressed() {
        return mWebView.onBackPressed();
    }

    public void loadUrl(@NonNull String url) {
        mWebView.loadUrl(url);
    }

    public void loadUrl(@NonNull String url, boolean shouldClearCache) {
        mWebView.loadUrl(url, shouldClearCache);
    }

    public void loadUrl(@NonNull String url, boolean shouldClearCache, Map<String, String> headers) {
        mWebView.loadUrl(url, shouldClearCache, headers);
    }

    public void loadLocalUrl(String fileName) {
        mWebView.loadLocalUrl(fileName);
    }

    public void setRefreshUrl(String url) {
        mWebView.setRefreshUrl(url);
    }

    public void setLocalStorage(String lockey, String lockValue) {
        mWebView.setLocalStorage(lockey, lockValue);
    }

    /****************************************************************************************************************
     ** Native to JavaScript
     ****************************************************************************************************************/

    public void execute(JavaScriptBuilder javaScriptBuilder) {
        // With a callback on API 19 or later, the script runs through evaluateJavascript and its
        // result string reaches the callback. Below API 19, or with no callback, it is loaded as a
        // javascript: URL and no result is delivered.
        String contentValue = javaScriptBuilder.script();
        if (javaScriptBuilder.callback != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(contentValue, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        javaScriptBuilder.callback.onReceiveValue(value);
                    }
                });
            } else {
                mWebView.loadUrl(contentValue);
            }
        } else {
            mWebView.loadUrl(contentValue);
        }
    }

    /**
     * Builds a call expression "javascript:method(arg1,arg2)" from a function name and arguments,
     * with an optional callback for the result.
     */
    public static class JavaScriptBuilder {

        String method;

        final List<String> params = new ArrayList<>();

        ValueCallback<String> callback;

        private JavaScriptBuilder(String method) {
            this.method = method;
        }

        public static JavaScriptBuilder create(String method) {
            // A null or empty function name is rejected at creation, so every builder has a name.
            if (null == method || method.isEmpty()) throw new NullPointerException();
            return new JavaScriptBuilder(method);
        }

        public JavaScriptBuilder param(Object param) {
            // Each argument is added through String.valueOf with no quoting, so a string argument
            // must carry its own quotes, e.g. param(1).param("'x'") on method "f" gives
            // javascript:f(1,'x'); a null argument becomes the literal null.
            this.params.add(String.valueOf(param));
            return this;
        }

        public JavaScriptBuilder callbacl(ValueCallback<String> callback) {
            this.callback = callback;
            return this;
        }

        public String script() {
            String contentValue = "javascript:" + method + "(";

            if (null != params) {
                for (int index = 0; index < params.size(); index++) {
                    String value = params.get(index);
                    if (index == 0) {
                        contentValue += value;
                    } else {
                        contentValue += "," + value;
                    }
                }
            }
            contentValue += ")";
            return contentValue;
        }
    }
}
