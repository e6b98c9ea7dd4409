/*
 * Model layer for reading, writing, importing, exporting and grouping info entries. Reads, writes
 * and exports go through the injected info controller and report through the consumer, with write
 * adding a default success or failure text when the controller gives none. Import runs on the
 * calling thread from a local file through ImportExportTools and fills this model's own data
 * model. Export first writes the entries to a file built from the stored target's ECU model, then
 * passes that file to the controller, while grouping is done locally and never touches the
 * controller.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultIniInfoFunction;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.cloud.platform.strategy.core.tools.SortingTools;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultIniInfoModelImpl
        extends DefaultModel<IniInfoDataModel>
        implements IDefaultIniInfoFunction.Model {

    @ControllerInject(name = "iniInfoController")
    private RmiIniInfoController controller;

    public DefaultIniInfoModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController getController() {
        return controller;
    }

    @Override
    public void readIniInfo(ExecuteConsumer<IniInfoDataModel> consumer) {
        controller.readIniInfo().execute(consumer);
    }

    @Override
    public void writeIniInfo(List<IniInfoEntity> infos, ExecuteConsumer<IniInfoDataModel> consumer) {
        // Only an empty message is replaced, so a message set by the controller is kept; which
        // default text is used depends on isSuccessful alone.
        controller.writeIniInfo(infos).execute(model -> {
            if (model.isSuccessful()){
                if (Check.isEmpty(model.getMessage())) {
                    model.setMessage(getContext().getString(R.string.dialog_message_info_write_success));
                }
            } else {
                if (Check.isEmpty(model.getMessage())) {
                    model.setMessage(getContext().getString(R.string.dialog_message_info_write_failure));
                }
            }
            consumer.accept(model);
        });
    }

    @Override
    public void importIniInfo(File file, ExecuteConsumer<IniInfoDataModel> consumer) {
        try {
            List<IniInfoEntity> iniInfoEntityList = ImportExportTools.getInstance().importIniInfo(getContext(), file);
            // The message is cleared on success so that the default import-success text below is
            // applied.
            getDataModel().setSuccessful(true);
            getDataModel().setMessage(null);
            getDataModel().setInfos(iniInfoEntityList);
        } catch (ImportExportTools.ImportException e) {
            e.printStackTrace();
            getDataModel().setSuccessful(false);
            // The failure message is the import error type's name; if that name is empty, the
            // generic import-failure text below takes its place.
            getDataModel().setMessage(e.getType().getTypeName());
            getDataModel().setMessageType(DataModel.MessageType.Alert);
        }

        if (getDataModel().isSuccessful()) {
            if (Check.isEmpty(getDataModel().getMessage())) {
                getDataModel().setMessage(getContext().getString(R.string.dialog_message_info_import_success));
                // Only the default success text switches the message type to Toast; a failed
                // import keeps the Alert type set in the catch block.
                getDataModel().setMessageType(DataModel.MessageType.Toast);
            }
        } else {
            if (Check.isEmpty(getDataModel().getMessage())) {
                getDataModel().setMessage(getContext().getString(R.string.dialog_message_info_import_failure));
            }
        }
        try {
            // Exceptions from the consumer are printed and swallowed, so a failing callback never
            // reaches the caller.
            consumer.accept(getDataModel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exportIniInfo(List<IniInfoEntity> items, ExecuteConsumer<IniInfoDataModel> consumer) {
        // The stored target info must be present, since its ECU model is read at once and a null
        // would throw before any file is written.
        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        File file = ImportExportTools.getInstance().exportIniInfo(diagnoseEcuInfo.getEcuModel(), items);
        controller.exportIniInfo(file).execute(consumer);
    }

    @Override
    public void doClassify(List<IniInfoEntity> items, ExecuteConsumer<List<ClassifyItemEntity<IniInfoEntity>>> consumer) {
        // Group items by classify name, keeping first-seen order
        Map<String, List<IniInfoEntity>> classifyMap = new LinkedHashMap<>();
        // Example: entries with classify A, B, A give group A holding the first and third entry
        // and group B holding the second; an empty input list yields an empty result, and a null
        // classify name forms its own group.
        for (IniInfoEntity item : items) {
            String classifyName = item.classify;
            List<IniInfoEntity> collections = classifyMap.get(classifyName);
            if (collections == null) {
                collections = new ArrayList<>();
                classifyMap.put(classifyName, collections);
            }
            collections.add(item);
        }

        List<ClassifyItemEntity<IniInfoEntity>> classifyInfos = new ArrayList<>();
        for (Map.Entry<String, List<IniInfoEntity>> entry : classifyMap.entrySet()) {
            ClassifyItemEntity<IniInfoEntity> classifyInfo = new ClassifyItemEntity<>();
            classifyInfo.setClassifyName(entry.getKey());

            List<IniInfoEntity> classifyItems = entry.getValue();
            // The group list is handed to SortingTools.sortIniInfo, which returns nothing, and
            // that same list object is then stored on the group.
            SortingTools.sortIniInfo(classifyItems);
            classifyInfo.setClassifyItems(classifyItems);

            classifyInfos.add(classifyInfo);
        }
        try {
            consumer.accept(classifyInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
