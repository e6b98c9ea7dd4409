/*
 * Registers the repository home screen under the route "sihrepository$home_page" and hosts one
 * RepositoryHomePageFragment inside the DefaultFragmentActivity shell.
 */
package com.example.knowledgerepository.modules.repository.ui.actvities;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.example.knowledgerepository.modules.repository.mvp.view.RepositoryHomePageFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

@RouterName("sihrepository$home_page")
@UmengPageTrace
public class RepositoryHomePageActivity extends DefaultFragmentActivity {

    private RepositoryHomePageFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created lazily and cached, so repeated calls on the same activity
        // instance return the same fragment instead of building a new one.
        if(fragment == null){
            fragment = new RepositoryHomePageFragment();
        }
        return fragment;
    }
}
