/*
 * Records each ECU connection made through the car box as a row holding series, model, protocol,
 * connect time, CAN resistor switches and OBD connector details. It reuses the id of an earlier
 * row with the same ECU model, protocol and connector group, so reconnecting overwrites that row.
 * The class is used as a lazily created singleton. After each save the stored connector-group
 * preference is reset to an empty selection, and connection history is read newest first.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import android.text.TextUtils;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

public class EcuConnectionDefaultTableDao extends BusinessTableDao<EcuConnectionInfoEntity> {

    /**
     * Shared instance, created on the first getInstance call while holding a lock on the class.
     */
    private static EcuConnectionDefaultTableDao mInstance = null;
    /**
     * Car box controller, looked up by name when the instance is built.
     */
    RmiCarBoxController controller = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
    private List<VehicleInfoEntity> vehicleInfos;

    public static EcuConnectionDefaultTableDao getInstance() {
        synchronized (EcuConnectionDefaultTableDao.class) {
            if (mInstance == null) {
                synchronized (EcuConnectionDefaultTableDao.class) {
                    mInstance = new EcuConnectionDefaultTableDao();
                }
            }
        }
        return mInstance;
    }

    public void saveEcuConnection(CarBoxDataModel carBoxModel) {
        EcuConnectionInfoEntity ecuConnection = new EcuConnectionInfoEntity();
        vehicleInfos = controller.$model().getVehicleInfos();
        ecuConnection.setEcuSeries(carBoxModel.getSeries());//ECU系列
        ecuConnection.setVehicleModel(carBoxModel.getModel());//车型
        ecuConnection.setEcuModel(carBoxModel.getEcuModel());//ECU型号
        ecuConnection.setAssembly(carBoxModel.getAssembly());
        ecuConnection.setVehicleConfig(carBoxModel.getConfig());// 车系配置
        ecuConnection.setProtocol(carBoxModel.getProtocol());//通讯协议
        ecuConnection.setCtime(carBoxModel.getConnectTime());//连接时间
        // Each resistor switch is stored as 1 when enabled and 0 when disabled.
        ecuConnection.setCan_resistance_1(carBoxModel.isEnableCanResistance1() ? 1 : 0);
        ecuConnection.setCan_resistance_2(carBoxModel.isEnableCanResistance2() ? 1 : 0);
        ecuConnection.setObd_channels(carBoxModel.getStitchGroup());//OBD接头信息
        ecuConnection.setObd_type(carBoxModel.getStitchType());//OBD接头信息

        // A positive id from a matching row makes save overwrite that row; on -1 the entity is
        // saved without an assigned id.
        long entityId = isExistSameRecord(carBoxModel);
        if (entityId > 0) {
            ecuConnection.setEntityId(entityId);
        }
        save(ecuConnection);
        //清除obd接头信息
        PreferenceSettings.getInstance().saveTargetInfo("stitch_group",
                new StitchTypeInfo(-1, ""));
    }

    /**
     * Sorted by "ctime_" descending, so the latest connection comes first.
     */
    public List<EcuConnectionInfoEntity> queryEcuConnectionList() {
        QueryBuilder<EcuConnectionInfoEntity> queryBuilder = new QueryBuilder<>(EcuConnectionInfoEntity.class);
        queryBuilder.appendOrderDescBy("ctime_");
        return query(queryBuilder);
    }

    /**
     * Returns the id of the first row, newest first, whose ECU model and protocol equal the
     * model's. The model's ECU model and protocol must be non-null, because equals is called on
     * them. An empty connector group on the model matches any row; otherwise it must equal the
     * row's OBD channels. Returns -1 for a null model or when nothing matches.
     */
    public long isExistSameRecord(CarBoxDataModel carBoxModel) {
        if (carBoxModel == null) {
            return -1;
        }
        // Both the row count and the ordered list are read from the table again on every pass.
        for (int i = 0; i < queryCount(); i++) {
            List<EcuConnectionInfoEntity> queryEcuConnectionList = queryEcuConnectionList();
            Boolean noStitchGroup = TextUtils.isEmpty(carBoxModel.getStitchGroup());
            if (carBoxModel.getEcuModel().equals(queryEcuConnectionList.get(i).getEcuModel()) &&
                    carBoxModel.getProtocol().equals(queryEcuConnectionList.get(i).getProtocol())) {
                if (noStitchGroup||carBoxModel.getStitchGroup().equals(queryEcuConnectionList.get(i).getObd_channels())) {
                    return queryEcuConnectionList.get(i).getEntityId();
                }
            }
        }
        return -1;
    }
}
