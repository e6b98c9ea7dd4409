package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseIndicatorFragmentPagerAdapter;
import com.zendador.cloud.platform.strategy.technician.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for the car box connect fragment: one tab and one page per connection type.
 */
public class DefaultCarBoxConnectFragment$ViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_car_box_connect;

    // region p#binding UI
    public final ViewGroup fixedIndicatorView;
    public final ViewPager slideViewPager;
    // endregion

    public DefaultCarBoxConnectFragment$ViewHolder(@NonNull View view) {
        super(view);
        fixedIndicatorView = (ViewGroup) view.findViewById(R.id.fixed_indicator_view);
        slideViewPager = (ViewPager) view.findViewById(R.id.slide_viewPager);
    }

    /**
     * Pages of the connection types: each menu info's name is the tab text and its data the page.
     */
    public static class PagerAdapter extends BaseIndicatorFragmentPagerAdapter {

        private final List<MenuInfo<Fragment>> mMenuInfos = new ArrayList<>();

        public PagerAdapter(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }

        /**
         * Replaces the pages; a null list leaves none.
         */
        public void setMenuInfos(List<MenuInfo<Fragment>> menuInfos) {
            mMenuInfos.clear();
            if (menuInfos != null) {
                mMenuInfos.addAll(menuInfos);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mMenuInfos.size();
        }

        @Override
        public String getTabNameForPage(int position) {
            return getContext().getString(mMenuInfos.get(position).getNameResId());
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return mMenuInfos.get(position).getData();
        }
    }
}
