/*
 * A fragment that shows a replay web page in a WebView with its title bar hidden. onDisplay warns
 * with a toast when the app is in offline mode or has no network, but it still loads the page. It
 * enables JavaScript and DOM storage, disables caching, exposes an "sdt_app" object whose finish()
 * closes the hosting activity, and shows a progress dialog until the page finishes loading. The
 * URL is built from the server settings in client_api.properties.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

public class DefaultPlayBackFragment extends BaseTitleBarFragment {
    /**
     * The WebView is bound in onContentLayoutCreated and later used by onDisplay and onDestroy.
     */
    public WebView webView;
    ProgressDialog progressDialog;
    FragmentActivity activity;
    @Override
    protected int onBindContentLayoutId() {
        return R.layout.activity_default_play_back;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        webView = (WebView) view.findViewById(R.id.play_back_wv);

    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDisplay() {
        try {
            // Both branches show the same toast. Exceptions thrown while reading the preference or
            // the network state are only logged, and loading continues either way.
            if (ConnectionMode.OFFLINE_CONNECTION_MODE == PreferenceSettings.getInstance().obtainEnumInfo(ConnectionMode.class)) {
                new UiHelper(getContext()).showToast(R.string.server_code_message_network_error);
            } else if (!NetworkUtils.isNetworkConnected(getContext())) {
                new UiHelper(getContext()).showToast(R.string.server_code_message_network_error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity = getActivity();
        String playBackUrl =initUrl();
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page JavaScript can call sdt_app.finish() to close the activity captured here.
        webView.addJavascriptInterface(new JS_RUN_JAVA(getActivity()), "sdt_app");
        // 加载需要显示的网页
        webView.loadUrl(playBackUrl);
        if (activity != null) {
            // Dismissing any earlier dialog means repeated onDisplay calls do not leave several
            // dialogs on screen.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(activity);
            progressDialog.show();
        }
        // This client dismisses the progress dialog whenever a page finishes loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }
            }
        });
    }

    public String initUrl(){
       return getPlayBackPath();
    }
    @Override
    public void onDestroy() {
        // The dialog is dismissed first so it is not left attached to a closing activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        webView.destroy();
    }

    public String getPlayBackPath(){
        // Protocol, host, port and web context all come from client_api.properties on every call.
        ServerConfig serverConfig = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties("client_api.properties"));
        String domainName=serverConfig.gainConfigInfo().getProtocol().getProtocolValue()+"://"+serverConfig.gainConfigInfo().getHostName()+":"+serverConfig.gainConfigInfo().getHostPort();
        String webContext=serverConfig.gainConfigInfo().getWebContext();
        return domainName+webContext.split("-")[0]+"-replay/replay/";
    }


    class JS_RUN_JAVA {
        Activity mActivity;

        public JS_RUN_JAVA(Activity activity) {
            this.mActivity = activity;
        }

        @JavascriptInterface
        public void finish(){
            // Closes the activity that was passed in at construction, which is getActivity() as it
            // was during onDisplay.
            mActivity.finish();
        }
    }
}
