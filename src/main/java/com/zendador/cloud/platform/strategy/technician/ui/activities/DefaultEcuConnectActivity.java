/*
 * Hosts the assembly ECU connect fragment and turns leaving the screen into a confirmed
 * disconnect. Back shows a confirm dialog; confirming calls disconnect, which shows progress and,
 * inside a MutableObservable, disconnects the car box assistant action and turns off the app's
 * Wi-Fi hotspot. After either success or an error it dismisses progress and performs the normal
 * back navigation.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.app.ClientApplication;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultAssemblyEcuConnectFragment;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultEcuConnectFragment;

import io.reactivex.observers.DisposableObserver;

@RouterName("detection$menu$assembly")
@UmengPageTrace
public class DefaultEcuConnectActivity extends DefaultFragmentActivity {

    /**
     * Cached so that repeated onProvideFragment calls hand back the same instance.
     */
    protected DefaultEcuConnectFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Created once per activity instance; a second call returns the first fragment rather than
        // building a new one.
        if (fragment == null) {
            fragment = new DefaultAssemblyEcuConnectFragment();
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly: only the confirm button leads to disconnect and
        // then to the real back action, while cancel just dismisses the dialog.
        getUiHelper().showTips(
                0
                , R.string.detection_connect_tips_quit_connection
                , R.string.label_dialog_button_confirm
                , (dialog, which) -> {
                    disconnect();
                }
                , R.string.label_dialog_button_cancel
                , (dialog, which) -> {
                    dialog.dismiss();
                });
    }

    protected void disconnect(){
        getUiHelper().showProgress();
        MutableObservable
                .<Object>create(emitter -> {
                    CarBoxManager.getInstance().getAssistantAction().disconnect();
                    // The cast requires the running application to be a ClientApplication, which
                    // owns the hotspot control.
                    ClientApplication app = (ClientApplication) StrategyApplication.getInstance();
                    app.disableWifiHotspot();
                    // One item is emitted once both steps have returned; the observer never reads
                    // it.
                    emitter.onNext(0);
                })
                .execute(new DisposableObserver<Object>(){

                    @Override
                    public void onNext(Object o) {
                        getUiHelper().dismissProgress();
                        // Calling super skips this class's own onBackPressed, which would
                        // otherwise show the confirm dialog again.
                        DefaultEcuConnectActivity.super.onBackPressed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getUiHelper().dismissProgress();
                        // A failure in disconnect or hotspot shutdown still closes the screen, so
                        // the user is not left on it behind a progress indicator.
                        DefaultEcuConnectActivity.super.onBackPressed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
