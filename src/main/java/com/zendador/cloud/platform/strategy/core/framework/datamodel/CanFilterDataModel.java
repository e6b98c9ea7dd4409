package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanFilterInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

/**
 * Holds the stored CAN filters, whether filtering is active and the CAN ids it lets through.
 */
public class CanFilterDataModel extends DefaultDataModel {

    private List<CanFilterInfoEntity> infos;
    private Boolean active;
    private List<String> canFilterIds;

    public List<CanFilterInfoEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<CanFilterInfoEntity> infos) {
        this.infos = infos;
    }

    public boolean isActive() {
        return Boolean.TRUE.equals(active);
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public List<String> getCanFilterIds() {
        return canFilterIds;
    }

    public void setCanFilterIds(List<String> canFilterIds) {
        this.canFilterIds = canFilterIds;
    }
}
