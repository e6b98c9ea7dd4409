/*
 * Pager adapter for the dynamic monitor screen with four pages: a first page that depends on a
 * stored flag, then table, chart and status pages. The constructor fills tabNames from the
 * dynamic_monitor_tab string array, falling back to fixed labels slot by slot, and reads the
 * "sp_is_show_calibration" setting once into isShow. When isShow is true, page 0 is titled
 * label_calibration_content and shows DynamicSelfLearningFragment; otherwise it shows
 * ParameterMonitorSettingFragment. Each fragment is created on its first request and then cached
 * in a field.
 */
package com.privobex.core.app.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorChartFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorStatusFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorTableFragment;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDynamicMonitorPagerAdapter;
import com.privobex.core.R;
import com.privobex.core.app.framework.mvp.view.dynamic.DynamicSelfLearningFragment;
import com.privobex.core.app.framework.mvp.view.dynamic.ParameterMonitorSettingFragment;

public class DynamicMonitorPagerAdapter extends DefaultDynamicMonitorPagerAdapter {

    /**
     * Always four slots, indexed by page number 0 to 3.
     */
    private String[] tabNames = new String[4];
    private Context context;
    protected DynamicSelfLearningFragment dynamicSelfLearningFragment;
    protected ParameterMonitorSettingFragment monitorSettingFragment;
    /**
     * Boxed and possibly null; the Boolean.TRUE.equals checks treat null the same as false.
     */
    private final Boolean isShow;

    public DynamicMonitorPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
        this.context = context;
        final String[] tabs = context.getResources().getStringArray(R.array.dynamic_monitor_tab);
        // Each slot has its own try, so a short resource array replaces only the missing entries.
        // Example: with two items, slots 0 and 1 come from resources, while slots 2 and 3 fall
        // back to the hard-coded labels through ArrayIndexOutOfBoundsException.
        try {
            tabNames[3] = tabs[3];
        } catch (Exception e) {
            tabNames[3] = "测试状态";
        }

        try {
            tabNames[0] = tabs[0];
        } catch (Exception e) {
            tabNames[0] = "测试内容";
        }

        try {
            tabNames[1] = tabs[1];
        } catch (Exception e) {
            tabNames[1] = "参数模式";
        }

        try {
            tabNames[2] = tabs[2];
        } catch (Exception e) {
            tabNames[2] = "图表模式";
        }
        // Read once here, so a later change to this setting is not seen by this adapter instance.
        isShow =PreferenceSettings.getInstance().obtainTargetInfo("sp_is_show_calibration", Boolean.class);
    }

    @Override
    public String getTabNameForPage(int page) {
        // Pages outside 0 to 3 have no title.
        switch (page) {
            case 0:
                // The calibration label replaces only the title of page 0; tabNames[0] is ignored
                // while isShow is true.
                return Boolean.TRUE.equals(isShow)?context.getString(R.string.label_calibration_content):tabNames[0];
            case 1:
                return tabNames[1];
            case 2:
                return tabNames[2];
            case 3:
                return tabNames[3];
            default:
                return null;
        }
    }

    @Override
    public Fragment getFragmentForPage(int page) {
        switch (page) {
            case 0:
                if (Boolean.TRUE.equals(isShow)) {
                    if (dynamicSelfLearningFragment == null) {
                        dynamicSelfLearningFragment = DynamicSelfLearningFragment.newInstance();
                    }
                    return dynamicSelfLearningFragment;
                }else {
                    if (monitorSettingFragment == null) {
                        monitorSettingFragment = ParameterMonitorSettingFragment.newInstance();
                    }
                    return monitorSettingFragment;
                }
            case 1:
                // monitorTableFragment, monitorChartFragment and monitorStatusFragment are
                // superclass fields, so the cached instances are shared with the base adapter.
                if (monitorTableFragment == null) {
                    monitorTableFragment = DefaultParameterMonitorTableFragment.newInstance();
                }
                return monitorTableFragment;
            case 2:
                if (monitorChartFragment == null) {
                    monitorChartFragment = DefaultParameterMonitorChartFragment.newInstance();
                }
                return monitorChartFragment;
            case 3:
                if (monitorStatusFragment == null) {
                    monitorStatusFragment = DefaultParameterMonitorStatusFragment.newInstance();
                }
                return monitorStatusFragment;
        }
        // Page numbers outside 0 to 3 get a fresh empty Fragment on every call, not a cached one.
        return new Fragment();
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.selectSettingTab")
    protected Fragment onProvideMonitorSettingFragment() {
        // Shares the cached monitorSettingFragment with page 0, so both paths return the same
        // instance.
        if (monitorSettingFragment == null) {
            monitorSettingFragment = ParameterMonitorSettingFragment.newInstance();
        }
        return monitorSettingFragment;
    }
}
