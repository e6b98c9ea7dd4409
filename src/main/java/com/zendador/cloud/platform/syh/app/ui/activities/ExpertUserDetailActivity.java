/*
 * Activity routed as "user$expert_detail" that shows an ExpertUserDetailFragment inside the shared
 * expert detail screen.
 */
package com.zendador.cloud.platform.syh.app.ui.activities;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultExpertUserDetailActivity;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.ExpertUserDetailFragment;

@RouterName("user$expert_detail")
@UmengPageTrace
public class ExpertUserDetailActivity extends DefaultExpertUserDetailActivity {

    protected ExpertUserDetailFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created on the first call, and the same instance is returned afterwards.
        if (fragment == null) {
            fragment = new ExpertUserDetailFragment();
        }
        return fragment;
    }
}
