/*
 * Drives a parameter-monitoring test for a curve chart: start sends the selected parameters to the
 * device, stop ends monitoring, and recording re-emits each result batch and forwards it as a
 * remote message. The selected parameters come from the test template controller's model and serve
 * twice, once to start monitoring and again to turn raw multi-state values into display text. A
 * per-instance counter, reset by start and stop and advanced once for each result that carries a
 * list, gives each batch its time index.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.functions.CarBoxResultConsumer;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterMonitorInfoResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.SwitchValueConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CurveChartTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCurveChartTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCurveChartTestControllerImpl<M extends DefaultTestDataModel>
        extends AbstractDetectionController<M>
        implements RmiCurveChartTestController<M>
{

    /**
     * Cached after the first lookup by getTestTemplateController.
     */
    private RmiTestTemplateController testTemplateController;
    /**
     * Batch counter: 0 after resetTime, and nextTime pre-increments it, so the first batch after a
     * reset is stamped 0.
     */
    private long time;

    /**
     * Looks the controller up by name only while the cache is null, so later calls reuse the same
     * reference.
     */
    public RmiTestTemplateController getTestTemplateController(){
        if(testTemplateController == null){
            testTemplateController =
                (RmiTestTemplateController) ControllerSupportWrapper.getController(
                    "testTemplateController"
                );
        }
        return testTemplateController;
    }

    @Override
    public DataModelObservable<M> start() {
        // Runs when start is called, before anything subscribes, so time indices restart at 0 even
        // if the start request later fails.
        resetTime();
        return DataModelObservable.put(new ObservableOnSubscribe<M>() {
            @Override
            public void subscribe(ObservableEmitter<M> emitter) {
                List<ParameterInfoEntity> selectedItems = new ArrayList<>();
                List<ParameterItemModel> paramItemList = getTestTemplateController()
                        .$model().getSelectedParamItems();
                // With nothing selected no device request is made; the model is emitted as a
                // failure with a toast message.
                if (Check.isEmpty(paramItemList)) {
                    $model().setSuccessful(false);
                    $model().setMessage(getContext().getResources().getString(R.string.parameter_test_tips_no_parameters));
                    $model().setMessageType(DataModel.MessageType.Toast);
                    emitter.onNext($model());
                    return;
                }

                // Each ParameterItemModel is added to a ParameterInfoEntity list, so the selected
                // items themselves are passed to the device.
                for (ParameterItemModel paramItem : paramItemList) {
                    selectedItems.add(paramItem);
                }

                // The shared consumer marks success or failure from the result and emits the
                // model; this subclass also turns recording on when the device accepts.
                $carbox().getParameterTestAction()
                        .startParameterMonitor(getParameterMonitorType(), selectedItems)
                        .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter){
                    @Override
                    public void onSuccessful(JsonResult result) {
                        super.onSuccessful(result);
                        $model().setRecording(true);
                        $model().setMessageType(DataModel.MessageType.Null);
                    }

                    @Override
                    public void onFailure(JsonResult result) {
                        super.onFailure(result);
                    }
                });
            }
        });
    }

    @Override
    public DataModelObservable<M> stop() {
        // Resets the counter so a later recording run counts from 0 again.
        resetTime();
        return DataModelObservable.put(new ObservableOnSubscribe<M>() {
            @Override
            public void subscribe(ObservableEmitter<M> emitter) {
                // Uses a plain consumer, so the device's result is not checked: the model always
                // leaves here not recording and marked successful.
                $carbox().getParameterTestAction()
                        .stopParameterMonitor()
                        .execute(new CarBoxResultConsumer<JsonResult>() {
                    @Override
                    public void accept(JsonResult result) {
                        $model().setRecording(false);
                        $model().setSuccessful(true);
                        emitter.onNext($model());
                    }
                });
            }
        });
    }

    @Override
    public DataModelObservable<ParameterMonitorDataModel> recording() {
        // Re-emits every model from obtainParameterMonitorResult, then chains a
        // RemoteConversationFunc whose accept sends the model to the remote side.
        return   DataModelObservable.put(new ObservableOnSubscribe<ParameterMonitorDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<ParameterMonitorDataModel> emitter) {
                DataModelObservable upstream = obtainParameterMonitorResult();
                upstream.execute(new ExecuteConsumer() {
                    @Override
                    public void accept(Object obj) {
                        emitter.onNext((ParameterMonitorDataModel) obj);
                    }
                });
            }
        }).transform(new RemoteConversationFunc<ParameterMonitorDataModel>() {
            @Override
            protected void accept(ParameterMonitorDataModel dataModel) {
                // The message is addressed to this controller's name and wraps the batch in a
                // RecordingMethod.
                String controllerName = getControllerName();

                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new CurveChartTestControllerHandler.Methods.RecordingMethod(dataModel))
                        .withController(controllerName)
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    @Override
    public DataModelObservable<M> changeTag(Integer position) {
        return DataModelObservable.put(new ObservableOnSubscribe<M>() {
            @Override
            public void subscribe(ObservableEmitter<M> emitter) {
                // Only records the selected tab on the model; no device call is made.
                $model().setSelectedTab(position);
                $model().setSuccessful(true);
                emitter.onNext($model());
            }
        });
    }

    @SuppressWarnings("all")
    protected DataModelObservable<ParameterMonitorDataModel> obtainParameterMonitorResult() {
        return DataModelObservable.put(new ObservableOnSubscribe<ParameterMonitorDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<ParameterMonitorDataModel> emitter) {

                $carbox().getParameterTestAction()
                        .obtainParameterMonitorResult()
                        .execute(new CarBoxResultConsumer<ParameterMonitorInfoResult>() {
                    @Override
                    public void accept(ParameterMonitorInfoResult result) {
                        ParameterMonitorDataModel monitorDataModel = new ParameterMonitorDataModel();
                        monitorDataModel.setSource(new ArrayList<ParameterMonitorInfoItemEntity>());
                        monitorDataModel.setInfos(new ArrayList<ParameterMonitorInfoItemEntity>());
                        if (result != null && result.infos != null) {
                            for (ParameterMonitorInfoItemEntity monitorInfoItem : result.infos) {
                                // source receives the device's own item objects, unchanged.
                                monitorDataModel.getSource().add(monitorInfoItem);

                                int sid = monitorInfoItem.sid;
                                String value = monitorInfoItem.value;
                                // A fresh item, so translating the value below leaves the raw
                                // entry in source intact.
                                ParameterMonitorInfoItemEntity itemEntity = new ParameterMonitorInfoItemEntity();
                                // 解析多状态的值
                                try {
                                    // Translation: find the first selected parameter with the same
                                    // sid; if it is multi-state with content entries, swap the raw
                                    // value for the text of the entry whose value matches ignoring
                                    // case, and store its on/off state in the switch map under the
                                    // sid. For example, raw "1" matching an entry with value "1"
                                    // and content "Open" becomes "Open".
                                    List<ParameterItemModel> paramItems = getTestTemplateController().$model().getSelectedParamItems();
                                    result:
                                    for (ParameterItemModel paramItem : paramItems) {
                                        if (sid == paramItem.sid.intValue()) {
                                            if (paramItem.isMultipleStyle()
                                                    && paramItem.content != null) {
                                                for (ContentEntity contentEntity : paramItem.content) {
                                                    if (value != null && value.equalsIgnoreCase(contentEntity.value)) {
                                                        value = contentEntity.content;
                                                        boolean switchOn = SwitchValueConfig.isOn(contentEntity.contentEn);
                                                        monitorDataModel.getSwitchMap().put(sid, switchOn);
                                                        // Leaves both loops at the labelled outer loop once
                                                        // a match is found.
                                                        break result;
                                                    }
                                                }
                                            }
                                            // only the first parameter with this sid is considered
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                itemEntity.sid = sid;
                                itemEntity.value = value;
                                monitorDataModel.getInfos().add(itemEntity);


                            }
                            // nextTime pre-increments, so subtracting one makes the first batch
                            // after a reset 0, the next 1, and so on; the counter only moves when
                            // a result list arrived.
                            monitorDataModel.setTime(nextTime() - 1L);
                            monitorDataModel.traversalValue();
                        }

                        // Emits even when the result was null, so subscribers receive a model for
                        // each device reply.
                        emitter.onNext(monitorDataModel);
                    }
                });
            }
        });
    }

    protected void resetTime(){
        time = 0;
    }

    protected long nextTime(){
        return ++time;
    }

    protected long getTime(){
        return time;
    }
}
