/*
 * Presenter that manages a list of CAN messages for a view: listing, saving, importing, deleting,
 * reordering, and starting or stopping their sending. Each public method starts the task
 * registered under the matching TaskEnums ordinal in onCreateTask and passes its argument as
 * os[0]. Each task wraps one model call in an Observable, and the model's callback emits the
 * result once. A second lambda hands that result to the view. Successful changes call list()
 * again, so the view reloads the stored messages rather than patching its own copy.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanMessageFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCanMessageModelImpl;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultCanMessagePresenterImpl
        extends     DefaultPresenter<
                    IDefaultCanMessageFunction.View,
                    IDefaultCanMessageFunction.Model,
                    CanMessageDataModel
                    >
        implements  IDefaultCanMessageFunction.Presenter{

    /**
     * Task ids are these constants' ordinals, used both when registering tasks and when starting
     * them, so reordering or inserting constants changes ids on both sides together.
     */
    public enum TaskEnums{
        LIST,           // 列表
        SAVE,           // 保存
        IMPORT,         // 导入
        DELETE,         // 删除
        MOVE_UP,        // 上移
        MOVE_DOWN,      // 下移
        START_SEND_CAN_MESSAGE,         // 开始发送报文
        STOP_SEND_CAN_MESSAGE,          // 停止报文发送
    }

    @Override
    protected IDefaultCanMessageFunction.Model onCreateModel(Context context) {
        return new DefaultCanMessageModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // 列表
        restartableFirst(TaskEnums.LIST.ordinal(), os -> Observable.create(emitter -> $model().list(model -> {
            // Converts each stored message into a send entity, copying format, type, id and data;
            // a null info list yields an empty list, which is still emitted to the view.
            List<CanSendDataInfoEntity> newList = new ArrayList<>();
            if (model.getInfos() != null) {
                for (int i = 0; i < model.getInfos().size(); i++) {
                    CanMessageInfoEntity entity = model.getInfos().get(i);
                    CanSendDataInfoEntity sendDataInfo = new CanSendDataInfoEntity();
                    sendDataInfo.setFrameFormat(entity.frameFormat);
                    sendDataInfo.setFrameType(entity.frameType);
                    sendDataInfo.setCanId(entity.canId);
                    sendDataInfo.setCanData(entity.canData);
                    // Every reloaded message starts inactive, so any selection the view held is
                    // cleared on each list refresh.
                    sendDataInfo.setActive(Boolean.FALSE);
                    newList.add(sendDataInfo);
                }
            }
            emitter.onNext(newList);
        })), IDefaultCanMessageFunction.View::onShowCanMessages);

        // 保存
        restartableFirst(TaskEnums.SAVE.ordinal(), os -> Observable.create(emitter -> {
            // os[0] is whatever save() passed to start; the cast assumes that argument type.
            CanSendDataInfoEntity message = (CanSendDataInfoEntity) os[0];
            $model().saveOrUpdate(message, emitter::onNext);
        }), (view, model) ->  {
            // Save reports its result and then always reloads, whether or not the save succeeded.
            view.onUpdateDataModel(model);
            list();
        });

        // 导入
        restartableFirst(TaskEnums.IMPORT.ordinal(), os -> Observable.create(emitter -> {
            List<CanSendDataInfoEntity> list = (List<CanSendDataInfoEntity>) os[0];
            $model().importCanMessage(list, emitter::onNext);
        }), (view, model) -> {
            // Import reloads only on success but reports the result to the view in both cases.
            if (model.isSuccessful()) {
                list();
            }
            view.onUpdateDataModel(model);
        });

        // 删除
        restartableFirst(TaskEnums.DELETE.ordinal(), os -> Observable.create(emitter -> {
            List<CanSendDataInfoEntity> list = (List<CanSendDataInfoEntity>) os[0];
            $model().delete(list, emitter::onNext);
        }), (view, model) -> {
            // Delete and both move tasks never report a success to the view; success only triggers
            // a reload, and only a failure is shown.
            if (model.isSuccessful()) {
                list();
            } else {
                view.onUpdateDataModel(model);
            }
        });

        // 上移
        restartableFirst(TaskEnums.MOVE_UP.ordinal(), os -> Observable.create(emitter -> {
            CanSendDataInfoEntity entity = (CanSendDataInfoEntity) os[0];
            $model().moveUp(entity, emitter::onNext);
        }), (view, model) -> {
            if (model.isSuccessful()) {
                list();
            } else {
                view.onUpdateDataModel(model);
            }
        });

        // 下移
        restartableFirst(TaskEnums.MOVE_DOWN.ordinal(), os -> Observable.create(emitter -> {
            CanSendDataInfoEntity entity = (CanSendDataInfoEntity) os[0];
            $model().moveDown(entity, emitter::onNext);
        }), (view, model) -> {
            if (model.isSuccessful()) {
                list();
            } else {
                view.onUpdateDataModel(model);
            }
        });

        // 开始发送
        restartableFirst(TaskEnums.START_SEND_CAN_MESSAGE.ordinal(), os -> Observable.create(emitter -> {
            // The data model supplies timing, repeat count and the selected messages for one send
            // run.
            CanMessageDataModel messageModel = (CanMessageDataModel) os[0];
            int intervalTime = messageModel.getTimeInterval();
            int frameDelayTime = messageModel.getFrameTimeInterval();
            int sendTimes = messageModel.getSendTimes();

            List<CanSendDataInfoEntity> infos = messageModel.getSendData();

            // Sorts the data model's list in place by order(), highest first: the comparator
            // returns 1 when t0 is lower. For example, orders 1, 3, 2 become 3, 2, 1.
            Collections.sort(infos,  (t0, t1) -> {
                if (t0.order() == t1.order()) {
                    return 0;
                } else if (t0.order() < t1.order()) {
                    return 1;
                }
                return -1;
            });

            // Messages are collected in the sorted order, so this order is the order passed to the
            // model for sending.
            List<CanMessageInfoEntity>  messages = new ArrayList<>();
            for (int i = 0; i < infos.size(); i++) {
                messages.add(infos.get(i).getCanMessageInfo());
            }
            // Argument order is repeat count, interval between runs, then delay between frames.
            $model().sendCanMessage(sendTimes, intervalTime, frameDelayTime, messages, emitter::onNext);
        }), (view, model) -> {
            if (model.isSuccessful()) {
                // On success, true is posted on the send-status event so listeners elsewhere learn
                // that sending has started.
                CanMessageEvent.<Boolean> handleSendMessageStatus().post(true);
            }
            view.onUpdateDataModel(model);
        });

        // 停止发送
        restartableFirst(TaskEnums.STOP_SEND_CAN_MESSAGE.ordinal(), os -> Observable.create(emitter -> {
            // The flag is passed straight to the model, which decides what to do with it.
            Boolean showResult = (Boolean) os[0];
            $model().stopSendCanMessage(showResult, emitter::onNext);
        }), (view, model) -> {
            if (model.isSuccessful()) {
                // On a successful stop, false is posted on the same send-status event.
                CanMessageEvent.<Boolean> handleSendMessageStatus().post(false);
            }
            view.onUpdateDataModel(model);
        });
    }

    //region Presenter implements

    @Override
    public void list() {
        // The list task takes no argument, so os is not read there.
        start(TaskEnums.LIST.ordinal());
    }

    @Override
    public void save(CanSendDataInfoEntity message) {
        start(TaskEnums.SAVE.ordinal(), message);
    }

    @Override
    public void importCanMessage(List<CanSendDataInfoEntity> list) {
        start(TaskEnums.IMPORT.ordinal(), list);
    }

    @Override
    public void delete(List<CanSendDataInfoEntity> list) {
        start(TaskEnums.DELETE.ordinal(), list);
    }

    @Override
    public void moveUp(CanSendDataInfoEntity entity) {
        start(TaskEnums.MOVE_UP.ordinal(), entity);
    }

    @Override
    public void moveDown(CanSendDataInfoEntity entity) {
        start(TaskEnums.MOVE_DOWN.ordinal(), entity);
    }

    @Override
    public void sendCanMessage(CanMessageDataModel data) {
        start(TaskEnums.START_SEND_CAN_MESSAGE.ordinal(), data);
    }

    @Override
    public void stopSendCanMessage(boolean showResult) {
        // When the data model reports that nothing is sending, no task runs and the view gets no
        // update.
        if ($dataModel().isSending()) {
            start(TaskEnums.STOP_SEND_CAN_MESSAGE.ordinal(), showResult);
        }
    }

    //endregion

}
