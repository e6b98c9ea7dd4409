/*
 * Lets the user choose a Wi-Fi network: tapping a list item returns its SSID under "wifiName" with
 * RESULT_OK and finishes the activity. A slide switch turns Wi-Fi on or off through the presenter,
 * and a button refreshes the list. The presenter updates the view through the interface methods:
 * the connected-network row, its name, its signal icon, the list and the switch state. The
 * isSetting flag tells switch changes made by the presenter apart from changes made by the user.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.WifiItem;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihWifiSelectDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.ISihWifiSelectFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.holder.SihWifiSelectViewHolder;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.SihWifiSelectPresenter;
import com.zendador.cloud.platform.syh.app.widget.SlideSwitch;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(SihWifiSelectPresenter.class)
public class SihWifiSelectFragment extends DefaultTitleBarFragment<SihWifiSelectPresenter, SihWifiSelectDataModel> implements ISihWifiSelectFunction.View {

    private SihWifiSelectViewHolder viewHolder;

    /**
     * setWifiEnable sets this before moving the switch. The next open or close callback clears it
     * and returns without calling the presenter, so reflecting the state does not trigger openWifi
     * or closeWifi again.
     */
    private boolean isSetting = false;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.wifi_select_title);
        titleBar.setTitleGravity(Gravity.CENTER);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_wifi_select;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {

        // The index is unused; only the clicked item's SSID is returned to the caller.
        viewHolder = new SihWifiSelectViewHolder(contentView, (index, item) -> {

            Intent intent = new Intent();
            intent.putExtra("wifiName", item.getSsid());
            getActivity().setResult(Activity.RESULT_OK, intent);
            finish();
        });

        //初始化wifi开关
        viewHolder.mBtnWifi.setThemeColor(Color.parseColor("#07E268"));

        viewHolder.mBtnWifi.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                if (isSetting) {
                    isSetting = false;
                    return;
                }
                getPresenter().openWifi();
            }

            @Override
            public void close() {
                if (isSetting) {
                    isSetting = false;
                    return;
                }
                getPresenter().closeWifi();
            }
        });


        viewHolder.mUpdateWifiList.setOnClickListener(v -> getPresenter().refreshWifiList());
    }

    @Override
    protected void onDisplay() {
        // The presenter is asked to load its data each time the fragment is displayed.
        getPresenter().initData();
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public android.app.Activity getMyActivity() {
        return getActivity();
    }

    @Override
    protected void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void WifiInfoIsNull() {
        viewHolder.mLineConnect.setVisibility(View.GONE);
        viewHolder.mConnectingWifiGroup.setVisibility(View.GONE);
    }

    @Override
    public void WifiInfoNotNull() {
        viewHolder.mLineConnect.setVisibility(View.VISIBLE);
        viewHolder.mConnectingWifiGroup.setVisibility(View.VISIBLE);
    }


    @Override
    public void setConnectName(String ssid) {
        viewHolder.mTvConnect.setText(ssid);
    }

    @Override
    public void setWiFiLevel(int level) {
        // level is used as a drawable resource id, not as a raw signal strength.
        viewHolder.mIconConnect.setBackgroundResource(level);
    }

    @Override
    public void setData(List<WifiItem> mWifiList) {
        viewHolder.setData(mWifiList);
    }

    @Override
    public void setWifiEnable(boolean enable) {
        // The flag is set before setState so that the switch callback this triggers is ignored.
        isSetting = true;
        viewHolder.mBtnWifi.setState(enable);
    }
}
