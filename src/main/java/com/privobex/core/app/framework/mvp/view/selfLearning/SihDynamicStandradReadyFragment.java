/*
 * Acts as the first wizard screen. On display it asks the presenter for the calibration items and
 * gives the returned list to the holder for display. A selection reported through
 * onShowDynamicInfo is saved in preferences. The next button switches to the step screen and saves
 * the holder's item name under its own key. The remaining presenter callbacks are empty, and
 * getDynamicInfo returns null.
 */
package com.privobex.core.app.framework.mvp.view.selfLearning;

import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDynamicTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDynamicTestPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.core.app.framework.mvp.holder.SihDynamicStandradReadyHolder;
import com.privobex.core.app.utils.FragmentSwitchUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RequiresPresenter(DefaultDynamicTestPresenterImpl.class)
public class SihDynamicStandradReadyFragment
        extends DefaultTitleBarFragment<DefaultDynamicTestPresenterImpl, DynamicTestDataModel>
        implements IDefaultDynamicTestFunction.View {


    protected SihDynamicStandradReadyHolder mHolder;
    // 此处获取到具体的数据，
    protected List<DynamicInfoEntity> mDynamicInfos;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE); // 头上的状态条不需要了。
    }

    public static SihDynamicStandradReadyFragment newInstance() {
        return new SihDynamicStandradReadyFragment();
    }

    @Override
    protected int onBindContentLayoutId() {
        return SihDynamicStandradReadyHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View rootView) {
        // attach returns the holder, so binding and attaching happen in one assignment.
        mHolder = ViewHolderProviders.of(rootView).get(SihDynamicStandradReadyHolder.class).attach(this);
    }

    @Override
    protected void onDisplay() {
        // The item request is sent on every display, and the list is shown when onShowTestInfos
        // receives it.
        getPresenter().readTestInfos();
        mHolder.mBtnNextStep.setOnClickListener(v -> {
            FragmentSwitchUtils.getInstance().switchFragment(SihDynamicStandradReadyFragment.this.getParentFragment(), this, SihDynamicStandradStepFragment.newInstance());
            // The name is saved after the switch is requested, under calibration_item_name, each
            // time next is pressed.
            PreferenceSettings.getInstance().saveTargetInfo("calibration_item_name", mHolder.getCalibrationItemName());
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onShowTestInfos(DynamicTestDataModel dataModel) {
        // A null model leaves the previous list and the holder untouched.
        if (dataModel == null) {
            return;
        }

        mDynamicInfos = new ArrayList<>();
        mDynamicInfos = dataModel.getInfos();

        mHolder.setCalibrationList(mDynamicInfos);
    }


    /**
     * Each selection overwrites the one already saved under current_selected_calibration_item.
     */
    @Override
    public void onShowDynamicInfo(DynamicInfoEntity dynamicInfoEntity) {
        PreferenceSettings.getInstance().saveTargetInfo("current_selected_calibration_item", dynamicInfoEntity);// 有选中。则记录下选中的单项标定内容
    }

    @Override
    public void showNotification(DynamicTestDataModel dataModel) {

    }

    @Override
    public void changeTestTerm(Integer state) {

    }

    @Override
    public void dismissNotification() {

    }

    @Override
    public DynamicInfoEntity getDynamicInfo() throws ItemStyleVerifyTools.VerifyException {
        // This screen builds no entity, so the presenter gets null if it asks.
        return null;
    }

    @Override
    public void setting() {

    }

    @Override
    public void onShowTestStatus(boolean clickable, String errorCode) {

    }


    @Override
    public void onUpdateValues(Map<Integer, String> values) {
    }

    @Override
    public void readTestInfos() {

    }
}
