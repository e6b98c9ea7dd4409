/*
 * Singleton DAO over the data_file_ table with three lookups: rows for a task code, rows of a task
 * code not yet uploaded, and rows matching the vehicle and ECU currently stored in preferences. An
 * empty filter argument widens the query instead of failing. queryByEcu also deletes, as a side
 * effect, every matched row whose file is no longer on disk.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataFileTableDao extends BusinessTableDao<DataFileEntity> {

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DataFileTableDao mInstance = null;

    public static DataFileTableDao getInstance() {
        if (mInstance == null) {
            synchronized (DataFileTableDao.class) {
                if (mInstance == null) {
                    mInstance = new DataFileTableDao();
                }
            }
        }
        return mInstance;
    }

    public List<DataFileEntity> queryByTaskCode(String taskCode) {
        WhereBuilder whereBuilder = WhereBuilder.create(getEntityClass());
        // A null or empty task code adds no condition, so every row in the table is returned.
        if (!Check.isEmpty(taskCode)) {
            whereBuilder.equals("task_code_", taskCode);
        }
        return query(QueryBuilder.create(getEntityClass()).where(whereBuilder));
    }

    public List<DataFileEntity> queryToUpload(String taskCode) {
        WhereBuilder whereBuilder = WhereBuilder.create(getEntityClass());
        if (!Check.isEmpty(taskCode)) {
            whereBuilder.andEquals("task_code_", taskCode);
        }
        // The upload filter runs in memory over the queried rows, not in SQL.
        List<DataFileEntity> queryList = query(QueryBuilder.create(getEntityClass()).where(whereBuilder));
        List<DataFileEntity> uploadList = new ArrayList<>();
        if (queryList != null && !queryList.isEmpty()) {
            for (DataFileEntity entity : queryList) {
                // isUploaded treats a null flag as not uploaded, so such rows are returned for
                // upload.
                if (!entity.isUploaded()) {
                    uploadList.add(entity);
                }
            }
        }
        return uploadList;
    }

    /**
     * 获取与车辆和ECU相关的所有文件信息
     */
    public List<DataFileEntity> queryByEcu() {
        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        QueryBuilder<DataFileEntity> queryBuilder = new QueryBuilder<>(DataFileEntity.class);
        WhereBuilder whereBuilder = new WhereBuilder(DataFileEntity.class);
        {
            // Each blank vehicle or ECU field is left out of the condition. If only series and
            // model are set, the query has two equality conditions. If all five are blank, it
            // matches every row.
            if(!Check.isEmpty(ecuInfo.getVehicleSeries()))
                whereBuilder.andEquals("vehicle_series_", ecuInfo.getVehicleSeries());
            if(!Check.isEmpty(ecuInfo.getVehicleModel()))
                whereBuilder.andEquals("vehicle_model_", ecuInfo.getVehicleModel());
            if(!Check.isEmpty(ecuInfo.getVehicleConfig()))
                whereBuilder.andEquals("vehicle_config_", ecuInfo.getVehicleConfig());

            if(!Check.isEmpty(ecuInfo.getEcuSeries()))
                whereBuilder.andEquals("ecu_series_", ecuInfo.getEcuSeries());
            if(!Check.isEmpty(ecuInfo.getEcuModel()))
                whereBuilder.andEquals("ecu_model_", ecuInfo.getEcuModel());
        }

        queryBuilder.where(whereBuilder);
        List<DataFileEntity> dataList = query(queryBuilder);
        List<DataFileEntity> resultList = new ArrayList<>();

        // An empty or null query result returns a new empty list, not null.
        if (Check.isEmpty(dataList)) {
            return resultList;
        }

        for (DataFileEntity item : dataList) {
            String filePath = item.getFilePath();

            boolean isExist = false;
            // A failure while checking the path, such as new File(null) throwing
            // NullPointerException, leaves isExist false, so that row is deleted too.
            try {
                File file = new File(filePath);
                if (file.exists() && file.isFile()) {
                    isExist = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isExist) {
                resultList.add(item);
            } else {
                // The stale row is deleted while iterating dataList, which is a separate list
                // returned by query, so the loop itself is not disturbed.
                delete(item);
            }
        }
        return resultList;
    }
}
