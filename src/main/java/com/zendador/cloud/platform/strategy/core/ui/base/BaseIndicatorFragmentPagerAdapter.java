package com.zendador.cloud.platform.strategy.core.ui.base;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;

/**
 * Pager adapter of an IndicatorViewPager that keeps the context its tab names are read with.
 */
public abstract class BaseIndicatorFragmentPagerAdapter extends IndicatorViewPager.IndicatorPagerAdapter {

    private final Context context;

    public BaseIndicatorFragmentPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
