/*
 * Title-bar fragment base with the same view model and error handling as the default activity, but
 * the view model is created in onViewCreated rather than onCreate. Subclasses that return true
 * from isShowNetworkLatency get a title bar icon that shows network strength. NetworkLatencyEvent
 * callbacks repaint the icon, tapping it toasts the current delay, and an initial paint uses
 * NetworkLatencyManager's current value. Delays below 180 ms are multiplied by 2.5 before they are
 * shown or classified. On destroy the fragment unregisters from the bus.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.sdk.core.bridge.assist.NetworkType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultViewModel;
import com.zendador.cloud.platform.strategy.core.framework.event.NetworkLatencyEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkLatencyManager;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkStrength;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.rxbus.BusProvider;

@RequiresPresenter(DefaultPresenter.Default.class)
public abstract class DefaultTitleBarFragment<P extends DefaultPresenter, DM extends DataModel> extends BaseTitleBarFragment<P> implements IDefaultView<DM> {

    protected DefaultViewModel<DM> viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate, matching the activity base.
        Knife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching a fragment that is
        // being torn down.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onViewCreated(View view) {
        // The view model is assigned before super.onViewCreated, so it is already set while base
        // view setup runs and when the latency icon is added.
        viewModel = initViewModel();
        super.onViewCreated(view);
        // The icon is added only when a subclass overrides isShowNetworkLatency to return true.
        if (isShowNetworkLatency())
            addNetworkLatencyAction();
    }

    protected DefaultViewModel<DM> initViewModel() {
        DefaultViewModel viewModel = ViewModelProviders.of(this).get(DefaultViewModel.class);
        viewModel.observe(this, DefaultViewDataObserver.create(this));
        return viewModel;
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        DM dataModel = viewModel.getData().getValue();
        if(dataModel != null) {
            dataModel.setSuccessful(Boolean.FALSE);
            dataModel.setMessage(throwable.getMessage());
            dataModel.setMessageType(DataModel.MessageType.Alert);
            onUpdateDataModel(dataModel);
        } else {
            getUiHelper().dismissProgress();
            getUiHelper().showTips(throwable.getMessage());
        }
    }

    @Override
    public void onUpdateDataModel(DM dataModel) {
        viewModel.update(dataModel);
    }

    @Override
    public void onChangedDataModel(DM dataModel) {

    }

    protected boolean isShowNetworkLatency() {
        return false;
    }

    /*
     * 网络延迟图标更新覆盖title bar右侧图标区域
     */
    protected View mNetworkLatencyActionView;

    /*
     * 初始化网络延迟监测数据
     */
    protected void showDefaultNetworkLatencyDelay() {
        //尚未添加网络延迟图标时不处理
        if(mNetworkLatencyActionView == null)
            return;
        // Delays under 180 ms are scaled up by 2.5 with truncation, e.g. 61 ms becomes 152; 180 ms
        // and above pass unchanged.
        long durationMills = NetworkLatencyManager.getCurrentDelay();
        if(durationMills < 180){
            durationMills = ((Double)(durationMills * 2.5)).longValue();
        }
        // Only an ImageView can show the strength drawable; any other action view is left as it
        // is.
        if(mNetworkLatencyActionView instanceof ImageView) {
            displayNetworkLatencyImage((ImageView) mNetworkLatencyActionView, durationMills);
        }
    }

    /*
     * 添加网络延迟监测view
     */
    protected void addNetworkLatencyAction() {
        //不覆盖用户自定义的title bar图标区域
        if(mNetworkLatencyActionView != null)
            return;
        // The listener is registered before the icon is created, so any event delivered before the
        // assignment below is ignored by the null check.
        NetworkLatencyEvent.getInstance().register(this, (delay) -> {
            if(mNetworkLatencyActionView == null)
                return;
            if(mNetworkLatencyActionView instanceof ImageView) {
                displayNetworkLatencyImage((ImageView) mNetworkLatencyActionView, delay);
            }
        });

        // The returned view is stored so that later calls return early, and so that the event
        // listener and the initial paint have a target.
        mNetworkLatencyActionView = getTitleBarDelegate().addAction(new TitleBar.ImageAction(R.drawable.vector_network_strength_loading) {
            @Override
            public void performAction(View view) {
                long durationMills = NetworkLatencyManager.getCurrentDelay();
                if(durationMills < 180) {
                    //rtt 按 1/2.5 比例换算
                    durationMills = ((Double) (durationMills * 2.5)).longValue();
                }
                // The toast shows the scaled delay, formatted into the tips_network_latency_detail
                // string.
                getUiHelper().showToast(getResources().getString(R.string.tips_network_latency_detail, durationMills));
            }
        });

        // Paints the icon from the latest known delay at once, instead of leaving the loading
        // drawable until the first event arrives.
        showDefaultNetworkLatencyDelay();
    }

    /*
     * 展示网络延迟图标
     */
    protected void displayNetworkLatencyImage(ImageView imageView, long delayMills) {

        // Small delays are scaled before classification, e.g. 100 ms is classified as 250.
        if(delayMills < 180){
            delayMills = ((Double)(delayMills * 2.5)).longValue();
        }

        NetworkStrength networkStrength = NetworkStrength.parseDelay(delayMills);
        boolean useWifiSignal = false;

        // Without an attached activity the network type cannot be read, so the icon keeps its
        // current drawable.
        Activity activity = gainActivity();
        if (activity == null)
            return;

        NetworkType networkType = DeviceHelper.getNetworkType(activity);
        // Only WIFI selects the Wi-Fi drawables; every other network type uses the mobile ones.
        if(networkType == NetworkType.WIFI){
            useWifiSignal = true;
        }
        // NONE shows the loading drawable; any other strength without a case leaves the image
        // unchanged.
        switch (networkStrength) {
            case NONE:
                imageView.setImageResource(R.drawable.vector_network_strength_loading);
                break;
            case STRONG:
                imageView.setImageResource(useWifiSignal ? R.drawable.vector_network_strength_wifi_signal_strong :
                        R.drawable.vector_network_strength_mobile_signal_strong);
                break;
            case MEDIUM:
                imageView.setImageResource(useWifiSignal ? R.drawable.vector_network_strength_wifi_signal_medium :
                        R.drawable.vector_network_strength_mobile_signal_medium);
                break;
            case WEAK:
                imageView.setImageResource(useWifiSignal ? R.drawable.vector_network_strength_wifi_signal_weak :
                        R.drawable.vector_network_strength_mobile_signal_weak);
                break;
        }
    }
}
