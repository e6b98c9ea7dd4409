package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import io.reactivex.functions.Function;

/**
 * Rebuilds the model's selection tree from its ECU list (series, model, protocol).
 */
public class EcuSelectNodeFunc implements Function<CarBoxDataModel, CarBoxDataModel> {

    @Override
    public CarBoxDataModel apply(CarBoxDataModel model) {
        model.setSelectNode(EcuSelectNodeModelWrapper.convertEcuInfos(model.getSourceEcuInfos()));
        return model;
    }
}
