/*
 * Manages stored CAN filter settings and turns them on or off, reporting every outcome as a
 * CanFilterDataModel passed to an ExecuteConsumer. list, saveOrUpdate and delete do their dao work
 * inside a DataModelObservable and hand the emitted model to an observer. After a successful save
 * or delete, the observer calls list, so the caller receives the refreshed filter list instead of
 * the write result. setActive skips the dao and goes through the injected controller, turning its
 * reply into the active flag and the enabled CAN id list before adding a toast message. Validation
 * failures arrive as unsuccessful models carrying a localized toast message, not as exceptions.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanFilterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObserver;
import com.zendador.cloud.platform.strategy.core.dao.CanFilterTableDao;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanFilterController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanFilterFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultCanFilterModelImpl
        extends DefaultModel<CanFilterDataModel>
        implements IDefaultCanFilterFunction.Model {

    /**
     * Filled by name through the ControllerInject annotation, not in the constructor; setActive
     * dereferences it, so injection must happen before that method is called.
     */
    @ControllerInject(name = "canFilterController")
    protected RmiCanFilterController controller;
    public RmiCanFilterController getController() { return controller; }

    /**
     * Created once per model instance; list, saveOrUpdate and delete all read or write the filter
     * table through it.
     */
    protected CanFilterTableDao dao = new CanFilterTableDao();

    public DefaultCanFilterModelImpl(Context context) { super(context); }


    /**
     * Builds the list from the CanFilterInfo of each stored settings row, in query order. A null
     * query result gives an empty list, not null. Any exception thrown by the consumer is printed
     * and swallowed, so it never reaches the observable.
     */
    public void list(ExecuteConsumer<CanFilterDataModel> consumer) {
        DataModelObservable.<CanFilterDataModel>put(emitter -> {
            CanFilterDataModel datamodel = getDataModel();
            List<CanFilterInfoEntity> result = new ArrayList();
            List<CanFilterSettingsInfoEntity> dataSources = dao.query();
            if (dataSources != null) {
                for (CanFilterSettingsInfoEntity settings : dataSources) {
                    result.add(settings.getCanFilterInfo());
                }
            }
            datamodel.setInfos(result);
            emitter.onNext(datamodel);
        }).execute(new DataModelObserver<CanFilterDataModel>() {
            @Override public void accept(@NonNull CanFilterDataModel model) {
                try { consumer.accept(model); } catch (Exception e) { e.printStackTrace(); }
            }
        });
    }

    /**
     * Rejects an empty CAN id first, then a CAN id already stored under a different entity id. A
     * stored row with the same CAN id and the same entity id is the entity itself being updated,
     * so it passes. For example, saving entity 5 with a CAN id held by row 5 goes on to dao.save,
     * while the same CAN id held by row 7 produces the "exists" message filled with that CAN id.
     */
    @Override
    public void saveOrUpdate(CanFilterSettingsInfoEntity entity, ExecuteConsumer<CanFilterDataModel> consumer) {
        DataModelObservable.<CanFilterDataModel>put(emitter -> {
            CanFilterDataModel datamodel = getDataModel();
            datamodel.setSuccessful(false);
            datamodel.setMessageType(DataModel.MessageType.Toast);
            if (Check.isEmpty(entity.getCanId())) {
                datamodel.setMessage(getContext().getString(R.string.detection_can_filter_tips_can_id_invalid));
                emitter.onNext(datamodel);
                return;
            }
            CanFilterSettingsInfoEntity dataSource = dao.queryByCanId(entity.getCanId());
            if (dataSource != null && dataSource.getEntityId() != entity.getEntityId()) {
                datamodel.setMessage(getContext().getString(R.string.detection_can_filter_tips_can_id_exist, entity.getCanId()));
                emitter.onNext(datamodel);
                return;
            }
            // Only a positive affected-row count is success; zero or less leaves successful false
            // and sets the insert-failure message.
            long count = dao.save(entity);
            if (count > 0) {
                datamodel.setSuccessful(true);
                datamodel.setMessageType(DataModel.MessageType.Toast);
            } else {
                datamodel.setMessage(getContext().getString(R.string.detection_can_filter_tips_insert_failure));
            }
            emitter.onNext(datamodel);
        }).execute(new DataModelObserver<CanFilterDataModel>() { @Override
        public void accept(@NonNull CanFilterDataModel dataModel) {
            // On success the consumer does not get this model: list runs again with the same
            // consumer, which then receives the refreshed infos. Failures are delivered directly
            // with their message.
            if (dataModel.isSuccessful()) {
                list(consumer);
            } else {
                try { consumer.accept(dataModel); } catch (Exception e) { e.printStackTrace(); }
            }
        }});
    }

    /**
     * The active check runs before anything is deleted: if any selected entity is active, the
     * whole request is refused before dao.delete runs, so no rows are removed. An empty selection
     * is refused with the select-data tip.
     */
    public void delete(List<CanFilterSettingsInfoEntity> entities, ExecuteConsumer<CanFilterDataModel> consumer) {
        DataModelObservable.<CanFilterDataModel>put(emitter -> {
            CanFilterDataModel datamodel = getDataModel();
            datamodel.setSuccessful(false);
            datamodel.setMessageType(DataModel.MessageType.Toast);
            if (Check.isEmpty(entities)) {
                datamodel.setMessage(getContext().getString(R.string.detection_can_filter_tips_select_the_data_want_to_do));
                emitter.onNext(datamodel);
                return;
            }
            for (CanFilterSettingsInfoEntity entity : entities) {
                if (entity.isActive()) {
                    datamodel.setMessage(getContext().getString(R.string.detection_can_filter_tips_cannot_delete_the_data_that_has_been_set));
                    emitter.onNext(datamodel);
                    return;
                }
            }

            long count = dao.delete(entities);
            if (count > 0) {
                datamodel.setSuccessful(true);
                datamodel.setMessageType(DataModel.MessageType.Toast);
            } else {
                datamodel.setMessage(getContext().getString(R.string.detection_can_filter_tips_delete_failure));
            }
            emitter.onNext(datamodel);
        }).execute(new DataModelObserver<CanFilterDataModel>() {
            @Override public void accept(@NonNull CanFilterDataModel dataModel) {
                // As in saveOrUpdate, a successful delete triggers list, so the consumer sees the
                // list without the removed rows.
                if (dataModel.isSuccessful()) {
                    list(consumer);
                } else {
                    try { consumer.accept(dataModel); } catch (Exception e) { e.printStackTrace(); } }
            }
        });
    }

    /**
     * 设置CAN过滤是否生效
     *
     * @param canIds can过滤标识，逗号分隔
     * @param enabled 是否启用
     * @param isActive 当前是否已生效
     * @param consumer 结果回调
     */
    @Override
    public void setActive(String canIds, boolean enabled, boolean isActive, ExecuteConsumer<CanFilterDataModel> consumer) {
        // Only enabling needs ids; disabling with an empty string still reaches the controller.
        // This early failure calls the consumer on the calling thread and never touches the
        // controller.
        if (enabled && Check.isEmpty(canIds)) {
            CanFilterDataModel model = getDataModel();
            model.setSuccessful(false);
            model.setMessageType(DataModel.MessageType.Toast);
            model.setMessage(getContext().getString(R.string.detection_can_filter_tips_select_the_data_want_to_do));
            try { consumer.accept(model); } catch (Exception e) { e.printStackTrace(); }
            return;
        }
        controller.setActive(canIds, enabled)
                .transform((observable)->observable.map((model)->{
                    if (enabled) {
                        model.setActive(model.isSuccessful());
                        model.setCanFilterIds(Arrays.asList(canIds.split(",")));
                    }else{
                        model.setActive(false);
                        model.setCanFilterIds(new ArrayList<>());
                    }
                    return model;
                }))
                .execute(new DisposableObserver<CanFilterDataModel>() {
                    @Override public void onNext(CanFilterDataModel dataModel) {
                        try {
                            if (enabled) {
                                dataModel.setMessage(dataModel.isSuccessful() ?
                                        getContext().getResources().getString(R.string.detection_can_filter_tips_set_success) :
                                        getContext().getResources().getString(R.string.detection_can_filter_tips_set_failure) );
                                dataModel.setMessageType(DataModel.MessageType.Toast);
                            }else{
                                // When disabling a filter that was not active, no message is set
                                // here, so the consumer gets the model with whatever message it
                                // already holds.
                                if (isActive) {
                                    dataModel.setMessage(dataModel.isSuccessful() ?
                                            getContext().getResources().getString(R.string.detection_can_filter_tips_stop_success) :
                                            getContext().getResources().getString(R.string.detection_can_filter_tips_stop_failure) );
                                    dataModel.setMessageType(DataModel.MessageType.Toast);
                                }
                            }
                            consumer.accept(dataModel);
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                    // An error carries no model, so the failure text is written to the model from
                    // getDataModel and that model is delivered. The same enabled and isActive
                    // rules as in onNext decide whether a message is set.
                    @Override public void onError(Throwable t) {
                        try {
                            if (enabled) {
                                getDataModel().setMessage(getContext().getResources().getString(R.string.detection_can_filter_tips_set_failure));
                                getDataModel().setMessageType(DataModel.MessageType.Toast);
                            }else{
                                if (isActive) {
                                    getDataModel().setMessage(getContext().getResources().getString(R.string.detection_can_filter_tips_stop_failure));
                                    getDataModel().setMessageType(DataModel.MessageType.Toast);
                                }
                            }
                            consumer.accept(getDataModel());
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                    @Override public void onComplete() { }
                });
    }
}
