/*
 * Collects an account name, a password and a box Wi-Fi name (used as the SN), then asks the
 * presenter to bind the box. The Wi-Fi name can be typed, picked on a Wi-Fi selection route or
 * read from a scanned QR code. Both routes return through onActivityResult and are told apart by
 * request code. Before binding, the input is validated and the phone must not be on the box's own
 * Wi-Fi but must have a network. BindingSuccess shows a toast and closes the activity.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.permission.rx.RxPermissions;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihBindingBoxDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.ISihBindingBoxFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.holder.SihBindingViewHolder;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.SihBindingBoxPresenter;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(SihBindingBoxPresenter.class)
public class SihBindingBoxFragment extends DefaultTitleBarFragment<SihBindingBoxPresenter, SihBindingBoxDataModel> implements ISihBindingBoxFunction.View {
    /**
     * Request codes that separate the Wi-Fi picker result from the QR scanner result in
     * onActivityResult.
     */
    private static final int WIFI_REQUEST_CODE = 1;
    private static final int QR_REQUEST_CODE = 2;
    private SihBindingViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_binding_box;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.user_binding_box_title);
        titleBar.setTitleGravity(Gravity.CENTER);
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // The holder is obtained through ViewHolderProviders for this layout instead of being
        // built directly.
        viewHolder = ViewHolderProviders.of(contentLayout).get(SihBindingViewHolder.class);

        viewHolder.setQrCodeClickListener(v -> {
            //        判断相机权限
            new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(granted -> {
                if (granted) {
                    Router.startActivityForResult(this, "wifiQrCodeScan", QR_REQUEST_CODE);
                } else {
                    getUiHelper().showTips(this.getContext().getResources().getString(R.string.photo_no_camera_permission));
                }
            });
        });

        viewHolder.setWifiSelectClickListener(v -> {
           // 路由跳转到可搜索wifilist的页面
            Router.startActivityForResult(this, "wifiSelect", WIFI_REQUEST_CODE);
        });

        viewHolder.setBindingClickListener(v -> {
            String userName = viewHolder.getUserName();
            String passWord = viewHolder.getPassWord();
            String sn = viewHolder.getSn();
            // Nothing further happens unless checkInput passes. It has already shown the relevant
            // message if it fails.
            if (checkInput(userName, passWord, sn)) {
                //检查网络情况

                WifiHelper wifiHelper = new WifiHelper(getContext());
                // Android reports an SSID wrapped in quotes when it can be decoded as UTF-8, so
                // both forms are tested. An SSID ESP_01 arrives as "\"ESP_01\"" and is refused.
                if (wifiHelper.isWifiEnabled()&&(wifiHelper.getConnectionInfo().getSSID().startsWith("ESP")||wifiHelper.getConnectionInfo().getSSID().startsWith("\"ESP"))){
                    getUiHelper().showTips(getContext().getResources().getString(R.string.network_fail_is_box_wifi));
                    return ;
                }
                // Only after the ESP check is general connectivity required, so each failure shows
                // its own tip.
                if (!NetworkUtils.isNetworkConnected(getContext())){
                    getUiHelper().showTips(getContext().getResources().getString(R.string.network_fail_not_connect));
                    return ;
                }
                // Reached only with valid input, a non-ESP Wi-Fi (or none) and a connected
                // network.
                getPresenter().BindingBox(userName, passWord, sn);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WIFI_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The picked Wi-Fi name goes into the SN field.
            String wifiName = data.getStringExtra("wifiName");
            viewHolder.setSn(wifiName);
        } else if (requestCode == QR_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            Bundle bundle = data.getExtras();
            // A missing extras bundle is ignored without any message.
            if (null != bundle){

                String result = bundle.getString("result");
                if (result != null&&result.contains("rxd_wifi://")) {
                    String subs = result.substring(0);
                    if (subs.length() > 11) {
                        subs = result.substring(11);
                        viewHolder.setSn(subs);
                    }
                }else{
                    // A null result, or one without the marker, shows the unavailable Wi-Fi error.
                    getUiHelper().showToastError(R.string.unavailable_wifi);
                }
            }
        }
    }

    @Override
    protected void onDisplay() {
    }

    private boolean checkInput(String userName, String passWord, String sn) {
        // Checks run in a fixed order and stop at the first failure. Both fields empty gives one
        // combined error toast; otherwise the account, the password and then the SN are checked,
        // each with its own tip.
        if (Check.isEmpty(userName) && Check.isEmpty(passWord)) {
            getUiHelper().showToastError(R.string.user_login_tips_login_info_invalid);
            return false;
        }
        if (Check.isEmpty(userName)) {
            getUiHelper().showTips(R.string.user_login_tips_account_invalid);
            return false;
        }
        if (Check.isEmpty(passWord)) {
            getUiHelper().showTips(R.string.user_login_tips_password_invalid);
            return false;
        }
        if (Check.isEmpty(sn)) {
            getUiHelper().showTips(getContext().getString(R.string.user_binding_box_input_wifi_name));
            return false;
        }
        return true;
    }

    @Override
    public void BindingSuccess() {
        getUiHelper().showToastSuccess(R.string.user_binding_box_success);
//        返回上级页面
        getActivity().finish();
    }
}
