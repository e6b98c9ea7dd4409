/*
 * Supplies the tabs of the dynamic parameter monitor screen: a title and a fragment for each of
 * the setting, table, chart and status pages, addressed by the INDEX_ constants. The constructor
 * reads titles once from a string-array resource and uses a built-in label for any slot the array
 * lacks. Each page fragment is created on first request and cached in a field. getFragmentForPage
 * and the onProvide methods share those fields, so either path returns the same instance. getCount
 * reports three pages, so a pager built on this adapter asks only for positions 0 to 2.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorChartFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorSettingFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorStatusFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorTableFragment;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseIndicatorFragmentPagerAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

public class DefaultDynamicMonitorPagerAdapter extends BaseIndicatorFragmentPagerAdapter {
    /**
     * Cached page fragments; each stays null until first requested and is then reused for the
     * adapter's lifetime.
     */
    protected DefaultParameterMonitorChartFragment monitorChartFragment;
    protected DefaultParameterMonitorSettingFragment monitorSettingFragment;
    protected DefaultParameterMonitorStatusFragment monitorStatusFragment;
    protected DefaultParameterMonitorTableFragment monitorTableFragment;

    /**
     * Number of defined pages and the length of tabNames; getCount does not use it.
     */
    public static final int COUNT = 4;

    public static final int INDEX_TEST_SETTING = 0;
    public static final int INDEX_TABLE = 1;
    public static final int INDEX_CHART = 2;
    public static final int INDEX_TEST_STATUS = 3;

    private String[] tabNames;

    public DefaultDynamicMonitorPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);

        // Each slot is filled in its own try block, so a short resource array affects only the
        // indexes it lacks. With a two-entry array, indexes 0 and 1 come from resources while 2
        // and 3 fall back to the built-in labels.
        tabNames = new String[COUNT];
        String[] chineseTabNames = context.getResources().getStringArray(R.array.dynamic_monitor_tab);
        try {
            tabNames[INDEX_TEST_STATUS] = chineseTabNames[INDEX_TEST_STATUS];
        } catch (Exception e) {
            tabNames[INDEX_TEST_STATUS] = "测试状态";
        }
        try {
            tabNames[INDEX_TEST_SETTING] = chineseTabNames[INDEX_TEST_SETTING];
        } catch (Exception e) {
            tabNames[INDEX_TEST_SETTING] = "测试内容";
        }
        try {
            tabNames[INDEX_TABLE] = chineseTabNames[INDEX_TABLE];
        } catch (Exception e) {
            tabNames[INDEX_TABLE] = "参数模式";
        }
        try {
            tabNames[INDEX_CHART] = chineseTabNames[INDEX_CHART];
        } catch (Exception e) {
            tabNames[INDEX_CHART] = "图表模式";
        }
    }

    int getTabCount() {
        RmiTestTemplateController testTemplateController = (RmiTestTemplateController)
                ControllerSupportWrapper.getController("testTemplateController");
        TestTemplateDataModel templateDataModel = testTemplateController.$model();
        List<ParameterItemModel> parameterItemModels = templateDataModel.getSelectedParamItems();
        List<ParameterItemModel> models = parameterItemModels == null ? new ArrayList<>() : parameterItemModels;
        for (ParameterItemModel model : models) {
            if (model.style == 6) return COUNT;
        }

        return COUNT - 2;
    }

    @Override
    public int getCount() {
        // Fixed at three whatever COUNT or the selected parameters are, so the setting, table and
        // chart positions are the ones paged.
        return 3;
    }

    @Override
    public String getTabNameForPage(int position) {
        // Positions outside 0 to 3 match no case and return null.
        String name = null;
        switch (position) {
            case INDEX_TEST_SETTING:
                name = tabNames[INDEX_TEST_SETTING];
                break;
            case INDEX_TABLE:
                name = tabNames[INDEX_TABLE];
                break;
            case INDEX_CHART:
                name = tabNames[INDEX_CHART];
                break;
            case INDEX_TEST_STATUS:
                name = tabNames[INDEX_TEST_STATUS];
                break;
        }
        return name;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        Fragment fragment;
        switch (position) {
            case INDEX_TEST_SETTING:
                // Created on first use and then kept, so returning to a page shows the same
                // instance with its state.
                if (monitorSettingFragment == null) {
                    monitorSettingFragment = DefaultParameterMonitorSettingFragment.newInstance();
                }
                fragment = monitorSettingFragment;
                break;
            case INDEX_TABLE:
                if (monitorTableFragment == null) {
                    monitorTableFragment = DefaultParameterMonitorTableFragment.newInstance();
                }
                fragment = monitorTableFragment;
                break;
            case INDEX_CHART:
                if (monitorChartFragment == null) {
                    monitorChartFragment = DefaultParameterMonitorChartFragment.newInstance();
                }
                fragment = monitorChartFragment;
                break;
            case INDEX_TEST_STATUS:
                if (monitorStatusFragment == null) {
                    monitorStatusFragment = DefaultParameterMonitorStatusFragment.newInstance();
                }
                fragment = monitorStatusFragment;
                break;
            default:
                // Unknown positions get a new blank Fragment on every call; it is not cached.
                fragment = new Fragment();
                break;
        }
        return fragment;
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.selectStatusTab")
    protected Fragment onProvideMonitorTableFragment() {
        if (monitorTableFragment == null) {
            monitorTableFragment = DefaultParameterMonitorTableFragment.newInstance();
        }
        return monitorTableFragment;
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.selectTableTab")
    protected Fragment onProvideMonitorChartFragment() {
        if (monitorChartFragment == null) {
            monitorChartFragment = DefaultParameterMonitorChartFragment.newInstance();
        }
        return monitorChartFragment;
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.selectChartTab")
    protected Fragment onProvideMonitorStatusFragment() {
        if (monitorStatusFragment == null) {
            monitorStatusFragment = DefaultParameterMonitorStatusFragment.newInstance();
        }
        return monitorStatusFragment;
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.selectSettingTab")
    protected Fragment onProvideMonitorSettingFragment() {
        if (monitorSettingFragment == null) {
            monitorSettingFragment = DefaultParameterMonitorSettingFragment.newInstance();
        }
        return monitorSettingFragment;
    }
}
