package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.util.Collections;
import java.util.List;

/**
 * Selection tree of the assembly ECU list: ECU series, then ECU model, then protocol name. A model
 * node holds its EcuInfoEntity and a protocol node its EcuProtocolEntity. When two ECUs share
 * series and model the first one is kept.
 */
public class EcuSelectNodeModelWrapper {

    private EcuSelectNodeModelWrapper() {
    }

    /**
     * Builds the tree of the ECU list; a null list gives an empty tree. A missing name counts as
     * the empty name.
     */
    public static NodeModel convertEcuInfos(List<EcuInfoEntity> ecuInfos) {
        NodeModel root = new NodeModel();
        if (ecuInfos == null) {
            return root;
        }
        for (EcuInfoEntity ecuInfo : ecuInfos) {
            if (ecuInfo == null) {
                continue;
            }
            NodeModel seriesNode = root.getNode(key(ecuInfo.ecuSeries));
            if (seriesNode == null) {
                seriesNode = root.putNode(key(ecuInfo.ecuSeries), new NodeModel());
            }
            if (seriesNode.getNode(key(ecuInfo.ecuModel)) != null) {
                continue;
            }
            NodeModel modelNode = seriesNode.putNode(key(ecuInfo.ecuModel), new NodeModel(ecuInfo));
            if (ecuInfo.protocols != null) {
                for (EcuProtocolEntity protocol : ecuInfo.protocols) {
                    if (protocol != null) {
                        modelNode.putNode(key(protocol.protocol), new NodeModel(protocol));
                    }
                }
            }
        }
        return root;
    }

    /**
     * The ECU picked by the "series", "model" and "protocol" entries of the model's selected map,
     * or null when series or model match nothing. With a known protocol the result is a copy
     * whose protocol list holds only that protocol, so its first protocol is the one picked.
     */
    public static EcuInfoEntity obtainEcuInfo(CarBoxDataModel dataModel) {
        if (dataModel == null || dataModel.getSelectNode() == null) {
            return null;
        }
        String series = dataModel.getSelectedMap().get("series");
        String model = dataModel.getSelectedMap().get("model");
        String protocol = dataModel.getSelectedMap().get("protocol");

        NodeModel seriesNode = dataModel.getSelectNode().getNode(series);
        NodeModel modelNode = seriesNode == null ? null : seriesNode.getNode(model);
        if (modelNode == null || !(modelNode.getValue() instanceof EcuInfoEntity)) {
            return null;
        }
        EcuInfoEntity ecuInfo = (EcuInfoEntity) modelNode.getValue();
        NodeModel protocolNode = modelNode.getNode(protocol);
        if (protocolNode == null || !(protocolNode.getValue() instanceof EcuProtocolEntity)) {
            return ecuInfo;
        }
        EcuInfoEntity picked = new EcuInfoEntity();
        picked.ecuSeries = ecuInfo.ecuSeries;
        picked.ecuModel = ecuInfo.ecuModel;
        picked.ecuName = ecuInfo.ecuName;
        picked.ecuCode = ecuInfo.ecuCode;
        picked.ecuStyle = ecuInfo.ecuStyle;
        picked.ecuType = ecuInfo.ecuType;
        picked.dtcStyle = ecuInfo.dtcStyle;
        picked.support = ecuInfo.support;
        picked.needRestartFunction = ecuInfo.needRestartFunction;
        picked.searchId = ecuInfo.searchId;
        picked.protocols = Collections.singletonList((EcuProtocolEntity) protocolNode.getValue());
        return picked;
    }

    private static String key(String name) {
        return name == null ? "" : name;
    }
}
