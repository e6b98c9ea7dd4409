/*
 * Stores each user's vehicle ECU query results as JSON rows and rebuilds the box's vehicle list
 * from them. The two convert methods map a QueryVehicleEcuInfoEntity to a storable row and back
 * with Gson. queryVehicleEcuInfo loads the current user's rows, fetches the vehicle info list from
 * CarBoxManager, and appends copies of matching entries for each row through addVehicleInfo. It
 * then writes the merged list and a selection node back into the carbox controller's data model. A
 * static Properties object, loaded from an asset when the singleton is first created, backs
 * getApproveServerConfig.
 */
package com.zendador.cloud.platform.syh.app.tools;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.VehicleAssemblyType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.syh.app.business.api.domain.HistoricalVehicleModelEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.QueryVehicleEcuInfoEntity;
import com.zendador.cloud.platform.syh.app.dao.HistoricalVehicleModelTableDao;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class HistoricalVehicleModelUtils {


    /**
     * volatile so the unlocked null check in getInstance sees a fully built instance.
     */
    private static volatile HistoricalVehicleModelUtils mInstance;
    private static final String DEFAULT_VEHICLE_SERIES_PROPERTIES = "default_vehicle_series.properties";
    public static interface PropertyName {
        String DefaultVehicleSeries = "defaultVehicleSeries";
    }
    /**
     * Shared by all callers; filled in getInstance, so an instance obtained from getInstance
     * always finds it non-null.
     */
    private static Properties properties;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null. The
     * properties are assigned before the volatile instance is published, so a thread that sees the
     * instance also sees the loaded properties.
     */
    public static HistoricalVehicleModelUtils getInstance(){

        if (mInstance == null){
            synchronized (HistoricalVehicleModelUtils.class){
                if (mInstance == null){
                    properties = loadDefaultVehicleSeriesProperties(StrategyApplication.getInstance());
                    mInstance = new HistoricalVehicleModelUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * A new Gson is built on each call, so no serializer state is shared between calls.
     */
    private static Gson gson(){
        return new GsonBuilder().create();
    }

    /**
     * Returns null for null input. Otherwise the row gets the current user id (or -1 when none),
     * the vehicle model as its own field, and the whole entity as JSON in data.
     */
    public HistoricalVehicleModelEntity convert(QueryVehicleEcuInfoEntity queryVehicleEcuInfoEntity){

        if (queryVehicleEcuInfoEntity == null){
            return null;
        }

        HistoricalVehicleModelEntity entity = new HistoricalVehicleModelEntity();
        entity.setUserId(obtainUserId());
        entity.setVehicleModel(queryVehicleEcuInfoEntity.getVehicleModel());

        entity.setData(gson().toJson(queryVehicleEcuInfoEntity));
        return entity;
    }

    /**
     * Inverse of the method above. Only the JSON in data is used; the user id and vehicle model
     * fields of the row are ignored, and Gson returns null when data is null.
     */
    public QueryVehicleEcuInfoEntity convert(HistoricalVehicleModelEntity historicalVehicleModelEntity){
        if (historicalVehicleModelEntity == null){
            return null;
        }
        String json = historicalVehicleModelEntity.getData();
        return gson().fromJson(json,QueryVehicleEcuInfoEntity.class);
    }

    /**
     * Reads the login controller's data model synchronously through execute(). Returns -1 when
     * there is no user or when getUserId throws, and -1 is then used as the lookup key like any
     * other id.
     */
    private static long obtainUserId(){
        RmiUserInfoController loginController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        UserInfoDataModel dataModel = loginController.getDataModel().execute();
        IUserInfoEntity user = dataModel.getUserInfo();
        if(user != null){
            try{
                return user.getUserId();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns null when the current user has no stored rows. Otherwise it returns the same data
     * model it has just written back to the carbox controller.
     */
    public CarBoxDataModel queryVehicleEcuInfo(){

        HistoricalVehicleModelTableDao dao = new HistoricalVehicleModelTableDao();
        List<HistoricalVehicleModelEntity> entityList = dao.queryByUserId(obtainUserId());

        // All of the fetching, merging and writing below happens only when there is at least one
        // stored row.
        if (entityList != null && entityList.size() > 0){
            CarBoxDataHolder.getInstance().setVehicleInfoEntities(null);
            List<VehicleInfoEntity> vehicleInfoEntities = CarBoxManager.getInstance().getAssistantAction().getVehicleInfoList().execute();
            // The merged list starts as a copy of all fetched entries, and each row's copies come
            // after it. Example: 5 fetched entries and 2 rows yielding 3 copies each give 11
            // entries.
            List<VehicleInfoEntity> mergedVehicleInfos = new ArrayList<>(vehicleInfoEntities);
            RmiCarBoxController carBoxController = (RmiCarBoxController)ControllerSupportWrapper.getController("carBoxController");
            CarBoxDataModel dataModel = carBoxController.getDataModel().execute();
            for (HistoricalVehicleModelEntity modelEntity:entityList
            ) {
                QueryVehicleEcuInfoEntity ecuInfoEntity = convert(modelEntity);
                // Each row is matched against the fetched list only, and its copies are appended
                // to a separate merged list, so the fetched list is never modified.
                mergedVehicleInfos.addAll(addVehicleInfo(vehicleInfoEntities,ecuInfoEntity));
            }
            // The merged list replaces the model's vehicle infos before the selection node is
            // chosen and the model is written back.
            dataModel.setVehicleInfos(mergedVehicleInfos);
            NodeModel nodeModel = new NodeModel();
            // The selection node is built from the model's source vehicle infos when there are
            // any; otherwise it is an empty NodeModel.
            dataModel.setSelectNode(!Check.isEmpty(dataModel.getSourceVehicleInfos()) ?
                    VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(dataModel.getSourceVehicleInfos()):
                    nodeModel);
            // Writes the modified model back so the controller holds the merged list and
            // selection.
            carBoxController.setDataModel(dataModel).execute();

            return dataModel;
        }else {
            return null;
        }
    }

    private static final String defaultVehicleSeries = "蓝山";

    /**
     * Builds the copies for one stored row, all carrying that row's vehicle model. For each of
     * five assembly types (ABS, BCM, engine, the exhaust processor as Aftertreatment, the
     * tachograph as DashCam), a row with a non-empty ECU code gets one copy of the first fetched
     * entry of that type with the same ECU model. If there is no such entry, or the row has no
     * code, it gets copies of every fetched entry of that type. Example: fetched ABS entries with
     * codes A, B, C give one copy for row code B, and three copies for code D or no code.
     */
    private List<VehicleInfoEntity> addVehicleInfo(List<VehicleInfoEntity> vehicleInfoEntities, QueryVehicleEcuInfoEntity ecuInfoEntity) {
        List<VehicleInfoEntity> vehicleInfoEntityList = new ArrayList<>();
        // A missing part object and an empty ECU code are treated the same way, as no code.
        if ((ecuInfoEntity.getABS() != null) && !Utils.isTextEmpty(ecuInfoEntity.getABS().getEcuCode())){
            VehicleInfoEntity vehicleInfoEntity = searchVehicleInfo(vehicleInfoEntities, VehicleAssemblyType.ABS, ecuInfoEntity.getABS().getEcuCode(),ecuInfoEntity.getVehicleModel());
            if (vehicleInfoEntity != null){
                vehicleInfoEntityList.add(vehicleInfoEntity);
            }else {
                // Fallback when no fetched entry matches the code: every entry of this type is
                // copied instead.
                List<VehicleInfoEntity> addedVehicleInfos = addAllVehicleInfo(vehicleInfoEntities,VehicleAssemblyType.ABS,ecuInfoEntity.getVehicleModel());
                if (addedVehicleInfos != null && addedVehicleInfos.size() > 0){
                    vehicleInfoEntityList.addAll(addedVehicleInfos);
                }
            }
        }else{
            List<VehicleInfoEntity> addedVehicleInfos = addAllVehicleInfo(vehicleInfoEntities,VehicleAssemblyType.ABS,ecuInfoEntity.getVehicleModel());
            if (addedVehicleInfos != null && addedVehicleInfos.size() > 0){
                vehicleInfoEntityList.addAll(addedVehicleInfos);
            }
        }

        // Same pattern as the ABS block above, for BCM.
        if ((ecuInfoEntity.getBCM() != null) && !Utils.isTextEmpty(ecuInfoEntity.getBCM().getEcuCode())){
            VehicleInfoEntity vehicleInfoEntity = searchVehicleInfo(vehicleInfoEntities, VehicleAssemblyType.BCM, ecuInfoEntity.getBCM().getEcuCode(),ecuInfoEntity.getVehicleModel());
            if (vehicleInfoEntity != null){
                vehicleInfoEntityList.add(vehicleInfoEntity);
            }else {
                List<VehicleInfoEntity> addedVehicleInfos = addAllVehicleInfo(vehicleInfoEntities,VehicleAssemblyType.BCM,ecuInfoEntity.getVehicleModel());
                if (addedVehicleInfos != null && addedVehicleInfos.size() > 0){
                    vehicleInfoEntityList.addAll(addedVehicleInfos);
                }
            }
        }else{
            List<VehicleInfoEntity> addedVehicleInfos = addAllVehicleInfo(vehicleInfoEntities,VehicleAssemblyType.BCM,ecuInfoEntity.getVehicleModel());
            if (addedVehicleInfos != null && addedVehicleInfos.size() > 0){
                vehicleInfoEntityList.addAll(addedVehicleInfos);
            }
        }

        if ((ecuInfoEntity.getEngine() != null) && !Utils.isTextEmpty(ecuInfoEntity.getEngine().getEcuCode())){
            VehicleInfoEntity vehicleInfoEntity = searchVehicleInfo(vehicleInfoEntities, VehicleAssemblyType.Engine, ecuInfoEntity.getEngine().getEcuCode(),ecuInfoEntity.getVehicleModel());
            if (vehicleInfoEntity != null){
                vehicleInfoEntityList.add(vehicleInfoEntity);
            }else {
                List<VehicleInfoEntity> addedVehicleInfos = addAllVehicleInfo(vehicleInfoEntities,VehicleAssemblyType.Engine,ecuInfoEntity.getVehicleModel());
                if (addedVehicleInfos != null && addedVehicleInfos.size() > 0){
                    vehicleInfoEntityList.addAll(addedVehicleInfos);
                }
            }
        }else{
            List<VehicleInfoEntity> addedVehicleInfos = addAllVehicleInfo(vehicleInfoEntities,VehicleAssemblyType.Engine,ecuInfoEntity.getVehicleModel());
            if (addedVehicleInfos != null && addedVehicleInfos.size() > 0){
                vehicleInfoEntityList.addAll(addedVehicleInfos);
            }
        }

        // The row's exhaust processor is matched against the Aftertreatment assembly type.
        if ((ecuInfoEntity.getExhaustProcessor() != null) && !Utils.isTextEmpty(ecuInfoEntity.getExhaustProcessor().getEcuCode())){
            VehicleInfoEntity vehicleInfoEntity = searchVehicleInfo(vehicleInfoEntities, VehicleAssemblyType.Aftertreatment, ecuInfoEntity.getExhaustProcessor().getEcuCode(),ecuInfoEntity.getVehicleModel());
            if (vehicleInfoEntity != null){
                vehicleInfoEntityList.add(vehicleInfoEntity);
            }else {
                List<VehicleInfoEntity> addedVehicleInfos = addAllVehicleInfo(vehicleInfoEntities,VehicleAssemblyType.Aftertreatment,ecuInfoEntity.getVehicleModel());
                if (addedVehicleInfos != null && addedVehicleInfos.size() > 0){
                    vehicleInfoEntityList.addAll(addedVehicleInfos);
                }
            }
        }else{
            List<VehicleInfoEntity> addedVehicleInfos = addAllVehicleInfo(vehicleInfoEntities,VehicleAssemblyType.Aftertreatment,ecuInfoEntity.getVehicleModel());
            if (addedVehicleInfos != null && addedVehicleInfos.size() > 0){
                vehicleInfoEntityList.addAll(addedVehicleInfos);
            }
        }

        // The row's tachograph is matched against the DashCam assembly type.
        if ((ecuInfoEntity.getTachograph() != null) && !Utils.isTextEmpty(ecuInfoEntity.getTachograph().getEcuCode())){
            VehicleInfoEntity vehicleInfoEntity = searchVehicleInfo(vehicleInfoEntities, VehicleAssemblyType.DashCam, ecuInfoEntity.getTachograph().getEcuCode(),ecuInfoEntity.getVehicleModel());
            if (vehicleInfoEntity != null){
                vehicleInfoEntityList.add(vehicleInfoEntity);
            }else {
                List<VehicleInfoEntity> addedVehicleInfos = addAllVehicleInfo(vehicleInfoEntities,VehicleAssemblyType.DashCam,ecuInfoEntity.getVehicleModel());
                if (addedVehicleInfos != null && addedVehicleInfos.size() > 0){
                    vehicleInfoEntityList.addAll(addedVehicleInfos);
                }
            }
        }else{
            List<VehicleInfoEntity> addedVehicleInfos = addAllVehicleInfo(vehicleInfoEntities,VehicleAssemblyType.DashCam,ecuInfoEntity.getVehicleModel());
            if (addedVehicleInfos != null && addedVehicleInfos.size() > 0){
                vehicleInfoEntityList.addAll(addedVehicleInfos);
            }
        }

        // 其余总成类型按编号全部加入
        List<VehicleInfoEntity> addedVehicleInfos = addAllVehicleInfo(vehicleInfoEntities,11,ecuInfoEntity.getVehicleModel());
        if (addedVehicleInfos != null && addedVehicleInfos.size() > 0){
            vehicleInfoEntityList.addAll(addedVehicleInfos);
        }
        // These numbered styles are passed as raw ints to the int overload, which compares them
        // directly with assemblyStyle.
        addedVehicleInfos = addAllVehicleInfo(vehicleInfoEntities,12,ecuInfoEntity.getVehicleModel());
        if (addedVehicleInfos != null && addedVehicleInfos.size() > 0){
            vehicleInfoEntityList.addAll(addedVehicleInfos);
        }
        addedVehicleInfos = addAllVehicleInfo(vehicleInfoEntities,13,ecuInfoEntity.getVehicleModel());
        if (addedVehicleInfos != null && addedVehicleInfos.size() > 0){
            vehicleInfoEntityList.addAll(addedVehicleInfos);
        }
        addedVehicleInfos = addAllVehicleInfo(vehicleInfoEntities,100,ecuInfoEntity.getVehicleModel());
        if (addedVehicleInfos != null && addedVehicleInfos.size() > 0){
            vehicleInfoEntityList.addAll(addedVehicleInfos);
        }

        // Never null; it is empty when the fetched list has no entry of any of the types checked.
        return vehicleInfoEntityList;
    }

    /**
     * Linear scan in which the first entry with the same assembly style and ECU model wins. It
     * returns a copy, not the list element, or null when nothing matches.
     */
    private VehicleInfoEntity searchVehicleInfo(List<VehicleInfoEntity> list, VehicleAssemblyType type,String ecuModel,String vehicleModel){
        for (VehicleInfoEntity entity:list
        ) {
            if (entity.assemblyStyle == type.getAssemblyStyle() && entity.ecuModel.equals(ecuModel)){
                VehicleInfoEntity vehicleInfoEntity = new VehicleInfoEntity();
                vehicleInfoEntity.vehicleSeries = entity.vehicleSeries;
                // The vehicle model comes from the stored row, not from the matched entry; the
                // other fields are copied from the entry.
                vehicleInfoEntity.vehicleModel = vehicleModel;
                vehicleInfoEntity.vehicleConfig = entity.vehicleConfig;
                vehicleInfoEntity.ecuModel = entity.ecuModel;
                vehicleInfoEntity.protocols = entity.protocols;
                vehicleInfoEntity.assemblyStyle = entity.assemblyStyle;
                vehicleInfoEntity.barcode = entity.barcode;
                // Unlike the addAllVehicleInfo copies, this copy does not set securityLevel, so it
                // keeps whatever value a new VehicleInfoEntity has.
                return vehicleInfoEntity;
            }
        }
        return null;
    }

    /**
     * Copies every entry whose assembly style equals the enum's style, in list order, and sets the
     * row's vehicle model on each copy. It returns an empty list, never null, when none match.
     */
    private List<VehicleInfoEntity> addAllVehicleInfo(List<VehicleInfoEntity> list, VehicleAssemblyType type,String vehicleModel){
        List<VehicleInfoEntity> entities = new ArrayList<>();
        for (VehicleInfoEntity entity:list
        ) {
            if (entity.assemblyStyle == type.getAssemblyStyle()){
                VehicleInfoEntity vehicleInfoEntity = new VehicleInfoEntity();
                vehicleInfoEntity.vehicleSeries = entity.vehicleSeries;
                vehicleInfoEntity.vehicleModel = vehicleModel;
                vehicleInfoEntity.vehicleConfig = entity.vehicleConfig;
                vehicleInfoEntity.ecuModel = entity.ecuModel;
                vehicleInfoEntity.protocols = entity.protocols;
                vehicleInfoEntity.assemblyStyle = entity.assemblyStyle;
                vehicleInfoEntity.barcode = entity.barcode;
                vehicleInfoEntity.securityLevel = entity.securityLevel;
                entities.add(vehicleInfoEntity);
            }
        }
        return entities;
    }

    /**
     * Same as the overload above, but matches a raw int style instead of an enum.
     */
    private List<VehicleInfoEntity> addAllVehicleInfo(List<VehicleInfoEntity> list, int type,String vehicleModel){
        List<VehicleInfoEntity> entities = new ArrayList<>();
        for (VehicleInfoEntity entity:list
        ) {
            if (entity.assemblyStyle == type){
                VehicleInfoEntity vehicleInfoEntity = new VehicleInfoEntity();
                vehicleInfoEntity.vehicleSeries = entity.vehicleSeries;
                vehicleInfoEntity.vehicleModel = vehicleModel;
                vehicleInfoEntity.vehicleConfig = entity.vehicleConfig;
                vehicleInfoEntity.ecuModel = entity.ecuModel;
                vehicleInfoEntity.protocols = entity.protocols;
                vehicleInfoEntity.assemblyStyle = entity.assemblyStyle;
                vehicleInfoEntity.barcode = entity.barcode;
                vehicleInfoEntity.securityLevel = entity.securityLevel;
                entities.add(vehicleInfoEntity);
            }
        }
        return entities;
    }

    /**
     * Loads only when no Properties object exists yet. The object is assigned before the asset is
     * read, so if the read fails it stays empty and lookups return null.
     */
    private static Properties loadDefaultVehicleSeriesProperties(Context context) {
        if (properties == null) {
            properties = new Properties();
            try {
                InputStream in = context.getAssets().open(DEFAULT_VEHICLE_SERIES_PROPERTIES);
                // The asset is decoded with the platform's default charset through
                // InputStreamReader.
                BufferedReader bf = new BufferedReader(new InputStreamReader(in));

                properties.load(bf);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return properties;
    }
    /**
     * Returns the value of the defaultVehicleSeries key from the asset, or null when the key is
     * missing or the asset could not be read.
     */
    public String getApproveServerConfig() {
        return properties.getProperty(PropertyName.DefaultVehicleSeries, null);
    }

}
