/*
 * Registers the image screen under the route "sihrepository$iamge" and hosts one
 * RepositoryImageFragment; RepositoryItemDetailAdapter opens this route when a page is tapped.
 */
package com.example.knowledgerepository.modules.repository.ui.actvities;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.example.knowledgerepository.modules.repository.mvp.view.RepositoryImageFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

@RouterName("sihrepository$iamge")
@UmengPageTrace
public class RepositoryImageActivity extends DefaultFragmentActivity {

    private RepositoryImageFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is built on the first call only, and later calls return the instance cached
        // in this activity.
        if(fragment == null){
            fragment = new RepositoryImageFragment();
        }
        return fragment;
    }
}
