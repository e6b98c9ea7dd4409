/*
 * Hosts the feedback screen reached through the router name "app$feed_back" by giving a
 * JacQuestionFeedBackFragment to the base activity.
 */
package com.privobex.core.app.ui.activities;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.core.app.framework.mvp.view.JacQuestionFeedBackFragment;

@RouterName("app$feed_back")
public class JacQuestionFeedbackActivity extends DefaultFragmentActivity {
    JacQuestionFeedBackFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created lazily and reused, so repeated calls return the same instance.
        if (fragment == null) {
            fragment = new JacQuestionFeedBackFragment();
        }
        return fragment;
    }
}
