package com.zendador.cloud.platform.strategy.core.framework.functions;

import android.content.Context;

import com.evvania.update.utils.ResourceUtils;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;
import com.zendador.cloud.platform.strategy.core.app.StrategyContextWrapper;
import com.zendador.cloud.platform.strategy.core.config.Domain;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Selection tree of the vehicle list: vehicle series, vehicle model, assembly, vehicle config,
 * then protocol name. Every node holds the list of vehicle entries below it, so a model node
 * holds all ECUs of that vehicle model and a protocol node the entries using that protocol.
 * <p>
 * An assembly is named as the connect screen shows it: the text of its configured string
 * resource, else the configured value, else " " when the assembly style has no configuration.
 */
public class VehicleEcuSelectNodeModelWrapper extends NodeModel {

    public VehicleEcuSelectNodeModelWrapper() {
        super(new ArrayList<VehicleInfoEntity>());
    }

    /**
     * Builds the tree of the vehicle list; a null list gives an empty tree. A missing name counts
     * as the empty name.
     */
    public static VehicleEcuSelectNodeModelWrapper convertVehicleInfos(List<VehicleInfoEntity> vehicleInfos) {
        VehicleEcuSelectNodeModelWrapper root = new VehicleEcuSelectNodeModelWrapper();
        if (vehicleInfos == null) {
            return root;
        }
        for (VehicleInfoEntity vehicleInfo : vehicleInfos) {
            if (vehicleInfo == null) {
                continue;
            }
            root.entries().add(vehicleInfo);
            VehicleEcuSelectNodeModelWrapper node = root.child(vehicleInfo.vehicleSeries, vehicleInfo)
                    .child(vehicleInfo.vehicleModel, vehicleInfo)
                    .child(assemblyName(vehicleInfo.assemblyStyle), vehicleInfo)
                    .child(vehicleInfo.vehicleConfig, vehicleInfo);
            if (vehicleInfo.protocols != null) {
                for (VehicleProtocolEntity protocol : vehicleInfo.protocols) {
                    if (protocol != null) {
                        node.child(protocol.protocol, vehicleInfo);
                    }
                }
            }
        }
        return root;
    }

    /**
     * The vehicle entry picked by the model's series, model, assembly, config and protocol, or
     * null when they match none. The result is a copy whose protocol list holds only the picked
     * protocol, so its first protocol is the one to connect with.
     */
    public static VehicleInfoEntity obtainEcuInfo(CarBoxDataModel dataModel) {
        if (dataModel == null || dataModel.getSelectNode() == null) {
            return null;
        }
        NodeModel node = dataModel.getSelectNode();
        String[] path = {dataModel.getSeries(), dataModel.getModel(), dataModel.getAssembly(),
                dataModel.getConfig(), dataModel.getProtocol()};
        for (String name : path) {
            node = node.getNode(key(name));
            if (node == null) {
                return null;
            }
        }
        if (!(node.getValue() instanceof List) || ((List<?>) node.getValue()).isEmpty()) {
            return null;
        }
        VehicleInfoEntity vehicleInfo = (VehicleInfoEntity) ((List<?>) node.getValue()).get(0);
        for (VehicleProtocolEntity protocol : vehicleInfo.protocols) {
            if (key(dataModel.getProtocol()).equals(key(protocol.protocol))) {
                return copyWithProtocol(vehicleInfo, protocol);
            }
        }
        return null;
    }

    /**
     * The child of that name, or an empty node when there is none, so a walk down the tree never
     * meets null.
     */
    public VehicleEcuSelectNodeModelWrapper getDefaultNode(String name) {
        NodeModel node = getNode(key(name));
        return node instanceof VehicleEcuSelectNodeModelWrapper
                ? (VehicleEcuSelectNodeModelWrapper) node
                : new VehicleEcuSelectNodeModelWrapper();
    }

    /**
     * A copy of the vehicle entries below this node.
     */
    public List<VehicleInfoEntity> transferValue() {
        return new ArrayList<>(entries());
    }

    @SuppressWarnings("unchecked")
    private List<VehicleInfoEntity> entries() {
        return (List<VehicleInfoEntity>) getValue();
    }

    /**
     * The child of that name, created when missing, with the entry recorded on it.
     */
    private VehicleEcuSelectNodeModelWrapper child(String name, VehicleInfoEntity vehicleInfo) {
        NodeModel node = getNode(key(name));
        VehicleEcuSelectNodeModelWrapper child;
        if (node instanceof VehicleEcuSelectNodeModelWrapper) {
            child = (VehicleEcuSelectNodeModelWrapper) node;
        } else {
            child = new VehicleEcuSelectNodeModelWrapper();
            putNode(key(name), child);
        }
        child.entries().add(vehicleInfo);
        return child;
    }

    private static VehicleInfoEntity copyWithProtocol(VehicleInfoEntity source, VehicleProtocolEntity protocol) {
        VehicleInfoEntity copy = new VehicleInfoEntity();
        copy.sid = source.sid;
        copy.vehicleSeries = source.vehicleSeries;
        copy.vehicleModel = source.vehicleModel;
        copy.vehicleConfig = source.vehicleConfig;
        copy.ecuModel = source.ecuModel;
        copy.assemblyStyle = source.assemblyStyle;
        copy.barcode = source.barcode;
        copy.securityLevel = source.securityLevel;
        copy.dtcflag = source.dtcflag;
        copy.protocols = Collections.singletonList(protocol);
        return copy;
    }

    private static String assemblyName(int assemblyStyle) {
        Domain.VehicleAssemblyConfigEntity entity = StrategyConfig.getInstance().vehicleAssemblyConfig(assemblyStyle);
        if (entity == null) {
            return " ";
        }
        try {
            Context context = StrategyContextWrapper.obtain().getApplicationContext();
            return context.getResources().getString(ResourceUtils.getStringId(context, entity.getStringResId()));
        } catch (Exception e) {
            return entity.getValue();
        }
    }

    private static String key(String name) {
        return name == null ? "" : name;
    }
}
