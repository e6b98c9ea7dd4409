package com.zendador.cloud.platform.strategy.core.ui.activities;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAboutFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

/**
 * About the app, its versions and their updates (the home page drawer's "About").
 */
@RouterName("app$about")
@UmengPageTrace
public class DefaultAboutActivity extends DefaultFragmentActivity {

    protected DefaultAboutFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultAboutFragment();
        }
        return fragment;
    }
}
