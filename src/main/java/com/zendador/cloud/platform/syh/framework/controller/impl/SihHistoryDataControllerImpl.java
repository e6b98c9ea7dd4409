/*
 * Loads history data from the box as custom info under the key historydata into
 * SihHistoryDataModel, and lets the UI pick a title from the loaded entries. Both operations
 * follow the same chain: an emitting source, then a RemoteConversationFunc stage that sends the
 * model to the remote side as a method call with a response, then a SupportDataModelFunc stage
 * that hands the model to the shared delegate. selectTitle depends on loadData having stored
 * entities first.
 */
package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.CustomInfoJsonResult;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.cloud.platform.syh.app.collector.SihHistoryDataDelegate;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.core.app.framework.controller.RmiSihHistoryDataController;
import com.privobex.core.app.framework.datamodel.SihHistoryDataModel;
import com.privobex.core.framework.controller.impl.ProductHistoryDataControllerHandler;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * <pre>
 *      desc   : 历史数据 控制器
 * </pre>
 */
@RequiresDataModel(SihHistoryDataModel.class)
@Controller(name = "historyDataController")
public class SihHistoryDataControllerImpl extends AbstractDetectionController<SihHistoryDataModel>
        implements RmiSihHistoryDataController {

    /**
     * One delegate per controller, built with this controller, receives the model from both
     * loadData and selectTitle. Any state it keeps is therefore shared between the two calls.
     */
    SihHistoryDataDelegate delegate = new SihHistoryDataDelegate(this);

    @Override
    public DataModelObservable<SihHistoryDataModel> loadData() {
        return DataModelObservable.put(new ObservableOnSubscribe<SihHistoryDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<SihHistoryDataModel> emitter) throws Exception {
                // The reply's data becomes the model's entity list only on success. On failure,
                // this code leaves the model unchanged and the result goes only to the base
                // consumer.
                $carbox().getCustomAction().readCustomInfo("historydata").execute(new DefaultCarBoxResultConsumer<CustomInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(CustomInfoJsonResult result) {
                        super.onSuccessful(result);
                        $model().setEntities(result.data);
                    }

                    @Override
                    public void onFailure(CustomInfoJsonResult result) {
                        super.onFailure(result);
                    }
                });
            }
        }).transform(new RemoteConversationFunc<SihHistoryDataModel>() {
            @Override
            protected void accept(SihHistoryDataModel model) {
                // ReadHistoryDataMethod carries the whole model, so the remote side receives the
                // entities just stored. The message is built with a response requested.
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new ProductHistoryDataControllerHandler.Methods.ReadHistoryDataMethod(model))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        }).transform(new SupportDataModelFunc<SihHistoryDataModel>() {
            @Override
            protected void accept(SihHistoryDataModel model) {
                delegate.loadData(model);
            }
        });
    }

    @Override
    public DataModelObservable<SihHistoryDataModel> selectTitle(String title) {
        return DataModelObservable.put(new ObservableOnSubscribe<SihHistoryDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<SihHistoryDataModel> emitter) throws Exception {
                // With no entities loaded, the source neither emits nor completes. Selecting a
                // title before a successful loadData therefore yields no model at all.
                if ($model().getEntities() != null) {
                    $model().setTitle(title);
                    emitter.onNext($model());
                    emitter.onComplete();
                }
            }
        }).transform(new RemoteConversationFunc<SihHistoryDataModel>() {
            @Override
            protected void accept(SihHistoryDataModel model) {
                // SelectHistoryDataMethod carries the model with its new title, so the remote side
                // can follow the same selection.
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new ProductHistoryDataControllerHandler.Methods.SelectHistoryDataMethod(model))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        }).transform(new SupportDataModelFunc<SihHistoryDataModel>() {
            @Override
            protected void accept(SihHistoryDataModel model) {
                delegate.selectTitle(model);
            }
        });
    }
}
