/*
 * Shows the history data file screen as a plain fragment activity whose only content is one
 * SihHistoryDataFileFragment, created on the first request and reused afterward.
 */
package com.privobex.core.app.ui.activities.history;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportFeedback;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.core.app.framework.mvp.view.SihHistoryDataFileFragment;

@RouterName("SihHistoryFile")
@SupportFeedback
public class SihHistoryDataFileActivity extends DefaultFragmentActivity {

    /**
     * Package-private cache so onProvideFragment returns the same instance across calls.
     */
    SihHistoryDataFileFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if(fragment==null){
            fragment = new SihHistoryDataFileFragment();
        }
        return fragment;
    }
}
