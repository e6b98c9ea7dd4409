/*
 * Builds and stores the task record for the current work order, gathering data from several shared
 * singletons and stored preferences. It needs a task code from TaskCodeManager and a work order in
 * TaskRecordLastCache, and refuses to build without both. The record holds the task item code, the
 * technician's user name, the remote expert and source in remote mode, serialized device
 * information, the relative path of the task's zip archive, three version names and the vehicle
 * style. After it is inserted into the task table it is cached, where the operation log builder
 * looks for it.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.task.builders;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAboutController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRemoteController;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.CollectorEnvironmentConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordLastCache;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.exceptions.TaskBuildException;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.update.UpdateType;

import java.io.File;

/**
 * 诊断任务原始数据采集
 */

public class TaskInfoBuilder extends Builder<TaskInfoEntity> {

    public TaskInfoBuilder() {

    }

    /**
     * Any params are ignored; every input comes from shared managers, the cache and preferences.
     */
    @Override
    public TaskInfoEntity build(Object... params) throws Exception {

        String orderNumber=TaskCodeManager.getInstance().obtainTaskCode();
        WorkOrderInfoEntity workOrderInfo=TaskRecordLastCache.getInstance().getWorkOrderInfo();
        // Failing here, before any field is set or any row is inserted, keeps a task from being
        // stored without an order number and a cached work order.
        if (Check.isEmpty(orderNumber) || workOrderInfo == null) {
            throw TaskBuildException.create("The current task is null! Maybe ECU is not connected!");
        }

        // The task item code is this task's own code and also names its zip archive below; the
        // order number stored next to it is the task code.
        String taskItemCode=TaskCodeManager.getInstance().obtainTaskItemCode();

        //identification information
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        TaskInfoEntity taskInfo=new TaskInfoEntity();
        taskInfo.setCreateTime($CreateTime());
        taskInfo.setCode(taskItemCode);
        taskInfo.setOrderNumber(orderNumber);
        IUserInfoEntity technicianUserInfo = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, TechnicianUserEntity.class);
        taskInfo.setSuserName(technicianUserInfo.getUserName());

        // The expert's user name and source "2" are recorded only in remote mode; otherwise both
        // fields keep the TaskInfoEntity defaults.
        if (RemoteAgency.getInstance().isRemoteMode()) {
            IUserInfoEntity expertUserInfo =  ((RmiRemoteController) ControllerSupportWrapper.getController("remoteController")).$model().getRemoteUserInfo();
            // When the remote controller returns no user info, a new ExpertUserEntity is used so
            // that getUserName is called on a non-null object.
            if (expertUserInfo == null) {
                expertUserInfo = new ExpertUserEntity();
            }
            taskInfo.setCuserName(expertUserInfo.getUserName());
            taskInfo.setSource("2");
        }

        // The stored ECU info is converted to a DeviceInfoEntity and kept on the task as a JSON
        // string produced by Gson.
        DeviceInfoEntity deviceInfo = DiagnoseEcuInfoCompatConverter.convertToDeviceInfo(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class));
        taskInfo.setDeviceInfo(new GsonConvertFactory().getInstance().toJson(deviceInfo));

        //zip file path
        File zipFile = CollectorEnvironmentConfig.getInstance().getTaskDataDirectory();
        // For example, with task item code T01 the archive is T01.zip inside the task data
        // directory, and only its path relative to the collector environment is stored.
        zipFile = new File(zipFile, taskItemCode + ".zip");
        taskInfo.setZipFilePath(CollectorEnvironmentConfig.getInstance().getTaskFileRelativePath(zipFile));

        StrategyApplication application = StrategyApplication.getInstance();
        // The version lookups run only when the application instance exists. Any exception from
        // them is swallowed, so versions read before the failure stay set, the rest stay unset,
        // and the task is still built.
        if (application != null) {
            try {
                RmiAboutController aboutController = (RmiAboutController) ControllerSupportWrapper.getController("aboutController");
                taskInfo.setStationClientVersion(aboutController.getVersionName(application, UpdateType.TechnicianAndroidClient));
                taskInfo.setProtocolConfigDataBaseVersion(aboutController.getVersionName(application, UpdateType.ProtocolConfigDataBase));
                taskInfo.setCarboxFirmwareVersion(aboutController.getVersionName(application, UpdateType.CarBoxFirmware));
            } catch (Exception e) {
            }
        }
        String vehicleStyle=PreferenceSettings.getInstance().obtainTargetInfo( "Assembly", String.class);
        // A null or empty Assembly preference is stored as an empty string, so the vehicle style
        // is never null.
        taskInfo.setVehicleStyle(TextUtils.isEmpty(vehicleStyle) ? "" : vehicleStyle);
        // The row is inserted before the task is cached, so the cached task always matches a
        // stored row; the operation log builder requires this cached task.
        new TaskInfoTableDao().insert(taskInfo);
        TaskRecordLastCache.getInstance().setTaskItem(taskInfo);
        return taskInfo;
    }
}
