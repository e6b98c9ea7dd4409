package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

/**
 * Holds the product basic info items (name and value) read from the ECU.
 */
public class BasicInfoDataModel extends DefaultDataModel {

    private List<BasicInfoEntity> infos;

    public List<BasicInfoEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<BasicInfoEntity> infos) {
        this.infos = infos;
    }
}
