package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.CarBoxControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordGenerator;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

/**
 * Records ECU connections. A successful connection opens the task record of the new task item and
 * a new shared data CSV file; every attempt is logged as an operation item.
 */
public class DefaultCarBoxControllerDelegate extends ControllerDelegate {

    public DefaultCarBoxControllerDelegate(RmiController hostController) {
        super(hostController);
    }

    public void acceptConnectEcu(CarBoxDataModel model) {
        CarBoxDataModel snapshot = copy(model);
        boolean connected = model.isSuccessful();
        execute(() -> {
            if (connected) {
                try {
                    TaskRecordGenerator.getInstance().createTaskInfo();
                } catch (Exception e) {
                    // No work order is running (for example tasks are not created automatically).
                    e.printStackTrace();
                }
                DataCsvFileCollector.getInstance().createNewFile();
            }
            generateTaskOperationLogItem(new CarBoxControllerHandler.Methods.ConnectEcuMethod(snapshot),
                    connected ? R.string.playback_operation_item_connect_ecu_success
                            : R.string.playback_operation_item_connect_ecu_failure);
        });
    }
}
