/*
 * OBD information screen whose behaviour depends on the client function mode, read from
 * preferences and falling back to Assembly. In Assembly mode the remote button is shown, the
 * bottom bar action opens the expert list, new intents refresh the fragment, and a remote back
 * opens the remote calling page. In other modes a remote back forwards to the detection menu,
 * starts the route it returns and finishes. Back presses and the expert-list action are refused
 * while the fragment reports a running module loop.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.obdInfo;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoPresenter;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.DefaultOBDInfoFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

@RouterName(value = "detection$obd_info")
@RequiresViewPnl(value = "detection$obd_info")
@UmengPageTrace
public class DefaultOBDInfoActivity extends BaseDetectionActivity<DefaultOBDInfoPresenter, DefaultOBDInfoDataModel> {

    /**
     * Created on the first onProvideFragment call and reused afterwards; it stays null before that
     * call, which is why onNewIntent checks it.
     */
    protected DefaultOBDInfoFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultOBDInfoFragment();
        }
        return fragment;
    }

    @Override
    protected boolean isShowRemoteButton() {
        return getClientFunctionMode() == ClientFunctionMode.Assembly;
    }

    @Override
    protected void updateBottomControlBar() {
        super.updateBottomControlBar();

        // The operation listener is installed only in Assembly mode, so other modes keep the bar
        // behaviour set up by the base class.
        if (getClientFunctionMode() == ClientFunctionMode.Assembly) {
            mBottomControlBar.setOperationListener(() -> {
                if (isModuleRunLoop()) {
                    return;
                }

                RouterWrapper.newBuilder(this)
                        .setRouterName("user$expert_list")
                        .build()
                        .start();
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // This check reads the mode from the presenter's data model, not from preferences, and
        // refreshes the fragment before the base class handles the intent.
        if (fragment != null
                && fragment.getPresenter()
                .$model()
                .getDataModel()
                .getClientFunctionMode() == ClientFunctionMode.Assembly) {
            fragment.refresh();
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        if (isModuleRunLoop()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onRemoteBackMenu() {
        // In Assembly mode this opens the calling page and returns without finishing, so this
        // screen stays on the back stack.
        if (fragment.getPresenter().$model().getDataModel().getClientFunctionMode() == ClientFunctionMode.Assembly) {
            RouterWrapper.newBuilder(this)
                    .setRouterName("remote$calling")
                    .build()
                    .start();
            return;
        }

        getUiHelper().showProgress();
        // A failed forward only shows an error toast; the route named in the result is started and
        // this screen finishes in both cases.
        RouterControllerBridge.getInstance().forward_detection_menu().execute(model -> {
            getUiHelper().dismissProgress();
            if (model.isSuccessful() == false) {
                String message = model.getMessage();
                getUiHelper().showToastError(message);
            }
            model.clearResult();
            RouterWrapper.newBuilder(this)
                    .setRouterName(model.getRouterName())
                    .build()
                    .start();
            super.finish();
        });
    }

    /**
     * Shows the stop-cycle-reading tip as a side effect whenever it returns true, so callers only
     * need to return.
     */
    protected boolean isModuleRunLoop() {
        if (fragment != null) {
            if (fragment.isModuleRunLoop()) {
                getUiHelper().showTips(R.string.tips_stop_cycle_reading);
                return true;
            }
        }
        return false;
    }

    /**
     * If obtainEnumInfo throws, the Assembly default set above is what gets returned.
     */
    private ClientFunctionMode getClientFunctionMode() {
        ClientFunctionMode clientFunctionMode = ClientFunctionMode.Assembly;
        try {
            clientFunctionMode = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientFunctionMode;
    }
}
