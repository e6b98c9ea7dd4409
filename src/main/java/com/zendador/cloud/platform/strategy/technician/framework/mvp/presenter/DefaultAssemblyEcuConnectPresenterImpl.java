/*
 * Drives the assembly variant of the ECU connection screen. It loads the ECU selection tree,
 * narrows it by model and protocol as selection events arrive, and connects to the chosen ECU.
 * Each step is a restartable task keyed by a TaskEnums ordinal, and bus events registered in
 * onRegisterEvent start these tasks with the chosen name as their only argument. The tasks share
 * the presenter's CarBoxDataModel. Its selected map holds the current series, model and protocol
 * names, and its select node is the tree they are looked up in. Connecting reads the ECU from that
 * data model, stores the target information, and on success sends the view to rewrite or diagnose.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.technician.framework.event.EcuSelectEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultEcuConnectFunction;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class DefaultAssemblyEcuConnectPresenterImpl
        extends DefaultEcuConnectPresenterImpl<IDefaultEcuConnectFunction.View.Assembly> {

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        // Loads the ECU tree through the model; the top-level keys of its select node become the
        // series list, shown before the whole data model is handed to the view.
        this.<CarBoxDataModel>restartableFirst(TaskEnums.LOAD_DATA.ordinal(), (os) -> {
            return Observable.create(emitter -> {
                $model().initEcuInfos(dataModel -> emitter.onNext(dataModel));
            });
        }, (view, dataModel) -> {
            List<String> keys = dataModel.getSelectNode().getKeys();

            view.onShowSeriesList(keys);
            view.onUpdateDataModel(dataModel);
        }, IDefaultView::onError);

        this.<CarBoxDataModel>restartableFirst(TaskEnums.CONNECT_ECU.ordinal(), (os) -> {
            return Observable.create(emitter -> {
                // The first task argument must be a DetectionType. Any exception thrown inside
                // this create block, such as a bad cast or an ECU with an empty protocol list, is
                // routed by RxJava to IDefaultView::onError.
                DetectionType detection = (DetectionType) os[0];
                EcuInfoEntity ecuInfo = EcuSelectNodeModelWrapper.obtainEcuInfo($dataModel());

                ClientSettingsAgency.save_target_info(detection);
                // Only the ECU's first protocol is used, both for the saved target info and for
                // the protocol id passed to connectEcu below.
                DiagnoseEcuInfoCompat info = DiagnoseEcuInfoCompat.create(ecuInfo, ecuInfo.protocols.get(0));
                PreferenceSettings.getInstance().saveTargetInfo(info);

                // Rewrite detection appends _EOL to the ECU model. For example, an ecuModel of X1
                // gives X1_EOL for Rewrite, and plain X1 for any other type.
                String ecuKey = ecuInfo.ecuModel + (detection == DetectionType.Rewrite ? "_EOL" : "");
                int protocolId = ecuInfo.protocols.get(0).id;

                $model().connectEcu(ecuKey, protocolId, dataModel -> {
                    // The ECU entity is attached to the returned data model, so the view receives
                    // it together with the connection result.
                    dataModel.setEcuInfo(ecuInfo);
                    emitter.onNext(dataModel);
                });

            });
        }, (view, dataModel) -> {
            boolean connSuccessful = dataModel.isSuccessful();
            view.onUpdateDataModel(dataModel);

            if (!connSuccessful) {
                return;
            }

            // The view has already been updated whatever the outcome; a failed connection stops
            // there. The branch reads the detection type back from ClientSettingsAgency rather
            // than using the task argument.
            if (ClientSettingsAgency.INSTANCE.get_detection_type() == DetectionType.Rewrite) {
                view.forwardRewrite();
            } else {
                view.forwardDiagnose();
            }
        }, IDefaultView::onError);


        this.<List<String>>restartableFirst(TaskEnums.SELECT_MODEL.ordinal(), (os) -> {
            return Observable.create(emitter -> {
                CarBoxDataModel dataModel = $dataModel();
                String seriesName = dataModel.getSelectedMap().get("series");
                String modelName = (String) os[0];
                //重新选择车型时，清除已选的总成和协议信息
                dataModel.getSelectedMap().remove("assembly");
                dataModel.getSelectedMap().remove("protocol");

                // The new model name is stored before the lookup, so it stays selected even when
                // the tree has no matching node.
                dataModel.getSelectedMap().put("model", modelName);

                NodeModel seriesNode = dataModel.getSelectNode().getNode(seriesName);
                // A missing series or model node gives the view an empty protocol list rather than
                // an error.
                if (seriesNode == null) {
                    emitter.onNext(new ArrayList<>());
                    return;
                }

                NodeModel modelNode = seriesNode.getNode(modelName);
                if (modelNode == null) {
                    emitter.onNext(new ArrayList<>());
                    return;
                }
                // The model node's child keys are the protocol names offered next.
                emitter.onNext(modelNode.getKeys());
            });
        }, IDefaultEcuConnectFunction.View::onShowProtocolList);


        this.<EcuProtocolEntity>restartableFirst(TaskEnums.SELECT_PROTOCOL.ordinal(), (os) -> {
            return Observable.create(emitter -> {
                CarBoxDataModel dataModel = $dataModel();
                String seriesName = dataModel.getSelectedMap().get("series");
                String modelName = dataModel.getSelectedMap().get("model");
                String protocolName = (String) os[0];

                // The protocol name is recorded before the lookup, so it is kept even if a node
                // below is missing.
                dataModel.getSelectedMap().put("protocol", protocolName);

                NodeModel seriesNode = dataModel.getSelectNode().getNode(seriesName);
                if (seriesNode == null) {
                    // A missing level at series, model or protocol completes the stream without a
                    // value, so the next callback does not run.
                    emitter.onComplete();
                    return;
                }

                NodeModel modelNode = seriesNode.getNode(modelName);
                if (modelNode == null) {
                    emitter.onComplete();
                    return;
                }

                NodeModel protocolNode = modelNode.getNode(protocolName);
                if (protocolNode == null) {
                    emitter.onComplete();
                    return;
                }

                // The leaf's value is cast to EcuProtocolEntity. The next callback is empty, so
                // the task's lasting effect is the protocol entry written into the selected map.
                emitter.onNext((EcuProtocolEntity) protocolNode.getValue());
            });
        }, (view, protocolInfo) -> {
        });

    }

    @Override
    protected void onRegisterEvent() {
        // Each ECU selection event starts the matching task with the selected name as its only
        // argument.
        EcuSelectEvent.create(EcuSelectEvent.Type.SELECT_ECU_SERIES).register(this, seriesName -> start(TaskEnums.SELECT_SERIES.ordinal(), seriesName));
        EcuSelectEvent.create(EcuSelectEvent.Type.SELECT_ECU_MODEL).register(this, modelName -> start(TaskEnums.SELECT_MODEL.ordinal(), modelName));
        EcuSelectEvent.create(EcuSelectEvent.Type.SELECT_ECU_PROTOCOL).register(this, protocolName -> start(TaskEnums.SELECT_PROTOCOL.ordinal(), protocolName));
    }

    @Override
    protected void onUnregisterEvent() {
        // A single call unregisters the whole presenter from the bus provider, rather than
        // unregistering the three event handlers one by one.
        BusProvider.getInstance().unregister(this);
    }
}
