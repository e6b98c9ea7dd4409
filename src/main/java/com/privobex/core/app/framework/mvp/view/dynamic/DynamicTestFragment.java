/*
 * Pager of dynamic test pages whose layout depends on whether the read test infos include a
 * self-learning mode. On pager setup it reads the infos through the shared controller, saves the
 * self-learning flag in preferences and only then builds the adapter. Page changes are reported
 * back to the controller, and changeTab events registered on resume move the pager.
 */
package com.privobex.core.app.framework.mvp.view.dynamic;

import android.os.Bundle;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestFragment;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.core.app.ui.adapter.DynamicTestPagerAdapter;

import java.util.List;

public class DynamicTestFragment extends DefaultDynamicTestFragment {
    public static DynamicTestFragment newInstance() {
        Bundle args = new Bundle();
        DynamicTestFragment fragment = new DynamicTestFragment();
        fragment.setArguments(args);
        return fragment;
    }
    protected DynamicTestPagerAdapter pagerAdapter;
    /**
     * Set in the read callback before initAdapter passes it to the adapter.
     */
    private boolean isHaveSelfLearning;
    @Override
    protected void onDisplay() {

    }
    @Override
    protected void initIndicatorViewPager(IndicatorViewPager indicatorViewPager) {
        dynamicTestController.readTestInfos().execute(new ExecuteConsumer<DynamicTestDataModel>() {
            @Override
            public void accept(DynamicTestDataModel dynamicTestDataModel) throws Exception {
                if (dynamicTestDataModel.isSuccessful()) {
                    List<DynamicInfoEntity> list = dynamicTestDataModel.getInfos();
                    // Only a successful read is scanned; a failed read counts as no self-learning,
                    // so its list is never scanned.
                    isHaveSelfLearning = isShowSelfLearning(list);
                } else {
                    isHaveSelfLearning = false;
                }
                // Saved under sp_is_show_calibration before the adapter is built, in both the
                // success and the failure case.
                PreferenceSettings.getInstance().saveTargetInfo("sp_is_show_calibration",isHaveSelfLearning);
                initAdapter(indicatorViewPager);
            }
        });
    }
    /**
     * Returns true at the first entry whose modeCode is "zixuexi"; an empty list gives false.
     */
    private boolean isShowSelfLearning(List<DynamicInfoEntity> list) {
        boolean isHaveSelfLearning = false;
        for (DynamicInfoEntity dynamicInfoEntity : list) {
            if ("zixuexi".equals(dynamicInfoEntity.modeCode)) {
                isHaveSelfLearning = true;
                break;
            }
        }
        return isHaveSelfLearning;
    }

    public void initAdapter(IndicatorViewPager indicatorViewPager) {
        setCanSlide(false);
        indicatorViewPager.setPageOffscreenLimit(2);
        // pagerAdapter stays null until this runs, which the changeTab handler checks for.
        pagerAdapter = new DynamicTestPagerAdapter(gainActivity(), getChildFragmentManager(), isHaveSelfLearning);
        indicatorViewPager.setAdapter(pagerAdapter);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                RmiDynamicTestController dynamicTestController = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
                // The result is ignored; the call only tells the controller which page is now
                // current.
                dynamicTestController.changeTag(currentItem).execute((ExecuteConsumer<DynamicTestDataModel>) dynamicTestDataModel -> {
                });
            }
        });
    }

    /**
     * This is a field initializer, so the controller is looked up when the fragment is constructed
     * and is ready before initIndicatorViewPager uses it.
     */
    RmiDynamicTestController dynamicTestController = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");

    @Override
    public void onResume() {
        super.onResume();
        CurveChartTestEvent.changeTab().register(this, integer -> {
            // Ignores the event until the adapter exists, and drops null or too-large indexes.
            // With 3 pages, index 2 selects the last page and index 3 is ignored.
            if (pagerAdapter != null && integer != null && integer < pagerAdapter.getCount()) {
                mIndicatorViewPager.setCurrentItem(integer, false);
            }
        });
    }
}
