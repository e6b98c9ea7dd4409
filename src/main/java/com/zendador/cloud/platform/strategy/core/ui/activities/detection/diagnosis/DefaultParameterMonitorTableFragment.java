/*
 * Shows a table of the selected test template's parameter items and feeds it live monitor data.
 * Toggling a curve in the table goes to two places: the injected controller, and a select-curve
 * event carrying the item's sid and flag. On display, the template name and items come from the
 * controller looked up by name, and recording events are routed to the panel.
 * onContentLayoutCreated must run before setSearchEnabled or onDisplay, because both use the panel
 * field it sets. The title bar is hidden and the role callbacks do nothing.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.ParameterMonitorTablePanel;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterMonitorTableItemListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@UmengPageTrace
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultParameterMonitorTableFragment extends BaseRemoteFragment {

    /**
     * Filled by Knife.inject in the constructor using the name given here; onDisplay looks up the
     * same name on its own instead of reading this field.
     */
    @ControllerInject(name = "testTemplateController")
    protected RmiTestTemplateController controller;

    private ParameterMonitorTablePanel parameterPanel;

    public DefaultParameterMonitorTableFragment() {
        // Injection runs at construction time, earlier than any lifecycle callback or selection
        // event that reads the controller field.
        Knife.inject(this);
    }

    public static DefaultParameterMonitorTableFragment newInstance() {
        Bundle args = new Bundle();
        DefaultParameterMonitorTableFragment fragment = new DefaultParameterMonitorTableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_parameter_monitor_table;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // Uses the fragment's own findViewById rather than contentView; the cast assumes the id
        // names a ParameterMonitorTablePanel.
        parameterPanel = (ParameterMonitorTablePanel) findViewById(R.id.parameter_monitor_table_panel);
        parameterPanel.setOnSelectedListener(new ParameterMonitorTableItemListAdapter.OnSelectedListener() {
            @Override
            public void onCurveSelected(ParameterItemModel data, boolean selected) {
                // Controller state is updated first, then the change is broadcast as a Pair of sid
                // and flag; for example, unchecking an item with sid 7 calls selectCurve(7, false)
                // and then posts Pair(7, false).
                controller.selectCurve(data.sid, selected);
                TestTemplateParameterEvent.selectCurve().post(new Pair<>(data.sid, selected));
            }
        });
        // Search starts off and stays off until a caller enables it through setSearchEnabled.
        setSearchEnabled(false);
    }

    public void setSearchEnabled(boolean enabled) {
        // Throws NullPointerException if called before onContentLayoutCreated, while
        // parameterPanel is still null.
        parameterPanel.setSearchEnabled(enabled);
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
        // The controller is looked up fresh on each display. If the controller or its model is
        // null, the name and items are left as they were, but the recording subscription below
        // still happens.
        RmiTestTemplateController controller = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
        if (controller != null) {
            TestTemplateDataModel data = controller.$model();
            if (data != null) {
                parameterPanel.showTestTemplateName(data.getSelectedTestTemplateName());
                parameterPanel.showParameterItems(data.getSelectedTargetParamItems());
            }
        }
        // Live recording data goes to setParameterMonitor, which is separate from the static item
        // list shown above.
        CurveChartTestEvent.<ParameterMonitorDataModel>recording().register(this, parameterPanel::setParameterMonitor);
    }
}
