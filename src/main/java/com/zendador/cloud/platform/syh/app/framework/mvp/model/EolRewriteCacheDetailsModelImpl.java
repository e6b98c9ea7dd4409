/*
 * Model for EOL cached-file details: it checks and writes an EOL file, reports progress and runs
 * the write-return step, all through the injected controller. The constructor decides once, from
 * the target ECU info, whether a successful write needs a restart. writeEolFile uses that flag to
 * fill an empty result message before passing the result on.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerTypeHelper;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiEolRewriteCacheDetailsController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteCacheDetailsDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IEolRewriteCacheDetailsFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.io.File;

/**
 * 处理eol缓存详情的model类
 */

public class EolRewriteCacheDetailsModelImpl
        extends DefaultModel<EolRewriteCacheDetailsDataModel>
        implements IEolRewriteCacheDetailsFunction.Model {

    @ControllerInject(name = "eolReWriteCacheDetailsController")
    private RmiEolRewriteCacheDetailsController controller;

    private DiagnoseEcuInfoCompat ecuInfo;
    private boolean isNeedRestart = false;

    @SuppressWarnings("unchecked")
    public EolRewriteCacheDetailsModelImpl(Context context) {
        super(context);

        ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        try {
            // True when the restart power types derived from the ECU's restart setting contain the
            // EOL power name. Any exception, including one from a null ecuInfo, leaves it false,
            // so the plain success message is used.
            isNeedRestart = PowerTypeHelper.getNeedRestartPowerTypes(ecuInfo.getNeedRestartFunction()).contains(PowerType.Eol.getPowerName());
        }catch (Exception ex){
            isNeedRestart = false;
        }
    }

    @Override
    public RmiController getController() {
        return controller;
    }

    @Override
    public void checkEolFile(File file, ExecuteConsumer<EolRewriteCacheDetailsDataModel> consumable) {
        // Unlike the other calls, the controller receives the consumer directly rather than
        // returning a request to execute; only the file's path string is passed.
        controller.checkEolFile(file.getPath(), consumable);
    }

    @Override
    public void writeEolFile(File file, ExecuteConsumer<EolRewriteCacheDetailsDataModel> consumable) {
        controller.writeEolFile(file.getPath(), model -> {
            // A message already set by the controller is kept; only an empty one is replaced. On
            // success it gets the restart text when isNeedRestart is true and the plain success
            // text otherwise; on failure it gets the failure text.
            if(model.isSuccessful()){
                if(Check.isEmpty(model.getMessage())){
                    if(isNeedRestart){
                        model.setMessage(getContext().getString(R.string.eol_flash_offline_dialog_message_flash_success_restart));
                    }else{
                        model.setMessage(getContext().getString(R.string.eol_flash_offline_dialog_message_flash_success));
                    }
                }
            }else{
                if(Check.isEmpty(model.getMessage())){
                    model.setMessage(getContext().getString(R.string.eol_flash_offline_dialog_message_flash_failure));
                }
            }
            // The result is forwarded in every case, after the message is filled in.
            consumable.accept(model);
        });
    }

    @Override
    public void obtainNotification(ExecuteConsumer<UpdateProgressInfoEntity> consumable) {
        controller.updateProgress(consumable);
    }

    @Override
    public void writeEolReturn(ExecuteConsumer<EolRewriteCacheDetailsDataModel> consumable) {
        controller.writeEolReturn().execute((ExecuteConsumer<EolRewriteCacheDetailsDataModel>)
                consumable::accept);
    }
}
