/*
 * Runs diagnostic trouble code work for one vehicle: reading and clearing codes, selecting one
 * code, reading its freeze frame data, and looking up parts, functions and fault phenomena from a
 * service API. Each reactive method builds a DataModelObservable in three stages. The subscribe
 * step resets parts of the model from $model() and runs a car box action whose result consumer
 * fills that model. A RemoteConversationFunc then sends a RemoteMessage built from the model over
 * the remote conversation, and a SupportDataModelFunc passes the model to the delegate. The
 * service lookups skip the pipeline: they fill the model from getDataModel().execute() in a
 * callback and hand it to an ExecuteConsumer.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.FrameInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultDtcControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.DtcActionImpl;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.annotations.NonNull;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * Registered as the controller named "dtcController". It works on a DtcInfoDataModel and is
 * guarded by the DtcCode power type. Every method writes to the same controller-owned model, so
 * the fields one call sets stay visible to the next call.
 */
@Controller(name = "dtcController")
@RequiresDataModel(DtcInfoDataModel.class)
@RequiresRoleModule(power = PowerType.DtcCode)
public class DefaultDtcInfoControllerImpl extends AbstractDetectionController<DtcInfoDataModel>
        implements RmiDtcController {
    /**
     * Delegate built around this controller. Each pipeline's final support stage hands it the
     * controller's own model.
     */
    DefaultDtcControllerDelegate delegate = new DefaultDtcControllerDelegate(this);

    /**
     * Reads codes of the given type. On success the model holds the type and the returned items.
     * On failure only the base consumer's handling runs, so neither field is set after the reset
     * below.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> readDtc(final DtcType dtcType){
        return DataModelObservable.put(new ObservableOnSubscribe<DtcInfoDataModel>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<DtcInfoDataModel> emitter) throws Exception {
                // Reset before the read, so items from an earlier read of another type are not
                // reported together with this type.
                ObservableModelAssistant.clearModel($model());
                $carbox().getDtcInfoAction().readDtc(dtcType)
                        .execute(new DefaultCarBoxResultConsumer<DtcInfoJsonResult>(emitter) {
                            @Override
                            public void onSuccessful(DtcInfoJsonResult result) {
                                super.onSuccessful(result);
                                // The type is recorded only on success; a failed read leaves
                                // whatever the reset left.
                                $model().setSelectedDtcType(dtcType);
                                $model().setDtcItems(result.infos);
                            }

                            @Override
                            public void onFailure(DtcInfoJsonResult result) {
                                super.onFailure(result);
                            }
                        });
            }
        })
        .transform(new RemoteConversationFunc<DtcInfoDataModel>() {
            @Override
            protected void accept(DtcInfoDataModel model) {
                // Wraps the model in a ReadDtcMethod, asks for a response, and sends it over the
                // conversation returned by obtainRemote.
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DtcControllerHandler.Methods.ReadDtcMethod(model))
                        .withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        })
        .transform(new SupportDataModelFunc<DtcInfoDataModel>() {
            @Override
            protected void accept(DtcInfoDataModel model) {
                // Passes $model(), the controller's own model, instead of the model parameter this
                // stage received.
                delegate.acceptReadDtc(dtcType, $model());
            }
        });
    }

    /**
     * Clears codes of the given type on the car box. Freeze frames and xsets are dropped before
     * the request, whatever its outcome. On success the model is marked successful and its item
     * list is emptied, except for type E.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> clearDtc(final DtcType dtcType){
        return DataModelObservable.put(new ObservableOnSubscribe<DtcInfoDataModel>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<DtcInfoDataModel> emitter) throws Exception {
                $model().setFreezeFrames(null);
                $model().setXsets(null);
                $carbox().getDtcInfoAction().clearDtc(dtcType)
                        .execute(new DefaultCarBoxResultConsumer<DtcInfoJsonResult>(emitter) {
                            @Override
                            public void onSuccessful(DtcInfoJsonResult result) {
                                super.onSuccessful(result);
                                $model().setSuccessful(true);
                                // For type E the previously read item list is kept after a
                                // successful clear. For example, clearing E right after a
                                // readDtc(E) still shows the codes that were read.
                                if(dtcType != DtcType.E) {
                                    $model().setDtcItems(null);
                                }
                            }

                            @Override
                            public void onFailure(DtcInfoJsonResult result) {
                                super.onFailure(result);
                            }
                        });
            }
        })
        .transform(new RemoteConversationFunc<DtcInfoDataModel>() {
            @Override
            protected void accept(DtcInfoDataModel model) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DtcControllerHandler.Methods.ClearDtcMethod(model))
                        .withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        })
        .transform(new SupportDataModelFunc<DtcInfoDataModel>() {
            @Override
            protected void accept(DtcInfoDataModel model) {
                // The delegate method name is used as it stands.
                delegate.appceptClearDtc(dtcType, $model());
            }
        });
    }

    /**
     * Selects one code from the model's source list by id and loads its freeze frame and xset
     * data. The previous selection and frame data are reset first, so a failed lookup never leaves
     * the old item selected.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> selectDtcItem(final String dtcItemId){
        return DataModelObservable.put(new ObservableOnSubscribe<DtcInfoDataModel>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<DtcInfoDataModel> emitter) throws Exception {
                $model().setSelectedItem(null);
                $model().setFreezeFrames(null);
                $model().setXsets(null);
                $model().setSelectedItemId(dtcItemId);

                // Linear search that compares ids without regard to case, so "p0301" matches an
                // entity with id "P0301". The first match wins if ids repeat. A null dtcItemId
                // never matches, because equalsIgnoreCase(null) returns false, and it ends in the
                // alert branch.
                for(DtcInfoEntity dtc : $model().getSource()){
                    if(dtc.id.equalsIgnoreCase(dtcItemId)){
                        $model().setSelectedItem(dtc);
                        break;
                    }
                }
                // No matching entity: the model is marked unsuccessful and given a localized
                // alert, then emitted directly. The return skips the frame read, but the remote
                // and support stages still see this model.
                if($model().getSelectedItem() == null){
                    $model().setSuccessful(false);
                    $model().setMessage(getContext().getString(R.string.dialog_message_invalid_dtc_code));
                    $model().setMessageType(DataModel.MessageType.Alert);
                    emitter.onNext($model());
                    return;
                }

                // The frame read uses the id as passed, which may differ in case from the matched
                // entity's id.
                $carbox().getDtcInfoAction().readFrameInfo(dtcItemId)
                        .execute(new DefaultCarBoxResultConsumer<FrameInfoJsonResult>(emitter) {
                            @Override
                            public void onSuccessful(FrameInfoJsonResult result) {
                                super.onSuccessful(result);
                                $model().setFreezeFrames(result.freezeFrameInfos);
                                $model().setXsets(result.xsetInfos);
                            }

                            @Override
                            public void onFailure(FrameInfoJsonResult result) {
                                // Frame data is nulled again after a failed read, so no partial
                                // result is left from the consumer.
                                super.onFailure(result);
                                $model().setFreezeFrames(null);
                                $model().setXsets(null);
                            }
                        });
            }
        })
        .transform(new RemoteConversationFunc<DtcInfoDataModel>() {
            @Override
            protected void accept(DtcInfoDataModel model) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DtcControllerHandler.Methods.SelectDtcItemMethod(model))
                        .withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        })
        .transform(new SupportDataModelFunc<DtcInfoDataModel>() {
            @Override
            protected void accept(DtcInfoDataModel model) {
                // The selected item is null when the lookup above found no match. An empty entity
                // is substituted so the delegate always gets a non-null item.
                DtcInfoEntity dtcItem = $model().getSelectedItem();
                dtcItem = dtcItem != null ? dtcItem : new DtcInfoEntity();

                delegate.appceptSelectDtcItem(dtcItem, $model());
            }
        });
    }

    /**
     * Despite its name, this runs the same car box readDtc request as readDtc and sends a
     * ReadFreezeFrameMethod to the remote side. Unlike readDtc, it also marks the model successful
     * explicitly on success.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> readFreezeFrame(final DtcType dtcType){
        return DataModelObservable.put(new ObservableOnSubscribe<DtcInfoDataModel>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<DtcInfoDataModel> emitter) throws Exception {
                ObservableModelAssistant.clearModel($model());
                $carbox().getDtcInfoAction().readDtc(dtcType)
                        .execute(new DefaultCarBoxResultConsumer<DtcInfoJsonResult>(emitter) {
                            @Override
                            public void onSuccessful(DtcInfoJsonResult result) {
                                super.onSuccessful(result);
                                $model().setSelectedDtcType(dtcType);
                                $model().setSuccessful(true);
                                $model().setDtcItems(result.infos);
                            }

                            @Override
                            public void onFailure(DtcInfoJsonResult result) {
                                super.onFailure(result);
                            }
                        });
            }
        })
        .transform(new RemoteConversationFunc<DtcInfoDataModel>() {
            @Override
            protected void accept(DtcInfoDataModel model) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DtcControllerHandler.Methods.ReadFreezeFrameMethod(model))
                        .withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        })
        .transform(new SupportDataModelFunc<DtcInfoDataModel>() {
            @Override
            protected void accept(DtcInfoDataModel model) {
                delegate.appceptReadFreezeFrame(dtcType, $model());
            }
        });
    }

    /**
     * Loads freeze frame and xset data for an item id without looking the id up in the source
     * list. The selected item therefore stays as the last selectDtcItem left it, and it may belong
     * to a different id.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> readSubFreezeFrame(final String dtcItemId){
        return DataModelObservable.put(new ObservableOnSubscribe<DtcInfoDataModel>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<DtcInfoDataModel> emitter) throws Exception {
                // Only the id is updated; the selected item and the old frame data are kept until
                // the read returns.
                $model().setSelectedItemId(dtcItemId);
                $carbox().getDtcInfoAction().readFrameInfo(dtcItemId)
                        .execute(new DefaultCarBoxResultConsumer<FrameInfoJsonResult>(emitter) {
                            @Override
                            public void onSuccessful(FrameInfoJsonResult result) {
                                super.onSuccessful(result);
                                $model().setFreezeFrames(result.freezeFrameInfos);
                                $model().setXsets(result.xsetInfos);
                            }

                            @Override
                            public void onFailure(FrameInfoJsonResult result) {
                                // On failure the frame data is nulled, so the model never shows
                                // frames from an earlier item against the new id.
                                super.onFailure(result);
                                $model().setFreezeFrames(null);
                                $model().setXsets(null);
                            }
                        });
            }
        })
        .transform(new RemoteConversationFunc<DtcInfoDataModel>() {
            @Override
            protected void accept(DtcInfoDataModel model) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DtcControllerHandler.Methods.ReadSubFreezeFrameMethod(model))
                        .withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        })
        .transform(new SupportDataModelFunc<DtcInfoDataModel>() {
            @Override
            protected void accept(DtcInfoDataModel model) {
                // As in selectDtcItem, a missing selection becomes an empty entity before the
                // delegate call.
                DtcInfoEntity dtcItem = $model().getSelectedItem();
                dtcItem = dtcItem != null ? dtcItem : new DtcInfoEntity();

                delegate.appceptReadSubFreezeFrame(dtcItem, $model());
            }
        });
    }

    /**
     * Drops the current selection and its frame data locally. It never touches the car box: the
     * model is emitted straight from subscribe.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> closeItem(){
        return DataModelObservable.put(new ObservableOnSubscribe<DtcInfoDataModel>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<DtcInfoDataModel> emitter) throws Exception {
                $model().setFreezeFrames(null);
                $model().setXsets(null);
                $model().setSelectedItem(null);
                $model().setSelectedItemId(null);

                emitter.onNext($model());
            }
        })
        .transform(new RemoteConversationFunc<DtcInfoDataModel>() {
            @Override
            protected void accept(DtcInfoDataModel model) {
                // The remote side receives a fresh model with only the success flag set, not the
                // controller's cleared model. The support stage after this one does nothing.
                DtcInfoDataModel successModel = new DtcInfoDataModel();
                successModel.setSuccessful(true);

                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DtcControllerHandler.Methods.CloseItemMethod(successModel))
                        .withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        })
        .transform(new SupportDataModelFunc<DtcInfoDataModel>() {
            @Override
            protected void accept(DtcInfoDataModel model) {

            }
        });
    }

    /**
     * Stores the code types the ECU can read and clear in the shared CarBoxDataHolder instance,
     * where code outside this controller can reach them.
     */
    @Override
    public void initDtcType(List<DtcType> readDtctypes, List<DtcType> clearDtctypes) {
        CarBoxDataHolder.getInstance().setEcuReadDtcTypes(readDtctypes);
        CarBoxDataHolder.getInstance().setEcuClearDtcTypes(clearDtctypes);
    }

    /**
     * Queues a parts request for the code with ServiceApiManager. The outcome is written to the
     * data model and then handed to the consumer from the callback, so the caller receives it
     * later rather than on return.
     */
    @Override
    public void getPartsList(final ExecuteConsumer<DtcInfoDataModel> consumer, String dtcCode) {
        ServiceApiManager.getInstance().put(new DtcActionImpl().getPartsList(dtcCode)).execute(new Callback<ResponseResult<List<PartsAndFailureModeBean>>>() {
            @Override
            public void onSuccess(ResponseResult<List<PartsAndFailureModeBean>> result) {
                // A code of 0 is taken as success. With any other code the model is marked
                // unsuccessful, its parts are cleared and the response message is stored.
                if(result.getCode() == 0) {
                    getDataModel().execute().setSuccessful(true);
                    getDataModel().execute().setPartsBean(result.getData());
                    getDataModel().execute().setMessage(result.getMsg());
                } else {
                    getDataModel().execute().setSuccessful(false);
                    getDataModel().execute().setPartsBean(null);
                    getDataModel().execute().setMessage(result.getMsg());
                }
                // Any exception thrown by the consumer is printed and swallowed, so it never
                // reaches the service callback.
                try {
                    consumer.accept(getDataModel().execute());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ErrorResult error) {
                // A failed request marks the model unsuccessful and stores the display message. It
                // leaves the parts list unchanged, so parts from an earlier success can still be
                // present.
                DtcInfoDataModel dataModel = getDataModel().execute();
                dataModel.setSuccessful(false);
                dataModel.setMessage(error.getDisplayMessage());
                try {
                    consumer.accept(dataModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns an observable that, once subscribed, requests the function list. The result reaches
     * the caller only through the consumer; the emitter passed to subscribe is not called here.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> getFunction(final ExecuteConsumer<DtcInfoDataModel> consumer) {
        return DataModelObservable.put(new ObservableOnSubscribe<DtcInfoDataModel>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<DtcInfoDataModel> observableEmitter) throws Exception {
                ServiceApiManager.getInstance().put(new DtcActionImpl().getFunctionList()).execute(new Callback<ResponseResult<List<DtcFunctionBean>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<DtcFunctionBean>> result) {
                        // Success is decided here by result.isSuccessful(), while the parts and
                        // fault phenomena lookups test for code 0 instead.
                        if(result.isSuccessful()) {
                            getDataModel().execute().setSuccessful(true);
                            getDataModel().execute().setDtcFunctionBean(result.getData());
                            getDataModel().execute().setMessage(result.getMsg());
                        } else {
                            getDataModel().execute().setSuccessful(false);
                            getDataModel().execute().setDtcFunctionBean(null);
                            getDataModel().execute().setMessage(result.getMsg());
                        }
                        try {
                            consumer.accept(getDataModel().execute());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // On failure the previously stored function list is kept. Only the success
                        // flag and the display message change before the same model goes to the
                        // consumer.
                        DtcInfoDataModel dataModel = getDataModel().execute();
                        dataModel.setSuccessful(false);
                        dataModel.setMessage(errorResult.getDisplayMessage());
                        try {
                            consumer.accept(getDataModel().execute());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests the fault phenomena for a code. It follows getPartsList, but its parameters come in
     * the opposite order: code first, then consumer.
     */
    @Override
    public void getFaultPhenomena(String dtcCode, final ExecuteConsumer<DtcInfoDataModel> consumer) {
        ServiceApiManager.getInstance().put(new DtcActionImpl().getFaultPhenomenaList(dtcCode))
                .execute(new Callback<ResponseResult<List<DtcFaultPhenomenaBean>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<DtcFaultPhenomenaBean>> result) {
                        // Code 0 counts as success and stores the returned list. Any other code
                        // clears the list. In both cases the response message is stored.
                        if(result.getCode() == 0) {
                            getDataModel().execute().setSuccessful(true);
                            getDataModel().execute().setDtcFaultPhenomenaBean(result.getData());
                            getDataModel().execute().setMessage(result.getMsg());
                        } else {
                            getDataModel().execute().setSuccessful(false);
                            getDataModel().execute().setDtcFaultPhenomenaBean(null);
                            getDataModel().execute().setMessage(result.getMsg());
                        }
                        try {
                            consumer.accept(getDataModel().execute());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        // A request failure leaves the earlier phenomena list in place and records
                        // only the flag and the display message.
                        DtcInfoDataModel dataModel = getDataModel().execute();
                        dataModel.setSuccessful(false);
                        dataModel.setMessage(error.getDisplayMessage());
                        try {
                            consumer.accept(dataModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
