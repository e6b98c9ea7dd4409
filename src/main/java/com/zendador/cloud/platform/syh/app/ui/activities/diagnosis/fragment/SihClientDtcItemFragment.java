/*
 * Makes the shared DTC item fragment show its title bar. The base title-bar setup runs first, and
 * then the bar is forced visible whatever that setup left it as.
 */
package com.zendador.cloud.platform.syh.app.ui.activities.diagnosis.fragment;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

public class SihClientDtcItemFragment extends DefaultDtcItemFragment{

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
    }
}
