/*
 * Hosts the INI info rewrite cache details screen on the detection base activity, reachable
 * through its router key. It only supplies that base with the content fragment.
 */
package com.zendador.cloud.platform.syh.app.ui.activities.rewrite.ini;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.example.knowledgerepository.annotations.SIHSupportKnowledge;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportFeedback;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.IniInfoRewriteCacheDetailsFragment;

@SupportFeedback
@SIHSupportKnowledge
@RouterName("detection$ini_info_rewrite_cache_details")
public class IniInfoRewriteCacheDetailsActivity extends BaseDetectionActivity {
    protected IniInfoRewriteCacheDetailsFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created lazily and kept in the field, so every later request returns
        // that same instance.
        if (fragment == null) {
            fragment = new IniInfoRewriteCacheDetailsFragment();
        }
        return fragment;
    }
}
