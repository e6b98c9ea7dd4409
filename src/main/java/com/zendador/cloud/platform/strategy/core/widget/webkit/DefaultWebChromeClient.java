/*
 * Chrome client that mirrors page load progress into a ProgressBar, sends links opened in new
 * windows to an external app, logs page console output and hands file chooser requests to an
 * overridable hook.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zendador.cloud.platform.sdk.logger.Logger;

public class DefaultWebChromeClient extends WebChromeClient {
    /**
     * Receives every progress value from onProgressChanged and is used without a null check, so it
     * must be set.
     */
    protected ProgressBar progressBar;

    public DefaultWebChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // WebView reports newProgress from 0 to 100, so the bar is full at the end of a load only
        // when its maximum is 100.
        progressBar.setProgress(newProgress);

        super.onProgressChanged(view, newProgress);
    }

    /**
     * A new window is served by an unattached WebView handed back through the transport message.
     * Its client sends the first URL it would load to an ACTION_VIEW intent and returns true, so
     * the page never loads inside the app. If no activity can open the URL, it is only logged.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView webView = new WebView(view.getContext());
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(webView);

        resultMsg.sendToTarget();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));

                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.d("No activity to open " + url);
                }

                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * Returning true marks the message as handled, so WebView does not log it itself; each line is
     * tagged with the Hybrid class name.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        Logger.tag(Hybrid.class.getSimpleName());
        Logger.d(message.message() + " -- From line " + message.lineNumber() + " of " + message.sourceId());
        return true;
    }

    /**
     * Returning true commits this client to answering filePathCallback. An override of
     * callOpenFileChooseProcess must invoke it, with null to cancel, or the page gets no result.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        callOpenFileChooseProcess(filePathCallback, fileChooserParams);
        return true;
    }

    /**
     * Hook for subclasses to open a file chooser.
     */
    public void callOpenFileChooseProcess(ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
    }
}
