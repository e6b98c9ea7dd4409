/*
 * Hosts the EOL rewrite apply details screen, opened through its router key. The base fragment
 * activity asks for the content fragment, which is built once here.
 */
package com.zendador.cloud.platform.syh.app.ui.activities.rewrite.eol;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.example.knowledgerepository.annotations.SIHSupportKnowledge;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportFeedback;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.EolRewriteApplyDetailsFragment;

@SupportFeedback
@SIHSupportKnowledge
@RouterName("detection$eol_rewrite_apply_details")
public class EolRewriteApplyDetailsActivity extends DefaultFragmentActivity {
    protected EolRewriteApplyDetailsFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Later calls reuse the stored fragment, so each activity instance holds exactly one
        // details fragment.
        if (fragment == null) {
            fragment = new EolRewriteApplyDetailsFragment();
        }
        return fragment;
    }
}
