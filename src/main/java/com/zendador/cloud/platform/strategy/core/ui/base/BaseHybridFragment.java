/*
 * Base fragment that hosts a web view with a progress bar, default web clients, a file picker for
 * web file inputs and a JavaScript bridge built with the name "client". File picking runs in three
 * steps: the chrome client stores the page's callback, openFileChooseProcess launches a system
 * chooser with request code 0, and onActivityResult answers the callback with the chosen Uri or
 * null and then clears it. Back presses move through web history, skipping entries equal to the
 * current page or the 404 error page. When none remains, the fragment's base back handling runs.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragment;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DefaultWebChromeClient;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DefaultWebViewClient;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;
import com.zendador.cloud.platform.strategy.core.widget.webkit.Hybrid;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;

public abstract class BaseHybridFragment<P extends BasePresenter> extends BaseFragment<P> {

    private DynamicWebView mDynamicWebView;
    private ProgressBar mProgressBar;

    protected Hybrid mHybrid;

    /**
     * Must run before hybrid(), back handling or onDestroy, since they all use the fields set
     * here.
     */
    protected void onViewCreated(View rootView) {
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        mDynamicWebView = (DynamicWebView) rootView.findViewById(R.id.web_view);

        mHybrid = new Hybrid(mDynamicWebView);

        mDynamicWebView.setWebViewClient(new DefaultWebViewClient(mProgressBar));
        mDynamicWebView.setWebChromeClient(new DefaultWebChromeClient(mProgressBar){
            @Override
            public void callOpenFileChooseProcess(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params) {
                fileUploadCallbacks = filePathCallback;

                // Before Lollipop the params are not read and any file type is allowed.
                String[] acceptTypes = {"*/*"};
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    acceptTypes = params.getAcceptTypes();
                }
                openFileChooseProcess(acceptTypes);
            }
        });

        // Called after mHybrid exists, since the default implementation registers through it.
        // Subclasses can override it to register other bridges.
        addJavaScriptInterface();
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the base teardown, and the field is cleared so the
        // destroyed view is not reachable afterwards.
        mDynamicWebView.destroy();
        mDynamicWebView = null;
        super.onDestroy();
    }

    /**
     * Holds the page's pending file callback from the chooser launch until its result. A second
     * chooser before a result replaces the first callback.
     */
    private ValueCallback<Uri[]> fileUploadCallbacks;
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (Activity.RESULT_OK == resultCode) {
            // Only request code 0, the code openFileChooseProcess uses, is handled. A result code
            // other than OK or CANCELED leaves the callback pending.
            if (0 == requestCode) {
                if(fileUploadCallbacks != null){
                    Uri uri = null;
                    if (intent != null && Activity.RESULT_OK == resultCode)
                        uri = intent.getData();

                    // An OK result without an intent delivers an array holding one null. Clearing
                    // the callback afterwards ensures it is answered only once.
                    fileUploadCallbacks.onReceiveValue(new Uri[]{uri});
                    fileUploadCallbacks = null;
                }
            }
        } else if(Activity.RESULT_CANCELED == resultCode){
            if(fileUploadCallbacks != null){
                // Delivering null tells the page the pick was cancelled, so the file input can be
                // used again.
                fileUploadCallbacks.onReceiveValue(null);
                fileUploadCallbacks = null;
            }
        }
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_base_hybrid;
    }

    public Hybrid hybrid(){
        return mHybrid;
    }

    @Override
    public void onBackPressed() {
        WebBackForwardList forwardList = mDynamicWebView.copyBackForwardList();
        String currentUrl = mDynamicWebView.getUrl();
        if (currentUrl == null) {
            super.onBackPressed();
            return;
        }

        // When the history holds just two entries and the current page is the error page, back
        // leaves through the base handling instead of stepping back in the web view.
        if (forwardList.getSize() == 2 && currentUrl.contains("hybrid/error/404/index.html")) {
            super.onBackPressed();
            return;
        }

        // Step back past entries equal to the current page or the error page
        String canBackUrl = null;
        // Example: history [A, B, B] at index 2 with B current. Step -1 reaches B, which equals
        // the current page, so it is skipped. Step -2 reaches A, so the web view moves back two
        // steps.
        for (int i = -1; mDynamicWebView.canGoBackOrForward(i); --i) {
            int currentIndex = forwardList.getCurrentIndex();
            WebHistoryItem item = forwardList.getItemAtIndex(currentIndex + i);
            String target = item.getUrl();
            if (currentUrl.equalsIgnoreCase(target) || target.contains("hybrid/error/404/index.html")) {
                continue;
            }
            mDynamicWebView.goBackOrForward(i);
            canBackUrl = target;
            break;
        }

        // No earlier distinct, non-error page was found, so back is passed to the base handling.
        if (null == canBackUrl) {
            super.onBackPressed();
        }
    }

    protected void executeBackPressed(){
        // Bridge methods are called off the UI thread, so back handling is posted to it.
        getUiHelper().runOnUiThread(this::onBackPressed);
    }

    protected void addJavaScriptInterface(){
        mHybrid.addJavaScriptInterface(new DefaultClientJavaScriptInterface());
    }

    protected void openFileChooseProcess(String[] acceptTypes) {
        List<String> types = new ArrayList<>();
        if (acceptTypes != null) {
            for (String acceptType : acceptTypes) {
                if (acceptType != null && !acceptType.trim().isEmpty()) {
                    types.add(acceptType.trim());
                }
            }
        }
        String type = types.size() == 1 ? types.get(0) : "*/*";

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        if (types.size() > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        Intent chooser = Intent.createChooser(intent, "文件选择");
        // Request code 0 must match the check in onActivityResult.
        startActivityForResult(chooser, 0);
    }

    public class DefaultClientJavaScriptInterface extends JavaScriptInterface {
        public DefaultClientJavaScriptInterface() {
            // Built with this fragment's web view and the name "client", so it needs onViewCreated
            // to have set the view first.
            super(BaseHybridFragment.this.mDynamicWebView, "client");
        }

        @JavascriptInterface
        public void onBackPressed() {
            executeBackPressed();
        }

        @JavascriptInterface
        public void finish() {
            gainActivity().finish();
        }
    }

}
