/*
 * Records ECU connection attempts and uploads the stored records in batches. recordEcuCOnnect
 * wraps DefaultCarBoxControllerImpl.connectEcu. It builds a SihEcuConnectLogEntity from the device
 * info, the logged-in and remote users, the stored vehicle, the task code and the location, then
 * saves it through SihEcuConnectDao. The create advice replaces SubmitExecutor.create with a query
 * of all saved records and keeps the result in the shared field list. The upload advice replaces
 * SubmitExecutor.execute and sends that same list, so create must run before execute; otherwise
 * upload sends nothing or an earlier query's records. Records are deleted only after the server
 * answers with code 0.
 */
package com.zendador.cloud.platform.syh.aop;

import android.location.Location;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.helper.LocationHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.syh.app.business.api.domain.SihEcuConnectLogEntity;
import com.zendador.cloud.platform.syh.app.business.api.repository.provider.impl.ClientApiProvider;
import com.zendador.cloud.platform.syh.app.dao.SihEcuConnectDao;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.core.aop.BaseAspect;
import com.privobex.core.app.bean.CurrentVehicleModel;

import java.util.List;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class EcuConnectAspect extends BaseAspect {
    final String connectEcu = "com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCarBoxControllerImpl.connectEcu(com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity)";
    final String create = "com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EcuConnectLogSubmitExecuteBuilder.SubmitExecutor.create(..)";
    final String upload = "com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EcuConnectLogSubmitExecuteBuilder.SubmitExecutor.execute()";

    /**
     * Calls connectEcu with its original arguments and attaches a step that builds a log entry
     * from the resulting data model. Throwables from the call are printed and rethrown wrapped in a
     * RuntimeException.
     */
    @Around("execution( * com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCarBoxControllerImpl.connectEcu(com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity))")
    public DataModelObservable<CarBoxDataModel> recordEcuCOnnect(ProceedingJoinPoint joinPoint){
        // The returned observable comes from the original method, which proceed runs with the
        // unchanged arguments.
        DataModelObservable<CarBoxDataModel> result = null;

        try {
            Object[] args = joinPoint.getArgs();
            result = (DataModelObservable<CarBoxDataModel>) joinPoint.proceed(args);
        }catch (Throwable throwable){
            throwable.printStackTrace();
            throw new RuntimeException(throwable);
        }

        result.transform(new SupportDataModelFunc<CarBoxDataModel>() {
            @Override
            protected void accept(CarBoxDataModel dataModel) {
                // The users come from the controller registered as "loginController". A missing
                // user info is replaced by an empty UserInfoEntityImpl, so the getters below have
                // an object to call.
                RmiUserInfoController loginController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
                IUserInfoEntity userInfoEntity = loginController.$model().getUserInfo();
                // Outside remote mode this blank ExpertUserEntity stays in place, so the expert
                // name and phone are read from an empty entity.
                ExpertUserEntity remoteUserInfo = new ExpertUserEntity();
                if(userInfoEntity == null){
                    userInfoEntity = new UserInfoEntityImpl();
                }
                boolean isRemoteMode = RemoteAgency.getInstance().isRemoteMode();
                if (isRemoteMode){
                    // In remote mode the remote user replaces the blank one. The cast requires
                    // getRemoteUserInfo to return an ExpertUserEntity.
                    remoteUserInfo = (ExpertUserEntity) loginController.$model().getRemoteUserInfo();
                }
                StrategyConfig.getInstance().supplierType();
                String localTime = DateUtils.getNowTime();
                SihEcuConnectLogEntity ecuConnectLogEntity = new SihEcuConnectLogEntity();
                ecuConnectLogEntity.setCreateTime(localTime);
                // Every vehicle and ECU field of the log is copied from the device info carried by
                // the connection result.
                DeviceInfoEntity deviceInfo = dataModel.getDeviceInfo();

                ecuConnectLogEntity.setVin(deviceInfo.getVin());
                ecuConnectLogEntity.setEcuModel(deviceInfo.getEcuModel());
                ecuConnectLogEntity.setEcuName(deviceInfo.getEcuName());
                ecuConnectLogEntity.setEcuSeries(deviceInfo.getEcuSeries());
                ecuConnectLogEntity.setEin(deviceInfo.getEin());
                ecuConnectLogEntity.setVehicleSeries(deviceInfo.getVehicleSeries());
                ecuConnectLogEntity.setVehicleModel(deviceInfo.getVehicleModel());
                ecuConnectLogEntity.setVehicleConfig(deviceInfo.getVehicleConfig());
                ecuConnectLogEntity.setRemote(isRemoteMode);

                // The app's version name is stored as the station version.
                ecuConnectLogEntity.setStationVersion(DeviceHelper.getAppVersionName(StrategyApplication.getInstance().getBaseContext()));


                ecuConnectLogEntity.setStation(userInfoEntity.getServiceStation().getName());
                ecuConnectLogEntity.setSuserName(userInfoEntity.getUserName());
                ecuConnectLogEntity.setTechniciannPhone(userInfoEntity.getPhone());
                ecuConnectLogEntity.setCuserName(remoteUserInfo.getUserName());
                ecuConnectLogEntity.setExpertPhone(remoteUserInfo.getPhone());

                // Failed connections are logged as well, and this flag records the outcome.
                ecuConnectLogEntity.setEcuIsSuccess(dataModel.isSuccessful());

                CurrentVehicleModel currentVehicleModel =
                        PreferenceSettings.getInstance().obtainTargetInfo(CurrentVehicleModel.class);
                // The VAN number comes from the vehicle stored in PreferenceSettings, which is
                // separate from the VIN taken from the device info above.
                ecuConnectLogEntity.setVanNumber(currentVehicleModel.getVan());

                ecuConnectLogEntity.setTaskCode(TaskCodeManager.getInstance().obtainTaskCode());
                // Latitude and longitude are filled in only when a location is available;
                // otherwise they stay unset.
                Location locat = LocationHelper.getInstance().getLocation(StrategyApplication.getInstance().getBaseContext());
                if(locat != null){
                    ecuConnectLogEntity.setLat(String.valueOf(locat.getLatitude()));
                    ecuConnectLogEntity.setLng(String.valueOf(locat.getLongitude()));
                }

                // Each connection attempt adds one stored record, which the create advice later
                // reads back.
                SihEcuConnectDao sihEcuConnectDao = new SihEcuConnectDao();
                sihEcuConnectDao.save(ecuConnectLogEntity);
            }

        });

        return result;
    }

    /**
     * Shared between create and upload: create fills it and upload reads it. Both therefore rely
     * on running against this single aspect instance.
     */
    List<SihEcuConnectLogEntity> list;
    /**
     * Does not call proceed, so the original create body never runs. Its result is replaced by
     * every record currently stored.
     */
    @Around("execution( * com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EcuConnectLogSubmitExecuteBuilder.SubmitExecutor.create(..))")
    public List create(ProceedingJoinPoint joinPoint){
        SihEcuConnectDao sihEcuConnectDao = new SihEcuConnectDao();
        list = sihEcuConnectDao.query();
        return list;
    }

    @Around("execution( * com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EcuConnectLogSubmitExecuteBuilder.SubmitExecutor.execute())")
    public ResponseResult<String> upload(ProceedingJoinPoint joinPoint){
        ResponseResult<String> result = new ResponseResult<>();
        // Copied to a final local so the callback deletes exactly the records that were sent, even
        // if create replaces the field before the response arrives.
        final List<SihEcuConnectLogEntity> sent = list;
        // When Check.isEmpty reports the list empty, no request is made and a new, unfilled
        // ResponseResult is returned.
        if(!Check.isEmpty(sent)){
            try{
                ServiceApiManager.getInstance().put(new ClientApiProvider()
                        .sihEcuLogAction()
                        .add(sent)
                ).execute(new Callback<ResponseResult<String>>() {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        // Only code 0 removes the sent records. Any other code, or a failure,
                        // keeps them stored for a later upload.
                        if(result.getCode() == 0){
                            SihEcuConnectDao sihEcuConnectDao = new SihEcuConnectDao();
                            sihEcuConnectDao.delete(sent);
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {

                    }
                });
            }catch (Exception e){
                // Exceptions while building or starting the request are printed, and the records
                // stay stored.
                e.printStackTrace();
            }
            return null;
        }
        return result;
    }

    /**
     * Returns the single instance created in the static block. If that creation threw, the stored
     * cause is wrapped in a NoAspectBoundException.
     */
    public static EcuConnectAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.zendador.cloud.platform.syh.aop.EcuConnectAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    private static Throwable initFailureCause;

    public static EcuConnectAspect ajc$perSingletonInstance = null;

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
        ajc$perSingletonInstance = new EcuConnectAspect();
    }
}
