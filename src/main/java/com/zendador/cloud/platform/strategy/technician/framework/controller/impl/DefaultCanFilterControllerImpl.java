package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanFilterController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

/**
 * The CAN id filter of the monitor: while active the car box receives only frames of the filter's
 * ids; stopping it lets all frames through again.
 */
@RequiresDataModel(CanFilterDataModel.class)
@Controller(name = "canFilterController")
public class DefaultCanFilterControllerImpl extends AbstractDetectionController<CanFilterDataModel> implements RmiCanFilterController {

    @Override
    public DataModelObservable<CanFilterDataModel> setActive(String canIds, boolean enabled) {
        return DataModelObservable.put(emitter -> {
            CanFilterDataModel model = $model();
            List<String> ids = enabled ? parseCanIds(canIds) : new ArrayList<>();
            if (enabled && ids.isEmpty()) {
                model.setSuccessful(false);
                model.setMessageType(DataModel.MessageType.Null);
                emitter.onNext(model);
                return;
            }
            $carbox().getCanBusAction().setCanBusFilter(ids).execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                @Override
                public void onSuccessful(JsonResult result) {
                    super.onSuccessful(result);
                    $model().setActive(enabled);
                    $model().setCanFilterIds(ids);
                }
            });
        });
    }

    /**
     * The comma separated ids, trimmed, without empty entries and repeats, e.g. " 18F, ,1A0,18F"
     * gives [18F, 1A0].
     */
    static List<String> parseCanIds(String canIds) {
        List<String> ids = new ArrayList<>();
        if (canIds == null) {
            return ids;
        }
        for (String id : canIds.split(",")) {
            String trimmed = id.trim();
            if (!trimmed.isEmpty() && !ids.contains(trimmed)) {
                ids.add(trimmed);
            }
        }
        return ids;
    }
}
