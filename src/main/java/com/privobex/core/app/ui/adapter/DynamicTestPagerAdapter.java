/*
 * Two-page pager adapter for the dynamic test screen. The isHaveSelfLearning flag, fixed at
 * construction, chooses page 0. When true, page 0 is DynamicSelfLearningFragment titled
 * label_calibration_content; when false, it is DynamicTestContentFragment titled
 * dynamic_test_tab_title_dynamic. Page 1 is always the parameter fragment held in the superclass.
 */
package com.privobex.core.app.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDynamicTestPagerAdapter;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestParameterFragment;
import com.privobex.core.R;
import com.privobex.core.app.framework.mvp.view.dynamic.DynamicSelfLearningFragment;
import com.privobex.core.app.framework.mvp.view.dynamic.DynamicTestContentFragment;

public class DynamicTestPagerAdapter extends DefaultDynamicTestPagerAdapter {


    /**
     * Built only when isHaveSelfLearning is true and page 0 is requested; otherwise it stays null.
     */
    private DynamicSelfLearningFragment dynamicSelfLearningFragment;
    protected final boolean isHaveSelfLearning;

    public DynamicTestPagerAdapter(Context context, FragmentManager fragmentManager, boolean isHaveSelfLearning) {
        super(context, fragmentManager);
        this.isHaveSelfLearning = isHaveSelfLearning;
    }

    @Override
    public String getTabNameForPage(int page) {
        // Pages other than 0 and 1 return null, so titles exist for two pages only.
        switch (page) {
            case 0:
                return isHaveSelfLearning ? getContext().getResources().getString(R.string.label_calibration_content)
                        : getContext().getResources().getString(R.string.dynamic_test_tab_title_dynamic);
            case 1:
                return getContext().getResources().getString(R.string.dynamic_test_tab_title_parameter);
            default:
                return null;
        }
    }

    @Override
    public Fragment getFragmentForPage(int page) {
        switch (page) {
            case 0:
                if (isHaveSelfLearning) {
                    if (dynamicSelfLearningFragment == null) {
                        dynamicSelfLearningFragment = DynamicSelfLearningFragment.newInstance();
                    }
                    return dynamicSelfLearningFragment;
                } else {
                    // dynamicTestContentFragment and parameterFragment are inherited fields,
                    // filled lazily here and reused on later calls.
                    if (dynamicTestContentFragment == null) {
                        dynamicTestContentFragment = DynamicTestContentFragment.newInstance();
                    }
                    return dynamicTestContentFragment;
                }
            case 1:
                if (parameterFragment == null) {
                    parameterFragment = DefaultDynamicTestParameterFragment.newInstance();
                }
                return parameterFragment;
        }
        // Any other page number yields a new, uncached empty Fragment.
        return new Fragment();
    }
}
