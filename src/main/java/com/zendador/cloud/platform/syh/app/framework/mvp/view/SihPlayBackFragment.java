/*
 * Shows a web page full-screen with the title bar hidden, loading a playback address with the
 * logged-in user name added as a query parameter. onContentLayoutCreated finds the WebView.
 * onDisplay configures it, registers a JavaScript bridge named "sdt_app" that lets the page close
 * the host activity, shows a progress dialog and loads the URL. The page-finished callback and
 * onDestroy both dismiss that dialog. onDisplay and onDestroy use webView without a null check, so
 * the content layout must be created before either runs.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.syh.R;
import com.privobex.core.app.tools.HtmlUrlHepler;

public class SihPlayBackFragment extends BaseTitleBarFragment {

    public WebView webView;
    public ProgressDialog progressDialog;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        webView = (WebView) contentView.findViewById(R.id.webview);
    }

    @Override
    protected void onDisplay() {
        Activity context = getActivity();
        String name = LoginInfoEntityPreferencesFactory.get().getUserName();
        String base_url = initUrl();
        // Uri.encode escapes the name so spaces or '&' cannot split the query string: "a b"
        // becomes "a%20b". The "?" is appended directly, so the base path must not already carry a
        // query.
        base_url += "?suserName=" + Uri.encode(name);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bridge and the dialog both need an Activity. When there is none, both are skipped,
        // but the page still loads.
        if (context != null) {
            webView.addJavascriptInterface(new JS_RUN_JAVA(context), "sdt_app");
            // A dialog left over from an earlier onDisplay is dismissed before the reference is
            // replaced, so it cannot stay on screen unreachable.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(context);
            progressDialog.show();
        }
        webView.loadUrl(base_url);
        // Besides onDisplay and onDestroy, the dialog is dismissed here once a page finishes
        // loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public String initUrl() {
        return HtmlUrlHepler.getPlayBackPath();
    }

    class JS_RUN_JAVA {
        Activity mActivity;

        public JS_RUN_JAVA(Activity activity) {
            mActivity = activity;
        }

        @JavascriptInterface
        public void finish() {
            mActivity.finish();
            // The WebView keeps the bridge object, so dropping the reference stops the bridge from
            // holding on to the finished activity.
            mActivity = null;
        }
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.sih_activity_play_back;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // This releases the WebView's resources, and it must not be used afterwards.
        webView.destroy();
    }
}
