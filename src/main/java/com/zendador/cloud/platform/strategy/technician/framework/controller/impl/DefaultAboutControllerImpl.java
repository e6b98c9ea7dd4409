package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAboutController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.ProtocolConfigDataBaseUpdateOptions;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.update.UpdateType;

/**
 * About screen of the technician client: the installed versions of the app, the protocol
 * configuration database and the car box firmware.
 */
@RequiresDataModel(AboutDataModel.class)
@Controller(name = "aboutController")
public class DefaultAboutControllerImpl extends AbstractController<AboutDataModel> implements RmiAboutController {

    /**
     * Reports the app's version as the message; unsuccessful when it cannot be read.
     */
    @Override
    public void loadData(Context context, ExecuteConsumer<AboutDataModel> consumer) {
        String appVersion = getVersionName(context, UpdateType.TechnicianAndroidClient);
        AboutDataModel model = $model();
        model.setSuccessful(!TextUtils.isEmpty(appVersion));
        model.setMessage(appVersion);
        model.setMessageType(DataModel.MessageType.Null);
        try {
            consumer.accept(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The installed version of the item, or "" when it is unknown (the database and firmware
     * versions are read from the car box, which may not answer).
     */
    @Override
    public String getVersionName(Context context, UpdateType type) {
        String versionName = null;
        try {
            switch (type) {
                case TechnicianAndroidClient:
                    versionName = new AndroidClientUpdateOptions(context, type).getLocalVersionName();
                    break;
                case ProtocolConfigDataBase:
                    versionName = new ProtocolConfigDataBaseUpdateOptions(context).getLocalVersionName();
                    break;
                case CarBoxFirmware:
                    versionName = new CarBoxFirmwareUpdateOptions(context).getLocalVersionName();
                    break;
                default:
                    break;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return versionName == null ? "" : versionName;
    }
}
