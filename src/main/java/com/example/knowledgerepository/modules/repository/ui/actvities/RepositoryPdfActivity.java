/*
 * Registers the PDF screen under the route "sihrepository$pdf", which the home list opens for file
 * names ending in pdf, and hosts one RepositoryPdfFragment.
 */
package com.example.knowledgerepository.modules.repository.ui.actvities;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.example.knowledgerepository.modules.repository.mvp.view.RepositoryPdfFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

@RouterName("sihrepository$pdf")
@UmengPageTrace
public class RepositoryPdfActivity extends DefaultFragmentActivity {

    private RepositoryPdfFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Lazy, cached creation: only the first call builds the fragment.
        if(fragment == null){
            fragment = new RepositoryPdfFragment();
        }
        return fragment;
    }
}
