/*
 * A tab container for the dynamic test pages, with the title bar hidden and swiping turned off.
 * Each page change is reported to the controller named "dynamicTestController" through changeTag.
 * While the fragment is resumed, a changeTab bus event can switch tabs from code, and that
 * subscription is dropped on pause.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.detection;

import android.os.Bundle;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDynamicTestPagerAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseTabBarFragment;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;

public class DefaultDynamicTestFragment extends BaseTabBarFragment {

    private DefaultDynamicTestPagerAdapter pagerAdapter;


    public static DefaultDynamicTestFragment newInstance(){
        Bundle bundle = new Bundle();
        DefaultDynamicTestFragment fragment = new DefaultDynamicTestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onDisplay() {

    }
    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initIndicatorViewPager(IndicatorViewPager indicatorViewPager) {
        // Swiping is off, so pages change only through the indicator or through the changeTab
        // event below.
        setCanSlide(false);
        indicatorViewPager.setPageOffscreenLimit(2);
        pagerAdapter = new DefaultDynamicTestPagerAdapter(gainActivity(), getChildFragmentManager());
        indicatorViewPager.setAdapter(pagerAdapter);

        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                ((RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController"))
                        .changeTag(currentItem)
                        .execute((ExecuteConsumer<DynamicTestDataModel>) model -> {});
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing in onResume and unregistering in onPause means tab-change events only act
        // while this fragment is resumed.
        CurveChartTestEvent.changeTab()
                .register(this, index -> {
                    // The index is ignored if it is null, if it is reached before the adapter
                    // exists, or if it is past the last page. For example, with 3 pages, an index
                    // of 3 is dropped.
                    if(pagerAdapter!=null&& index!=null &&index< pagerAdapter.getCount()){
                        mIndicatorViewPager.setCurrentItem(index,false);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

}
