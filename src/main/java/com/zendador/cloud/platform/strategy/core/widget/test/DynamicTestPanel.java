/*
 * Panel view for running dynamic tests, driven by DefaultDynamicTestPresenterImpl through the
 * IDefaultDynamicTestFunction.View callbacks. It inflates its layout into a DynamicTestViewHolder,
 * which owns the test-term spinner, the status item and an optional content or
 * cylinder-deactivation view. The presenter pushes test lists, the selected info, status, values
 * and notifications back into that holder. The spinner selection, the setting button and the
 * holder's listeners all lead to setting, which validates the chosen entity, records a behavior
 * event, shows progress and asks the presenter to apply it. Notifications appear as a real dialog
 * when isMaster holds, otherwise as a FakeDialog, and their buttons report back through
 * setNotificationCallback.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CylinderTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFrameLayout;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDynamicTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDynamicTestPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IDynamicTestBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.dialog.FakeDialog;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RequiresPresenter(DefaultDynamicTestPresenterImpl.class)
public class DynamicTestPanel
        extends DefaultFrameLayout<DefaultDynamicTestPresenterImpl, DynamicTestDataModel>
        implements IDefaultDynamicTestFunction.View {
    /**
     * Hold whichever notification dialog is open, so dismissNotification can close it before a new
     * one is shown.
     */
    private AlertDialogPlus     dialogPlus  = null;
    private FakeDialog          fakeDialog  = null;
    private List<DynamicInfoEntity> mDynamicInfos;
    public DynamicTestViewHolder mViewHolder;

    private Boolean isShowStartCylinderDeactivationTips;


    public DynamicTestPanel(Context context) {
        super(context);
        initView(context);
    }

    public DynamicTestPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Called from both constructors; inflation must happen first because the view holder is built
     * from this view's inflated children.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(DynamicTestViewHolder.LAYOUT_ID, this, true);
        mViewHolder = new DynamicTestViewHolder(this);
        mViewHolder.testTermSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DynamicInfoEntity dynamicInfoEntity = (DynamicInfoEntity) mViewHolder.testTermSpinner.getSelectedItem();
                // Only entities with a positive sid go through the presenter to load the term. A
                // null entity or one with sid zero or below is passed straight to
                // onShowDynamicInfo with no presenter round trip.
                if (dynamicInfoEntity != null && dynamicInfoEntity.sid > 0) {
                    UmengBehaviorCollector.create(getContext())
                            .setBehavior(IDynamicTestBehaviorHandler.ChangeTestTerm.create(dynamicInfoEntity))
                            .exec();

                    getPresenter().changeTestTerm(dynamicInfoEntity.sid);
                } else
                    onShowDynamicInfo(dynamicInfoEntity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mViewHolder.settingButton.setOnClickListener(view -> setting());


        mViewHolder.setOnCylinderStatusChangeListener(entity -> {
            // a technician in remote mode does not trigger the setting
            if(ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Technician &&
                    RemoteAgency.getInstance().isRemoteMode())
                return;
            setting();
        });

        mViewHolder.setOnActionClickListener(entity -> setting());
        mViewHolder.setOnExecuteListener(entity -> setting());
    }

    @Override
    public void onShowTestInfos(DynamicTestDataModel dataModel) {
        if (dataModel == null)
            return;
        mDynamicInfos = new ArrayList<DynamicInfoEntity>();
        mDynamicInfos = dataModel.getInfos();
        mViewHolder.setDynamicInfos(mDynamicInfos);
    }

    @Override
    public void onShowDynamicInfo(DynamicInfoEntity dynamicInfo) {
        mViewHolder.showDynamicInfo(dynamicInfo);

        // The controller is looked up by name on every call. Template-parameter filtering is
        // posted only while its model is not recording.
        RmiDynamicTestController controller = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
        if(!controller.$model().isRecording()){
            TestTemplateParameterEvent
                    .filtrateDynamicTestParameters()
                    .post(dynamicInfo);
        }

    }

    @Override
    public void onShowTestStatus(boolean isSuccessful, String status) {
        // The cylinder-deactivation view takes precedence over the content view. A successful Stop
        // posts true to show the restore tip, and any other test type posts false. A failed Stop
        // posts nothing, leaving the earlier tip state as it was.
        if (mViewHolder.cylinderDeactivationTestView!=null){
            if (isSuccessful && mViewHolder.getCylinderTestType()== CylinderTestType.Stop){
                DynamicTestEvent.startCylinderDeactivationTips().post(true);
            }
            if (mViewHolder.getCylinderTestType()!=CylinderTestType.Stop){
                DynamicTestEvent.startCylinderDeactivationTips().post(false);
            }
            mViewHolder.cylinderDeactivationTestView.setCylinderTestStatus(isSuccessful);
        }else if(mViewHolder.dynamicTestContentView != null){
            // The content view receives the status as a data-less ExecuteResult, delivered later
            // through its posted onUpdateResult.
            DynamicTestContentView.ExecuteResult result = new DynamicTestContentView.ExecuteResult(isSuccessful, status);
            mViewHolder.dynamicTestContentView.setResult(result);
        }


        // The status text is shown in every case, whichever view handled the result.
        mViewHolder.testStatusItemView.setItemValue(status);

    }

    @Override
    public void onUpdateValues(Map<Integer, String> values) {
        mViewHolder.updateValues(values);
    }

    @Override
    public void readTestInfos() {
        getPresenter().readTestInfos();
    }

    @Override
    public void changeTestTerm(Integer code) {
        // The holder first tries to switch to the term locally; only when it reports false is the
        // presenter asked to change it.
        if(!mViewHolder.changeTestTerm(code))
            getPresenter().changeTestTerm(code);
    }

    @Override
    public void setting() {

        // Cleared before validation, so an attempt that aborts on a verify error or a missing
        // project leaves the status blank.
        mViewHolder.testStatusItemView.setItemValue(null);
        DynamicInfoEntity dynamicInfoEntity = null;

        try {
            dynamicInfoEntity = mViewHolder.getDynamicInfo();
        }catch (ItemStyleVerifyTools.VerifyException e){
            getUiHelper().showTips(e.getError());
            return;
        }

        // Only a negative sid is rejected here, so sid zero passes, unlike the spinner path, which
        // needs sid above zero to reach the presenter.
        if (dynamicInfoEntity == null || dynamicInfoEntity.sid < 0) {
            getUiHelper().showTips(R.string.dynamic_test_label_no_project);
            return;
        }

        UmengBehaviorCollector.create(getContext())
                .setBehavior(IDynamicTestBehaviorHandler.Setting.create(dynamicInfoEntity))
                .exec();

        // The progress indicator is shown just before the presenter call; this method does not
        // hide it.
        getUiHelper().showProgress();
        getPresenter().setting(dynamicInfoEntity);
    }

    @Override
    public void showNotification(DynamicTestDataModel dataModel) {

        // When a content view exists, notifications only feed it progress and no dialog is shown.
        if(mViewHolder.dynamicTestContentView != null){
            mViewHolder.dynamicTestContentView.setProgress(dataModel.getProgress());
            return;
        }

        // Any open dialog is closed first, so at most one notification is tracked in the two
        // fields.
        dismissNotification();


        String positiveText = dataModel.getPositiveText();
        String negativeText = dataModel.getNegativeText();

        // A null or empty label falls back to the confirm or cancel string resource.
        positiveText = (positiveText != null && !positiveText.isEmpty()) ? positiveText : getResources().getString(R.string.dialog_button_confirm);
        negativeText = (negativeText != null && !negativeText.isEmpty()) ? negativeText : getResources().getString(R.string.dialog_button_cancel);


        // callback 2 = positive button, 1 = negative button
        switch (dataModel.getStatusCode()){
            // Status codes 3 and 6 get a two-button prompt, while 4 gets a single positive button.
            // Any other code shows nothing, though the previous dialog has already been dismissed.
            case 3:
            case 6:
                 if(isMaster()){
                     dialogPlus = getUiHelper().showTips(
                             dataModel.getNotificationMessage(),
                             positiveText,
                             (dialog, which) -> setNotificationCallback(2, ""),
                             negativeText,
                             (dialog, which) -> setNotificationCallback(1, ""));
                 }else{
                     // Non-master clients get a FakeDialog placed in the activity's fragment
                     // container instead of a system dialog, using the same callbacks.
                     fakeDialog = new FakeDialog(getActivity())
                             .setMessage(dataModel.getNotificationMessage())
                             .setPositiveText(positiveText)
                             .setPositiveListener(view -> setNotificationCallback(2, ""))
                             .setNegativeText(negativeText)
                             .setNegativeListener(view -> setNotificationCallback(1, ""));
                     fakeDialog.show(getActivity(), R.id.fragmentContainer);
                 }
                break;
            case 4:
                if(isMaster()){
                    dialogPlus = getUiHelper().showTips(
                            dataModel.getNotificationMessage(),
                            positiveText,
                            (dialog, which) -> setNotificationCallback(2, ""));
                }else{
                    fakeDialog = new FakeDialog(getActivity())
                            .setMessage(dataModel.getNotificationMessage())
                            .setPositiveText(positiveText)
                            .setPositiveListener(view -> setNotificationCallback(2, ""));
                    fakeDialog.show(getActivity(), R.id.fragmentContainer);
                }

                break;
        }
    }

    @Override
    public void dismissNotification() {
        // The system dialog is dismissed only if it is still showing, but the reference is cleared
        // either way so it is not reused.
        if (dialogPlus != null) {
            Dialog dialog = dialogPlus.getDialog();
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            dialogPlus = null;
        }
        if (fakeDialog != null){
            fakeDialog.dismiss();
            fakeDialog = null;
        }
    }

    public void setNotificationCallback(int buttonId, String message) {
        getPresenter().setNotificationCallback(buttonId, message);
    }

    /**
     * Same validation and presenter call as setting, but without clearing through the spinner path
     * or recording a behavior event.
     */
    public void doSetting() {
        mViewHolder.testStatusItemView.setItemValue(null);
        DynamicInfoEntity dynamicInfoEntity = null;
        try {
            dynamicInfoEntity = mViewHolder.getDynamicInfo();
        }catch (ItemStyleVerifyTools.VerifyException e){
            getUiHelper().showTips(e.getError());
            return;
        }

        if (dynamicInfoEntity == null || dynamicInfoEntity.sid < 0) {
            getUiHelper().showTips(R.string.dynamic_test_label_no_project);
            return;
        }
        getUiHelper().showProgress();
        getPresenter().setting(dynamicInfoEntity);
    }


    @Override
    public DynamicInfoEntity getDynamicInfo() throws ItemStyleVerifyTools.VerifyException {
        // Propagates the holder's VerifyException unchanged, so callers must handle invalid item
        // input themselves.
        return mViewHolder.getDynamicInfo();
    }

    public void setCylinderDeactivationTips(Boolean showOrNoShowTips) {
        isShowStartCylinderDeactivationTips = showOrNoShowTips;
        boolean isEnable = true;
        // Only the Boolean.TRUE instance disables the spinner and shows the restore tip; false or
        // null re-enables it and hides the tip.
        if (isShowStartCylinderDeactivationTips==Boolean.TRUE){
            isEnable = false;
        }
        // Both the selected item view and the spinner itself are toggled, so the displayed item
        // also looks disabled.
        mViewHolder.testTermSpinner.getSelectedView().setEnabled(isEnable);
        mViewHolder.testTermSpinner.setEnabled(isEnable);
        if (!isEnable){
            mViewHolder.showTips(getResources().getString(R.string.detection_dynamic_test_please_first_restore_the_stopped_cylinder));
        }else{
            mViewHolder.dismissTips();
        }
    }

    /**
     * A technician counts as master outside remote mode, and an expert outside remote-meeting
     * mode. Any other client type, or an exception while reading the stored type, yields false,
     * which selects the FakeDialog path.
     */
    protected boolean isMaster(){
        try {
            ClientType clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
            switch (clientType){
                case Technician:
                    return !RemoteAgency.getInstance().isRemoteMode();
                case Expert:
                    return !RemoteAgency.getInstance().isRemoteMeetingMode();
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
