/*
 * Runs the calibration chosen on the parameter screen. The entity arrives in the fragment
 * arguments, onDisplay hands it to the presenter through setting, and the presenter's
 * notifications and final status are shown by the holder. Of the presenter callbacks, only
 * setting, showNotification, getDynamicInfo and onShowTestStatus do anything; the others are
 * empty.
 */
package com.privobex.core.app.framework.mvp.view.selfLearning;

import android.os.Bundle;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDynamicTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDynamicTestPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.core.app.framework.mvp.holder.SihDynamicStandradProgressHolder;

import java.util.Map;

// 设置当前的标定任务，并显示标定进度和结果
@RequiresPresenter(DefaultDynamicTestPresenterImpl.class)
public class SihDynamicStandradProgressFragment
        extends DefaultTitleBarFragment<DefaultDynamicTestPresenterImpl, DynamicTestDataModel>
        implements IDefaultDynamicTestFunction.View {
    private SihDynamicStandradProgressHolder mHolder;

    /**
     * Set from the arguments in initBundle; stays null when no arguments were passed.
     */
    private DynamicInfoEntity dynamicInfoEntity;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setVisibility(View.GONE); // 头上的状态条不需要了。
    }

    public static SihDynamicStandradProgressFragment newInstance() {
        return new SihDynamicStandradProgressFragment();
    }

    @Override
    protected int onBindContentLayoutId() {
        return SihDynamicStandradProgressHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View rootView) {
        mHolder = ViewHolderProviders.of(rootView).get(SihDynamicStandradProgressHolder.class);
        mHolder.attactAct(getParentFragment(), this);
        // Arguments are read here, once the holder is bound and attached, so the entity is ready
        // before setting runs from onDisplay.
        initBundle();
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            dynamicInfoEntity = (DynamicInfoEntity) bundle.getSerializable("calibration_item_by_user");
        }
    }

    @Override
    protected void onDisplay() {
        setting();
    }

    @Override
    public void setting() {
        // A missing entity or a negative sid skips the run with no progress indicator and no
        // message; a sid of 0 still runs.
        if (dynamicInfoEntity != null && dynamicInfoEntity.sid >= 0) {
            getUiHelper().showProgress();
            getPresenter().setting(dynamicInfoEntity);
        }
    }

    @Override
    public void showNotification(DynamicTestDataModel dataModel) {
        // Each notification message from the presenter is handed to the holder's log as a progress
        // entry.
        mHolder.updateLog(new UpdateProgressInfoEntity(dataModel.getNotificationMessage()));
    }

    @Override
    public void changeTestTerm(Integer state) {

    }

    @Override
    public void dismissNotification() {
    }

    // 得到当前的标定信息
    @Override
    public DynamicInfoEntity getDynamicInfo() throws ItemStyleVerifyTools.VerifyException {
        // Returns the entity from the arguments unchanged and never throws here, so the presenter
        // receives exactly what the parameter screen built.
        return dynamicInfoEntity;
    }


    @Override
    public void readTestInfos() {

    }

    @Override
    public void onShowTestInfos(DynamicTestDataModel dataModel) {

    }

    @Override
    public void onShowDynamicInfo(DynamicInfoEntity dynamicInfoEntity) {

    }

    @Override
    public void onUpdateValues(Map<Integer, String> values) {

    }

    @Override
    public void onShowTestStatus(boolean clickable, String errorcode) { // 显示当前的标定结果
        // The button is re-enabled for either outcome; clickable is passed on as the success flag,
        // with errorcode alongside.
        mHolder.setBtnClickable(true);
        if (clickable) {
            mHolder.handleCalibrationResult(true, errorcode);
        } else {
            mHolder.handleCalibrationResult(false, errorcode);
        }
    }


}
