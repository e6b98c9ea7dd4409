/*
 * Shows one pager page for each car box connection type supplied by the presenter, and starts a
 * car box scan for the type on screen. onDisplay calls the presenter's init, and the presenter
 * answers through onShowConfigs. onShowConfigs fills mConnectTypes and the adapter's pages in a
 * single pass over the map, so page i always belongs to mConnectTypes.get(i). Switching pages
 * saves the type as the user's last choice and posts a scan event. The title bar refresh action
 * posts the same event for the current page without saving it.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultCarBoxConnectFragment$ViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultCarBoxConnectPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RequiresPresenter(DefaultCarBoxConnectPresenterImpl.class)
public class DefaultCarBoxConnectFragment extends BaseTitleBarFragment<DefaultCarBoxConnectPresenterImpl> implements IDefaultCarBoxConnectFunction.View {

    protected IndicatorViewPager mIndicatorViewPager;
    protected DefaultCarBoxConnectFragment$ViewHolder.PagerAdapter mPagerAdapter;

    protected DefaultCarBoxConnectFragment$ViewHolder mViewHolder;

    protected final List<CarBoxConnectType> mConnectTypes = new ArrayList<>();

    protected View refreshView;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        refreshView = titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_wifi_refresh) {
            @Override
            public void performAction(View view) {
                // Spins the icon 1800 degrees over 1500 ms, which is five full turns, as feedback
                // for the rescan.
                view.animate()
                        .setDuration(1500)
                        .rotationBy(1800);
                // mConnectTypes is empty until onShowConfigs runs, so an early tap does nothing.
                if (mConnectTypes.size() > 0) {
                    int currentItem = mIndicatorViewPager.getCurrentItem();

                    CarBoxConnectType connectType = mConnectTypes.get(currentItem);

                    ClientEvent.supportCarBoxListScan().post(connectType);
                }

            }

        });

        // The action stays invisible until onShowConfigs makes it visible, when there are types to
        // scan.
        refreshView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultCarBoxConnectFragment$ViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View inflatedView) {
        mViewHolder = new DefaultCarBoxConnectFragment$ViewHolder(inflatedView);

        mIndicatorViewPager = new IndicatorViewPager(mViewHolder.fixedIndicatorView, mViewHolder.slideViewPager);
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Same guard as the refresh action: page events before configs arrive are ignored.
                if (mConnectTypes.size() > 0) {
                    CarBoxConnectType connectType = mConnectTypes.get(currentItem);
                    // 记录用户上次的选择
                    PreferenceSettings.getInstance().saveEnumInfo(connectType);

                    ClientEvent.supportCarBoxListScan().post(connectType);
                }
            }
        });

        // The adapter is created here but is only attached to the pager in onShowConfigs, once it
        // has pages.
        mPagerAdapter = new DefaultCarBoxConnectFragment$ViewHolder.PagerAdapter(gainActivity(), getChildFragmentManager());
    }

    @Override
    protected void onDisplay() {
        getPresenter().init();
    }

    @Override
    public void onShowConfigs(Map<CarBoxConnectType, MenuInfo<Fragment>> menuInfos) {
        refreshView.setVisibility(View.VISIBLE);

        // Clearing first keeps a repeated call from appending duplicate types and breaking the
        // match between page index and type.
        mConnectTypes.clear();

        List<MenuInfo<Fragment>> infos = new ArrayList<>();

        for (Map.Entry<CarBoxConnectType, MenuInfo<Fragment>> entry : menuInfos.entrySet()) {
            CarBoxConnectType connectType = entry.getKey();
            mConnectTypes.add(connectType);
            MenuInfo<Fragment> menuInfo = entry.getValue();
            infos.add(menuInfo);
        }

        // With zero or one page the indicator is hidden. Nothing here makes it visible again on a
        // later call.
        if (infos.size() <= 1) {
            mViewHolder.fixedIndicatorView.setVisibility(View.GONE);
        }

        mPagerAdapter.setMenuInfos(infos);
        mIndicatorViewPager.setAdapter(mPagerAdapter);
    }

}
