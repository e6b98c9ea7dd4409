package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import io.reactivex.functions.Function;

/**
 * Rebuilds the model's selection tree from its vehicle list (series, model, assembly, config,
 * protocol).
 */
public class VehicleEcuSelectNodeFunc implements Function<CarBoxDataModel, CarBoxDataModel> {

    @Override
    public CarBoxDataModel apply(CarBoxDataModel model) {
        model.setSelectNode(VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(model.getSourceVehicleInfos()));
        return model;
    }
}
