/*
 * Extends the platform's standard ECU switch screen, backed by SihVehicleEcuSwitchPresenterImpl.
 * When an ECU connection fails and the client is a technician, it records a failure log from the
 * current car box data model on an IO thread. The log is uploaded when the network is connected.
 * The failure dialog adds a wiring tip and offers three actions: pin configuration, chosen by
 * protocol; cancel; or question feedback. Log subscriptions are collected so they can be cancelled
 * when the fragment is destroyed.
 */
package com.privobex.core.app.framework.mvp.view;

import android.app.Activity;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleEcuSwitchStandardFragment;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.core.R;
import com.privobex.core.app.bean.EcuConnectFailLogEntity;
import com.privobex.core.app.framework.mvp.presenter.SihVehicleEcuSwitchPresenterImpl;
import com.privobex.core.app.helper.ECUConnectFailLogHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@RequiresPresenter(SihVehicleEcuSwitchPresenterImpl.class)
public class SihVehicleEcuSwitchStandardFragment extends DefaultVehicleEcuSwitchStandardFragment{

    /**
     * Holds the disposable of each failure-log subscription so onDestroy can cancel any that are
     * still pending.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onEcueConnectFail(String message) {
        super.onEcueConnectFail(message);
        if(ClientSettingsAgency.INSTANCE.get_client_type()==ClientType.Technician) {
            CarBoxDataModel carBoxDataModel = getPresenter().$model().getDataModel();
            // subscribeOn moves the recording work to the IO scheduler. No observeOn follows, so
            // the observer callbacks run off the main thread, on the thread the source emits from.
            ECUConnectFailLogHelper.getInstance().record(carBoxDataModel).subscribeOn(Schedulers.io()).subscribe(new Observer<EcuConnectFailLogEntity>() {
                @Override
                public void onSubscribe(Disposable d) {
                    compositeDisposable.add(d);
                }

                @Override
                public void onNext(EcuConnectFailLogEntity ecuConnectFailLogEntity) {
                    // The record may finish after the fragment has been detached; a null context
                    // then skips the upload.
                    if(getContext()==null) return;
                    if (NetworkUtils.isNetworkConnected(getContext().getApplicationContext()))
                        ECUConnectFailLogHelper.getInstance().uploadLog(ecuConnectFailLogEntity);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    @Override
    public void showEcuConnFailDialog(String errMessage) {
        // Puts the shared connection-failure tip below the error message, separated by a blank
        // line.
        String tips=errMessage+"\n\n"+getString(R.string.connect_ecu_failure_tips);
        getUiHelper().showTips("",tips, getResources().getString(R.string.config_stitch_group_with_pins), (dialog, which) -> {
            dialog.dismiss();
            // The choice rests on the protocol label text: a label starting with "CAN" opens
            // "stitch_can", and any other label opens "stitch_k".
            if(mSwitchViewHolder.protocolSelectView.getText().toString().startsWith("CAN")) {
                RouterWrapper.startActivity(getContext(),"stitch_can");
            }else {
                RouterWrapper.startActivity(getContext(),"stitch_k");
            }
        }, getResources().getString(R.string.action_cancel), (dialog, which) -> {
            dialog.dismiss();
        }, getResources().getString(R.string.app_info_about_question_feedback), (dialog, which) -> {
            Activity activity = getActivity();
            // When Conversation reports no connection, an offline toast is shown through the
            // application context and the feedback screen is not opened.
            if (!Conversation.isConnected()) {
                new UiHelper( activity.getApplicationContext()).showToast(R.string.repository_button_offline);
                return;
            }
            Router.startActivity(activity, "app$feed_back");
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every pending log subscription, so no upload is started for a destroyed
        // fragment. The container also stays usable afterwards.
        compositeDisposable.clear();
    }
}
