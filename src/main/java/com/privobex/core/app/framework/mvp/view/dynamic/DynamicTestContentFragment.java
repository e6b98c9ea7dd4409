/*
 * Content panel for the dynamic test, with two ways to drive it remotely. In technician mode,
 * incoming start, read, term-change and set-and-record messages become local events or panel
 * calls, so the local flow repeats the action. In expert-meeting mode, the same message types
 * carry a data model whose results are copied into the shared dynamic test controller's model and
 * shown on the panel directly. Each listener is registered both with the remote mode bridge and
 * with DynamicTestControllerHandler.
 */
package com.privobex.core.app.framework.mvp.view.dynamic;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStartListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestChangeTestTermListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestSetAndRecordListener;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestContentFragment;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.core.R;

import java.util.HashMap;
import java.util.Map;

public class DynamicTestContentFragment extends DefaultDynamicTestContentFragment {

    public static DynamicTestContentFragment newInstance() {
        Bundle args = new Bundle();
        DynamicTestContentFragment fragment = new DynamicTestContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Found in onCreateViewLazy. The event handlers and remote listeners all call into it, so it
     * must be set before any of them fire.
     */
    protected SihDynamicTestPanel dynamicTestPanel;
    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_dynamic_test_content;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Must come before the method reference below, which binds the panel instance when it is
        // evaluated. A null panel there would throw immediately instead of at event time.
        dynamicTestPanel = getCreatedView().findViewById(R.id.dynamic_test_panel_sih);
        registerEvent();
        DynamicTestEvent.startCylinderDeactivationTips().register(this, dynamicTestPanel::setCylinderDeactivationTips);
    }

    protected FrameLayout mFlSelfLearning;


    private void registerEvent() {
        // The lambda reads the panel field when the event arrives, so it uses whatever panel is
        // current at that moment.
        DynamicTestEvent.readTestInfo().register(this, aVoid -> dynamicTestPanel.readTestInfos());
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // Remote start posts the same start event that DynamicCurveChartTestFragment registers
        // for, so monitoring starts through that consumer and its preference checks.
        OnCurveChartTestStartListener onCurveChartTestStartListener = new OnCurveChartTestStartListener() {
            @Override
            protected void onStartTest() {
                CurveChartTestEvent.start().post();//开始监控
            }
        };
        // Registering with both the bridge and the handler lets one listener react to messages
        // from either path.
        getRemoteModeBridge().addRemoteMessageListener(onCurveChartTestStartListener);
        DynamicTestControllerHandler.registerStartListener(onCurveChartTestStartListener);

        // Instead of using the model, it posts readTestInfo, which registerEvent routes to the
        // panel's own readTestInfos.
        OnDynamicTestReadListener onDynamicTestReadListener = new OnDynamicTestReadListener() {
            @Override
            protected void onReadTestInfo(DynamicTestDataModel model) {
                DynamicTestEvent.readTestInfo().post();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDynamicTestReadListener);
        DynamicTestControllerHandler.registerReadTestInfoListener(onDynamicTestReadListener);

        OnDynamicTestChangeTestTermListener onChangeTestTermListener = new OnDynamicTestChangeTestTermListener() {
            @Override
            protected void onChangeTestTerm(DynamicTestDataModel model) {
                // The technician side selects the term by getSelectedTestTermId, while the expert
                // side uses getSelectedDynamicTestTermSid.
                dynamicTestPanel.changeTestTerm(model.getSelectedTestTermId());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onChangeTestTermListener);
        DynamicTestControllerHandler.registerChangeTestTermListener(onChangeTestTermListener);

        OnDynamicTestSetAndRecordListener onDynamicTestSetAndRecordListener = new OnDynamicTestSetAndRecordListener() {
            @Override
            protected void onSetAndRecord(DynamicTestDataModel model) {
                // Values are loaded into the panel before doSetting runs, so the setting uses the
                // remote values.
                dynamicTestPanel.onUpdateValues(model.getValues());
                dynamicTestPanel.doSetting();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDynamicTestSetAndRecordListener);
        DynamicTestControllerHandler.registerSetAndRecordListener(onDynamicTestSetAndRecordListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnCurveChartTestStartListener onCurveChartTestStartListener = new OnCurveChartTestStartListener() {
            @Override
            protected void onStartTest() {
                // The expert side does not start monitoring locally; it opens the monitor screen
                // by route name.
                RouterWrapper.startActivity(DynamicTestContentFragment.this.getContext(), "detection$diagnosis$dynamic_test_monitor");
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onCurveChartTestStartListener);
        DynamicTestControllerHandler.registerStartListener(onCurveChartTestStartListener);

        OnDynamicTestReadListener onDynamicTestReadListener = new OnDynamicTestReadListener() {
            @Override
            protected void onReadTestInfo(DynamicTestDataModel model) {
                onUpdateDataModel(model);
                // The remote infos are copied into the shared controller's model as well as shown,
                // so code that reads the controller sees the same data.
                final RmiDynamicTestController dynamicTestController = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                dynamicTestController.$model().setInfos(model.getSource());
                dynamicTestPanel.onShowTestInfos(model);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDynamicTestReadListener);
        DynamicTestControllerHandler.registerReadTestInfoListener(onDynamicTestReadListener);

        OnDynamicTestChangeTestTermListener onChangeTestTermListener = new OnDynamicTestChangeTestTermListener() {
            @Override
            protected void onChangeTestTerm(DynamicTestDataModel model) {
                onUpdateDataModel(model);
                final RmiDynamicTestController dynamicTestController = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                // Both the term sid and the term object are stored before the panel switches,
                // which keeps the controller model in step with what is shown.
                dynamicTestController.$model().setSelectedDynamicTestTermSid(model.getSelectedDynamicTestTermSid());
                dynamicTestController.$model().setSelectedTerm(model.getSelectedTerm());
                dynamicTestPanel.changeTestTerm(model.getSelectedDynamicTestTermSid());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onChangeTestTermListener);
        DynamicTestControllerHandler.registerChangeTestTermListener(onChangeTestTermListener);

        OnDynamicTestSetAndRecordListener onDynamicTestSetAndRecordListener = new OnDynamicTestSetAndRecordListener() {
            @Override
            protected void onSetAndRecord(DynamicTestDataModel model) {
                // Success is read from the incoming model before onUpdateDataModel runs, then
                // passed to onShowTestStatus along with the status.
                boolean isSuccessful = model.isSuccessful();
                onUpdateDataModel(model);
                final RmiDynamicTestController dynamicTestController = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                dynamicTestController.$model().setDynamicInfoEntity(model.getDynamicInfoEntity());
                dynamicTestController.$model().setStatus(model.getStatus());
                // Values are keyed by parameter sid. A null info entity or parameter list yields
                // an empty map, and a repeated sid keeps the last value: sid 3 with "12.5" then
                // "13.0" gives {3="13.0"}.
                Map<Integer, String> map = new HashMap<>();
                if (model.getDynamicInfoEntity() != null && model.getDynamicInfoEntity().dynamicParameterInfos != null) {
                    for (DynamicParameterInfoEntity dynamicParameterInfoEntity : model.getDynamicInfoEntity().dynamicParameterInfos) {
                        map.put(dynamicParameterInfoEntity.sid, dynamicParameterInfoEntity.value);
                    }
                }
                dynamicTestPanel.onUpdateValues(map);
                dynamicTestPanel.onShowTestStatus(isSuccessful, model.getStatus());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDynamicTestSetAndRecordListener);
        DynamicTestControllerHandler.registerSetAndRecordListener(onDynamicTestSetAndRecordListener);
    }
}
