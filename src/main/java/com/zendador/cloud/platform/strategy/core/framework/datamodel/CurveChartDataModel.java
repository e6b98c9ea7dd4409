package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;

import java.util.List;

/**
 * Holds the parameters recorded by a curve chart test; each item says whether it is only listed
 * or also drawn as a curve.
 */
public class CurveChartDataModel extends DefaultDataModel {

    private List<ParameterItemModel> selectedItems;

    public List<ParameterItemModel> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<ParameterItemModel> selectedItems) {
        this.selectedItems = selectedItems;
    }
}
