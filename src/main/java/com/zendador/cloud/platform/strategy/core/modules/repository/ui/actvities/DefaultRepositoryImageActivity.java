/*
 * Shows the image whose path the repository controller's model holds, in a zoomable WebView opened
 * under the router name "repository$iamge". The path is read once in onCreate and loaded as a URL.
 * The lifecycle overrides pass resume, pause and destroy on to the WebView, so it pauses and
 * resumes with the activity and is torn down with it.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@RouterName("repository$iamge")
public class DefaultRepositoryImageActivity extends Activity {


    protected WebView touchImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_repository_scale);

        String url = ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController"))
                   .$model()
                   .getImagePath();

        touchImageView = (WebView) findViewById(R.id.touch_tv);

        WebSettings settings = touchImageView.getSettings();
        //设置可以支持缩放
        settings.setSupportZoom(true);
        //设置出现缩放工具
        settings.setUseWideViewPort(true);
        // Shows the on-screen zoom buttons, which appear only because the built-in zoom controls
        // are enabled as well.
        settings.setDisplayZoomControls(true);
        //扩大比例的缩放
        settings.setBuiltInZoomControls(true);
        settings.setLoadsImagesAutomatically(true);
        // setInitialScale takes a percentage, so the page opens at 25 percent.
        touchImageView.setInitialScale(25);
        touchImageView.loadUrl(url);
    }


    @Override
    protected void onResume() {
        super.onResume();
        touchImageView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        touchImageView.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is unusable after destroy(), so nothing may touch touchImageView once this
        // has run.
        touchImageView.destroy();

    }
}
