/*
 * Hosts the INI info rewrite cache list screen under its router key. It only supplies the content
 * fragment that the base fragment activity displays.
 */
package com.zendador.cloud.platform.syh.app.ui.activities.rewrite.ini;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.example.knowledgerepository.annotations.SIHSupportKnowledge;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportFeedback;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.IniInfoRewriteCacheListFragment;

@SupportFeedback
@SIHSupportKnowledge
@RouterName("detection$ini_info_rewrite_cache_list")
public class IniInfoRewriteCacheListActivity extends DefaultFragmentActivity {
    protected IniInfoRewriteCacheListFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is built once on the first call and reused afterwards, giving one list
        // fragment per activity instance.
        if (fragment == null) {
            fragment = new IniInfoRewriteCacheListFragment();
        }
        return fragment;
    }
}
