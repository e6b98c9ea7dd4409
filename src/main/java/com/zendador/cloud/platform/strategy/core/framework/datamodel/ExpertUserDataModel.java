package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the experts the technician may call and the one currently shown.
 */
public class ExpertUserDataModel extends DefaultDataModel {

    private List<ExpertUserEntity> items;
    private ExpertUserEntity selectedItem;

    /**
     * Never null, so the list can be searched before it was loaded.
     */
    public List<ExpertUserEntity> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<ExpertUserEntity> items) {
        this.items = items;
    }

    public ExpertUserEntity getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(ExpertUserEntity selectedItem) {
        this.selectedItem = selectedItem;
    }
}
