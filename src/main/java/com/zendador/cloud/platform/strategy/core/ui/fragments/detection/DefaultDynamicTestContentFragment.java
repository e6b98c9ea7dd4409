/*
 * Hosts the dynamic test panel and links it to remote-session messages according to the current
 * display role. Bus subscriptions for cylinder-deactivation tips and read requests are made once
 * the view is lazily created. The technician-remote, expert-remote and expert-meeting callbacks
 * each build anonymous listeners and register every one with both the remote mode bridge and
 * DynamicTestControllerHandler. Technician listeners drive the panel's own actions. Expert-meeting
 * listeners copy the received model into the model of the controller named "dynamicTestController"
 * and then refresh the panel. Remote listeners are removed on pause, and bus subscriptions are
 * removed on destroy.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.detection;

import android.os.Bundle;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStartListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestChangeTestTermListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestSetAndRecordListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnGetNotificationListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnSetNotificationCallbackListener;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestPanel;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态测试面板界面
 */
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultDynamicTestContentFragment extends BaseRemoteLazyFragment{
    /**
     * Assigned in onCreateViewLazy; every listener below dereferences it, so they rely on the view
     * having been created first.
     */
    protected DynamicTestPanel dynamicTestPanel;

    public static DefaultDynamicTestContentFragment newInstance(){
        Bundle bundle = new Bundle();
        DefaultDynamicTestContentFragment fragment = new DefaultDynamicTestContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int onBindLayoutId() {
        return  R.layout.fragment_default_dynamic_test_content;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        dynamicTestPanel = getCreatedView().findViewById(R.id.dynamic_test_panel);
        // Registered here rather than in onDisplayLazy, which is empty, so the tips subscription
        // exists as soon as the panel does.
        DynamicTestEvent.startCylinderDeactivationTips()
                .register(this, dynamicTestPanel::setCylinderDeactivationTips);

        registerEvent();
    }

    @Override
    protected void onFragmentStartLazy() {
        // Starting the fragment runs the parent's onResumeLazy directly, because this class's own
        // onResumeLazy override does nothing.
        super.onResumeLazy();
    }

    @Override
    protected void onResumeLazy() {}

    private void registerEvent() {
        // The technician-remote read listener posts this event, so a remote read request reaches
        // the panel through the bus and triggers readTestInfos.
        DynamicTestEvent.readTestInfo()
               .register(this, dynamicTestDataModel -> dynamicTestPanel.readTestInfos());
    }

    @Override
    protected void onFragmentStopLazy() {}

    @Override
    protected void onDisplayLazy() {}

    @Override
    public void onDisplayTechnicianLocal() {

    }

    /**
     * Technician side: each incoming remote message makes the local panel perform the action
     * itself. Start posts the curve-chart start event, read posts the read event, and a term
     * change selects by getSelectedTestTermId. Set-and-record applies the values and then runs
     * doSetting, and a notification callback passes its action and input on to the panel.
     */
    @Override
    public void onDisplayTechnicianRemote() {
        OnCurveChartTestStartListener startListener = new OnCurveChartTestStartListener(){
            @Override
            protected void onStartTest() {
                CurveChartTestEvent.start().post();
            }
        };
        // Each listener goes to both the bridge and the handler; any new listener added here
        // should follow the same pair of calls.
        getRemoteModeBridge().addRemoteMessageListener(startListener);
        DynamicTestControllerHandler.registerStartListener(startListener);

        OnDynamicTestReadListener onReadTestInfoListener = new OnDynamicTestReadListener(){
            @Override
            protected void onReadTestInfo(DynamicTestDataModel model) {
                DynamicTestEvent.readTestInfo().post();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onReadTestInfoListener);
        DynamicTestControllerHandler.registerReadTestInfoListener(onReadTestInfoListener);

        OnDynamicTestChangeTestTermListener onChangeTestTermListener = new OnDynamicTestChangeTestTermListener(){
            @Override
            protected void onChangeTestTerm(DynamicTestDataModel model) {
                // Selects by getSelectedTestTermId, whereas the expert-meeting handler selects by
                // getSelectedDynamicTestTermSid.
                dynamicTestPanel.changeTestTerm(model.getSelectedTestTermId());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onChangeTestTermListener);
        DynamicTestControllerHandler.registerChangeTestTermListener(onChangeTestTermListener);

        OnDynamicTestSetAndRecordListener onSetAndRecordListener = new OnDynamicTestSetAndRecordListener(){
            @Override
            protected void onSetAndRecord(DynamicTestDataModel model) {
                dynamicTestPanel.onUpdateValues(model.getValues());
                dynamicTestPanel.doSetting();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onSetAndRecordListener);
        DynamicTestControllerHandler.registerSetAndRecordListener(onSetAndRecordListener);

        OnSetNotificationCallbackListener onSendNotificationCallbackListener = new OnSetNotificationCallbackListener(){
            @Override
            protected void onSet(DynamicTestDataModel model) {
                dynamicTestPanel.setNotificationCallback(model.getAction(), model.getInput());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onSendNotificationCallbackListener);
        DynamicTestControllerHandler.registerSendNotificationCallbackListener(onSendNotificationCallbackListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        OnGetNotificationListener onGetNotificationListener = new OnGetNotificationListener(){
            @Override
            protected void onGet(DynamicTestDataModel model) {
                dynamicTestPanel.showNotification(model);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onGetNotificationListener);
        DynamicTestControllerHandler.registerSendNotificationListener(onGetNotificationListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnCurveChartTestStartListener onDynamicCurveChartStartListener = new OnCurveChartTestStartListener(){
            @Override
            protected void onStartTest() {
                ((RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController"))
                        .$model()
                        .setRecording(true);
                RouterWrapper.startActivity(getContext(), "detection$diagnosis$dynamic_test_monitor");
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDynamicCurveChartStartListener);
        DynamicTestControllerHandler.registerStartListener(onDynamicCurveChartStartListener);

        OnDynamicTestReadListener onReadTestInfoListener = new OnDynamicTestReadListener(){
            @Override
            protected void onReadTestInfo(DynamicTestDataModel model) {
                onUpdateDataModel(model);

                DynamicTestDataModel testDataModel =
                        ((RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController")).$model();
                // The received source becomes the controller model's infos before the panel shows
                // the same model.
                testDataModel.setInfos(model.getSource());

                dynamicTestPanel.onShowTestInfos(model);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onReadTestInfoListener);
        DynamicTestControllerHandler.registerReadTestInfoListener(onReadTestInfoListener);

        OnDynamicTestChangeTestTermListener onChangeTestTermListener = new OnDynamicTestChangeTestTermListener(){
            @Override
            protected void onChangeTestTerm(DynamicTestDataModel model) {
                onUpdateDataModel(model);

                RmiDynamicTestController controller = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                // Both the term sid and the term itself are stored, so the controller model
                // matches the term the panel switches to.
                controller.$model().setSelectedDynamicTestTermSid(model.getSelectedDynamicTestTermSid());
                controller.$model().setSelectedTerm(model.getSelectedTerm());

                dynamicTestPanel.changeTestTerm(model.getSelectedDynamicTestTermSid());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onChangeTestTermListener);
        DynamicTestControllerHandler.registerChangeTestTermListener(onChangeTestTermListener);

        OnDynamicTestSetAndRecordListener onSetAndRecordListener = new OnDynamicTestSetAndRecordListener(){
            @Override
            protected void onSetAndRecord(DynamicTestDataModel model) {
                // The success flag is read at the start and is later shown together with the
                // received status.
                boolean isSuccessful = model.isSuccessful();

                onUpdateDataModel(model);

                RmiDynamicTestController controller = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                controller.$model().setDynamicInfoEntity(model.getDynamicInfoEntity());
                controller.$model().setStatus(model.getStatus());

                // Builds a sid-to-value map from the received parameter list. A null entity or a
                // null list gives an empty map, and a repeated sid keeps its last value. For
                // example, (3,"12") followed by (3,"15") gives {3:"15"}.
                Map<Integer, String> values = new HashMap<>();
                if (model.getDynamicInfoEntity() != null && model.getDynamicInfoEntity().dynamicParameterInfos != null) {
                    for (DynamicParameterInfoEntity item : model.getDynamicInfoEntity().dynamicParameterInfos) {
                        values.put(item.sid, item.value);
                    }
                }

                dynamicTestPanel.onUpdateValues(values);
                dynamicTestPanel.onShowTestStatus(isSuccessful, model.getStatus());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onSetAndRecordListener);
        DynamicTestControllerHandler.registerSetAndRecordListener(onSetAndRecordListener);

        OnGetNotificationListener onGetNotificationListener = new OnGetNotificationListener(){
            @Override
            protected void onGet(DynamicTestDataModel model) {
                dynamicTestPanel.showNotification(model);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onGetNotificationListener);
        DynamicTestControllerHandler.registerSendNotificationListener(onGetNotificationListener);

        OnSetNotificationCallbackListener callbackListener = new OnSetNotificationCallbackListener(){
            @Override
            protected void onSet(DynamicTestDataModel model) {
                // In a meeting, a notification callback only closes the notification shown on this
                // side.
                dynamicTestPanel.dismissNotification();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(callbackListener);
        DynamicTestControllerHandler.registerSendNotificationCallbackListener(callbackListener);
    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Remote listeners are removed on every pause, and onResume then calls the bridge's
        // onDisplay.
        unregisterRemoteMessageListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        getRemoteModeBridge().onDisplay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the bus subscriptions made in onCreateViewLazy and registerEvent.
        BusProvider.getInstance().unregister(this);
    }

}
