package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanBusControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultCanBusCsvFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

import java.util.List;

/**
 * Records CAN channel sessions. A successful open starts a new CSV file under csv/can_bus, every
 * received frame line is appended to it while the channel is open, and the close ends the session.
 */
public class DefaultCanBusControllerDelegate extends ControllerDelegate {

    private IFileWriter writer;
    private volatile boolean recording;

    public DefaultCanBusControllerDelegate(RmiController hostController) {
        super(hostController);
    }

    public void acceptStartCanChannel(CanBusDataModel model) {
        CanBusDataModel snapshot = copy(model);
        boolean opened = model.isSuccessful();
        recording = opened;
        execute(() -> {
            generateTaskOperationLogItem(new CanBusControllerHandler.Methods.OpenCanChannelMethod(snapshot),
                    R.string.playback_operation_item_can_bus_open);
            if (opened) {
                if (writer == null) {
                    writer = DefaultCanBusCsvFileWriterImpl.createDataFileWriter();
                }
                if (writer != null) {
                    writer.createNewFile();
                }
            }
        });
    }

    /**
     * Lines arriving while no channel is open are dropped. Each line is written as one row.
     */
    public void acceptRecording(List<String> lines) {
        if (!recording || lines == null || lines.isEmpty()) {
            return;
        }
        execute(() -> {
            if (writer == null) {
                return;
            }
            for (String line : lines) {
                writer.writeFile(line);
            }
        });
    }

    public void acceptCloseCanChannel(CanBusDataModel model) {
        CanBusDataModel snapshot = copy(model);
        recording = false;
        execute(() -> generateTaskOperationLogItem(new CanBusControllerHandler.Methods.CloseCanChannelMethod(snapshot),
                R.string.playback_operation_item_can_bus_close));
    }
}
