/*
 * Customizes the dynamic test for this app by sending a test setting to the device, relaying it
 * remotely, building the curve-chart model and reading parameter monitor results. setting calls
 * $carbox() to apply the entity, then chains two transforms: one sends a remote message built from
 * the model, the other builds a fresh test model for the delegate. start stores the first selected
 * parameter's consult value in consultValue before running the inherited start, and
 * obtainParameterMonitorResult later compares monitored values with it. A true "checkStop"
 * preference switches both paths to posting start, stop and dismiss events.
 */
package com.zendador.cloud.platform.syh.framework.controller.impl;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicSetTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.SwitchValueConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CurveChartDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDynamicTestControllerImpl;
import com.zendador.cloud.platform.syh.R;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.core.app.event.SihDynamicTestEvent;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

@RequiresDataModel(DynamicTestDataModel.class)
@RequiresRoleModule(power = PowerType.DynamicTest)
@Controller(name = "dynamicTestController")
public class HYDynamicTestControllerImpl extends DefaultDynamicTestControllerImpl {

    /**
     * Written only by start: the consultvalue of the first selected template parameter, or -1 when
     * none is selected. With checkStop on, each monitored value is compared to its decimal text,
     * so a consultvalue of 3 matches a monitored "3".
     */
    private int consultValue;

    @Override
    public DataModelObservable<DynamicTestDataModel> setting(final DynamicInfoEntity entity) {
        return DataModelObservable.put(new ObservableOnSubscribe<DynamicTestDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<DynamicTestDataModel> emitter) throws Exception {
                $carbox().getDynamicTestAction()
                        .setTest(entity)
                        .execute(new DefaultCarBoxResultConsumer<DynamicSetTestInfoJsonResult>(emitter) {
                            @Override
                            public void accept(DynamicSetTestInfoJsonResult result) {
                                // A null preference counts as false. With checkStop on, the result
                                // only posts events: success starts the curve chart, failure
                                // dismisses and stops notifications. The model, the status text
                                // and super.accept are all skipped on that path.
                                Boolean checkStop = PreferenceSettings.getInstance().obtainTargetInfo("checkStop", Boolean.class);
                                if (checkStop != null && checkStop) {
                                    if (result.enOK) {
                                        CurveChartTestEvent.start().post();
                                    } else {
                                        SihDynamicTestEvent.dismiss().post();
                                        SihDynamicTestEvent.stopGetNotification().post();
                                    }
                                } else {
                                    // An empty device message is replaced with a localized success
                                    // or failure text, chosen by enOK, so the status set below
                                    // always has text.
                                    if (Check.isEmpty(result.message)) {
                                        result.message = result.enOK ?
                                                getContext().getResources().getString(R.string.dynamic_setting_status_success) :
                                                getContext().getResources().getString(R.string.dynamic_setting_status_failed);
                                    }
                                    // Only a successful setting replaces the stored entity, but
                                    // the status is set either way. Both happen before
                                    // super.accept, so the model is already updated when the base
                                    // consumer gets the result.
                                    if (result.enOK) {
                                        $model().setDynamicInfoEntity(entity);
                                    }
                                    $model().setStatus(result.message);
                                    super.accept(result);
                                }

                            }

                            @Override
                            public void onSuccessful(DynamicSetTestInfoJsonResult result) {
                                super.onSuccessful(result);
                                Log.d("test", "setTest成功");
                            }

                            @Override
                            public void onFailure(DynamicSetTestInfoJsonResult result) {
                                super.onFailure(result);
                                Log.d("test", "setTest失败");
                            }
                        });
            }
        }).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel model) {
                // Wraps the model in a SetAndRecordMethod, marks it as expecting a response and
                // sends it over the remote conversation.
                RemoteMessage message = ConversationFactory
                        .RemoteMessageGenerator
                        .create(new DynamicTestControllerHandler.Methods.SetAndRecordMethod(model))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        }).transform(new SupportDataModelFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel model) {
                // Fields are set on the object returned by copyModel, not on $model(). It gets the
                // selected entity, the template controller's model and a new curve-chart model,
                // and then goes to delegate.setting.
                DynamicTestDataModel testDataModel = ObservableModelAssistant.copyModel($model());
                testDataModel.setSelectedTerm(entity);
                testDataModel.setTestTemplateModel(getTestTemplateController().$model());
                TestTemplateDataModel templateDataModel = getTestTemplateController().$model();
                CurveChartDataModel curveChartModel = new CurveChartDataModel();
                curveChartModel.setSelectedItems(templateDataModel.getSelectedParamItems());
                // 选中所有参数名称，并标记已选的曲线项
                if (null != curveChartModel.getSelectedItems()) {
                    // Every selected parameter gets its name marked. It is also report-marked if
                    // it equals any of the template's selected curve items, and the inner loop
                    // stops at the first match.
                    for (ParameterItemModel item : curveChartModel.getSelectedItems()) {
                        item.setNameSelected(true);
                        for (ParameterItemModel itemModel : templateDataModel.getSelectedCurveItems()) {
                            if (item.equals(itemModel)) {
                                item.setReportSelected(true);
                                break;
                            }
                        }
                    }
                }

                testDataModel.setCurveChartModel(curveChartModel);
                delegate.setting(testDataModel);
            }
        });
    }


    @Override
    public DataModelObservable<DynamicTestDataModel> start() {
        // An empty selection sets -1. Only element 0 of the selection is read.
        if (getTestTemplateController().$model().getSelectedParamItems().size() > 0) {
            consultValue = getTestTemplateController().$model().getSelectedParamItems().get(0).consultvalue;
        } else {
            consultValue = -1;
        }
        return super.start();
    }

    @Override
    protected DataModelObservable<ParameterMonitorDataModel> obtainParameterMonitorResult() {
        // Each result first posts the stop-notification event. Each raw item then goes into
        // source, and a new item with the same sid and a possibly translated value goes into
        // infos.
        return DataModelObservable.put(emitter -> $carbox().getParameterTestAction()
                .obtainParameterMonitorResult()
                .execute(result -> {
                    SihDynamicTestEvent.stopGetNotification().post();
                    ParameterMonitorDataModel nextModel = new ParameterMonitorDataModel();
                    nextModel.setSource(new ArrayList<>());
                    nextModel.setInfos(new ArrayList<>());
                    if (result != null && result.infos != null) {
                        for (ParameterMonitorInfoItemEntity info : result.infos) {
                            nextModel.getSource().add(info);

                            int sid = info.sid;
                            String value = info.value;

                            ParameterMonitorInfoItemEntity infoItem = new ParameterMonitorInfoItemEntity();
                            try {
                                // Uses the first selected parameter whose sid matches and stops
                                // after it, matched or not. For a multiple-style item, the raw
                                // value is matched case-insensitively against each content value.
                                // On a match it is replaced with that display content, and its
                                // on/off state is stored in the switch map under the sid. If
                                // anything throws, the trace is printed and the raw value is kept.
                                for (ParameterItemModel item : getTestTemplateController().$model().getSelectedParamItems()) {
                                    if (sid != item.sid) {
                                        continue;
                                    }
                                    if (item.isMultipleStyle() && item.content != null) {
                                        for (ContentEntity contentItem : item.content) {
                                            if (value != null && value.equalsIgnoreCase(contentItem.value)) {
                                                value = contentItem.content;
                                                boolean isOn = SwitchValueConfig.isOn(contentItem.contentEn);
                                                nextModel.getSwitchMap().put(sid, isOn);
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            infoItem.sid = sid;
                            infoItem.value = value;
                            nextModel.getInfos().add(infoItem);

                            Log.d("test", "测试值:" + value + "-监测值:" + consultValue);
                            Boolean checkStop = PreferenceSettings.getInstance().obtainTargetInfo("checkStop", Boolean.class);
                            // Compares the value after translation. A value equal to
                            // consultValue's text, such as "-1" when nothing was selected, or the
                            // literal "NA", posts stop and dismiss.
                            if (checkStop != null && checkStop && value != null) {
                                if (value.equals(String.valueOf(consultValue)) || value.equals("NA")) {
                                    SihDynamicTestEvent.stop().post();
                                    SihDynamicTestEvent.dismiss().post();
                                    Log.d("test", "发送监测停止");
                                }
                            }
                        }
                        // Time and traversal are set only when the result has infos. A null result
                        // still emits a model with empty source and infos lists.
                        nextModel.setTime(nextTime() - 1);
                        nextModel.traversalValue();
                    }

                    emitter.onNext(nextModel);
                }));
    }
}
