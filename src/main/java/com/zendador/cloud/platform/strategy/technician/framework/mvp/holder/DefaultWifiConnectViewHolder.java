/*
 * Switches a Wi-Fi connection page between an enabled and a disabled sub-page, each held in a
 * ViewStub that is inflated on first show and only made visible afterwards. The sub-page holders
 * receive lambdas that read the onForwardConnect, onSelectWifi and onOpenWifi fields when an event
 * fires. So the setters may be called before or after the first show, and a null field drops the
 * event. Scan results and the current network are passed through to the enabled sub-page.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewStub;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultWifiConnectFunctionFunction;

import java.util.List;

public class DefaultWifiConnectViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_wifi_connect;

    // region p#initialize ViewBinding
    public final ViewStub wifiEnableViewStub;
    public final ViewStub wifiDisableViewStub;
    // endregion

    protected ExecuteConsumer<View> onForwardConnect;
    protected ExecuteConsumer<View> onOpenWifi;
    protected ExecuteConsumer<WifiResultInfoEntity> onSelectWifi;

    /**
     * Each field is non-null exactly when its stub has been inflated; the show methods use this to
     * avoid a second inflate, which a ViewStub rejects.
     */
    protected IDefaultWifiConnectFunctionFunction.View.WifiEnableView wifiEnableView;
    protected IDefaultWifiConnectFunctionFunction.View.WifiDisableView wifiDisableView;

    public DefaultWifiConnectViewHolder(@NonNull View view) {
        super(view);
        wifiEnableViewStub = (ViewStub) view.findViewById(R.id.wifi_enable_viewStub);
        wifiDisableViewStub = (ViewStub) view.findViewById(R.id.wifi_disable_viewStub);
    }

    public void setOnForwardConnect(ExecuteConsumer<View> onForwardConnect) {
        this.onForwardConnect = onForwardConnect;
    }

    public void setOnSelectWifi(ExecuteConsumer<WifiResultInfoEntity> onSelectWifi) {
        this.onSelectWifi = onSelectWifi;
    }

    public void setOnOpenWifi(ExecuteConsumer<View> onOpenWifi) {
        this.onOpenWifi = onOpenWifi;
    }

    /**
     * Ignored until the enabled page has been inflated.
     */
    public void setEnableSelectWifi(boolean enable) {
        if(wifiEnableView != null){
            wifiEnableView.setEnableSelectWifi(enable);
        }
    }

    /**
     * Inflates on the first call and otherwise re-shows the inflated view through the stub. It
     * then hides the other stub and resets the page, so each show starts from its idle state.
     */
    public void showWifiEnableView() {
        if(wifiEnableView == null){
            View wifiEnableLayout = wifiEnableViewStub.inflate();
            wifiEnableView = new DefaultWifiEnableViewHolder(wifiEnableLayout,
                    view -> {
                        if(onForwardConnect != null){
                            onForwardConnect.accept(view);
                        }
                    },
                    entity -> {
                        if(onSelectWifi != null) {
                            onSelectWifi.accept(entity);
                        }
                    }
            );
        }else{
            wifiEnableViewStub.setVisibility(View.VISIBLE);
        }
        wifiDisableViewStub.setVisibility(View.GONE);
        wifiEnableView.resetUI();
    }

    public void showWifiDisableView() {
        if(wifiDisableView == null){
            View wifiDisableLayout = wifiDisableViewStub.inflate();
            wifiDisableView = new DefaultWifiDisableViewHolder(wifiDisableLayout,
                    view -> {
                        if(onOpenWifi != null){
                            onOpenWifi.accept(view);
                        }
                    }
            );
        }else{
            wifiDisableViewStub.setVisibility(View.VISIBLE);
        }
        wifiEnableViewStub.setVisibility(View.GONE);
        wifiDisableView.resetUI();
    }

    /**
     * Requires showWifiEnableView to have run at least once, because wifiEnableView stays null
     * until then.
     */
    public void showWifiResult(List<WifiResultInfoEntity> results) {
        wifiEnableView
                .showWifiResultInfoEntities(results);
    }

    /**
     * Has the same precondition as showWifiResult.
     */
    public void showCurrentWifi(WifiResultInfoEntity resultEntity) {
        wifiEnableView
                .showCurrentWifiResultInfoEntity(resultEntity);
    }
}
