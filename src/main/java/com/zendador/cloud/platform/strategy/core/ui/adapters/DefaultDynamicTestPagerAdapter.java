package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseIndicatorFragmentPagerAdapter;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestContentFragment;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestParameterFragment;

/**
 * The two pages of a dynamic test: the test itself and the parameters watched during it. Each
 * page is created once and then reused.
 */
public class DefaultDynamicTestPagerAdapter extends BaseIndicatorFragmentPagerAdapter {

    public static final int INDEX_TEST_CONTENT = 0;
    public static final int INDEX_PARAMETER = 1;

    protected DefaultDynamicTestContentFragment dynamicTestContentFragment;
    protected DefaultDynamicTestParameterFragment parameterFragment;

    public DefaultDynamicTestPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public String getTabNameForPage(int position) {
        switch (position) {
            case INDEX_TEST_CONTENT:
                return getContext().getString(R.string.dynamic_test_tab_title_dynamic);
            case INDEX_PARAMETER:
                return getContext().getString(R.string.dynamic_test_tab_title_parameter);
            default:
                return null;
        }
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        switch (position) {
            case INDEX_TEST_CONTENT:
                if (dynamicTestContentFragment == null) {
                    dynamicTestContentFragment = DefaultDynamicTestContentFragment.newInstance();
                }
                return dynamicTestContentFragment;
            case INDEX_PARAMETER:
                if (parameterFragment == null) {
                    parameterFragment = DefaultDynamicTestParameterFragment.newInstance();
                }
                return parameterFragment;
            default:
                return new Fragment();
        }
    }
}
