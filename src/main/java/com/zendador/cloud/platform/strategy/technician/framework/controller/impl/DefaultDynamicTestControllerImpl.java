/*
 * Drives the dynamic test scene: each public operation returns a DataModelObservable whose first
 * stage does local work and whose chained transforms then pass the resulting DynamicTestDataModel
 * on. The local work is either the superclass step or a car box action whose callbacks write into
 * the shared $model(). RemoteConversationFunc stages wrap the model in a
 * DynamicTestControllerHandler method and send it over the remote conversation.
 * SupportDataModelFunc stages hand the model to the delegate field. Chained transforms sit in the
 * order they are written, so in stop the remote message stage comes before the delegate stage.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.functions.DynamicTestInfoFunc;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicSetTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CurveChartDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultDynamicTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * <p>动态测试场景逻辑实现类</p>
 */
@RequiresDataModel(value = DynamicTestDataModel.class)
@RequiresRoleModule(power = PowerType.DynamicTest)
@Controller(name = "dynamicTestController")
public class DefaultDynamicTestControllerImpl
        extends AbstractCurveChartTestControllerImpl<DynamicTestDataModel>
        implements RmiDynamicTestController{

    /**
     * Built with this controller and returned by getDelegate; start, stop, recording and setting
     * forward their results to it.
     */
    protected DefaultDynamicTestControllerDelegate delegate = new DefaultDynamicTestControllerDelegate(this);

    @Override
    public ParameterMonitorType getParameterMonitorType() {
        return ParameterMonitorType.DynamicTesting;
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> start() {
        return DataModelObservable.put(super.start().get().doOnNext(result->{
            if(result.isSuccessful()){
                delegate.acceptStart($model());
            }
        })).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel observableModel) {
                // The message is created from the handler method wrapping the model, marked
                // withResponse, and sent on the conversation returned by obtainRemote; the other
                // remote stages below follow the same pattern.
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.StartMethod(observableModel)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> stop() {
        return super.stop().transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel observableModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.StopMethod(observableModel)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        }).transform(new SupportDataModelFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel observableModel) {
                delegate.acceptStop();
            }
        });
    }

    @Override
    public DataModelObservable<ParameterMonitorDataModel> recording() {
        return super.recording().transform(new SupportDataModelFunc<ParameterMonitorDataModel>() {
            @Override
            protected void accept(ParameterMonitorDataModel observableModel) {
                delegate.acceptRecording(observableModel);
            }
        });
    }

    @Override
    public ControllerDelegate getDelegate() {
        return delegate;
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> readTestInfos() {
        return DataModelObservable.put((ObservableEmitter<DynamicTestDataModel> emitter) -> {
            $carbox().getDynamicTestAction().readDynamicTestInfo()
                    .transform(upstream -> upstream.map(new DynamicTestInfoFunc()))
                    .execute(new DefaultCarBoxResultConsumer<DynamicTestInfoJsonResult>(emitter) {
                        @Override
                        public void onSuccessful(DynamicTestInfoJsonResult result) {
                            super.onSuccessful(result);
                            // Runs after the base success handling; the parsed infos are written
                            // into the shared model.
                            $model().setInfos(result.infos);
                        }

                        @Override
                        public void onFailure(DynamicTestInfoJsonResult result) {
                            // Only the base handling runs here, so on failure the infos already
                            // held by the model stay unchanged.
                            super.onFailure(result);
                        }
                    });
        }).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel observableModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.ReadTestInfoMethod(observableModel)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> changeTestTerm(Integer termId) {
        return DataModelObservable.put((ObservableEmitter<DynamicTestDataModel> emitter) -> {
            DynamicInfoEntity targeted = null;
            for (DynamicInfoEntity item : $model().getSource()){
                if(null != termId && item.sid.intValue() == termId.intValue()){
                    targeted = item;
                    break;
                }
            }
            if(null != targeted){
                $model().setSuccessful(Boolean.TRUE);
                $model().setMessage(null);
                $model().setMessageType(DataModel.MessageType.Null);
            }else{
                $model().setSuccessful(Boolean.FALSE);
                $model().setMessage("无效的动态测试项目："+termId);
                $model().setMessageType(DataModel.MessageType.Toast);
            }
            // The requested id is stored even when no entity matched, so after a miss the model
            // holds that id next to a null selected term.
            $model().setSelectedDynamicTestTermSid(termId);
            $model().setSelectedTerm(targeted);
            // Emits the shared model once per subscription, synchronously, whether or not the term
            // was found.
            emitter.onNext($model());
        }).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel observableModel) {

                // The remote payload is a new model that carries only the result, status, selected
                // term and selected sid. The source list and the other fields of the shared model
                // are not copied into it.
                DynamicTestDataModel remoteModel = new DynamicTestDataModel();
                remoteModel.setResult(observableModel);
                remoteModel.setStatus(observableModel.getStatus());
                remoteModel.setSelectedTerm(observableModel.getSelectedTerm());
                remoteModel.setSelectedDynamicTestTermSid(observableModel.getSelectedDynamicTestTermSid());

                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.ChangeTestTermMethod(remoteModel)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> setting(DynamicInfoEntity testTerm) {
        return DataModelObservable.put(new ObservableOnSubscribe<DynamicTestDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DynamicTestDataModel> emitter) throws Exception {
                $carbox().getDynamicTestAction().setTest(testTerm)
                        .execute(new DefaultCarBoxResultConsumer<DynamicSetTestInfoJsonResult>(emitter){
                    @Override
                    public void accept(DynamicSetTestInfoJsonResult jsonResult) {
                        // An empty device message is replaced with the localized success or
                        // failure string, chosen by enOK.
                        if(Check.isEmpty(jsonResult.message)){
                            jsonResult.message = jsonResult.enOK
                                    ?getContext().getResources().getString(R.string.dynamic_setting_status_success)
                                    :getContext().getResources().getString(R.string.dynamic_setting_status_failed);
                        }

                        if(jsonResult.enOK){
                            // The entity is stored only when enOK is true. The status text is
                            // still set on failure, so the model keeps the previous entity
                            // together with the failure message.
                            $model().setDynamicInfoEntity(testTerm);
                        }
                        $model().setStatus(jsonResult.message);

                        // Called last, so the base consumer receives the message and the model
                        // after they have been updated above.
                        super.accept(jsonResult);
                    }

                    @Override
                    public void onSuccessful(DynamicSetTestInfoJsonResult result) {
                        super.onSuccessful(result);
                    }

                    @Override
                    public void onFailure(DynamicSetTestInfoJsonResult result) {
                        super.onFailure(result);
                    }
                });
            }
        }).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel observableModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.SetAndRecordMethod(observableModel)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        }).transform(new SupportDataModelFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel observableModel) {
                // Assembles the model for delegate.setting from
                // ObservableModelAssistant.copyModel($model()), with the term that was just set
                // and the test template controller's model attached.
                DynamicTestDataModel localModel = ObservableModelAssistant.copyModel($model());
                localModel.setSelectedTerm(testTerm);

                localModel.setTestTemplateModel(getTestTemplateController().$model());

                TestTemplateDataModel templateDataModel = getTestTemplateController().$model();

                CurveChartDataModel curveChartDataModel = new CurveChartDataModel();
                // The chart's items are the template's selected parameter items. Each one is
                // marked nameSelected, and it is also marked reportSelected if it equals an entry
                // of the selected curve items. Example: with parameters A, B and C and curves [B],
                // all three get nameSelected and only B gets reportSelected.
                curveChartDataModel.setSelectedItems(templateDataModel.getSelectedParamItems());
                if(null != curveChartDataModel.getSelectedItems()){
                    for (ParameterItemModel paramItem : curveChartDataModel.getSelectedItems()){
                        paramItem.setNameSelected(true);
                        for(ParameterItemModel curveItem : templateDataModel.getSelectedCurveItems()){
                            if(paramItem.equals(curveItem)){
                                paramItem.setReportSelected(true);
                                // Stops at the first equal curve item, since one match is enough
                                // to set the flag.
                                break;
                            }
                        }
                    }
                }
                localModel.setCurveChartModel(curveChartDataModel);

                // The delegate receives the assembled model that carries the template and the
                // chart selection.
                delegate.setting(localModel);
            }
        });
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> getNotification() {
        return DataModelObservable.put((ObservableEmitter<DynamicTestDataModel> emitter) -> {
            $carbox().getAssistantAction().getNotification()
                    .execute((result) -> {
                        Log.i("DPFLOG-technician", "getNotification----" + GsonConvertFactory.getInstance().toJson(result));
                        // A statusCode of 0 means there is nothing to report. The callback returns
                        // without onNext, so the subscriber gets no item.
                        if(result.statusCode == 0){
                            return;
                        }

                        $model().setNotificationMessage(result.message);
                        $model().setStatusCode(result.statusCode);
                        $model().setPositiveText(result.positiveText);
                        $model().setNegativeText(result.negativeText);
                        UpdateProgressInfoEntity progress = new UpdateProgressInfoEntity();
                        progress.statusCode = result.statusCode;
                        progress.message = result.message;
                        progress.total = result.total;
                        progress.position = result.position;
                        $model().setProgress(progress);

                        // Emitted only after the progress entity is attached, so the remote
                        // SendNotificationMethod stage sees the full notification.
                        emitter.onNext($model());
                    });
        }).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel observableModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.SendNotificationMethod(observableModel)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> setNotificationCallback(int statusCode, String notificationId) {
        return DataModelObservable.put((ObservableEmitter<DynamicTestDataModel> emitter) -> {
            $carbox().getAssistantAction().notificationCallback(statusCode, notificationId)
                    .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                        @Override
                        public void onSuccessful(JsonResult result) {
                            super.onSuccessful(result);
                            Log.i("DPFLOG-technician", "setNotificationCallback----" + GsonConvertFactory.getInstance().toJson(result));
                            // A fresh model holds just enOK and the message, so the result carries
                            // no other state from the shared model.
                            DynamicTestDataModel model = new DynamicTestDataModel();
                            model.setSuccessful(result.enOK);
                            model.setMessage(result.message);
                            $model().setResult(model);
                            emitter.onNext($model());
                        }

                        @Override
                        public void onFailure(JsonResult result) {
                            // Failure handling is left to the base consumer; the shared model's
                            // result is not replaced here.
                            super.onFailure(result);
                        }
                    });
        }).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel observableModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.SendNotificationCallbackMethod(observableModel)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }
}
