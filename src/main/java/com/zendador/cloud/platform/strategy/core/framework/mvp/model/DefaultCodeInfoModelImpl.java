/*
 * Reads, writes, imports and exports ECU coding info through an injected controller, and fills in
 * a localized message whenever the controller leaves one empty. The constructor reads the target
 * ECU info from preferences once. From it, it derives the ECU style and a restart flag. Writes use
 * the flag to pick the success text, and imports use the style to reject files made for a
 * different ECU style. An import first merges the file's values into the controller's current
 * entries inside a MutableObservable, then passes the merged list to the controller's own import.
 * Reads and exports go straight to the controller.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObserver;
import com.zendador.cloud.platform.strategy.core.config.EcuStyle;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerTypeHelper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCodeInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCodeInfoFunction;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DefaultCodeInfoModelImpl extends DefaultModel<CodeInfoDataModel> implements IDefaultCodeInfoFunction.Model {

    /**
     * Filled by injection under the name "codeInfoController"; every operation below goes through
     * it, so it must be set before any of them is called.
     */
    @ControllerInject(name = "codeInfoController")
    protected RmiCodeInfoController controller;

    private DiagnoseEcuInfoCompat ecuInfo;

    /**
     * Stays null when preferences hold no ECU info. Import compares it by reference, so a null
     * style only matches a file whose parsed style is also null.
     */
    private EcuStyle ecuStyle;

    /**
     * True only when the parsed restart power types contain the QrIQa power name; it stays false
     * when there is no ECU info or parsing fails.
     */
    private boolean isNeedRestart = false;

    public DefaultCodeInfoModelImpl(Context context) {
        super(context);
        this.ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if(ecuInfo != null) {
            ecuStyle = EcuStyle.parseStyle(ecuInfo.getEcuStyle());
            try {
                // Any exception while parsing the restart-function list is swallowed and leaves
                // the flag false, so a malformed value only changes which success message a write
                // shows.
                isNeedRestart = PowerTypeHelper.getNeedRestartPowerTypes(ecuInfo.getNeedRestartFunction()).contains(PowerType.QrIQa.getPowerName());
            }catch (Exception exception){
                isNeedRestart = false;
            }
        }
    }

    @Override
    public RmiController getController() {
        return controller;
    }

    @Override
    public void readCodeInfo(ExecuteConsumer<CodeInfoDataModel> consumer) {
        controller.readCodeInfo().execute(consumer);
    }

    @Override
    public void writeCodeInfo(List<CodeInfoEntity> infos, ExecuteConsumer<CodeInfoDataModel> consumer) {
        // The wrapping consumer only sets a message when the controller returned none, so
        // controller text always wins. Example: success, empty message and isNeedRestart true
        // gives the restart variant of the success text.
        controller.writeCodeInfo(infos).execute(new ExecuteConsumer<CodeInfoDataModel>() {
            @Override
            public void accept(CodeInfoDataModel model) throws Exception {
                if(model.isSuccessful()) {
                    if (Check.isEmpty(model.getMessage())) {
                        if (isNeedRestart) {
                            model.setMessage(getContext().getString(R.string.qr_qia_message_info_write_success_restart));
                        } else {
                            model.setMessage(getContext().getString(R.string.qr_qia_message_info_write_success));
                        }
                    }
                }else {
                    if(Check.isEmpty(model.getMessage())){
                        model.setMessage(getContext().getString(R.string.qr_qia_message_info_write_failure));
                    }
                }
                consumer.accept(model);
            }
        });
    }

    @Override
    public void importCodeInfo(final File file, final ExecuteConsumer<CodeInfoDataModel> consumer) {
        MutableObservable.create(() -> {
            // The controller's current data model is the base into which file values are merged,
            // and it is also the object that carries any import error back.
            CodeInfoDataModel dataModel = controller.getDataModel().execute();

            try {
                Map<Integer, Object> map = ImportExportTools.getInstance().importCodeInfo(getContext(), file);
                // The import result is read by key: 1 holds the ECU style, 2 a generation number
                // and 3 the list of content strings.
                EcuStyle ecuStyle = (EcuStyle) map.get(1);
                // A style mismatch returns a failed Alert at once, before any entry is touched.
                if(DefaultCodeInfoModelImpl.this.ecuStyle != ecuStyle){
                    dataModel.setSuccessful(false);
                    dataModel.setMessage(getContext().getString(R.string.dialog_message_info_import_failure_ecu_not_match));
                    dataModel.setMessageType(DataModel.MessageType.Alert);
                    return dataModel;
                }
                int generation = (int) map.get(2);
                List<String> contents = (List<String>) map.get(3);
                List<CodeInfoEntity> infos = dataModel.getInfos();

                if(!Check.isEmpty(infos)){
                    // Values are assigned by position, so entry i gets content i. Example: 5
                    // entries and 3 contents leave entries 3 and 4 set to "", and contents beyond
                    // the entry count are ignored. A null or empty entry list is left as it is.
                    for(int i = 0 ; i < infos.size(); i++){
                        if(i < contents.size()){
                            infos.get(i).value = contents.get(i);
                        }else{
                            infos.get(i).value = "";
                        }
                    }
                }

                dataModel.setInfos(infos);
            } catch (ImportExportTools.ImportException e) {
                e.printStackTrace();
                dataModel.setSuccessful(false);
                dataModel.setMessage(e.getType().getTypeName());
                dataModel.setMessageType(DataModel.MessageType.Alert);
            }

            return dataModel;
        }).execute(new DataModelObserver<CodeInfoDataModel>() {
            @Override
            public void accept(CodeInfoDataModel parseDataModel) {
                // A failure that has a message is published through putDataModel and the caller's
                // consumer is never called. A failure with an empty message falls through to the
                // controller import below.
                if(!parseDataModel.isSuccessful() && !Check.isEmpty(parseDataModel.getMessage())){
                    controller.putDataModel(parseDataModel);
                    return;
                }

                controller.importCodeInfo(parseDataModel.getInfos()).execute(new ExecuteConsumer<CodeInfoDataModel>() {
                    @Override
                    public void accept(CodeInfoDataModel model) throws Exception {
                        // On success, the default text is shown as a Toast. On failure, only the
                        // message is filled in and the message type is left as the controller set
                        // it.
                        if (model.isSuccessful()) {
                            if (Check.isEmpty(model.getMessage())) {
                                model.setMessage(getContext().getString(R.string.dialog_message_info_import_success));
                                model.setMessageType(DataModel.MessageType.Toast);
                            }
                        } else {
                            if(Check.isEmpty(model.getMessage())){
                                model.setMessage(getContext().getString(R.string.dialog_message_info_import_failure));
                            }
                        }
                        consumer.accept(model);
                    }
                });
            }
        });
    }

    @Override
    public void exportCodeInfo(List<CodeInfoEntity> infos, ExecuteConsumer<CodeInfoDataModel> consumer) {
        controller.exportCodeInfo(infos).execute(consumer);
    }

}
