/*
 * Reads basic info from the car box and passes the resulting model through two further steps.
 * readBasicInfo returns a DataModelObservable whose subscription runs the car box read action,
 * with the emitter handed to DefaultCarBoxResultConsumer. On success the result's infos are copied
 * into $model(). The first transform wraps the model in a ReadBasicInfoMethod message that is
 * built with withResponse() and sent over the remote conversation. The second transform hands the
 * model to the delegate.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.BasicInfoJsonResult;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.ProductBasicInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiBasicInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultBasicInfoControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

@Controller(name= "productBasicInfoController")
@RequiresDataModel(BasicInfoDataModel.class)
@RequiresRoleModule(power = PowerType.EngineCar)
public class DefaultBasicInfoControllerImpl extends AbstractDetectionController<BasicInfoDataModel> implements RmiBasicInfoController {

    /**
     * The delegate is constructed with this controller and receives every model that reaches the
     * last transform of readBasicInfo.
     */
    DefaultBasicInfoControllerDelegate delegate = new DefaultBasicInfoControllerDelegate(this);

    @Override
    public DataModelObservable<BasicInfoDataModel> readBasicInfo() {
        return DataModelObservable.put(new ObservableOnSubscribe<BasicInfoDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<BasicInfoDataModel> emitter) throws Exception {
                // Nothing is read from the car box until the observable is subscribed, and each
                // subscription issues a new read.
                $carbox().getBasicInfoAction().readBasicInfo().execute(new DefaultCarBoxResultConsumer<BasicInfoJsonResult>(emitter){
                    @Override
                    public void onSuccessful(BasicInfoJsonResult result) {
                        super.onSuccessful(result);
                        // On success the infos replace those in the model. A failure leaves the
                        // model's infos as they were.
                        $model().setInfos(result.infos);
                    }

                    @Override
                    public void onFailure(BasicInfoJsonResult result) {
                        super.onFailure(result);
                    }
                });
            }
        }).transform(new RemoteConversationFunc<BasicInfoDataModel>() {
            @Override
            protected void accept(BasicInfoDataModel model) {
                // The message is built with withResponse(), unlike the recording message in the
                // CAN controller. It is sent before the delegate step runs.
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new ProductBasicInfoControllerHandler.Methods.ReadBasicInfoMethod(model))
                        .withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        }).transform(new SupportDataModelFunc<BasicInfoDataModel>() {
            @Override
            protected void accept(BasicInfoDataModel model) {
                // The delegate runs after the remote send, so it sees the same model that was
                // relayed.
                delegate.acceptReadBasicInfo(model);
            }
        });
    }

}
