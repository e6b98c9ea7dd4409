/*
 * Shows the annual survey report in a WebView that loads a bundled HTML page, and hands the
 * router-injected report JSON to that page through a JavaScript bridge named "client". A title-bar
 * share action asks the page for a base64 image, writes it to a PNG in the app's picture folder
 * and starts a send intent for it. A recheck button routes back to the survey start and closes
 * this screen. The WebView's pause, resume and destroy follow the fragment's lifecycle.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultAnnualSurveyReportFragment extends DefaultTitleBarFragment {

    @RouterParam("reportJson")
    protected String reportJson = "";

    protected RelativeLayout rootLayout;

    protected WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so reportJson is set before setWebView reads it
        // during content layout creation.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_annual_survey_report;
    }

    @Override
    protected void onContentLayoutCreated(View layout) {
        rootLayout = (RelativeLayout) layout.findViewById(R.id.rootLayout);
        webView = (WebView) layout.findViewById(R.id.web_view);
        Button btRecheck = (Button) layout.findViewById(R.id.bt_recheck);
        setWebView(webView);

        // The layout may omit the recheck button, so the listener is attached only when the button
        // exists.
        if (btRecheck!=null) {
            btRecheck.setOnClickListener(createRecheckClickListener());
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.title_annual_survey_obd);
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.icon_share) {
            @Override
            public void performAction(View view) {
                getScreenshotBASE64();
            }
        });
    }

    @Override
    protected void onDisplay() {
        if (webView != null) {
            // The page is loaded again on every display.
            webView.loadUrl("file:///android_asset/annualSurvey/index.html");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before it is destroyed, and this runs after the
        // base teardown.
        if (rootLayout!=null&&webView!=null){
            rootLayout.removeView(webView);
            webView.destroy();
        }
    }

    protected void setWebView(WebView webView) {
        if (webView == null) return;
        WebSettings settings = webView.getSettings();
        // JavaScript must be enabled for the page to reach the "client" bridge; with LOAD_NO_CACHE
        // the bundled page is never served from cache.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setNeedInitialFocus(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportMultipleWindows(true);

        SimpleJavascriptInterface simpleJavascriptInterface = new SimpleJavascriptInterface();
        // The report JSON is copied at this point, so later changes to reportJson do not reach the
        // page.
        simpleJavascriptInterface.setDetectionData(reportJson);
        webView.addJavascriptInterface(simpleJavascriptInterface, "client");
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    protected View.OnClickListener createRecheckClickListener() {
        return v -> {
            RouterControllerBridge.router()
                    .forward("detection$annual_survey")
                    .execute((ExecuteConsumer<RouterDataModel>) value -> {
                        value.clearResult();
                        RouterWrapper.newBuilder(getContext())
                                .setRouterName("detection$annual_survey")
                                .build()
                                .start();
                        gainActivity().finish();
                    });
        };
    }

    protected void getScreenshotBASE64() {
        // Progress is shown before the script call and dismissed inside the callback, on both the
        // share branch and the failure branch.
        getUiHelper().showProgress();
        callJavaScript("getDetectionImgString", value -> {
            File file = convertBASE64ToFile(value);
            if (file != null && file.exists()) {
                Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*");
                Uri uri = Utils.getUri(gainActivity(), intent, file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                gainActivity().startActivity(intent);
            } else {
                getUiHelper().showTips(R.string.text_screenshot_create_failed);
            }
            getUiHelper().dismissProgress();
        });
    }

    private File convertBASE64ToFile(String imgString) {
        // Script results come back JSON-encoded, so a missing value arrives as the text null and
        // an empty string as two quote characters; both mean no image.
        if (null == imgString || imgString.isEmpty()
                || imgString.equals("null") || imgString.equals("\"\"")) {
            return null;
        }
        byte[] imgData;
        // An optional data-URL prefix such as "data:image/png;base64," is removed before decoding;
        // without a prefix, the whole string is decoded.
        Pattern p = Pattern.compile("data:image/.*;base64,");
        Matcher m = p.matcher(imgString);
        if (m.find()) {
            String base64 = imgString.replaceFirst("data:image/.*;base64,", "");
            imgData = Base64.decode(base64, Base64.NO_WRAP);
        } else {
            imgData = Base64.decode(imgString, Base64.NO_WRAP);
        }
        File pictureFolder =
                StrategyApplication.getInstance()
                        .getConfiguration()
                        .createRelateFileInData("picture")
                        .createFolder("annual_survey")
                        .getCurrent();
        // Names have one-second resolution, so two shares within the same second write the same
        // file, and the second overwrites the first.
        String filename = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.getDefault()).format(System.currentTimeMillis()) + ".png";
        File file = new File(pictureFolder, filename);
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(imgData);
            os.flush();

            // After the bytes are written, a media scanner broadcast announces the file. Any
            // exception from writing or broadcasting is printed, and null is returned.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri =
                    Utils.getUri(gainActivity(), intent, new File(file.getPath()));
            intent.setData(uri);
            gainActivity().sendBroadcast(intent);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each argument is wrapped in single quotes and the trailing comma is dropped, so ("f", cb,
     * "a", "b") becomes f('a','b'). KitKat and later pass the result to the callback; older
     * versions fall back to loadUrl, which returns no value.
     */
    private void callJavaScript(String methodName, ValueCallback<String> callback, String... args) {
        if (null == methodName || methodName.isEmpty()) return;
        StringBuilder sb = new StringBuilder();
        if (null != args && args.length > 0) {
            for (String arg : args) {
                sb.append("'").append(arg).append("',");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:" + methodName + "(" + sb.toString() + ")",
                    callback);
        } else {
            webView.loadUrl("javascript:" + methodName + "(" + sb.toString() + ")");
        }
    }

    public static class SimpleJavascriptInterface {

        private String detectionData = "";

        public void setDetectionData(String detectionData) {
            this.detectionData = detectionData;
        }

        @JavascriptInterface
        public String getDetectionData() {
            return detectionData;
        }
    }
}
