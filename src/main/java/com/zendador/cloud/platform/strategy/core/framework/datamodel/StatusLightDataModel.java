package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CarBoxStatus;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * Holds the latest reading of the car box status light, both as read and as a CarBoxStatus.
 */
public class StatusLightDataModel extends DefaultDataModel {

    private CarBoxStatus carBoxStatus;
    private int lightStatus;

    public CarBoxStatus getCarBoxStatus() {
        return carBoxStatus;
    }

    public void setCarBoxStatus(CarBoxStatus carBoxStatus) {
        this.carBoxStatus = carBoxStatus;
    }

    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }
}
