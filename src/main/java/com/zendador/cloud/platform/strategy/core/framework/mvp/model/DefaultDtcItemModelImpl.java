/*
 * Serves the detail view of a single trouble code. loadDtcItem chooses the selected entry by id
 * from the model's source list and emits the model. A mapping step records a selection event
 * before the caller's consumer receives it. All other actions go straight to the injected DTC
 * controller.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcItemFunction;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IDtcInfoBehaviorHandler;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public class DefaultDtcItemModelImpl extends DefaultModel<DtcInfoDataModel> implements IDefaultDtcItemFunction.Model {

    @ControllerInject(name = "dtcController")
    private RmiDtcController controller;

    public DefaultDtcItemModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiDtcController getController() {
        return this.controller;
    }

    @Override
    public DtcInfoDataModel initDataModel() {
        return super.getDataModel();
    }

    @Override
    public void loadDtcItem(String uuid, ExecuteConsumer<DtcInfoDataModel> consumer){
        DataModelObservable.<DtcInfoDataModel>put(new ObservableOnSubscribe<DtcInfoDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DtcInfoDataModel> emitter) throws Exception {
                // Starts from the current selection, so a null id or one with no match keeps the
                // previous item. Matching ignores case and the first match wins: id "ab12" selects
                // an entity whose id is "AB12".
                DtcInfoEntity dtcItem = getDataModel().getSelectedItem();
                // The source list must be non-null, or the loop throws inside subscribe and
                // nothing is emitted.
                List<DtcInfoEntity> dtcEntities = getDataModel().getSource();
                for(DtcInfoEntity entity : dtcEntities){
                    if( uuid != null && uuid.equalsIgnoreCase(entity.id)) {
                        dtcItem = entity;
                        break;
                    }
                }
                // The selection is stored on the shared data model before emitting, so later reads
                // of getDataModel() see it even without the emitted value.
                getDataModel().setSelectedItem(dtcItem);
                emitter.onNext(getDataModel());
            }
        }).<DtcInfoDataModel>transform(new Function<Observable<DtcInfoDataModel>, Observable<DtcInfoDataModel>>() {
            @Override
            public Observable<DtcInfoDataModel> apply(Observable<DtcInfoDataModel> singleSource) throws Exception {
                return singleSource.map(new Function<DtcInfoDataModel, DtcInfoDataModel>() {
                    @Override
                    public DtcInfoDataModel apply(DtcInfoDataModel dataModel) throws Exception {
                        UmengBehaviorCollector.create(getContext())
                                .setBehavior(IDtcInfoBehaviorHandler.SelectItem.create(dataModel)).exec();
                        return dataModel;
                    }
                });
            }
        }).execute(consumer);
    }

    @Override
    public void selectDtcItem(String dtcId, ExecuteConsumer<DtcInfoDataModel> consumer) {
        controller.selectDtcItem(dtcId).execute(consumer);
    }

    @Override
    public void readSubFreezeFrame(String dtcId, ExecuteConsumer<DtcInfoDataModel> consumer) {
        controller.readSubFreezeFrame(dtcId).execute(consumer);
    }

    @Override
    public void closeItem(ExecuteConsumer<DtcInfoDataModel> consumer) {
        controller.closeItem().execute(consumer);
    }

    @Override
    public void getPartsList(String dtcId, ExecuteConsumer<DtcInfoDataModel> consumer) {
        // The consumer is handed to the controller and nothing is executed here, so the controller
        // alone decides when and whether it is called; getFaultPhenomena works the same way.
        controller.getPartsList(consumer, dtcId);
    }

    @Override
    public void getFunction(ExecuteConsumer<DtcInfoDataModel> consumer) {
        controller.getFunction(consumer).execute(consumer);
    }

    @Override
    public void getFaultPhenomena(String dtcId, ExecuteConsumer<DtcInfoDataModel> consumer) {
        controller.getFaultPhenomena(dtcId, consumer);
    }

}
