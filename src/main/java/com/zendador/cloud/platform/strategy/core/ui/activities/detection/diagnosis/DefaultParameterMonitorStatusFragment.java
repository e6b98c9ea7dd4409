/*
 * Shows the parameter monitor status panel and feeds it live data. When the fragment is displayed,
 * the panel is subscribed to recording events, so each ParameterMonitorDataModel posted there
 * reaches the panel's update method. The panel is looked up once the content view exists, and that
 * lookup must come before onDisplay binds the panel's method reference. The title bar is hidden,
 * and every role-specific display callback does nothing, so the fragment behaves the same for each
 * role.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.os.Bundle;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.ParameterMonitorTestStatusPanel;
import com.zendador.nucleus.factory.RequiresPresenter;

@UmengPageTrace
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultParameterMonitorStatusFragment extends BaseRemoteFragment {

    /**
     * Set in onContentLayoutCreated and null until then; package-private rather than private.
     */
    ParameterMonitorTestStatusPanel panel;

    private RmiTestTemplateController controller;

    public static DefaultParameterMonitorStatusFragment newInstance() {
        Bundle args = new Bundle();
        DefaultParameterMonitorStatusFragment fragment = new DefaultParameterMonitorStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // GONE removes the title bar from layout entirely, so it takes no space, unlike INVISIBLE.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_parameter_monitor_test_status_panel;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // The cast assumes the view with this id is a ParameterMonitorTestStatusPanel, otherwise
        // it throws ClassCastException; if the id is absent the field stays null and onDisplay
        // fails later.
        panel = (ParameterMonitorTestStatusPanel) contentView.findViewById(R.id.monitor_test_status_panel);
    }

    public void setSearchEnabled(boolean enabled) {

    }

    @Override
    public void onDisplayTechnicianLocal() {
        //None: do nothing!
    }

    @Override
    public void onDisplayTechnicianRemote() {
        //None: do nothing!
    }

    @Override
    public void onDisplayExpertRemote() {
        //None: do nothing!
    }

    @Override
    public void onDisplayExpertPlayback() {
        //None: do nothing!
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();
        // panel::update is bound to the current panel instance when this line runs, so a null
        // panel throws NullPointerException here rather than when an event arrives.
        CurveChartTestEvent.<ParameterMonitorDataModel>recording().register(this, panel::update);
    }
}
