/*
 * Hosts the EOL rewrite apply screen, which is reachable through its router key. The activity only
 * supplies the fragment holding the screen's content to the base fragment activity.
 */
package com.zendador.cloud.platform.syh.app.ui.activities.rewrite.eol;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.example.knowledgerepository.annotations.SIHSupportKnowledge;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportFeedback;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.EolRewriteApplyFragment;

@SupportFeedback
@SIHSupportKnowledge
@RouterName("detection$eol_rewrite_apply")
@UmengPageTrace
public class EolRewriteApplyActivity extends DefaultFragmentActivity {
    protected EolRewriteApplyFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created lazily and kept in the field, so repeated calls return the same
        // instance rather than a fresh one each time.
        if (fragment == null) {
            fragment = new EolRewriteApplyFragment();
        }
        return fragment;
    }
}
