/*
 * Hosts the INI info rewrite apply list screen and relays activity results to its fragment.
 * Results delivered to this activity therefore reach the list fragment's own handler.
 */
package com.zendador.cloud.platform.syh.app.ui.activities.rewrite.ini;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.example.knowledgerepository.annotations.SIHSupportKnowledge;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportFeedback;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.IniInfoRewriteApplyListFragment;

@SupportFeedback
@SIHSupportKnowledge
@RouterName("detection$ini_info_rewrite_apply_list")
public class IniInfoRewriteApplyListActivity extends DefaultFragmentActivity {
    protected IniInfoRewriteApplyListFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            // The fragment is created on first request and stored, so the result handler below
            // forwards to the same displayed instance.
            fragment = new IniInfoRewriteApplyListFragment();
        }
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs after the base handling and relies on onProvideFragment having set the field
        // before any result is delivered.
        fragment.onActivityResult(requestCode,resultCode,data);
    }
}
