/*
 * Hosts the INI info rewrite screen under two router keys. When an already running instance
 * receives a new intent, it calls the fragment's onDisplayTechnicianLocal.
 */
package com.zendador.cloud.platform.syh.app.ui.activities.rewrite.ini;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.example.knowledgerepository.annotations.SIHSupportKnowledge;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportFeedback;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.IniInfoRewriteFragment;

@SupportFeedback
@SIHSupportKnowledge
@RouterName({"detection$ini_info_rewrite", "SihIniInfoRewritePnl"})
@UmengPageTrace
public class IniInfoRewriteActivity extends DefaultFragmentActivity {
    protected IniInfoRewriteFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            // The fragment is created once and reused, so the new-intent handler below reaches the
            // same fragment that is on screen.
            fragment = new IniInfoRewriteFragment();
        }
        return fragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent is delivered to an existing activity, so the field is expected to be set by
        // now. The intent's contents are not passed to the fragment.
        fragment.onDisplayTechnicianLocal();
    }
}
