package com.zendador.cloud.platform.strategy.core.kit.widget.indicator;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;

/**
 * Ties a row of tabs to a ViewPager of fragments. The tab row is any ViewGroup: it is filled with
 * one text tab per page, named by the adapter; tapping a tab shows its page and the selected tab
 * is highlighted. Page changes are reported with the previous and the new position.
 */
public class IndicatorViewPager {

    private final ViewGroup indicatorView;
    private final ViewPager viewPager;
    private IndicatorPagerAdapter adapter;
    private OnIndicatorPageChangeListener onIndicatorPageChangeListener;
    private int currentItem = 0;

    public IndicatorViewPager(ViewGroup indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int preItem = currentItem;
                currentItem = position;
                updateTabs();
                if (onIndicatorPageChangeListener != null) {
                    onIndicatorPageChangeListener.onIndicatorPageChange(preItem, position);
                }
            }
        });
    }

    /**
     * Shows the adapter's pages and builds their tabs, starting at the first page.
     */
    public void setAdapter(IndicatorPagerAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        currentItem = 0;
        viewPager.setAdapter(adapter.getPagerAdapter());
        buildTabs();
    }

    /**
     * How many pages on each side of the current one are kept alive.
     */
    public void setPageOffscreenLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.onIndicatorPageChangeListener = listener;
    }

    private void buildTabs() {
        if (indicatorView == null) {
            return;
        }
        indicatorView.removeAllViews();
        if (indicatorView instanceof LinearLayout) {
            ((LinearLayout) indicatorView).setOrientation(LinearLayout.HORIZONTAL);
        }
        int padding = ConversionTools.dip2px(8);
        for (int position = 0; position < adapter.getCount(); position++) {
            TextView tab = new TextView(indicatorView.getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setText(adapter.getTabNameForPage(position));
            final int page = position;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            indicatorView.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    private void updateTabs() {
        if (indicatorView == null) {
            return;
        }
        int selectedColor = indicatorView.getResources().getColor(R.color.kit_title_bar_background);
        for (int index = 0; index < indicatorView.getChildCount(); index++) {
            View tab = indicatorView.getChildAt(index);
            boolean selected = index == viewPager.getCurrentItem();
            tab.setSelected(selected);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(selected ? selectedColor : Color.GRAY);
            }
        }
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /**
     * Pages of an IndicatorViewPager: a fragment and a tab name per position. Call
     * notifyDataSetChanged after the pages change.
     */
    public static abstract class IndicatorPagerAdapter {

        private final FragmentPagerAdapter pagerAdapter;
        private IndicatorViewPager indicatorViewPager;

        public IndicatorPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorPagerAdapter.this.getCount();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return getTabNameForPage(position);
                }
            };
        }

        public abstract int getCount();

        public abstract String getTabNameForPage(int position);

        public abstract Fragment getFragmentForPage(int position);

        public void notifyDataSetChanged() {
            pagerAdapter.notifyDataSetChanged();
            if (indicatorViewPager != null) {
                indicatorViewPager.buildTabs();
            }
        }

        FragmentPagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        void attach(IndicatorViewPager indicatorViewPager) {
            this.indicatorViewPager = indicatorViewPager;
        }
    }
}
