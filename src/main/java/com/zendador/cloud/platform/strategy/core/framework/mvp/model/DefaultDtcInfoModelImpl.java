/*
 * Reads and clears diagnostic trouble codes and reads freeze frames for a given DtcType through an
 * injected DTC controller. Each result passes through a wrapping consumer, which may add a
 * localized message ending in the DtcType's description before the caller's consumer gets it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcInfoFunction;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

public class DefaultDtcInfoModelImpl extends DefaultModel<DtcInfoDataModel> implements IDefaultDtcInfoFunction.Model {

    /**
     * Filled by injection under the name "dtcController"; getController exposes it only as the
     * general RmiController type.
     */
    @ControllerInject(name = "dtcController")
    private RmiDtcController controller;

    public DefaultDtcInfoModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController getController(){
        return this.controller;
    }

    @Override
    public void readDtc(DtcType dtcType, ExecuteConsumer<DtcInfoDataModel> consumer) {
        controller.readDtc(dtcType).execute(new ExecuteConsumer<DtcInfoDataModel>() {
            @Override
            public void accept(DtcInfoDataModel target) throws Exception {
                // Only a successful read with an empty item list gets a message: the "not
                // available" text plus the type description, shown as an Alert. Failures and
                // non-empty results pass through unchanged.
                if(target.isSuccessful() && Check.isEmpty(target.getDtcItems())){
                    target.setMessage(getContext().getResources().getString(R.string.dialog_message_not_available) + ResourcesHelper.getDtcTypeDescription(getContext(), dtcType));
                    target.setMessageType(DataModel.MessageType.Alert);
                }
                consumer.accept(target);
            }
        });
    }

    @Override
    public void clearDtc(DtcType dtcType, ExecuteConsumer<DtcInfoDataModel> consumer) {
        controller.clearDtc(dtcType).execute(new ExecuteConsumer<DtcInfoDataModel>() {
            @Override
            public void accept(DtcInfoDataModel target) throws Exception {
                // A message from the controller is kept on either outcome; otherwise the success
                // or failure text, followed by the type description, is filled in.
                if(target.isSuccessful()){
                    if(Check.isEmpty(target.getMessage())) {
                        target.setMessage(getContext().getResources().getString(R.string.dialog_message_not_clear_success) + ResourcesHelper.getDtcTypeDescription(getContext(), dtcType));
                    }
                }else{
                    if(Check.isEmpty(target.getMessage())){
                        target.setMessage(getContext().getResources().getString(R.string.dialog_message_not_clear_failed) + ResourcesHelper.getDtcTypeDescription(getContext(), dtcType));
                    }
                }
                // The Alert type is set on every clear result, including ones whose message came
                // from the controller.
                target.setMessageType(DataModel.MessageType.Alert);
                consumer.accept(target);
            }
        });
    }

    @Override
    public void readFreezeFrame(DtcType dtcType, ExecuteConsumer<DtcInfoDataModel> consumer) {
        controller.readFreezeFrame(dtcType).execute(new ExecuteConsumer<DtcInfoDataModel>() {
            @Override
            public void accept(DtcInfoDataModel target) throws Exception {
                // Freeze-frame results are checked through getDtcItems as well, so an empty
                // successful read gets the same "not available" Alert as readDtc.
                if(target.isSuccessful() && Check.isEmpty(target.getDtcItems())){
                    target.setMessage(getContext().getResources().getString(R.string.dialog_message_not_available) + ResourcesHelper.getDtcTypeDescription(getContext(), dtcType));
                    target.setMessageType(DataModel.MessageType.Alert);
                }
                consumer.accept(target);
            }
        });
    }

    @Override
    public void initDtcType(List<DtcType> readDtcTypes, List<DtcType> clearDtcTypes) {
        // Both lists go straight to the controller, which decides how they
        // combine.
        controller.initDtcType(readDtcTypes, clearDtcTypes);
    }

}
