package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.GridView;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterMonitorStatusLightListAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

/**
 * The status lights of a test: one light per selected parameter that has one, lit from the
 * latest monitored values.
 */
public class ParameterMonitorTestStatusPanel extends GridView {

    private static final int COLUMNS = 3;

    private final ParameterMonitorStatusLightListAdapter adapter;

    public ParameterMonitorTestStatusPanel(Context context) {
        this(context, null);
    }

    public ParameterMonitorTestStatusPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(COLUMNS);
        adapter = new ParameterMonitorStatusLightListAdapter(context);
        setAdapter(adapter);
    }

    /**
     * Shows the new values. The lights are taken from the test template's selected parameters
     * while none are shown yet.
     */
    public void update(ParameterMonitorDataModel parameterMonitor) {
        if (adapter.getCount() == 0) {
            RmiTestTemplateController controller =
                    (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
            if (controller != null) {
                TestTemplateDataModel templateDataModel = controller.$model();
                List<ParameterItemModel> items = templateDataModel == null ? null : templateDataModel.getSelectedParamItems();
                adapter.setList(items);
            }
        }
        adapter.updateParameterMonitor(parameterMonitor);
    }
}
