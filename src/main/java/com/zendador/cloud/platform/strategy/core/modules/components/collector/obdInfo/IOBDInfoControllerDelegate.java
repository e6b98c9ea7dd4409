package com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;

/**
 * Records an OBD info session: start opens it, each read is recorded, stop ends it.
 */
public interface IOBDInfoControllerDelegate {

    void start(DefaultOBDInfoBaseDataModel baseDataModel);

    void acceptRead(DefaultOBDInfoBaseDataModel baseDataModel);

    void stop();
}
