package com.zendador.cloud.platform.strategy.core.ui.activities.user;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultExpertUserListFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;

/**
 * The experts to call for remote assistance.
 */
@RouterName({"user$expert_list", "detection$remote"})
@UmengPageTrace
public class DefaultExpertUserListActivity extends BaseRemoteActivity {

    protected DefaultExpertUserListFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultExpertUserListFragment();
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
