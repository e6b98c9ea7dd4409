package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.support.v4.app.Fragment;
import android.view.View;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanMessageFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseIndicatorFragmentPagerAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseTabBarFragment;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultCanDataDbcFragment;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultCanDataRawFragment;

/**
 * CAN bus monitor: tabs with the raw frames, the frames decoded with a DBC, and the frames to
 * send.
 */
@RouterName("detection$diagnosis$can_bus_simple")
@RequiresViewPnl("detection$diagnosis$can_bus")
@UmengPageTrace
public class DefaultCanBusActivity extends BaseDetectionActivity {

    protected Fragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new CanBusTabFragment();
        }
        return fragment;
    }

    /**
     * The three CAN bus pages under one tab row.
     */
    public static class CanBusTabFragment extends BaseTabBarFragment {

        @Override
        protected void initTitleBar(TitleBar titleBar) {
            super.initTitleBar(titleBar);
            titleBar.setVisibility(View.GONE);
        }

        @Override
        protected void initIndicatorViewPager(IndicatorViewPager indicatorViewPager) {
            indicatorViewPager.setPageOffscreenLimit(2);
            indicatorViewPager.setAdapter(new BaseIndicatorFragmentPagerAdapter(getContext(), getChildFragmentManager()) {
                private final Fragment[] pages = {
                        new DefaultCanDataRawFragment(), new DefaultCanDataDbcFragment(), new DefaultCanMessageFragment()};
                private final int[] names = {
                        R.string.can_bus_tab_raw_data, R.string.can_bus_tab_dbc_data, R.string.can_bus_tab_send_message};

                @Override
                public int getCount() {
                    return pages.length;
                }

                @Override
                public String getTabNameForPage(int position) {
                    return getContext().getString(names[position]);
                }

                @Override
                public Fragment getFragmentForPage(int position) {
                    return pages[position];
                }
            });
        }

        @Override
        protected void onDisplay() {
        }
    }
}
