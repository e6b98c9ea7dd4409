/*
 * Shows one pager page per car box connection type, with an indicator above the pages. The
 * presenter's init delivers a map of types to page menus, and onShowConfigs fills the adapter and
 * a list of types that share the same indexes. Moving to a page saves that type in preferences and
 * posts a scan event for it. A title-bar refresh action posts the same event for the current page
 * and stays hidden until the configs arrive.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.technician.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultCarBoxConnectFragment$ViewHolder;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.SihCarBoxConnectPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RequiresPresenter(SihCarBoxConnectPresenterImpl.class)
public class SihCarBoxConnectFragment extends BaseTitleBarFragment<SihCarBoxConnectPresenterImpl> implements IDefaultCarBoxConnectFunction.View {

    protected View refreshView;
    protected DefaultCarBoxConnectFragment$ViewHolder mViewHolder;
    protected DefaultCarBoxConnectFragment$ViewHolder.PagerAdapter mPagerAdapter;

    protected IndicatorViewPager mIndicatorViewPager;
    /**
     * Index i holds the type of pager page i. Both are filled in one pass over the configs map, so
     * their orders match.
     */
    protected final List<CarBoxConnectType> mConnectTypes = new ArrayList<>();

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        this.refreshView = titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_wifi_refresh) {
            @Override
            public void performAction(View view) {
                // Rotates the icon 1800 degrees, five full turns, over 1500 ms.
                view.animate().setDuration(1500).rotationBy(1800);

                // Before configs arrive the list is empty, and the guard keeps get(currentItem)
                // from being called on it.
                if (mConnectTypes.size() > 0) {
                    int currentItem = mIndicatorViewPager.getCurrentItem();
                    CarBoxConnectType connectType = mConnectTypes.get(currentItem);

                    ClientEvent
                            .supportCarBoxListScan()
                            .post(connectType);
                }
            }
        });
        // Made visible only in onShowConfigs, once there are pages to refresh.
        this.refreshView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultCarBoxConnectFragment$ViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        mViewHolder=new DefaultCarBoxConnectFragment$ViewHolder(contentLayout);

        mIndicatorViewPager=new IndicatorViewPager(mViewHolder.fixedIndicatorView,mViewHolder.slideViewPager);
        // currentItem indexes mConnectTypes directly, relying on the shared page order. The chosen
        // type is saved before the scan event is posted.
        mIndicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem)->{
            if(mConnectTypes.size()>0){
                CarBoxConnectType connectType = mConnectTypes.get(currentItem);
                PreferenceSettings.getInstance().saveEnumInfo(connectType);
                ClientEvent
                        .supportCarBoxListScan()
                        .post(connectType);
            }
        });

        // Created here but set on the pager only in onShowConfigs, after it has menu infos.
        mPagerAdapter=new DefaultCarBoxConnectFragment$ViewHolder.PagerAdapter(gainActivity(),getChildFragmentManager());
    }

    @Override
    protected void onDisplay() {
        // Configs are expected back through onShowConfigs.
        getPresenter().init();
    }

    @Override
    public void onShowConfigs(Map<CarBoxConnectType, MenuInfo<Fragment>> configs) {

        this.refreshView.setVisibility(View.VISIBLE);

        // Clearing first lets a repeated call replace the types instead of appending to them.
        mConnectTypes.clear();

        List<MenuInfo<Fragment>> fragmentInfos=new ArrayList<>();

        for(Map.Entry<CarBoxConnectType,MenuInfo<Fragment>> entry:configs.entrySet()){
            CarBoxConnectType connectType = entry.getKey();
            mConnectTypes.add(connectType);

            MenuInfo<Fragment> value = entry.getValue();
            fragmentInfos.add(value);
        }
        // With zero or one page the indicator is hidden. Nothing in this class shows it again.
        if(fragmentInfos.size()<=1)
            mViewHolder.fixedIndicatorView.setVisibility(View.GONE);

        mPagerAdapter.setMenuInfos(fragmentInfos);

        // The adapter is attached after its menu infos are set, so the pager builds its pages from
        // the new list.
        mIndicatorViewPager.setAdapter(mPagerAdapter);
    }
}
