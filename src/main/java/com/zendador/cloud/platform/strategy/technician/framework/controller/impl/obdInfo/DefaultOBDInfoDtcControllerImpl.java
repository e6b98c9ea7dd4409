package com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo;

import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.tools.DtcOperationHelper;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Fault code page of the OBD info screen. It reads the connected ECU's fault codes of every
 * readable type into the value list (one row per code), clears them, and reads the freeze frame
 * of a selected code. The page settings (classify, filters, ...) are kept on its own data model.
 */
@RequiresDataModel(DefaultOBDInfoDtcDataModel.class)
@Controller(name = "obdInfoDtcController")
public class DefaultOBDInfoDtcControllerImpl
        extends AbstractDetectionController<DefaultOBDInfoDtcDataModel>
        implements RmiDefaultOBDInfoDtcController {

    /**
     * Read and clear types of the connected ECU, worked out by initDtcType.
     */
    private List<DtcType> mReadDtcTypes = new ArrayList<>();
    private List<DtcType> mClearDtcTypes = new ArrayList<>();

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setFuelType(String fuelType) {
        return emitAfter(model -> model.setFuelType(fuelType));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setClassify(String classify) {
        return emitAfter(model -> model.setClassify(classify));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        return emitAfter(model -> model.setReadMethod(readMethod));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setLoop(boolean isLoop) {
        return emitAfter(model -> model.setLooping(isLoop));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> openFilterMenu(List<ValueFormData> paramList) {
        return emitAfter(model -> model.setParamList(paramList));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> changeFilterSelectState(ValueFormData filterParam) {
        return emitAfter(model -> {
            if (filterParam != null) {
                filterParam.setSelected(!filterParam.isSelected());
            }
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setFilterParamList(List<ValueFormData> filterParamList) {
        return emitAfter(model -> model.setFilterParamList(filterParamList));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> closeFilterMenu(List<ValueFormData> paramList) {
        return emitAfter(model -> model.setParamList(paramList));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setMonitorParamList(List<ValueFormData> paramList) {
        return emitAfter(model -> model.setMonitorParamList(paramList));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> getRowParamList() {
        return emitAfter(model -> {
        });
    }

    /**
     * Works out which fault code types of the connected ECU can be read and cleared, from its DTC
     * style, and records them for the car box.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> initDtcType() {
        return DataModelObservable.put(emitter -> {
            DefaultOBDInfoDtcDataModel model = $model();
            String dtcStyle = obtainDtcStyle();
            mReadDtcTypes = DtcOperationHelper.getReadDtcTypes(dtcStyle);
            mClearDtcTypes = DtcOperationHelper.getClearDtcTypes(dtcStyle);
            CarBoxDataHolder.getInstance().setEcuReadDtcTypes(mReadDtcTypes);
            CarBoxDataHolder.getInstance().setEcuClearDtcTypes(mClearDtcTypes);
            model.setSuccessful(!mReadDtcTypes.isEmpty());
            model.setMessageType(DataModel.MessageType.Null);
            emitter.onNext(model);
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> loadData() {
        return read();
    }

    /**
     * Reads the fault codes of every readable type, in type order, into the value list.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> read() {
        return DataModelObservable.put(Observable.defer(() -> {
            List<DtcType> types = mReadDtcTypes.isEmpty()
                    ? DtcOperationHelper.getReadDtcTypes(obtainDtcStyle())
                    : mReadDtcTypes;
            if (types.isEmpty()) {
                return Observable.just(failure(getContext().getString(com.zendador.cloud.platform.strategy.technician.R.string.obd_info_dtc_tips_no_dtc_type)));
            }
            List<ValueFormData> values = new ArrayList<>();
            List<DtcInfoEntity> infos = new ArrayList<>();
            return Observable.fromIterable(types)
                    .concatMap(type -> $carbox().getDtcInfoAction().readDtc(type).get())
                    .doOnNext(result -> {
                        if (!result.enOK) {
                            throw new Exception(result.message);
                        }
                        if (result.infos != null) {
                            infos.addAll(result.infos);
                            for (DtcInfoEntity info : result.infos) {
                                values.add(new ValueFormData(info.code, info.id, info.content, info.reason, "", values.size()));
                            }
                        }
                    })
                    .ignoreElements()
                    .andThen(Observable.fromCallable(() -> {
                        // The code's details page looks its id up among the fault code controller's codes.
                        ((RmiDtcController) ControllerSupportWrapper.getController("dtcController")).$model().setDtcItems(infos);
                        DefaultOBDInfoDtcDataModel model = $model();
                        model.setValueList(values);
                        model.setSuccessful(true);
                        model.setMessageType(DataModel.MessageType.Null);
                        return model;
                    }))
                    .onErrorReturn(e -> failure(e.getMessage()));
        }));
    }

    /**
     * Clears the fault codes of every clearable type; the first failure stops and is reported.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> cleanOrReset() {
        return DataModelObservable.put(Observable.defer(() -> {
            List<DtcType> types = mClearDtcTypes.isEmpty()
                    ? DtcOperationHelper.getClearDtcTypes(obtainDtcStyle())
                    : mClearDtcTypes;
            if (types.isEmpty()) {
                return Observable.just(failure(getContext().getString(com.zendador.cloud.platform.strategy.technician.R.string.obd_info_dtc_tips_no_clear_type)));
            }
            return Observable.fromIterable(types)
                    .concatMap(type -> $carbox().getDtcInfoAction().clearDtc(type).get())
                    .doOnNext(result -> {
                        if (!result.enOK) {
                            throw new Exception(result.message);
                        }
                    })
                    .ignoreElements()
                    .andThen(Observable.fromCallable(() -> {
                        DefaultOBDInfoDtcDataModel model = $model();
                        model.setValueList(new ArrayList<>());
                        model.setSuccessful(true);
                        model.setMessageType(DataModel.MessageType.Null);
                        return model;
                    }))
                    .onErrorReturn(e -> failure(e.getMessage()));
        }));
    }

    /**
     * Reads the freeze frame of the fault code into the value list.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> selectDtcItem(String dtcCode) {
        return DataModelObservable.put(Observable.defer(() -> $carbox().getDtcInfoAction().readFrameInfo(dtcCode).get()
                .map(result -> {
                    if (!result.enOK) {
                        return failure(result.message);
                    }
                    List<ValueFormData> values = new ArrayList<>();
                    if (result.freezeFrameInfos != null) {
                        for (FreezeFrameInfoEntity frame : result.freezeFrameInfos) {
                            values.add(new ValueFormData(String.valueOf(values.size()), dtcCode, frame.name, frame.value, frame.unitName, values.size()));
                        }
                    }
                    DefaultOBDInfoDtcDataModel model = $model();
                    model.setValueList(values);
                    model.setSuccessful(true);
                    model.setMessageType(DataModel.MessageType.Null);
                    return model;
                })
                .onErrorReturn(e -> failure(e.getMessage()))));
    }

    private String obtainDtcStyle() {
        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        return ecuInfo == null ? null : ecuInfo.getDtcStyle();
    }

    private DefaultOBDInfoDtcDataModel failure(String message) {
        DefaultOBDInfoDtcDataModel model = $model();
        model.setSuccessful(false);
        model.setMessage(message);
        model.setMessageType(DataModel.MessageType.Alert);
        return model;
    }

    private DataModelObservable<DefaultOBDInfoDtcDataModel> emitAfter(ModelChange change) {
        return DataModelObservable.put(emitter -> {
            DefaultOBDInfoDtcDataModel model = $model();
            change.apply(model);
            model.setSuccessful(true);
            model.setMessageType(DataModel.MessageType.Null);
            emitter.onNext(model);
        });
    }

    private interface ModelChange {
        void apply(DefaultOBDInfoDtcDataModel model);
    }
}
