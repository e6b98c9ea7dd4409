/*
 * Hosts the repository home page under the router name "repository$home_page", handing the base
 * activity a RepositoryHomePageFragment.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view.RepositoryHomePageFragment;

@RouterName("repository$home_page")
public class DefaultRepositoryHomePageActivity extends DefaultFragmentActivity {

    private  RepositoryHomePageFragment fragment;
    @Override
    protected Fragment onProvideFragment() {
        // Created on the first call and cached, so later calls return the same instance.
        if(fragment==null){
            fragment = new RepositoryHomePageFragment();
        }

        return fragment;
    }
}
