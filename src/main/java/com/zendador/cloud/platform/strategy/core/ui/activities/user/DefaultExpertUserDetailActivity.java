package com.zendador.cloud.platform.strategy.core.ui.activities.user;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultExpertUserDetailFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;

/**
 * Details of an expert, with the call button.
 */
@RouterName("user$expert_detail")
@UmengPageTrace
public class DefaultExpertUserDetailActivity extends BaseRemoteActivity {

    protected DefaultExpertUserDetailFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultExpertUserDetailFragment();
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
