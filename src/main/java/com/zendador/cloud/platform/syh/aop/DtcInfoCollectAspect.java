/*
 * Builds diagnostic trouble code records from fragment data and either uploads them or stores them
 * on the device. readOneKeyDtcInfo runs after the one-key diagnosis fragment's setDtInfos. Like
 * collectDtc, it turns the intercepted arguments into one DtcCollectEntity through
 * getDtcCollectEntity, which reads the ECU and vehicle info from PreferenceSettings. With a
 * network connection, the entity is sent as a one-element JSON array through the controller
 * registered as "rmiDtcCollectController", and it is stored locally only if the response is
 * unsuccessful. Without a connection, it goes straight to saveLocal. The static block creates the
 * single instance that aspectOf returns.
 */
package com.zendador.cloud.platform.syh.aop;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcInfoFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultOneKeyDiagnoseFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.syh.app.business.api.domain.DtcCollectEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.DtcItemCollectEntity;
import com.zendador.cloud.platform.syh.app.dao.DtcInfoCollectDao;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiDtcCollectController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.core.aop.BaseAspect;
import com.privobex.core.app.bean.CurrentVehicleModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class DtcInfoCollectAspect extends BaseAspect {

    final String readOneKeyDtcInfo = "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultOneKeyDiagnoseFragment.setDtInfos(..)";

    /**
     * A new DAO is created for each call, so nothing is cached between saves.
     */
    public void saveLocal(DtcCollectEntity entity){
        DtcInfoCollectDao dao = new DtcInfoCollectDao();
        dao.saveEntity(entity);
    }

    public void collectDtc(JoinPoint joinPoint) {
        // Expects the target to be a DefaultDtcInfoFragment and the arguments to be a DtcType
        // followed by a list of DtcInfoEntity. Any other target or argument order fails these
        // casts with a ClassCastException.
        DefaultDtcInfoFragment target = (DefaultDtcInfoFragment)joinPoint.getTarget();
        Object[] args = joinPoint.getArgs();
        DtcCollectEntity dtcCollectEntity = getDtcCollectEntity((DtcType)args[0],(List<DtcInfoEntity>)args[1]);

        // The server call takes a list, so the single entity is wrapped before it is serialized.
        List dtcCollectEntities = new ArrayList();
        dtcCollectEntities.add(dtcCollectEntity);

        if(NetworkUtils.isNetworkConnected(target.getContext())){
            RmiDtcCollectController rmiDtcCollectController = (RmiDtcCollectController) ControllerSupportWrapper.getController("rmiDtcCollectController");
            rmiDtcCollectController.addDtc(new Gson().toJson(dtcCollectEntities), new ExecuteConsumer<DefaultDataModel>() {
                @Override
                public void accept(DefaultDataModel dataModel) throws Exception {
                    // Only an unsuccessful response triggers the local save. A successful one
                    // leaves nothing stored on the device.
                    if (!dataModel.isSuccessful()) {
                        saveLocal(dtcCollectEntity);
                    }
                }
            });
        } else {
            saveLocal(dtcCollectEntity);
        }
    }

    /**
     * Combines the stored ECU info, the current vehicle and the given codes into one record. A
     * single timestamp serves both as the record id and as the current_id of every item, so each
     * item points back to its parent.
     */
    public DtcCollectEntity getDtcCollectEntity(DtcType dtcType,List<DtcInfoEntity> dtcInfoEntities){
        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(
                DiagnoseEcuInfoCompat.class);

        long id = System.currentTimeMillis();
        // The pattern puts two spaces between the date part and the time part.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        Date date = new Date(id);
        String diagnosisTime = formatter.format(date);

        CurrentVehicleModel currentVehicleModel = PreferenceSettings.getInstance().obtainTargetInfo(
                CurrentVehicleModel.class);
        // Read with getVan, then set below on one of two fields depending on length. A value of
        // any other length, for example 9 characters, or an empty value leaves both fields unset.
        String vin = currentVehicleModel.getVan();
        String dtcCode = dtcType.getTypeName();
        String dtcName = dtcType.getDescription();

        DtcCollectEntity dtcCollectEntity = new DtcCollectEntity();
        dtcCollectEntity.setId(id);
        // The identifier's length decides whether it is stored as VIN (8) or VAN (10)
        if(!TextUtils.isEmpty(vin)){
            if(vin.length()==8){
                dtcCollectEntity.setCarVin(vin);
            }
            if(vin.length()==10){
                dtcCollectEntity.setCarVan(vin);
            }
        }
        dtcCollectEntity.setDiagnosisTime(diagnosisTime);
        dtcCollectEntity.setEcuSeries(ecuInfo.getEcuSeries());
        dtcCollectEntity.setEcuModel(ecuInfo.getEcuModel());
        dtcCollectEntity.setEcuName(ecuInfo.getEcuName());

        List<DtcItemCollectEntity> dtcItemCollectEntities = new ArrayList<>();
        dtcCollectEntity.setTypeCode(dtcCode);
        dtcCollectEntity.setTypeName(dtcName);

        // Each DTC becomes one item that copies the code, fmi, spn, content, reason and style
        // fields. An empty input list yields a record whose info list is empty.
        for(DtcInfoEntity dtcEntity:dtcInfoEntities){
            DtcItemCollectEntity dtcItemCollectEntity = new DtcItemCollectEntity();
            dtcItemCollectEntity.setPcode(dtcEntity.code);
            dtcItemCollectEntity.setFmi(dtcEntity.fmi);
            dtcItemCollectEntity.setSpn(dtcEntity.spn);
            dtcItemCollectEntity.setFaultMesg(dtcEntity.content);
            dtcItemCollectEntity.setReason(dtcEntity.reason);
            dtcItemCollectEntity.setCurrent_id(id);
            dtcItemCollectEntity.setStyle(dtcEntity.style);
            dtcItemCollectEntities.add(dtcItemCollectEntity);
        }
        dtcCollectEntity.setInfo(dtcItemCollectEntities);

        return dtcCollectEntity;
    }

    /**
     * Runs after setDtInfos returns, so the fragment has already received the data. The first
     * argument is treated as the DTC list and the second as the software version attributes.
     */
    @After("execution( * com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultOneKeyDiagnoseFragment.setDtInfos(..))")
    public void readOneKeyDtcInfo(JoinPoint joinPoint) {
        DefaultOneKeyDiagnoseFragment target = (DefaultOneKeyDiagnoseFragment)joinPoint.getTarget();

        Object[] args = joinPoint.getArgs();
        // Null arguments are replaced by empty lists so the loop in getDtcCollectEntity and the
        // JSON serialization still work. An absent version list is serialized as "[]".
        if(args[0] == null){
            args[0] = new ArrayList<>();
        }
        if(args[1] == null){
            args[1] = new ArrayList<>();
        }
        List<DtcInfoEntity> dtcInfoEntities = (List<DtcInfoEntity>)args[0];
        List softwareVersionAttributeEntities = (List)args[1];
        String vehicleInfoEntities = new Gson().toJson(softwareVersionAttributeEntities);
        // One-key results are always recorded under DtcType.A, and the serialized version list is
        // attached to the same record.
        DtcCollectEntity dtcCollectEntity = getDtcCollectEntity(DtcType.A,dtcInfoEntities);
        dtcCollectEntity.setVehicleInfoEntities(vehicleInfoEntities);
        List dtcCollectEntities = new ArrayList();
        dtcCollectEntities.add(dtcCollectEntity);

        // Follows the same upload-or-save path as collectDtc, with the same rule that only an
        // unsuccessful response is saved locally.
        if(NetworkUtils.isNetworkConnected(target.getContext())){
            RmiDtcCollectController rmiDtcCollectController = (RmiDtcCollectController) ControllerSupportWrapper.getController("rmiDtcCollectController");
            rmiDtcCollectController.addDtc(new Gson().toJson(dtcCollectEntities), new ExecuteConsumer<DefaultDataModel>() {
                @Override
                public void accept(DefaultDataModel dataModel) throws Exception {
                    if (!dataModel.isSuccessful()) {
                        saveLocal(dtcCollectEntity);
                    }
                }
            });
        } else {
            saveLocal(dtcCollectEntity);
        }
    }

    /**
     * Returns the single instance created in the static block. If that creation threw, the stored
     * cause is wrapped in a NoAspectBoundException.
     */
    public static DtcInfoCollectAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.zendador.cloud.platform.syh.aop.DtcInfoCollectAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    private static Throwable initFailureCause;

    public static DtcInfoCollectAspect ajc$perSingletonInstance = null;

    static {
        // Any failure while creating the instance is kept in initFailureCause, so class
        // initialization does not fail because of it.
        try {
            postClinit();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new DtcInfoCollectAspect();
    }
}
