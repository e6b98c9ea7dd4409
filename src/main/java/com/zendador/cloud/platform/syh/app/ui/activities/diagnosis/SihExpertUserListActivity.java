/*
 * One activity serves both the "detection$remote" and "user$expert_list" routes and shows a
 * SihExpertUserListFragment.
 */
package com.zendador.cloud.platform.syh.app.ui.activities.diagnosis;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultExpertUserListActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.diagnosis.fragment.SihExpertUserListFragment;

/**
 * 查看专家
 */
@RouterName({"detection$remote", "user$expert_list"})
@UmengPageTrace
public class SihExpertUserListActivity extends DefaultExpertUserListActivity {
    // Holds the single fragment instance, which onProvideFragment creates lazily and returns on
    // every later call.
    protected SihExpertUserListFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new SihExpertUserListFragment();
        }
        return fragment;
    }
}
