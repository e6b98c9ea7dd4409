/*
 * Hosts the EOL rewrite cache list screen, which opens under more than one router key. It forwards
 * activity results to its list fragment once that fragment exists.
 */
package com.zendador.cloud.platform.syh.app.ui.activities.rewrite.eol;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.example.knowledgerepository.annotations.SIHSupportKnowledge;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportFeedback;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.EolRewriteCacheListFragment;

/**
 * Registered under three router keys, so each name opens this same screen; "detection$eol" is
 * the diagnosis menu's EOL rewrite entry.
 */
@SupportFeedback
@SIHSupportKnowledge
@RouterName({"detection$eol_rewrite_cache_list", "SihEolRewritePnl", "detection$eol"})
public class EolRewriteCacheListActivity extends DefaultFragmentActivity {
    protected EolRewriteCacheListFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is built on first request and reused afterwards, which gives the result
        // handler below a fragment to call.
        if (fragment == null) {
            fragment = new EolRewriteCacheListFragment();
        }
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because of this check, a result that arrives before onProvideFragment has run is dropped
        // instead of being forwarded.
        if (fragment != null){
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
