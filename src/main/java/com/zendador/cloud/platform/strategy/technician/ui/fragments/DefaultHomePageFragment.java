/*
 * Home page fragment with its title bar hidden. It inflates fragment_default_home_page and makes
 * the car box area start navigation through RouterWrapper's builder, using this fragment as the
 * starting point.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;

public class DefaultHomePageFragment extends DefaultTitleBarFragment{

    /**
     * An empty bundle is still set, so getArguments() returns non-null inside the fragment.
     */
    public static DefaultHomePageFragment newInstance(){
        Bundle bundle = new Bundle();
        DefaultHomePageFragment fragment = new DefaultHomePageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // The base setup runs first, then the bar is hidden, so this page shows no title bar.
        titleBar.setVisibility(View.GONE);
    }

    /**
     * @return 当前BaseFragment的显示layout的布局id，取决于此方法来进行布局内容的创建与初始化
     */
    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_home_page;
    }

    /**
     * 显示layout布局并初始化后会调用此方法，由子类重写此方法以初始化控件
     *
     * @param layoutView 当前BaseFragment的根布局
     */
    @Override
    protected void onContentLayoutCreated(View layoutView) {
        // The layout must contain car_box_layout, or findViewById returns null and setting the
        // listener throws.
        LinearLayout carBoxLayout = layoutView.findViewById(R.id.car_box_layout);
        carBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new router is built from this fragment and started on each click.
                RouterWrapper.newBuilder(DefaultHomePageFragment.this)
                        .setRouterName("app$wifi_connect")
                        .setRouterName("app$carbox_connect")
                        .build()
                        .start();
            }
        });
    }

    @Override
    protected void onDisplay() {

    }
}
