/*
 * Runs a screen where a technician turns on Wi-Fi, picks a scanned network and connects to a car
 * box over a wireless hotspot. User actions from the title bar and the view holder go to the
 * presenter, and the presenter calls back the show methods here to switch layouts, list results,
 * step a progress dialog and raise hotspot tip dialogs. The title-bar refresh view is created in
 * initTitleBar and the view holder in onContentLayoutCreated, so both must have run before any
 * show method uses them. On success, forwardConnect routes to the detection menu and finishes the
 * host activity.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.bridge.SystemPermissionsWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.WifiInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultWifiConnectFunctionFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultWifiConnectViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultWifiConnectFunctionPresenterImpl;
import com.zendador.cloud.platform.strategy.technician.widget.dialog.WirelessHotspotConnectionDialog;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

/**
 * The annotation ties this view to DefaultWifiConnectFunctionPresenterImpl, the type that every
 * getPresenter() call below uses.
 */
@RequiresPresenter(DefaultWifiConnectFunctionPresenterImpl.class)
public class DefaultWifiConnectFragment extends DefaultTitleBarFragment<DefaultWifiConnectFunctionPresenterImpl,WifiInfoDataModel> implements IDefaultWifiConnectFunctionFunction.View {

    /**
     * 系统权限的封装
     */
    protected SystemPermissionsWrapper systemPermissionsWrapper;
    /**
     * 是否请求权限显示
     */
    protected boolean isRequestPermissionShowed;
    /**
     * 刷新按钮视图
     */
    protected View refreshView;
    /**
     * WIFI连接进度对话框
     */
    protected WirelessHotspotConnectionDialog connectionDialog;
    /**
     * 热点设置对话框
     */
    protected AlertDialog hotSpotSettingsTipsDialog;
    /**
     * 视图持有类
     */
    protected DefaultWifiConnectViewHolder viewHolder;

    /**
     * The permission wrapper is built once per fragment, and the flag starts false so that the
     * first onDisplay may request permissions.
     */
    public DefaultWifiConnectFragment() {
        this.systemPermissionsWrapper = new SystemPermissionsWrapper(this);
        this.isRequestPermissionShowed = false;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // Tapping spins the icon 1800 degrees over 1500 ms, which is five full turns, while the
        // presenter rescans. The returned view is kept so the enable and disable layouts can show
        // or hide it.
        refreshView = titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_wifi_refresh) {
            @Override
            public void performAction(View view) {
                view.animate().setDuration(1500L).rotationBy(1800);
                getPresenter().subscribeUpdateWifiList();
            }
        });
        // The button stays hidden until showWifiEnableLayout makes it visible, so a rescan cannot
        // start while Wi-Fi is off.
        refreshView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultWifiConnectViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        // The holder is fetched from the inflated content view, and its three callbacks pass open,
        // select and forward actions straight to the presenter.
        viewHolder = ViewHolderProviders.of(view).get(DefaultWifiConnectViewHolder.class);
        viewHolder.setOnOpenWifi(new ExecuteConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                getPresenter().openWifi();
            }
        });
        viewHolder.setOnSelectWifi(new ExecuteConsumer<WifiResultInfoEntity>() {
            @Override
            public void accept(WifiResultInfoEntity wifiResultInfoEntity) throws Exception {
                getPresenter().connectWifi(wifiResultInfoEntity);
            }
        });
        viewHolder.setOnForwardConnect(new ExecuteConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                getPresenter().connectCarBox();
            }
        });

        // The listener inverts its flag: true disables Wi-Fi selection in the list, and false
        // enables it again.
        getPresenter().registerConnectionListener(enable -> viewHolder.setEnableSelectWifi(!enable));
    }

    @Override
    protected void onDisplay() {
        // Runtime permission requests only exist from API 23 (M). Below that level, permissions
        // are granted at install time, so nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The tips dialog is dropped only when the hotspot is already on, for example after the
        // user enabled it in system settings. Otherwise it stays open for when the user returns.
        if(getPresenter().getWifiApHelper().isWifiApEnabled()){
            if(hotSpotSettingsTipsDialog != null){
                hotSpotSettingsTipsDialog.dismiss();
                hotSpotSettingsTipsDialog = null;
            }
        }
    }

    @Override
    public WirelessHotspotConnectionDialog getConnectionDialog() {
        // The dialog is created lazily and then reused, so the stop and start calls in
        // showConnectionStep all act on one instance.
        if(connectionDialog == null){
            connectionDialog = new WirelessHotspotConnectionDialog(getContext());
        }
        return connectionDialog;
    }

    //region 接口实现:IDefaultWifiConnectFunctionFunction

    /**
     * 请求权限，目前是Android6.0以上才会使用到此方法。
     */
    public void requestPermission() {
        // The guard stops repeated onDisplay calls from stacking permission requests. The flag is
        // cleared on denial, or when the follow-up dialog below is dismissed.
        if (isRequestPermissionShowed) {
            return;
        }
        isRequestPermissionShowed = true;
        systemPermissionsWrapper.requestPermissions(null, new SystemPermissionsWrapper.OnPermissionListener() {
            @Override
            public void onGranted(List<String> list) {
                // After a grant, the flag is reset only through this dismiss listener, so a new
                // request waits until that dialog closes.
                PermissionRequestConfigs.checkWiFiScanResultsPermission(gainActivity(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        isRequestPermissionShowed = false;
                    }
                });
            }

            @Override
            public void onDenied(List<String> list) {
                isRequestPermissionShowed = false;
            }
        }, PermissionRequestConfigs.WIFI_SCAN_PERMISSIONS);
    }

    /**
     * 显示WIFI功能打开布局
     */
    public void showWifiEnableLayout() {
        // The refresh button is visible only while the Wi-Fi-enabled layout is shown.
        refreshView.setVisibility(View.VISIBLE);
        viewHolder.showWifiEnableView();
    }

    /**
     * 显示WIFI功能关闭布局
     */
    public void showWifiDisableLayout() {
        refreshView.setVisibility(View.INVISIBLE);
        viewHolder.showWifiDisableView();
    }

    /**
     * 显示WIFI扫描到的结果
     *
     * @param wifiResultInfoEntities wifi结果信息集合
     */
    public void showWifiResultInfoEntities(List<WifiResultInfoEntity> wifiResultInfoEntities) {
        viewHolder.showWifiResult(wifiResultInfoEntities);
    }

    /**
     * 显示当前所连接WIFI热点信息
     *
     * @param wifiResultInfoEntity wifi结果信息实体类
     */
    public void showCurrentWifiResultInfoEntity(WifiResultInfoEntity wifiResultInfoEntity) {
        viewHolder.showCurrentWifi(wifiResultInfoEntity);
    }

    /**
     * 显示连接进度
     */
    @Override
    public void showConnectionStep(WirelessHotspotConnectionDialog.Step step) {
        // Each step first stops the previous one with true, then starts its own. This implies the
        // order START_INIT, START_OPEN_WIFI_AP, START_WAIT_CONNECT, START_FINISH.
        switch (step){
            case START_INIT:{
                getConnectionDialog().show();
                getConnectionDialog().startInitStep();
            } break;
            case START_OPEN_WIFI_AP:{
                getConnectionDialog().stopInitStep(true);
                getConnectionDialog().startOpenWifiApStep();
            } break;
            case START_WAIT_CONNECT:{
                getConnectionDialog().stopOpenWifiApStep(true);
                getConnectionDialog().startWaitConnectStep();
            } break;
            case START_FINISH:{
                getConnectionDialog().stopWaitConnectStep(true);
                getConnectionDialog().startFinishStep();
            } break;
            case DISMISS:{
                // DISMISS reads the field directly, so it never creates a dialog just to close it.
                if(connectionDialog != null){
                    connectionDialog.dismiss();
                }
            } break;
        }
    }
    @Override
    public void showWirelessHotspotError(String message) {
        // The progress dialog is closed first, so the error tip is not shown behind it.
        showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS);
        getUiHelper().showTips(message);
    }

    /**
     * 显示热点开启提示
     */
    public void showHotSpotOpenTips() {
        String ssid = getPresenter().getWifiApHelper().getWifiApConfiguration().SSID;

        String title = getString(R.string.wifi_connect_tips_hot_spot_open_title);
        String message = getString(R.string.wifi_connect_tips_hot_spot_open_message);
        String positive = getString(R.string.wifi_connect_tips_hot_spot_open_positive);
        String negative = getString(R.string.wifi_connect_tips_hot_spot_open_negative);
        String neutral = getString(R.string.wifi_connect_tips_hot_spot_open_neutral);

        // The dialog cannot be cancelled, and the click lambdas are empty placeholders. The real
        // handlers are attached to the buttons after show.
        AlertDialogPlus alertPlus = AlertDialogPlus.create(getContext()).setCancelable(false)
                .setTitle(title).setMessage(message)
                .setPositiveButton(positive, (dialogInterface, i) -> {})
                .setNegativeButton(negative, (dialogInterface, i) -> {})
                .setNeutralButton(neutral, (dialogInterface, i) -> {});

        alertPlus.show();

        // The dialog is stored in a field so that onPause can dismiss it once the hotspot is on.
        hotSpotSettingsTipsDialog = (AlertDialog) alertPlus.getDialog();

        // 按钮点击监听在显示后重新设置，避免点击后对话框被自动关闭
        hotSpotSettingsTipsDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener((View v) -> {
            // Positive closes the dialog only when the hotspot is already enabled. Otherwise a
            // toast asks the user to open it first, and the dialog stays up.
            if(getPresenter().getWifiApHelper().isWifiApEnabled()){
                hotSpotSettingsTipsDialog.dismiss();
            }else{
                getUiHelper().showToast(R.string.wifi_connect_tips_hot_spot_open_forward);
            }
        });

        hotSpotSettingsTipsDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener((View v) -> {
            try {
                // Negative opens the system hotspot screen and leaves the dialog open. If no
                // activity handles that screen, a guide tip is shown instead.
                getPresenter().getHotSpotManager().openHotSpotUI();
            } catch (ActivityNotFoundException e) {
                getUiHelper().showTips(getString(R.string.wifi_connect_tips_hot_spot_open_guide));
            }
        });

        hotSpotSettingsTipsDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener((View v) -> {
            // Neutral always closes the dialog. If the hotspot is still off, it also closes the
            // progress dialog, which ends the connection flow.
            hotSpotSettingsTipsDialog.dismiss();
            if(!getPresenter().getWifiApHelper().isWifiApEnabled()){
                showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS);
            }
        });
    }

    /**
     * 显示热点设置提示
     */
    public void showHotSpotSettingsTips() {
        // The configured hotspot SSID is needed both for the message text and for the clipboard
        // copy below.
        String ssid = getPresenter().getWifiApHelper().getWifiApConfiguration().SSID;

        String title = getString(R.string.wifi_connect_tips_hot_spot_settings_title);
        // The SSID is substituted into the string resource, and the result is parsed as HTML into
        // styled text.
        Spanned message = Html.fromHtml(getString(R.string.wifi_connect_tips_hot_spot_settings_message,ssid));
        String positive = getString(R.string.wifi_connect_tips_hot_spot_settings_positive);
        String negative = getString(R.string.wifi_connect_tips_hot_spot_settings_negative);

        // This dialog can be cancelled. Positive keeps the default close-on-click and asks the
        // presenter to switch to wireless hotspot mode.
        AlertDialogPlus alertPlus = AlertDialogPlus.create(getContext()).setCancelable(true)
                .setTitle(title).setMessage(message)
                .setPositiveButton(positive, (alertDialog,i) -> {
                    getPresenter().changeToWirelessHotspotMode();
                })
                .setNegativeButton(negative, (alertDialog, i) -> {});

        alertPlus.show();

        ((android.support.v7.app.AlertDialog)alertPlus.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener((View v) -> {
            // Negative is rebound after show so it does not close the dialog. It copies the SSID
            // as plain text labelled "SSID" before opening hotspot settings, so the clipboard
            // already holds it even when the guide tip appears instead.
            try {
                ((ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("SSID",ssid));
                getPresenter().getHotSpotManager().openHotSpotUI();
            } catch (ActivityNotFoundException e) {
                getUiHelper().showTips(getString(R.string.wifi_connect_tips_hot_spot_settings_guide));
            }
        });
    }

    /**
     * 连接成功转发
     */
    @Override
    public void forwardConnect() {
        // The detection menu route name comes from the bridge helper. The router is started from
        // the host activity, and that activity is then finished, so going back does not return to
        // this screen.
        String routerName = RouterControllerBridge.RouterNameHelper.get_detection_menu();
        RouterWrapper routerWrapper = RouterWrapper.newBuilder(gainActivity()).setRouterName(routerName).build();
        routerWrapper.start();
        gainActivity().finish();
    }
    //endregion 接口实现:IDefaultWifiConnectFunctionFunction



}
