/*
 * Technician menu controller built on the base page menu controller and registered as
 * menuController. forwardMenu only marks the MenuInfoDataModel successful and emits it.
 * forwardMenuItem asks the router controller to forward to a view, copies the router's outcome
 * into the menu model and then emits it.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.BaseDetectionPageMenuControllerImpl;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

@Controller(name = "menuController")
public class DefaultDetectionPageMenuControllerImpl
        extends BaseDetectionPageMenuControllerImpl {
    @Override
    public DataModelObservable<MenuInfoDataModel> forwardMenu() {
        return DataModelObservable.put(
                new ObservableOnSubscribe<MenuInfoDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<MenuInfoDataModel> emitter) throws Exception {
                        // The controller's own model is reused, so fields set by earlier calls,
                        // such as viewName, stay in it.
                        MenuInfoDataModel menuInfoDataModel = $model();
                        menuInfoDataModel.setSuccessful(Boolean.TRUE);
                        emitter.onNext(menuInfoDataModel);
                    }
                }
        );
    }

    @Override
    public DataModelObservable<MenuInfoDataModel> forwardMenuItem(final String viewName) {
        return DataModelObservable.put(
                new ObservableOnSubscribe<MenuInfoDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<MenuInfoDataModel> emitter) throws Exception {
                        // The menu model is emitted only from the router's consumer. View name,
                        // success flag and message are copied from the router result, and the
                        // message type is Null on success and Alert on failure.
                        getRouterController().forward(viewName).execute(new ExecuteConsumer<RouterDataModel>() {
                            @Override
                            public void accept(RouterDataModel body) {
                                $model().setViewName(viewName);
                                $model().setSuccessful(body.isSuccessful());
                                $model().setMessage(body.getMessage());
                                $model().setMessageType(body.isSuccessful() ? DataModel.MessageType.Null : DataModel.MessageType.Alert);
                                emitter.onNext($model());
                            }
                        });
                    }
                }
        )



                ;
    }
}
