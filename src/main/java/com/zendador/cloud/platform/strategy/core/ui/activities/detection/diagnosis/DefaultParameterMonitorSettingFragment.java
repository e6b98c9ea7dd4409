/*
 * Lazily created fragment showing the dynamic test settings panel. When its view is created it
 * binds the panel, listens for cylinder deactivation tip events, and fills the panel from the
 * shared dynamicTestController model: disabled term spinner, test infos, selected term with
 * parameter values taken from the latest dynamic info, then the status. In remote roles every
 * listener is added to both the remote bridge and DynamicTestControllerHandler. The technician
 * applies remote values, runs the setting and forwards notification callbacks. The expert roles
 * show notifications, and the meeting role also stores results in the shared model and dismisses
 * notifications. onDestroy unregisters the fragment from the bus provider.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.os.Bundle;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DynamicTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestSetAndRecordListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnGetNotificationListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnSetNotificationCallbackListener;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestPanel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@UmengPageTrace
public class DefaultParameterMonitorSettingFragment
        extends BaseRemoteLazyFragment {

    public static DefaultParameterMonitorSettingFragment newInstance() {

        Bundle args = new Bundle();

        DefaultParameterMonitorSettingFragment fragment = new DefaultParameterMonitorSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bound in onCreateViewLazy and used without null checks by setupData and every remote
     * listener, so those must only run after the lazy view exists.
     */
    protected DynamicTestPanel dynamicTestPanel;

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_default_dynamic_test_content;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        dynamicTestPanel = getCreatedView().findViewById(R.id.dynamic_test_panel);
        // Each Boolean posted on this channel goes straight to the panel's cylinder deactivation
        // tips.
        DynamicTestEvent.<Boolean>startCylinderDeactivationTips().register(this, dynamicTestPanel::setCylinderDeactivationTips);
        // Runs after the panel lookup because setupData dereferences the panel immediately.
        setupData();
    }

    protected void setupData(){
        // The term cannot be changed here, and removing the item listener keeps selection
        // callbacks from running while the panel is filled from the model.
        dynamicTestPanel.mViewHolder.setTestTermSpinnerEnabled(false);
        dynamicTestPanel.mViewHolder.testTermSpinner.setOnItemSelectedListener(null);
        RmiDynamicTestController controller = ControllerSupportWrapper.getController("dynamicTestController");
        DynamicTestDataModel dataModel = controller.$model();
        dynamicTestPanel.onShowTestInfos(dataModel);
        Map<Integer, String> values = new HashMap<>();
        DynamicInfoEntity dynamicInfoEntity = dataModel.getDynamicInfoEntity();
        DynamicInfoEntity selectTerm = dataModel.getSelectedTerm();
        // With no selected term the method returns before the status line, so the status item is
        // left untouched.
        if(selectTerm == null){
            return;
        }
        // With no dynamic info yet, the term is shown with its own parameters and the early return
        // again skips the status.
        if(dynamicInfoEntity == null){
            dynamicTestPanel.onShowDynamicInfo(selectTerm);
            return;
        }else{
            // Cylinder deactivation keeps the term's own parameter list and copies values into it
            // by sid. Example: term sids 1, 2, 3 and data sids 2 and 3 with values a and b give
            // parameter 2 value a, parameter 3 value b, and parameter 1 its old value.
            if (DynamicTestType.parseDynamicInfoEntity(dynamicInfoEntity) == DynamicTestType.CylinderDeactivation){
                List<DynamicParameterInfoEntity> parameterInfoEntities = selectTerm.dynamicParameterInfos;
                List<DynamicParameterInfoEntity> dataInfo = dynamicInfoEntity.dynamicParameterInfos;

                // Every term parameter is checked against every data entry; if a sid occurs twice
                // in the data, the later entry's value is the one kept.
                for (DynamicParameterInfoEntity parameter : parameterInfoEntities) {
                    for (DynamicParameterInfoEntity data : dataInfo) {
                        if(parameter.sid == data.sid){
                            parameter.value = data.value;
                        }
                    }
                }

                for (DynamicParameterInfoEntity entity : dataInfo) {
                    values.put(entity.sid, entity.value);
                }
                selectTerm.dynamicParameterInfos = parameterInfoEntities;

                dynamicTestPanel.onShowDynamicInfo(selectTerm);
                // In cylinder deactivation the test content layout is hidden after the term is
                // shown.
                dynamicTestPanel.mViewHolder.testContentLayout.setVisibility(View.GONE);
            }else{
                // Other test types replace the term's parameter list with the dynamic info's list,
                // so both the set of parameters and their values come from the latest result.
                selectTerm.dynamicParameterInfos = dynamicInfoEntity.dynamicParameterInfos;
                dynamicTestPanel.onShowDynamicInfo(selectTerm);
            }
        }
        // Only reached when both a selected term and dynamic info exist.
        dynamicTestPanel.mViewHolder.testStatusItemView.setItemValue(dataModel.getStatus());
    }

    //region [ Remote Mode Display ]

    @Override
    public void onDisplayTechnicianLocal() { }

    @Override
    public void onDisplayTechnicianRemote() {
        // The remote values are applied before doSetting, so the setting runs with the
        // technician-side panel holding the sent values.
        OnDynamicTestSetAndRecordListener setAndRecordListener = new OnDynamicTestSetAndRecordListener() {
            @Override
            protected void onSetAndRecord(DynamicTestDataModel dataModel) {
                DynamicTestDataModel model = dataModel;
                dynamicTestPanel.onUpdateValues(model.getValues());
                dynamicTestPanel.doSetting();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(setAndRecordListener);
        DynamicTestControllerHandler.registerSetAndRecordListener(setAndRecordListener);

        OnSetNotificationCallbackListener callbackListener = new OnSetNotificationCallbackListener() {
            @Override
            protected void onSet(DynamicTestDataModel dataModel) {
                DynamicTestDataModel model = dataModel;
                // The action and input chosen remotely are handed to the panel as the answer to
                // its pending notification.
                dynamicTestPanel.setNotificationCallback(model.getAction(), model.getInput());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(callbackListener);
        DynamicTestControllerHandler.registerSendNotificationCallbackListener(callbackListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // The expert remote role only mirrors notifications; values and status are not updated
        // here in that role.
        OnGetNotificationListener notificationListener = new OnGetNotificationListener() {
            @Override
            protected void onGet(DynamicTestDataModel dataModel) {
                DynamicTestDataModel model = dataModel;
                dynamicTestPanel.showNotification(model);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(notificationListener);
        DynamicTestControllerHandler.registerSendNotificationListener(notificationListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnDynamicTestSetAndRecordListener setAndRecordListener = new OnDynamicTestSetAndRecordListener() {
            @Override
            protected void onSetAndRecord(DynamicTestDataModel dataModel) {
                DynamicTestDataModel model = dataModel;
                // The success flag is read before onUpdateDataModel and is later passed to
                // onShowTestStatus together with the status.
                boolean successful = model.isSuccessful();
                onUpdateDataModel(model);
                RmiDynamicTestController controller = ControllerSupportWrapper.getController("dynamicTestController");
                // Storing the entity on the shared model lets a later setupData merge these values
                // into the selected term.
                controller.$model().setDynamicInfoEntity(model.getDynamicInfoEntity());
                Map<Integer, String> values = new HashMap<>();
                // A missing entity or parameter list leaves the map empty, so onUpdateValues gets
                // an empty map, never null.
                if (model.getDynamicInfoEntity() != null && model.getDynamicInfoEntity().dynamicParameterInfos != null) {
                    for (DynamicParameterInfoEntity entity : model.getDynamicInfoEntity().dynamicParameterInfos) {
                        // Keys are sids; a repeated sid keeps the value of its last entry.
                        values.put(entity.sid, entity.value);
                    }
                }
                dynamicTestPanel.onUpdateValues(values);
                dynamicTestPanel.onShowTestStatus(successful, model.getStatus());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(setAndRecordListener);
        DynamicTestControllerHandler.registerSetAndRecordListener(setAndRecordListener);

        OnGetNotificationListener notificationListener = new OnGetNotificationListener() {
            @Override
            protected void onGet(DynamicTestDataModel dataModel) {
                DynamicTestDataModel model = dataModel;
                dynamicTestPanel.showNotification(model);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(notificationListener);
        DynamicTestControllerHandler.registerSendNotificationListener(notificationListener);

        OnSetNotificationCallbackListener callbackListener = new OnSetNotificationCallbackListener() {
            @Override
            protected void onSet(DynamicTestDataModel dataModel) {
                // In the meeting role the callback only closes the shown notification, whereas the
                // technician role passes its action and input to the panel.
                dynamicTestPanel.dismissNotification();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(callbackListener);
        DynamicTestControllerHandler.registerSendNotificationCallbackListener(callbackListener);
    }

    @Override
    public void onDisplayExpertPlayback() { }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base destroy and removes this fragment's registration from the shared bus
        // provider instance.
        BusProvider.getInstance().unregister(this);
    }
    //endregion
}
