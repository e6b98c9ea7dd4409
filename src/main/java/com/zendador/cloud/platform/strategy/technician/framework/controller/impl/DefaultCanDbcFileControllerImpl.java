package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanDbcFileController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the DBC file that decodes the monitored CAN frames: its lines become the model's DBC
 * infos, together with the file's path and name.
 */
@RequiresDataModel(CanBusDataModel.class)
@Controller(name = "dbcFileController")
public class DefaultCanDbcFileControllerImpl extends DefaultController<CanBusDataModel> implements RmiCanDbcFileController {

    @Override
    public DataModelObservable<CanBusDataModel> selectDbcFile(String path, String fileName) {
        return DataModelObservable.put(emitter -> {
            CanBusDataModel model = $model();
            List<String> lines = path == null ? null : readLines(new File(path));
            if (lines == null || lines.isEmpty()) {
                model.setSuccessful(false);
                model.setDbcInfos(null);
                model.setMessage(getContext().getString(R.string.detection_can_dbc_tips_file_invalid));
                model.setMessageType(DataModel.MessageType.Toast);
            } else {
                model.setSuccessful(true);
                model.setDbcInfos(lines);
                model.setDbcFileUrl(path);
                model.setDbcFileName(fileName);
                model.setSelectedDbcFileName(fileName);
                model.setMessageType(DataModel.MessageType.Null);
            }
            emitter.onNext(model);
        });
    }

    /**
     * The file's lines, or null when it is not a readable file.
     */
    static List<String> readLines(File file) {
        if (!file.isFile()) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return lines;
    }
}
