/*
 * Controller for one-key diagnosis. readVehicleDtcInfo reads vehicle DTCs from the car box,
 * attaches the configured assembly value to each vehicle entry and stores the results in the
 * OneKeyDiagnoseDataModel. It then mirrors that model to a remote peer. selectAssemblyStyle and
 * selectVehicleDtcItem work only on what that read stored: the first filters DTC items by assembly
 * style and the second records a chosen item. Their remote stages send nothing. Because the state
 * lives in the model, the filter sees the DTC list of the latest completed read.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.functions.CarBoxResultConsumer;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.config.Domain;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.framework.controller.OneKeyDiagnoseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.helper.OneKeyDiagnoseHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(OneKeyDiagnoseDataModel.class)
@Controller(name = "oneKeyDiagnoseController")
public class DefaultOneKeyDiagnoseControllerImpl extends AbstractDetectionController<OneKeyDiagnoseDataModel> implements RmiOneKeyDiagnoseController {

    /**
     * getDataModel() is executed once when the controller is built, before any query runs.
     */
    public DefaultOneKeyDiagnoseControllerImpl() {
        getDataModel().execute();
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo() {
        return DataModelObservable.put(new ObservableOnSubscribe<OneKeyDiagnoseDataModel>() {
            @Override
            public void subscribe( final ObservableEmitter<OneKeyDiagnoseDataModel> emitter ) throws Exception {
                // The reading flag is raised before the request and cleared first thing in the
                // callback.
                $model().setReading(Boolean.TRUE);
                // read only the configured ECU models when there are any
                (OneKeyDiagnoseHelper.getInstance().getEcuModels()!=null&&!Utils.isTextEmpty(OneKeyDiagnoseHelper.getInstance().getEcuModels())
                        ? CarBoxManager.getInstance().getVehicleInfoAction().readVehicleDtcInfo(OneKeyDiagnoseHelper.getInstance().getEcuModels())
                        : CarBoxManager.getInstance().getVehicleInfoAction().readVehicleDtcInfo())
                        .execute(new CarBoxResultConsumer<DtcInfoJsonResult>() {
                    @Override
                    public void accept(DtcInfoJsonResult result) throws Exception {
                        $model().setReading(Boolean.FALSE);

                        CarBoxDataHolder.getInstance().setVehicleInfoEntities(null);
                        // The vehicle list is fetched after the holder's entries were set to null
                        // just above.
                        List<VehicleInfoEntity> vehicleInfoList = $carbox().getAssistantAction().getVehicleInfoList().execute();
                        OneKeyDiagnoseDataModel dataModel = getDataModel().execute();
                        if(!Check.isEmpty(vehicleInfoList)) {
                            // The loop walks backward so that remove(i) never shifts an entry not
                            // yet visited. For example, with three entries, removing index 2
                            // leaves indices 0 and 1 where they were.
                            for(int i=vehicleInfoList.size()-1;i>=0;i--) {
                                VehicleInfoEntity vehicleInfoEntity = vehicleInfoList.get(i);
                                // Entries whose style has no assembly config are kept unchanged
                                // and get no vehicleConfig.
                                Domain.VehicleAssemblyConfigEntity assemblyConfig = StrategyConfig.getInstance().vehicleAssemblyConfig(vehicleInfoEntity.assemblyStyle);
                                if (assemblyConfig!=null) {
                                    // The config value is attached even to entries that the next
                                    // check then drops.
                                    vehicleInfoEntity.vehicleConfig = assemblyConfig.getValue();
                                    if(!assemblyConfig.hasVehicleDtc()) {// drop assemblies without vehicle DTCs
                                        vehicleInfoList.remove(i);
                                    }
                                }
                            }
                        }
                        // The model gets the filtered vehicle list, every DTC item the device
                        // returned, the device message and its enOK flag before being emitted.
                        dataModel.setVehicleInfoEntities(vehicleInfoList);
                        dataModel.setDtcItems(result.infos);
                        dataModel.setMessage(result.message);
                        dataModel.setSuccessful(result.enOK);

                        emitter.onNext(dataModel);
                    }
                });
            }
        }).transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
            @Override
            protected void accept( OneKeyDiagnoseDataModel dataModel ) {
                // Mirrors the read model as a ReadVehicleDtcInfoMethod message that expects a
                // response.
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .<ConversationFactory.RemoteMessageGenerator>create( new OneKeyDiagnoseControllerHandler.Methods.ReadVehicleDtcInfoMethod( dataModel ) )
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send( remoteMessage );
            }
        });
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> selectAssemblyStyle(final int style) {
        return DataModelObservable.put(new ObservableOnSubscribe<OneKeyDiagnoseDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<OneKeyDiagnoseDataModel> emitter) throws Exception {
                // Keeps the DTC items whose style equals the requested style exactly. For example,
                // items with styles 1, 2 and 1 filtered by style 1 give two items. A null DTC list
                // gives an empty selection, and success is set to true even when nothing matches.
                List<DtcInfoEntity> style_infos  = new ArrayList<DtcInfoEntity>();
                List<DtcInfoEntity> dtc_infos     = $model().getDtcItems();
                if(dtc_infos!=null)  {
                    for(DtcInfoEntity info : dtc_infos) {
                        if(info.style==style) {
                            style_infos.add(info);
                        }
                    }
                }

                $model().setSelectedAssemblyStyle(style);
                $model().setSelectedDtcItems(style_infos);
                $model().setSuccessful(Boolean.TRUE);
                emitter.onNext($model());
            }
        }).transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
            // The accept here sends nothing, so the chosen style is not mirrored to the remote
            // peer.
            @Override
            protected void accept(OneKeyDiagnoseDataModel dataModel) {
            }
        });
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> selectVehicleDtcItem(final DtcInfoEntity infoEntity) {
        return DataModelObservable.put(new ObservableOnSubscribe<OneKeyDiagnoseDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<OneKeyDiagnoseDataModel> emitter) throws Exception {

                // The item is stored as given, null included, with no check that it belongs to the
                // selected list.
                $model().setSelectedDtcItem(infoEntity);
                emitter.onNext($model());
            }
        }).transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
            // As with style selection, this accept sends nothing to the remote peer.
            @Override
            protected void accept(OneKeyDiagnoseDataModel dataModel) {
            }
        });
    }
}
