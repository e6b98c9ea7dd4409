/*
 * Manages the Wi-Fi step of connecting to a car box with two ViewStubs: one holds the page shown
 * when Wi-Fi is on (network list, connect button, status text), the other the page shown when it
 * is off (animated enable button and a guide image). enableWifiView and disableWifiView each hide
 * the other stub, inflate their own on first use through a nested holder, and reset it on every
 * show. Outside code supplies three callbacks by setter, which the nested holders' listeners read
 * when events fire. It also pushes connection info, scan results and enable flags, which are
 * dropped until the enabled page exists.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.GuideInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.DefaultWifiResultInfoAdapter;
import com.zendador.cloud.platform.strategy.technician.widget.button.ConnectCarBoxButton;
import com.zendador.cloud.platform.strategy.technician.widget.button.WifiHandleButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DefaultCarBoxWifiConnectFragment$ViewHolder extends ViewHolder{

    public static final int LAYOUT_ID = R.layout.fragment_default_car_box_wifi_connect;

    // region p#binding viewStub
    public final ViewStub enableViewStub;
    public final ViewStub disableViewStub;
    // endregion

    private WifiHandleButton.WifiHandleListener mWifiHandleListener;
    /**
     * Each nested holder is created at most once, and non-null means its stub has been inflated;
     * this matters because a ViewStub can only be inflated once.
     */
    private EnableViewHolder mEnableViewHolder;
    private DisableViewHolder mDisableViewHolder;
    private ConnectCarBoxButton.ConnectCarBoxListener mConnectCarBoxListener;
    private ExecuteConsumer<WifiResultInfoEntity> mWifiSelectedConsumer;

    public DefaultCarBoxWifiConnectFragment$ViewHolder(@NonNull View view) {
        super(view);
        enableViewStub = (ViewStub) view.findViewById(R.id.wifi_enable_viewStub);
        disableViewStub = (ViewStub) view.findViewById(R.id.wifi_disable_viewStub);
    }

    public void enableWifiView(){
        disableViewStub.setVisibility(View.GONE);
        if(mEnableViewHolder == null){
            // The layout must be set before inflate; later calls to the stub's setVisibility act
            // on the inflated view.
            enableViewStub.setLayoutResource(EnableViewHolder.LAYOUT_ID);
            View wifiEnableView = enableViewStub.inflate();
            // Selecting a network first hides the connect button and blocks further picks, then
            // forwards the entity; the caller re-enables both through setEnableConnection and
            // setEnableSelectWifi.
            mEnableViewHolder = new EnableViewHolder(wifiEnableView, entity -> {
                mEnableViewHolder.setEnableConnection(false);
                mEnableViewHolder.setEnableSelectWifi(false);
                if(mWifiSelectedConsumer != null){
                    mWifiSelectedConsumer.accept(entity);
                }
            });
            // Without a connect listener the press has nothing to drive, so the page is put back
            // in its idle state instead.
            mEnableViewHolder.connectCarBoxButton.setConnectCarBoxListener(theCurrentView -> {
                if(mConnectCarBoxListener != null){
                    mConnectCarBoxListener.onConnect(theCurrentView);
                }else {
                    mEnableViewHolder.resetUi();
                }
            });
        }else {
            enableViewStub.setVisibility(View.VISIBLE);
        }
        // Runs on both the first inflate and every re-show, so the list, status text and button
        // start empty each time the page appears.
        mEnableViewHolder.resetUi();
    }

    public void disableWifiView(){
        enableViewStub.setVisibility(View.GONE);
        if(mDisableViewHolder == null){
            disableViewStub.setLayoutResource(DisableViewHolder.LAYOUT_ID);
            View wifiDisableView = disableViewStub.inflate();
            mDisableViewHolder = new DisableViewHolder(wifiDisableView);
            // The enabling animation starts before the listener runs; with no listener, the page
            // goes straight back to idle through resetUi.
            mDisableViewHolder.wifiHandleButton.setWifiHandleListener(theCurrentView -> {
                mDisableViewHolder.startAnim();
                if(mWifiHandleListener != null){
                    mWifiHandleListener.onOpenWifi(theCurrentView);
                }else {
                    mDisableViewHolder.resetUi();
                }
            });
            // Tapping the guide image requests the same Wi-Fi opening as the button, but without
            // starting the animation.
            mDisableViewHolder.enableGuideImage.setOnClickListener(theCurrentView -> {
                if(mWifiHandleListener != null){
                    mWifiHandleListener.onOpenWifi(theCurrentView);
                }
            });
        }else {
            disableViewStub.setVisibility(View.VISIBLE);
        }
        mDisableViewHolder.resetUi();
    }

    public void setConnectCarBoxListener(ConnectCarBoxButton.ConnectCarBoxListener connectCarBoxListener) {
        mConnectCarBoxListener = connectCarBoxListener;
    }

    public void setWifiHandleListener(WifiHandleButton.WifiHandleListener wifiHandleListener) {
        mWifiHandleListener = wifiHandleListener;
    }

    public void setWifiSelectedConsumer(ExecuteConsumer<WifiResultInfoEntity> wifiSelectedConsumer) {
        mWifiSelectedConsumer = wifiSelectedConsumer;
    }

    /**
     * A null info clears the status text; otherwise the network's SSID from WifiInfo is shown as
     * the text. Nothing happens before the enabled page has been inflated.
     */
    public void setConnectionInfo(WifiInfo info) {
        if(mEnableViewHolder == null){return;}
        if(info == null) {
            mEnableViewHolder.wifiEnableTips.setText(null);
            return;
        }
        String ssid = info.getSSID();
        NetworkUtils.intToInetAddress(info.getIpAddress()).getHostAddress();
        mEnableViewHolder.wifiEnableTips.setText(ssid);
    }

    /**
     * The list goes to the adapter, and setScanResults turns null into an empty list; the call is
     * ignored before the enabled page exists.
     */
    public void setWifiScanResults(List<WifiResultInfoEntity> results){
        if(mEnableViewHolder == null){return;}
        mEnableViewHolder.setScanResults(results);
    }

    public void setEnableConnection(boolean enable) {
        if(mEnableViewHolder == null){return;}
        mEnableViewHolder.setEnableConnection(enable);
    }
    public void setEnableSelectWifi(boolean enable) {
        if(mEnableViewHolder == null){return;}
        mEnableViewHolder.setEnableSelectWifi(enable);
    }

    /**
     * Holds the Wi-Fi-on page: a status text, a connect button that starts hidden, and a network
     * list whose item clicks pass through a one-shot gate.
     */
    public static class EnableViewHolder extends ViewHolder {
        
        public static final int LAYOUT_ID = R.layout.page_default_car_box_connect_wifi_enable;

        // region WifiInfoAdapter
        private DefaultWifiResultInfoAdapter adapter;
        // endregion

        // region p#binding UI
        public final TextView wifiEnableTips;
        public final ConnectCarBoxButton connectCarBoxButton;
        public final RecyclerView wifiListRecyclerView;
        // endregion

        private boolean enableWifiConnection = false;
        /**
         * Gate for list clicks: a click proceeds only while this is true and then closes it, so a
         * second tap is ignored until setEnableSelectWifi(true) reopens it.
         */
        private boolean enableSelectWifi = true;

        public EnableViewHolder(@NonNull View view, final ExecuteConsumer<WifiResultInfoEntity> consumer) {
            super(view);
            wifiEnableTips = (TextView) view.findViewById(R.id.wifi_enable_tips);
            connectCarBoxButton = (ConnectCarBoxButton) view.findViewById(R.id.connectCarBoxButton);
            wifiListRecyclerView = (RecyclerView) view.findViewById(R.id.wifi_list_recyclerView);

            connectCarBoxButton.setVisibility(View.GONE);
            // On an accepted click, adapter.removeStatus is called and any error from it is only
            // printed. The chosen entity is then marked CONNECTING and the list redrawn before the
            // consumer sees it.
            this.adapter = new DefaultWifiResultInfoAdapter(entity -> {
                if(!enableSelectWifi){return;}
                enableSelectWifi = false;

                try {
                    adapter.removeStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                entity.setConnectionStatus(WifiResultInfoEntity.ConnectionStatus.CONNECTING);
                adapter.notifyDataSetChanged();
                if(consumer != null){
                    consumer.accept(entity);
                }
            });
            wifiListRecyclerView.setLayoutManager(new LinearLayoutManager($context()));
            wifiListRecyclerView.setHasFixedSize(true);
            wifiListRecyclerView.addItemDecoration(new DividerItemDecoration($context(), DividerItemDecoration.VERTICAL));
            wifiListRecyclerView.setAdapter(adapter);
        }

        /**
         * Clears the status text, which also hides the connect button through
         * setConnectionInfo(null), then resets the button and empties the list.
         */
        public void resetUi(){
            setConnectionInfo(null);
            connectCarBoxButton.reset();
            adapter.clear();
        }

        /**
         * Hiding with INVISIBLE rather than GONE keeps the button's space in the layout.
         */
        public void setEnableConnection(boolean enable) {
            enableWifiConnection  = enable;
            connectCarBoxButton.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }
        /**
         * Disabling selection also hides a visible connect button; enabling leaves the button's
         * visibility as it is.
         */
        public void setEnableSelectWifi(boolean enable) {
            enableSelectWifi  = enable;
            if(connectCarBoxButton.getVisibility() == View.INVISIBLE && enable){
                connectCarBoxButton.setVisibility(View.INVISIBLE);
            }
            if(connectCarBoxButton.getVisibility() == View.VISIBLE && !enable){
                connectCarBoxButton.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Null or empty hides the connect button and clears the text. Any other SSID is formatted
         * into the success string, e.g. "Shop" fills that string's placeholder with Shop, and the
         * button's visibility is left unchanged.
         */
        public void setConnectionInfo(String ssid) {
            if(ssid == null || ssid.isEmpty()) {
                connectCarBoxButton.setVisibility(View.INVISIBLE);
                wifiEnableTips.setText(null);
                return;
            }
            String tips = $context().getString(R.string.wifi_connect_label_wifi_connect_success, ssid);
            wifiEnableTips.setText(tips);
        }

        public void setScanResults(List<WifiResultInfoEntity> results) {
            adapter.set(results == null ? new ArrayList<>() : results);
        }
        
    }

    /**
     * Holds the Wi-Fi-off page: a static icon, a frame animation, the enable button and two guide
     * layouts, of which only one is visible.
     */
    public static class DisableViewHolder extends ViewHolder {

        public static final int LAYOUT_ID = R.layout.page_default_car_box_connect_wifi_disable;

        // region p#binding UI
        public final LinearLayout defaultGuideLayout;
        public final ImageView wifiDisabledImage ;
        public final View wifiEnableAnimation;
        public final WifiHandleButton wifiHandleButton;
        public final LinearLayout enableGuideLayout;
        public final ImageView enableGuideImage;
        // endregion

        boolean isUseDefaultGuide = true;

        protected AnimationDrawable wifiEnableAnimationDrawable;

        public DisableViewHolder(@NonNull View view) {
            super(view);
            defaultGuideLayout  = (LinearLayout) view.findViewById(R.id.default_guide_layout);
            wifiDisabledImage   = (ImageView) view.findViewById(R.id.wifi_disabled_image);
            wifiEnableAnimation = view.findViewById(R.id.wifi_enable_animation);
            wifiHandleButton    = (WifiHandleButton) view.findViewById(R.id.wifiHandleButton);
            enableGuideLayout   = (LinearLayout) view.findViewById(R.id.enable_guide_layout);
            enableGuideImage    = (ImageView) view.findViewById(R.id.wifi_enable_guide_imageView);

            // A stored GuideInfoEntity whose guidance path names an existing regular file supplies
            // the guide image, which is loaded with Glide.
            GuideInfoEntity guideInfoEntity = PreferenceSettings.getInstance().obtainTargetInfo(GuideInfoEntity.class);
            if(guideInfoEntity != null ){
                File wifiGuideImg = new File(guideInfoEntity.getWifiGuidanceImg());
                if(wifiGuideImg.exists() && wifiGuideImg.isFile()){
                    isUseDefaultGuide = false;
                    Glide.with($context()).load(wifiGuideImg).into(enableGuideImage);
                }
            }
            // Without such a file, the bundled guide_wifi_open drawable is loaded into the same
            // image view.
            if(isUseDefaultGuide){
                isUseDefaultGuide = false;
                Glide.with($context()).load(Integer.valueOf(R.drawable.guide_wifi_open)).into(enableGuideImage);
            }

            // The flag's value after the loading steps decides which guide layout is shown and
            // whether resetUi touches the animation views.
            if(isUseDefaultGuide){
                defaultGuideLayout.setVisibility(View.VISIBLE);
                enableGuideLayout.setVisibility(View.GONE);
            }else {
                defaultGuideLayout.setVisibility(View.GONE);
                enableGuideLayout.setVisibility(View.VISIBLE);
            }
            resetUi();
        }

        public void resetUi(){
            if(!isUseDefaultGuide){return;}
            wifiDisabledImage.setVisibility(View.VISIBLE);
            wifiEnableAnimation.setVisibility(View.INVISIBLE);
            wifiHandleButton.reset();
            stopAnim();
        }

        /**
         * Swaps the static icon for the animation view and starts its background frames; the
         * background is fetched on first use and must be an AnimationDrawable.
         */
        public void startAnim(){
            wifiDisabledImage.setVisibility(View.INVISIBLE);
            wifiEnableAnimation.setVisibility(View.VISIBLE);
            if(wifiEnableAnimationDrawable == null){
                wifiEnableAnimationDrawable = (AnimationDrawable) wifiEnableAnimation.getBackground();
            }
            wifiEnableAnimationDrawable.start();
        }

        /**
         * Dropping the reference makes the next startAnim read the background again.
         */
        public void stopAnim(){
            if(wifiEnableAnimationDrawable != null){
                wifiEnableAnimationDrawable.stop();
            }
            wifiEnableAnimationDrawable = null;
        }

    }

}
