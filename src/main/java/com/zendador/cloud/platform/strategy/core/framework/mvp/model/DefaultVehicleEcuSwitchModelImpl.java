/*
 * Backs a vehicle ECU switch screen by keeping the user's pending assembly, config and protocol
 * choice in a scratch CarBoxDataModel (mTempDataModel), apart from the shared model that
 * getDataModel() returns. initData seeds the scratch copy and its option lists from the live
 * selection tree. selectAssembly and selectConfig then narrow the next level's options, and
 * connectEcu or displayConnect write the choice back and persist the target through
 * PreferenceSettings. Each method does its work inside MutableObservable.create(...) and reports
 * through the given ExecuteConsumer. initData should run first, because selectConfig reads the
 * assembly stored in the scratch copy.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;
import android.util.Log;

import com.evvania.update.utils.ResourceUtils;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.config.Domain;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;

import java.util.List;

public class DefaultVehicleEcuSwitchModelImpl extends DefaultEcuSwitchModelImpl implements IDefaultEcuSwitchFunction.Model.Vehicle {

    /**
     * Replaces the inherited scratch model with a fresh CarBoxDataModel; every method below reads
     * and writes this same instance.
     */
    public DefaultVehicleEcuSwitchModelImpl(Context context) {
        super(context);
        mTempDataModel = new CarBoxDataModel();
    }

    @Override
    public void initData(ExecuteConsumer<CarBoxDataModel> finish) {
        MutableObservable.create(() -> {
            // Clearing the map first drops option lists left from an earlier call, so stale keys
            // don't survive into the new lists.
            mTempDataModel.getSelectListMap().clear();

            final String connectTime = getDataModel().getConnectTime();
            final String vehicleSeries = getDataModel().getSeries();
            final String vehicleModel = getDataModel().getModel();
            final String vehicleAssembly = getDataModel().getAssembly();
            final String vehicleConfig = getDataModel().getConfig();
            final String vehicleProtocol = getDataModel().getProtocol();
            final NodeModel selectNode = getDataModel().getSelectNode();

            // Walk the selection tree from series to model to assembly to config. A missing level,
            // or a missing tree, is replaced by a new NodeModel, so the walk never dereferences
            // null and the option lists below come from that placeholder instead.
            NodeModel seriesNode = null;
            if(selectNode != null){
                seriesNode = selectNode.getNode(vehicleSeries);
            }
            if(seriesNode == null) {
                seriesNode = new NodeModel();
            }
            NodeModel modelNode = seriesNode.getNode(vehicleModel);
            if(modelNode == null){
                modelNode = new NodeModel();
            }
            NodeModel assemblyNode = modelNode.getNode(vehicleAssembly);
            if(assemblyNode == null){
                assemblyNode = new NodeModel();
            }
            NodeModel configNode = assemblyNode.getNode(vehicleConfig);
            if(configNode == null){
                configNode = new NodeModel();
            }
            modelNode.getNode(vehicleProtocol);

            // Copy the live values into the scratch copy so the screen starts from the current
            // connection's settings.
            mTempDataModel.setConnectTime(connectTime);
            mTempDataModel.setSeries(vehicleSeries);
            mTempDataModel.setModel(vehicleModel);
            mTempDataModel.setAssembly(vehicleAssembly);
            mTempDataModel.setConfig(vehicleConfig);
            mTempDataModel.setProtocol(vehicleProtocol);
            mTempDataModel.setEnableCanResistance1(getDataModel().isEnableCanResistance1());
            mTempDataModel.setEnableCanResistance2(getDataModel().isEnableCanResistance2());

            // Each list holds the child keys one level up. For series S and model M, the
            // "assembly" options are the children of node M, the "config" options are the children
            // of the current assembly, and the "protocol" options are the children of the current
            // config.
            mTempDataModel.getSelectListMap().put("assembly", modelNode.getKeys());
            mTempDataModel.getSelectListMap().put("config",  assemblyNode.getKeys());
            mTempDataModel.getSelectListMap().put("protocol", configNode.getKeys());

            return mTempDataModel;
        }).execute(finish);
    }

    @Override
    public void selectAssembly(String assembly, ExecuteConsumer<CarBoxDataModel> finish) {
        MutableObservable.create(()->{
            mTempDataModel.setAssembly(assembly);
            final CarBoxDataModel dataModel = getDataModel();

            // Only the config list is refreshed here. Series and model come from the live model,
            // the assembly is the new argument, and the protocol list and stored config keep their
            // old values.
            List<String> keys = dataModel.getSelectNode()
                    .getDefaultNode(dataModel.getSeries()).getDefaultNode(dataModel.getModel())
                    .getDefaultNode(assembly).getKeys();
            mTempDataModel.getSelectListMap().put("config", keys);
            return mTempDataModel;
        }).execute(finish);
    }

    @Override
    public void selectConfig(String config, ExecuteConsumer<CarBoxDataModel> finish) {
        MutableObservable.create(()->{
            mTempDataModel.setConfig(config);
            // The assembly is read from the scratch copy, so it is the one stored by initData or
            // selectAssembly, while series and model still come from the live model.
            final String assembly = mTempDataModel.getAssembly();
            final CarBoxDataModel dataModel = getDataModel();

            //下一级协议传输
            List<String> keys = dataModel.getSelectNode().getDefaultNode(dataModel.getSeries()).
                    getDefaultNode(dataModel.getModel()).getDefaultNode(assembly).
                    getDefaultNode(config).getKeys();
            mTempDataModel.getSelectListMap().put("protocol", keys);
            return mTempDataModel;
        }).execute(finish);
    }

    @Override
    public void selectProtocol(String protocol, ExecuteConsumer<CarBoxDataModel> finish) {
        MutableObservable.create(()->{
            // Only records the choice, because no option list depends on the protocol.
            mTempDataModel.setProtocol(protocol);
            return mTempDataModel;
        }).execute(finish);
    }

    @Override
    public void connectEcu(ExecuteConsumer<CarBoxDataModel> finish) {
        MutableObservable
                .<VehicleInfoEntity>create(()->{

                    //如果之前有连接，则先断开
                    if(getDataModel().getDeviceInfo() != null && //如果设备信息不为空。
                       (getDataModel().getEcuInfo() != null || getDataModel().getVehicleInfo() != null)){ //如果车辆信息或者ECU信息不为空
                        // When a device is linked with ECU or vehicle info present, the controller
                        // disconnects it and all three fields are cleared before the new selection
                        // is committed, so the live model no longer holds the old link's info.
                        getController().disconnectEcu().execute();
                        getDataModel().setDeviceInfo(null);
                        getDataModel().setEcuInfo(null);
                        getDataModel().setVehicleInfo(null);
                    }
                    // Commit the scratch selection into the live model. Series and model are not
                    // copied because initData took them unchanged from the live model and no
                    // select method alters them.
                    getDataModel().setEcuModel(mTempDataModel.getEcuModel());
                    getDataModel().setConnectTime(mTempDataModel.getConnectTime());
                    getDataModel().setAssembly(mTempDataModel.getAssembly());
                    getDataModel().setConfig(mTempDataModel.getConfig());
                    getDataModel().setProtocol(mTempDataModel.getProtocol());
                    getDataModel().setEnableCanResistance1(mTempDataModel.isEnableCanResistance1());
                    getDataModel().setEnableCanResistance2(mTempDataModel.isEnableCanResistance2());

                    // obtainEcuInfo resolves a vehicle entry from the committed selection, and a
                    // null result is reported by the consumer below. A non-null entry must carry
                    // at least one protocol, since its first protocol is used here and again when
                    // filling the result.
                    VehicleInfoEntity vehicleInfo = VehicleEcuSelectNodeModelWrapper.obtainEcuInfo(getDataModel());
                    if (vehicleInfo == null) {
                        return null;
                    }
                    DiagnoseEcuInfoCompat diagnoseEcuInfo = DiagnoseEcuInfoCompat.create(vehicleInfo, vehicleInfo.protocols.get(0));
                    // The chosen target is written to preferences before the consumer runs.
                    PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);
                    return vehicleInfo;
                })
                .execute((vehicleInfo)->{
                    CarBoxDataModel realConfigModel = new CarBoxDataModel();

                    // A null entry finishes without connecting: the model is marked successful but
                    // carries an Alert message saying the connect type is invalid, and finish
                    // receives it directly.
                    if(vehicleInfo == null){
                        realConfigModel.setSuccessful(true);
                        realConfigModel.setMessageType(DataModel.MessageType.Alert);
                        realConfigModel.setMessage(getContext().getResources().getString(R.string.detection_switch_label_connect_type_invalid));
                        finish.accept(realConfigModel);
                        return ;
                    }

                    realConfigModel.setSeries(vehicleInfo.vehicleSeries);
                    realConfigModel.setModel(vehicleInfo.vehicleModel);
                    realConfigModel.setEcuModel(vehicleInfo.ecuModel);
                    // assemblyStyle is a numeric style, and getAssemblyName turns it into a
                    // display label.
                    realConfigModel.setAssembly(getAssemblyName(vehicleInfo.assemblyStyle));
                    realConfigModel.setConfig(vehicleInfo.vehicleConfig);
                    realConfigModel.setEnableCanResistance1(mTempDataModel.isEnableCanResistance1());
                    realConfigModel.setEnableCanResistance2(mTempDataModel.isEnableCanResistance2());
                    realConfigModel.setProtocol(vehicleInfo.protocols.get(0).protocol);

                    Log.v("lee","协议= "+vehicleInfo.protocols.get(0).protocol);

                    // Stitch settings are read from preferences under the key "stitch_group". When
                    // none are stored, type -1 and a single-space group are used.
                    StitchTypeInfo stitchTypeInfo = PreferenceSettings.getInstance().obtainTargetInfo("stitch_group", StitchTypeInfo.class);

                    if(stitchTypeInfo != null){
                        realConfigModel.setStitchType(stitchTypeInfo.getStitchType());
                        realConfigModel.setStitchGroup(stitchTypeInfo.getParams());
                    }else {
                        realConfigModel.setStitchType(-1);
                        realConfigModel.setStitchGroup(" ");
                    }

                    // finish is passed on to the controller's connectEcu, so it receives whatever
                    // that connection reports.
                    getController().connectEcu(vehicleInfo).execute(finish);
                });
    }

    @Override
    public void configConnect(CarBoxDataModel dataModel, ExecuteConsumer<CarBoxDataModel> finish) {
        MutableObservable.create(()->{
           // Only the scratch copy is updated and returned here, and the live model is left
           // untouched, unlike in displayConnect.
           mTempDataModel.setResult(dataModel);
           mTempDataModel.setAssembly(dataModel.getAssembly());
           mTempDataModel.setConfig(dataModel.getConfig());
           mTempDataModel.setProtocol(dataModel.getProtocol());
            mTempDataModel.setEnableCanResistance1(dataModel.isEnableCanResistance1());
            mTempDataModel.setEnableCanResistance2(dataModel.isEnableCanResistance2());
           return mTempDataModel;
        }).execute((model)->finish.accept(model));
    }

    @Override
    public void displayConnect(CarBoxDataModel dataModel, ExecuteConsumer<CarBoxDataModel> finish) {
        MutableObservable.create(()->{
            mTempDataModel.setResult(dataModel);
            mTempDataModel.setAssembly(dataModel.getAssembly());
            mTempDataModel.setConfig(dataModel.getConfig());
            mTempDataModel.setProtocol(dataModel.getProtocol());
            mTempDataModel.setEnableCanResistance1(dataModel.isEnableCanResistance1());
            mTempDataModel.setEnableCanResistance2(dataModel.isEnableCanResistance2());

            // The same values, plus the given ECU and vehicle info, are then committed to the live
            // model, and that live model is what finish receives.
            getDataModel().setResult(dataModel);
            getDataModel().setAssembly(mTempDataModel.getAssembly());
            getDataModel().setConfig(mTempDataModel.getConfig());
            getDataModel().setProtocol(mTempDataModel.getProtocol());
            getDataModel().setEnableCanResistance1(mTempDataModel.isEnableCanResistance1());
            getDataModel().setEnableCanResistance2(mTempDataModel.isEnableCanResistance2());
            getDataModel().setEcuInfo(dataModel.getEcuInfo());
            getDataModel().setVehicleInfo(dataModel.getVehicleInfo());

            // The target is saved only when the committed selection resolves to a vehicle entry.
            // The saved value is converted from the given model's device info, not from that
            // entry.
            VehicleInfoEntity entity = VehicleEcuSelectNodeModelWrapper.obtainEcuInfo(getDataModel());
            if (entity == null) {
                return getDataModel();
            }
            DiagnoseEcuInfoCompat diagnoseEcuInfo = DiagnoseEcuInfoCompatConverter.convertToDiagnoseEcuInfo(dataModel.getDeviceInfo());
            PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);

            return getDataModel();
        }).execute((model)-> finish.accept(model));
    }

    /**
     * Maps an assembly style to a display label. It looks up the configured entry and resolves its
     * string-resource name to a localized string, falling back to the entry's raw value if that
     * lookup throws. A style with no configured entry yields a single space, for example.
     */
    public String getAssemblyName(int assemblyStyle){
        Domain.VehicleAssemblyConfigEntity entity = StrategyConfig.getInstance().vehicleAssemblyConfig(assemblyStyle);
        String assemblyName = " ";
        if(entity != null){
            try {
                assemblyName = getContext().getResources().getString(ResourceUtils.getStringId(getContext(), entity.getStringResId()));
            } catch (Exception e) {
                assemblyName = entity.getValue();
            }
        }
        return assemblyName;
    }
}
