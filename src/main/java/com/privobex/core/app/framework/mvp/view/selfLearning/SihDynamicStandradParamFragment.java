/*
 * Handles the last input step of the calibration wizard. The calibrate button asks the presenter
 * for server coding data for the logged-in user and the stored vehicle's van, and the answer is
 * handled in onShowCodingDataSuccess. On success the holder's inputs are validated and the user
 * picks a car model in a dialog. handleDataAndJump then builds a DynamicInfoEntity from that
 * model's coding values, records the choice and passes the entity to the progress screen. The
 * previous button returns to the step screen, and calibration results posted through
 * SihDynamicTestEvent are shown by the holder.
 */
package com.privobex.core.app.framework.mvp.view.selfLearning;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.core.app.bean.CodingBean;
import com.privobex.core.app.bean.CurrentVehicleModel;
import com.privobex.core.app.event.SihDynamicTestEvent;
import com.privobex.core.app.framework.datamodel.XCJLYIniInfoDataModel;
import com.privobex.core.app.framework.mvp.function.IXCJLYIniInfoFunction;
import com.privobex.core.app.framework.mvp.holder.SihDynamicStandradParamHolder;
import com.privobex.core.app.framework.mvp.presenter.XCJLYIniInfoPresenterImpl;
import com.privobex.core.app.utils.DialogUtil;
import com.privobex.core.app.utils.FragmentSwitchUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(XCJLYIniInfoPresenterImpl.class)
public class SihDynamicStandradParamFragment extends BaseTitleBarFragment<XCJLYIniInfoPresenterImpl>
        implements IXCJLYIniInfoFunction.View {
    /**
     * When true, a failed coding-data request still moves on to the progress screen with no coding
     * values, through handleDataAndJump(null, "", -1); it starts false.
     */
    private boolean isCanJumpIfNoCodingData = false;
    /**
     * Bound in onContentLayoutCreated; the click listeners in onDisplay and all validation go
     * through it, so the layout must exist before those run.
     */
    private SihDynamicStandradParamHolder mHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setVisibility(View.GONE); // 头上的状态条不需要了。
    }

    public static SihDynamicStandradParamFragment newInstance() {
        return new SihDynamicStandradParamFragment();
    }

    @Override
    protected int onBindContentLayoutId() {
        return SihDynamicStandradParamHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View rootView) {
        mHolder = ViewHolderProviders.of(rootView).get(SihDynamicStandradParamHolder.class);
        // Subscribes this fragment to calibration results, so each result posted by
        // SihDynamicTestEvent is passed to the holder's showCalibrationResult.
        SihDynamicTestEvent.showAfterParamInfo().register(this, result -> mHolder.showCalibrationResult(result));
    }

    @Override
    protected void onDisplay() {
        mHolder.mBtnCalibration.setOnClickListener(v -> {
            // Only issues the request through the presenter; this click neither validates nor
            // navigates.
            requestCodingData();
        });
        mHolder.mBtnPreviousStep.setOnClickListener(v -> FragmentSwitchUtils.getInstance()
                .switchFragment(getParentFragment(), this, SihDynamicStandradStepFragment.newInstance()));
    }

    @Override
    public void onShowCodingDataSuccess(XCJLYIniInfoDataModel dataModel) {
        if (dataModel.isSuccessful()) {
            // The holder's own inputs are checked before the dialog opens, so a bad entry shows
            // its tip and no car-model dialog appears.
            if (checkInputIsValid(dataModel.getCodingList())) {
                // The dialog callback supplies the chosen car model, its coding id and that
                // model's coding entries, which become the calibration parameters.
                DialogUtil.getInstance(getContext()).showCarModelOfCodingDataeDialog(getActivity(), dataModel.getCodingList(), (carModel, codingId, bean) -> {
                    handleDataAndJump(bean, carModel, codingId);
                });
            }
        } else {
            // The tip separates a failed server request, while the network is connected, from
            // having no network at all.
            if (NetworkUtils.isNetworkConnected(getContext())) {
                getUiHelper().showTips("获取服务器的标定数据失败，不可以标定！");
            } else {
                getUiHelper().showTips("请确保网络状态后，再次申请标定");
            }

            if (isCanJumpIfNoCodingData) {  // 在未获取到数据时，仍然能够跳转
                // An empty car model and id -1 make handleDataAndJump skip recording, and null
                // coding data becomes null parameters.
                handleDataAndJump(null, "", -1);
            }
        }
    }

    @Override
    public void onRecordCodingDataSuccess(XCJLYIniInfoDataModel dataModel) {
        // The recording result is only logged; the user is not told and the flow does not change.
        if (dataModel.isSuccessful()) {
            Log.v("lee", "coding:上传记录成功");
        } else {
            Log.v("lee", "coding:上传失败");
        }
    }

    private void requestCodingData() {
        String userName = getUserName();
        String van = getVanFromUser();
        // User name and van are read fresh on each click, so a login or vehicle change between
        // clicks is picked up.
        getPresenter().obtainCodingData(userName, van, "");
    }

    private void recordCodingData(String carModel, int codingId) {
        getPresenter().recordCodingData(getUserName(), getVanFromUser(), carModel, codingId, "", "");
    }

    /**
     * Van of the vehicle saved in preferences as CurrentVehicleModel, or an empty string when none
     * is stored, so the request is still sent.
     */
    private String getVanFromUser() {
        CurrentVehicleModel tempCar = PreferenceSettings.getInstance()
                .obtainTargetInfo(CurrentVehicleModel.class);
        if (tempCar != null) {
            return tempCar.getVan();
        } else {
            return "";
        }
    }

    public String getUserName() {
        return LoginInfoEntityPreferencesFactory.get().getUserName();
    }

    // 转换coding数据并验证输入是否合法，然后跳转到标定进度界面
    public void handleDataAndJump(List<CodingBean.CodingDatasBean> codingData, String carModel, int codingId) {

        // Gson prints the selected list, or the text null when no coding data was chosen.
        Log.v("lee", "用户选中的coding数据：" + new Gson().toJson(codingData));
        // Null or empty input yields null, the same argument checkInputIsValid passes to the
        // holder.
        List<DynamicParameterInfoEntity> transformData = transformCodingData(codingData);

        DynamicInfoEntity entity;
        try {
            // A verification failure shows the holder's message and returns before the toast, the
            // record and the screen switch, so the user stays on this screen.
            entity = mHolder.getDynamicInfo(transformData);
        } catch (ItemStyleVerifyTools.VerifyException e) {
            getUiHelper().showTips(e.getError());
            return;
        }
        getUiHelper().showToast("开始标定");
        // Only a real selection is recorded; the no-data path passes an empty model and -1, so a
        // call with (null, "", -1) skips this.
        if ((codingId != -1) && !TextUtils.isEmpty(carModel)) {
            recordCodingData(carModel, codingId);
        }
        // 跳转的下一步，同时，需要讲数据传递过去
        SihDynamicStandradProgressFragment progressFragment = SihDynamicStandradProgressFragment.newInstance();
        Bundle bundle = new Bundle();
        // The key must match the one SihDynamicStandradProgressFragment reads in initBundle;
        // otherwise its entity stays null and calibration never starts there.
        bundle.putSerializable("calibration_item_by_user", entity);
        progressFragment.setArguments(bundle);
        FragmentSwitchUtils.getInstance().switchFragment(getParentFragment(), this, progressFragment);
    }

    // 此处检查数据输入值是否合乎要求。
    public boolean checkInputIsValid(List<CodingBean> datas) {
        try {
            // Builds an entity without coding values only to run the holder's verification; the
            // entity is discarded, and a VerifyException shows its message and returns false.
            mHolder.getDynamicInfo(null);
        } catch (ItemStyleVerifyTools.VerifyException e) {
            getUiHelper().showTips(e.getError());
            return false;
        }

        return true;
    }

    // 将coding数据对应到数据模型的映射
    private List<DynamicParameterInfoEntity> transformCodingData(List<CodingBean.CodingDatasBean> codingData) {

        // A null or empty list returns null rather than an empty list.
        if (Check.isEmpty(codingData)) {
            return null;
        }

        List<DynamicParameterInfoEntity> dynamicParams = new ArrayList<>();
        for (int i = 0; i < codingData.size(); i++) {
            CodingBean.CodingDatasBean codingDatasBean = codingData.get(i);    // 逐个读取
            // Null entries are skipped, so the result can be shorter than the input.
            if (codingDatasBean != null) {
                DynamicParameterInfoEntity info = new DynamicParameterInfoEntity();
                info.name = codingDatasBean.getName();
                // Concatenation turns the value into text, so "100.45" stays "100.45" and a null
                // reference becomes the text "null".
                info.value = codingDatasBean.getVal() + "";
                dynamicParams.add(info);
            }
        }

        return dynamicParams;
    }


    /**
     * Builds five sample beans named 杰狮1 to 杰狮5; all five share one list that gains ten identical
     * entries per outer pass, so each bean ends up referencing the same 50 entries.
     */
    public List<CodingBean> testData() {
        List<CodingBean> codingBeans = new ArrayList<>();

        List<CodingBean.CodingDatasBean> codingDataList = new ArrayList<>();

        for (int i = 0; i < 5; i++) {
            CodingBean codingBean = new CodingBean();
            codingBean.setVehicleModel("杰狮" + (i + 1));
            for (int j = 0; j < 10; j++) {
                CodingBean.CodingDatasBean codingDatasBean = new CodingBean.CodingDatasBean();
                codingDatasBean.setName("雷达摄像头仰角");
                codingDatasBean.setVal("100.45");
                codingDataList.add(codingDatasBean);
            }
            codingBean.setCodingDataList(codingDataList);
            codingBeans.add(codingBean);
        }

        return codingBeans;
    }


    /**
     * Presenter callbacks that this screen does not act on; their bodies are empty.
     */
    @Override
    public void onHaveUserLocalWritePermission(XCJLYIniInfoDataModel dataModel) {

    }

    @Override
    public void onUploadWriteDataSuccess(XCJLYIniInfoDataModel dataModel) {

    }

    @Override
    public void onShowCertainEolFactoryList(XCJLYIniInfoDataModel dataModel) {

    }

    @Override
    public void onShowEolFactoryInfo(XCJLYIniInfoDataModel dataModel) {

    }
}
