package com.zendador.cloud.platform.strategy.core.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;

/**
 * Title bar fragment whose content is a row of tabs over a pager of fragments. Subclasses set the
 * pager's adapter in {@link #initIndicatorViewPager(IndicatorViewPager)}.
 */
public abstract class BaseTabBarFragment<P extends BasePresenter> extends BaseTitleBarFragment<P> {

    protected IndicatorViewPager mIndicatorViewPager;

    private static final String KEY_VIEW_PAGER_ID = "base_tab_bar_view_pager_id";

    private SlideControlViewPager mViewPager;

    private int mViewPagerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mViewPagerId = savedInstanceState.getInt(KEY_VIEW_PAGER_ID, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_VIEW_PAGER_ID, mViewPagerId);
    }

    /**
     * Sets up the pager: its adapter, page limit and page change listener.
     */
    protected abstract void initIndicatorViewPager(IndicatorViewPager indicatorViewPager);

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.misc_fragment_tab_bar;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        ViewGroup indicator = contentView.findViewById(R.id.misc_tab_bar_indicator);
        ViewGroup container = contentView.findViewById(R.id.misc_tab_bar_pager_container);
        mViewPager = new SlideControlViewPager(contentView.getContext());
        // FragmentPagerAdapter names its fragments after the pager's id, so the pager needs one.
        if (mViewPagerId == 0) {
            mViewPagerId = View.generateViewId();
        }
        mViewPager.setId(mViewPagerId);
        container.addView(mViewPager, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorViewPager = new IndicatorViewPager(indicator, mViewPager);
        initIndicatorViewPager(mIndicatorViewPager);
    }

    /**
     * Whether pages change by swiping; tabs always change them.
     */
    protected void setCanSlide(boolean canSlide) {
        if (mViewPager != null) {
            mViewPager.canSlide = canSlide;
        }
    }

    /**
     * A ViewPager whose swiping can be turned off.
     */
    static class SlideControlViewPager extends ViewPager {

        boolean canSlide = true;

        SlideControlViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return canSlide && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return canSlide && super.onTouchEvent(ev);
        }
    }
}
