/*
 * Shows a parameter monitor chart panel driven by the shared test template model and by curve
 * chart recording events. On display it seeds the panel with the selected target parameters and
 * curves, re-reads the curves on every selectCurve event, and passes every recording sample to the
 * panel. The title bar is hidden. The four role hooks are empty, so the fragment behaves the same
 * in those roles.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.os.Bundle;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.ParameterMonitorChartPanel;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@UmengPageTrace
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultParameterMonitorChartFragment extends BaseRemoteFragment {

    /**
     * Attaches an empty Bundle; no arguments are read by this fragment.
     */
    public static DefaultParameterMonitorChartFragment newInstance() {

        Bundle args = new Bundle();

        DefaultParameterMonitorChartFragment fragment = new DefaultParameterMonitorChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ParameterMonitorChartPanel parameterPanel;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        // Hidden after the base setup so that the base class cannot make it visible again
        // afterwards.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_parameter_monitor_chart;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // The panel is looked up here and dereferenced unguarded in onDisplay and in both event
        // handlers, so the content layout must be created before display.
        parameterPanel = (ParameterMonitorChartPanel) findViewById(R.id.parameter_monitor_chart_panel);
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();

        // Both the controller and its model may be absent; in either case the panel keeps its
        // existing selections.
        RmiTestTemplateController testTemplateController = ControllerSupportWrapper.getController("testTemplateController");
        if(testTemplateController != null){
            TestTemplateDataModel dataModel = testTemplateController.$model();
            if(dataModel != null){
                parameterPanel.setSelectedParams(dataModel.getSelectedTargetParamItems());
                parameterPanel.setSelectedCurves(dataModel.getSelectedCurveItems());
            }
        }
        // The event payload is ignored; each selectCurve event re-reads the curve list from the
        // controller captured at this display, and does nothing if that controller was null.
        TestTemplateParameterEvent.selectCurve().register(this,pair -> {
            if(testTemplateController != null){
                TestTemplateDataModel dataModel = testTemplateController.$model();
                if(dataModel != null){
                    parameterPanel.setSelectedCurves(dataModel.getSelectedCurveItems());
                }
            }
        });
        // Recording samples go straight to the panel; DefaultDynamicTestMonitorActivity posts to
        // this recording channel in its expert roles.
        CurveChartTestEvent.<ParameterMonitorDataModel>recording().register(this,parameterPanel::setParameterMonitor);
    }

    //region [ Remote Mode Display ]

    @Override
    public void onDisplayTechnicianLocal() { }

    /**
     * These empty hooks leave role-specific behaviour out; the chart reacts only to the events
     * registered in onDisplay.
     */
    @Override
    public void onDisplayTechnicianRemote() { }

    @Override
    public void onDisplayExpertRemote() { }

    @Override
    public void onDisplayExpertPlayback() { }

    //endregion
}
