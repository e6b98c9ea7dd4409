package com.zendador.cloud.platform.strategy.core.ui.activities.user;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultUserLoginFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;

/**
 * Sign-in page.
 */
@RouterName("user$login")
@UmengPageTrace
public class DefaultUserLoginActivity extends BaseRemoteActivity {

    protected DefaultUserLoginFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultUserLoginFragment();
        }
        return fragment;
    }

    @Override
    public void onDisplayTechnicianLocal() {
    }

    @Override
    public void onDisplayTechnicianRemote() {
    }

    @Override
    public void onDisplayExpertRemote() {
    }

    @Override
    public void onDisplayExpertPlayback() {
    }

}
