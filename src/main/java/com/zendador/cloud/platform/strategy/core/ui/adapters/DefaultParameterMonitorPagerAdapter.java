/*
 * Supplies the two pages of the real-time monitor screen, a parameter table and a chart, together
 * with their tab titles. The constructor fills the titles once from a string-array resource,
 * falling back entry by entry to built-in labels. The title and fragment getters both map a
 * position through the same two index constants. Each page fragment is created on first request
 * and then reused for the life of the adapter, and the fragment getter never returns null.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorChartFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorTableFragment;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseIndicatorFragmentPagerAdapter;

/**
 * 类描述：实时监控页面 -- 内容区页面适配器
 */
public class DefaultParameterMonitorPagerAdapter extends BaseIndicatorFragmentPagerAdapter {

    /**
     * Sets both the size of the title array and the getCount result. A new page needs this value
     * raised, a new index constant and a case in each switch.
     */
    public static final int COUNT = 2;

    public static final int INDEX_TABLE = 0x00;
    public static final int INDEX_CHART = 0x01;

    private String[] tabNames = new String[COUNT];

    public DefaultParameterMonitorPagerAdapter(Context context, FragmentManager manager) {
        super(context, manager);

        // This local array shadows the field. The resource may hold fewer than two entries, so
        // each index is copied separately below.
        String[] tabNames = context.getResources().getStringArray(R.array.parameter_monitor_tab);
        // An out-of-range index lands in the catch. For example, a one-entry resource keeps its
        // first title, but the chart tab falls back to the built-in label.
        try {
            this.tabNames[INDEX_TABLE] = tabNames[INDEX_TABLE];
        } catch (Exception e) {
            this.tabNames[INDEX_TABLE] = "参数模式";
        }
        try {
            this.tabNames[INDEX_CHART] = tabNames[INDEX_CHART];
        } catch (Exception e) {
            this.tabNames[INDEX_CHART] = "图表模式";
        }
    }

    @Override
    public String getTabNameForPage(int position) {
        switch (position) {
            case INDEX_TABLE:
                return this.tabNames[INDEX_TABLE];
            case INDEX_CHART:
                return this.tabNames[INDEX_CHART];
            default:
                // Any position other than 0 or 1 has no title.
                return null;
        }
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        Fragment fragment;
        switch (position) {
            case INDEX_TABLE:
                fragment = onProvideMonitorTableFragment();
                break;
            case INDEX_CHART:
                fragment = onProvideMonitorChartFragment();
                break;
            default:
                fragment = new Fragment();
                break;
        }
        // A subclass hook that returns null, or an unknown position, still yields an empty
        // Fragment.
        return fragment == null ? new Fragment() : fragment;
    }

    @Override
    public int getCount() {
        return COUNT;
    }


    private DefaultParameterMonitorTableFragment monitorTableFragment;

    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.selectTableTab")
    protected Fragment onProvideMonitorTableFragment() {
        // Cached so that repeated page requests return the same table fragment instead of a new
        // one.
        if (this.monitorTableFragment == null) {
            this.monitorTableFragment = DefaultParameterMonitorTableFragment.newInstance();
        }
        return this.monitorTableFragment;
    }

    private DefaultParameterMonitorChartFragment monitorChartFragment;

    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.selectChartTab")
    protected Fragment onProvideMonitorChartFragment() {
        if (this.monitorChartFragment == null) {
            this.monitorChartFragment = DefaultParameterMonitorChartFragment.newInstance();
        }
        return this.monitorChartFragment;
    }
}
