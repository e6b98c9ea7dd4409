/*
 * Hosts the EOL rewrite apply list screen and relays activity results to its fragment. This lets
 * results delivered to this activity reach the list fragment's own result handler.
 */
package com.zendador.cloud.platform.syh.app.ui.activities.rewrite.eol;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.example.knowledgerepository.annotations.SIHSupportKnowledge;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportFeedback;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.EolRewriteApplyListFragment;

@SupportFeedback
@SIHSupportKnowledge
@RouterName("detection$eol_rewrite_apply_list")
public class EolRewriteApplyListActivity extends DefaultFragmentActivity {
    protected EolRewriteApplyListFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            // The fragment is built on first request and kept, so the result handler below
            // forwards to the same instance the base activity displays.
            fragment = new EolRewriteApplyListFragment();
        }
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs after the base handling. It relies on onProvideFragment having already set the
        // field before any result arrives.
        fragment.onActivityResult(requestCode,resultCode,data);
    }
}
