/*
 * Keeps the stored list of CAN messages to send and drives sending through a remote controller,
 * reporting each result as a CanMessageDataModel to an ExecuteConsumer. Table operations (list,
 * save, import, delete, reorder) run inside a DataModelObservable and emit one model; a successful
 * save or delete hands that result straight to the consumer without listing again. Saving and
 * importing share the same field rules: a CAN id of exactly CAN_ID_LENGTH characters and CAN data
 * whose length is derived from CAN_DATA_LENGTH. Import also limits frame format and frame type to
 * 0 or 1. sendCanMessage and stopSendCanMessage skip the dao and only add a toast message to the
 * controller's reply.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObserver;
import com.zendador.cloud.platform.strategy.core.dao.CanMessageTableDao;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanMessageController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanMessageFunction;
import com.zendador.cloud.platform.strategy.core.widget.dialog.CanMessageSubmitDialog;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：CAN报文model
 */
public class DefaultCanMessageModelImpl
        extends DefaultModel<CanMessageDataModel>
        implements IDefaultCanMessageFunction.Model {

    /**
     * Injected by name through ControllerInject; sendCanMessage and stopSendCanMessage dereference
     * it, so it must be set before either is called.
     */
    @ControllerInject(name = "canMessageController")
    protected RmiCanMessageController controller;
    public RmiCanMessageController getController() { return controller; }

    /**
     * One dao per model instance, used by every table operation in this class.
     */
    protected CanMessageTableDao dao = new CanMessageTableDao();

    public DefaultCanMessageModelImpl(Context context) {
        super(context);
    }

    /**
     * Collects the CanMessageInfo of each stored row in query order, giving an empty list when the
     * query returns null. The consumer is passed to execute as is, so no try/catch wraps it here.
     */
    @Override
    public void list(ExecuteConsumer<CanMessageDataModel> consumer) {
        DataModelObservable.<CanMessageDataModel>put(emitter -> {
            CanMessageDataModel datamodel = getDataModel();
            List<CanMessageInfoEntity> result = new ArrayList();
            List<CanSendDataInfoEntity> dataSources;
            if ((dataSources = dao.query()) != null) {
                for (int i=0; i < dataSources.size(); i++) {
                    CanSendDataInfoEntity dataSource = dataSources.get(i);
                    result.add(dataSource.getCanMessageInfo());
                }
            }
            datamodel.setInfos(result);
            emitter.onNext(datamodel);
        }).execute(consumer);
    }

    /**
     * Checks run in order and stop at the first failure: null entity; CAN id empty or not exactly
     * CAN_ID_LENGTH long; CAN data empty or the wrong length; then a stored row found by
     * dao.query(entity) whose entity id differs from this one. A match with the same entity id is
     * the row being edited and is let through.
     */
    @Override
    public void saveOrUpdate(CanSendDataInfoEntity entity, ExecuteConsumer<CanMessageDataModel> consumer) {
        DataModelObservable.<CanMessageDataModel>put(emitter -> {
            CanMessageDataModel datamodel = getDataModel();
            datamodel.setSuccessful(false);
            datamodel.setMessageType(DataModel.MessageType.Toast);
            if (entity == null) {
                datamodel.setMessage(getContext().getString(R.string.detection_can_message_tips_can_data_invalid));
                emitter.onNext(datamodel);
                return;
            }

            if (!TextUtils.isEmpty(entity.getCanId())) {
                if (entity.getCanId().length() != CanMessageSubmitDialog.CAN_ID_LENGTH) {
                    datamodel.setMessage(getContext().getString(R.string.detection_can_message_tips_can_id_invalid));
                    emitter.onNext(datamodel);
                    return;
                }
            } else {
                datamodel.setMessage(getContext().getString(R.string.detection_can_message_tips_can_id_invalid));
                emitter.onNext(datamodel);
                return;
            }

            if (!TextUtils.isEmpty(entity.getCanData())) {
                // The required length uses integer division: for a CAN_DATA_LENGTH of 23 it is (23
                // + 1) / 3 * 2 = 16 characters, and only exactly that length passes.
                if (entity.getCanData().length() != (CanMessageSubmitDialog.CAN_DATA_LENGTH + 1)/3 *2 ) {
                    datamodel.setMessage(getContext().getString(R.string.detection_can_message_tips_can_message_invalid));
                    emitter.onNext(datamodel);
                    return;
                }
            }else{
                datamodel.setMessage(getContext().getString(R.string.detection_can_message_tips_can_message_invalid));
                emitter.onNext(datamodel);
                return;
            }

            CanSendDataInfoEntity dataSource = dao.query(entity);
            if (dataSource != null && dataSource.getEntityId() != entity.getEntityId()) {
                datamodel.setMessage(getContext().getString(R.string.detection_can_message_tips_can_id_exist, entity.getCanId()));
                emitter.onNext(datamodel);
                return;
            }

            // A positive count marks success. This code sets no message on the success path and
            // does not reload the list; the consumer gets this model directly.
            long count = dao.save(entity);
            if (count > 0) {
                datamodel.setSuccessful(true);
                datamodel.setMessageType(DataModel.MessageType.Toast);
            } else {
                datamodel.setMessage(getContext().getString(R.string.detection_can_message_tips_insert_failure));
            }
            emitter.onNext(datamodel);
        }).execute(new DataModelObserver<CanMessageDataModel>() {
            @Override public void accept(@NonNull CanMessageDataModel dataModel) {
                try { consumer.accept(dataModel); } catch (Exception e) { e.printStackTrace(); }
            }
        });
    }

    /**
     * Validates the whole list before saving anything, so one bad row blocks the entire import;
     * messages use the Alert type, not a toast. When every row passes, each entity is saved in
     * list order and success is reported. An empty list passes validation and reports success with
     * nothing saved.
     */
    @Override
    public void importCanMessage(List<CanSendDataInfoEntity> dataSources, ExecuteConsumer<CanMessageDataModel> consumer) {
        DataModelObservable.<CanMessageDataModel>put(emitter -> {
            CanMessageDataModel datamodel = getDataModel();
            datamodel.setMessageType(DataModel.MessageType.Alert);

            int row = isQualified(dataSources);
            if (row <= 0) {
                //可导入
                for (CanSendDataInfoEntity entity : dataSources) {
                    dao.save(entity);
                }
                datamodel.setMessage(getContext().getResources().getString(R.string.can_message_import_success));
                datamodel.setSuccessful(true);
            } else {
                //不可导入
                datamodel.setMessage(String.format(getContext().getResources().getString(R.string.can_message_import_error), String.valueOf(row)));
                datamodel.setSuccessful(false);
            }
            emitter.onNext(datamodel);
        }).execute(new DataModelObserver<CanMessageDataModel>() {
            @Override
            public void accept(@NonNull CanMessageDataModel model) {
                try { consumer.accept(model); } catch (Exception e) { e.printStackTrace(); }
            }
        });
    }

    //判断是否有效行，返回第一个无效行的行号，全部有效返回0
    private int isQualified(List<CanSendDataInfoEntity> infoEntities) {
        int row = 0;
        // Example: for [valid, valid, entity with frame type 2], the first two rows pass every
        // check and the third returns 3. A null list throws on size(), so callers must pass a
        // list.
        for (int i = 0; i < infoEntities.size(); i++) {
            CanSendDataInfoEntity entity = infoEntities.get(i);//行

            if (entity == null) {//判断对象是否为空
                row = i + 1;
                return row;
            }

            if (entity.getFrameFormat() != 0 && entity.getFrameFormat() != 1) {//帧格式只能为0或1
                row = i + 1;
                return row;
            }

            if (entity.getFrameType() != 0 && entity.getFrameType() != 1) {//帧类型只能为0或1
                row = i + 1;
                return row;
            }

            if (!TextUtils.isEmpty(entity.getCanId())) {//CAN ID 不为空
                if (entity.getCanId().length() != CanMessageSubmitDialog.CAN_ID_LENGTH) {//CAN ID 长度
                    row = i + 1;
                    return row;
                }
            } else {
                row = i + 1;
                return row;
            }

            if (!TextUtils.isEmpty(entity.getCanData())) {//发送数据不为空
                // Uses the same length formula as saveOrUpdate, so an imported row meets the same
                // CAN data length rule as a single save.
                if (entity.getCanData().length() != (CanMessageSubmitDialog.CAN_DATA_LENGTH + 1) / 3 * 2) {//发送数据长度
                    row = i + 1;
                    return row;
                }
            } else {
                row = i + 1;
                return row;
            }

        }
        // Reached only when no row failed, so the value is still 0, including for an empty list.
        return row;
    }

    /**
     * Each requested entity is first looked up through dao.find; ones not found are dropped, and
     * only the stored rows found are passed to dao.delete. A positive count is success. No
     * active-state check is made, and the list is not reloaded here.
     */
    @Override
    public void delete(List<CanSendDataInfoEntity> entities, ExecuteConsumer<CanMessageDataModel> consumer) {
        DataModelObservable.<CanMessageDataModel>put(emitter -> {
            CanMessageDataModel datamodel = getDataModel();
            datamodel.setSuccessful(false);
            datamodel.setMessageType(DataModel.MessageType.Toast);
            if (Check.isEmpty(entities)) {
                datamodel.setMessage(getContext().getString(R.string.detection_can_message_tips_select_the_data_want_to_do));
                emitter.onNext(datamodel);
                return;
            }
            List<CanSendDataInfoEntity> dataSources = new ArrayList<>();
            for (CanSendDataInfoEntity entity : entities) {
                CanSendDataInfoEntity dataSource = dao.find(entity);
                if (dataSource != null) {
                    dataSources.add(dataSource);
                }
            }
            long count = dao.delete(dataSources);
            if (count > 0) {
                datamodel.setSuccessful(true);
                datamodel.setMessageType(DataModel.MessageType.Toast);
            } else {
                datamodel.setMessage(getContext().getString(R.string.detection_can_message_tips_delete_failure));
            }
            emitter.onNext(datamodel);
        }).execute(new DataModelObserver<CanMessageDataModel>() {
            @Override public void accept(@NonNull CanMessageDataModel dataModel) {
                try { consumer.accept(dataModel); } catch (Exception e) { e.printStackTrace(); }
            }
        });
    }

    /**
     * Always reports success: the result of dao.moveUp is not checked, and no message or message
     * type is set.
     */
    @Override
    public void moveUp(CanSendDataInfoEntity entity, ExecuteConsumer<CanMessageDataModel> consumer) {
        DataModelObservable.<CanMessageDataModel>put(emitter -> {
            CanMessageDataModel datamodel = getDataModel();
            datamodel.setSuccessful(true);

            dao.moveUp(entity);
            emitter.onNext(datamodel);
        }).execute(consumer);
    }

    /**
     * Works like moveUp: success is set unconditionally around dao.moveDown.
     */
    @Override
    public void moveDown(CanSendDataInfoEntity entity, ExecuteConsumer<CanMessageDataModel> consumer) {
        DataModelObservable.<CanMessageDataModel>put(emitter -> {
            CanMessageDataModel datamodel = getDataModel();
            datamodel.setSuccessful(true);

            dao.moveDown(entity);
            emitter.onNext(datamodel);
        }).execute(consumer);
    }

    /**
     * An empty message list fails at once on the calling thread without reaching the controller.
     * mode, interval and frames go to the controller unchanged, with no range checks here.
     */
    @Override
    public void sendCanMessage(int mode, int interval, int frames, List<CanMessageInfoEntity> messages, ExecuteConsumer<CanMessageDataModel> consumer) {

        CanMessageDataModel datamodel = getDataModel();
        datamodel.setSuccessful(false);
        datamodel.setMessageType(DataModel.MessageType.Toast);
        if (Check.isEmpty(messages)) {
            datamodel.setMessage(getContext().getString(R.string.detection_can_message_tips_select_the_data_want_to_do));
            try { consumer.accept(datamodel); } catch (Exception e) { e.printStackTrace(); }
            return;
        }
        controller.sendCanMessage(mode, interval, frames, messages)
                .execute(new Consumer<CanMessageDataModel>() {
                    // Replaces the reply's message with a success or failure toast based on its
                    // successful flag. Unlike the other callbacks, an exception from the consumer
                    // is not caught here and propagates out of accept.
                    @Override public void accept(CanMessageDataModel dataModel) throws Exception {
                        if (dataModel.isSuccessful()) {
                            dataModel.setMessage(getContext().getResources().getString(R.string.can_bus_send_message_success));
                            dataModel.setMessageType(DataModel.MessageType.Toast);
                        } else {
                            dataModel.setMessage(getContext().getResources().getString(R.string.can_bus_send_message_fail));
                            dataModel.setMessageType(DataModel.MessageType.Toast);
                        }
                        consumer.accept(dataModel);
                    }
                });
    }

    /**
     * There is no pre-check, so every call reaches the controller. With showResult false, the
     * controller's model reaches the consumer without its message or message type being replaced,
     * so no stop toast text is added here.
     */
    @Override
    public void stopSendCanMessage(boolean showResult, ExecuteConsumer<CanMessageDataModel> consumer) {
        controller.stopSendCanMessage()
                .execute((ExecuteConsumer<CanMessageDataModel>) (model)-> {
                    if (showResult) {
                        if (model.isSuccessful()) {
                            model.setMessage(getContext().getResources().getString(R.string.can_bus_stop_message_success));
                            model.setMessageType(DataModel.MessageType.Toast);
                        } else {
                            model.setMessage(getContext().getResources().getString(R.string.can_bus_stop_message_fail));
                            model.setMessageType(DataModel.MessageType.Toast);
                        }
                    }
                    consumer.accept(model);
                });
    }
}
