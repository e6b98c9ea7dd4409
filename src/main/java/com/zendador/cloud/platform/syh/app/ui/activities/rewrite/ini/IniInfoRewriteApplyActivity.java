/*
 * Hosts the INI info rewrite apply screen under its router key. It only supplies the content
 * fragment that the base fragment activity displays.
 */
package com.zendador.cloud.platform.syh.app.ui.activities.rewrite.ini;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.example.knowledgerepository.annotations.SIHSupportKnowledge;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportFeedback;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.IniInfoRewriteApplyFragment;

@SupportFeedback
@SIHSupportKnowledge
@RouterName("detection$ini_info_rewrite_apply")
public class IniInfoRewriteApplyActivity extends DefaultFragmentActivity {
    protected IniInfoRewriteApplyFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created lazily and reused, so repeated calls return one instance per
        // activity.
        if (fragment == null) {
            fragment = new IniInfoRewriteApplyFragment();
        }
        return fragment;
    }
}
