/*
 * Controller for an OBD information screen that keeps a data model in step with a vehicle
 * communication device and a remote peer. Each public action updates the model from $model(),
 * optionally runs device calls through $carbox() as RxJava chains, and turns every failure into a
 * model with an alert message rather than an error. The result then passes through a
 * RemoteConversationFunc, which builds a reduced copy of the model and sends it as a
 * method-specific remote message. Parameter reads depend on a lazily loaded raw parameter list and
 * on the isStartMonitor flag, which readParamMonitor and setLoop share to decide when device
 * monitoring must be started or stopped.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoBaseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoBaseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo.OBDInfoControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.tools.DtcOperationHelper;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The classify value chooses the read path: the PARAMETER classify uses live parameter monitoring,
 * and any other classify reads INI info for that classify.
 */
@RequiresDataModel(DefaultOBDInfoBaseDataModel.class)
@Controller(name = "obdInfoBaseController")
public class DefaultOBDInfoBaseControllerImpl
        extends AbstractDetectionController<DefaultOBDInfoBaseDataModel>
        implements RmiDefaultOBDInfoBaseController<DefaultOBDInfoBaseDataModel> {

    /**
     * Per-sid value cache for the current monitoring run; readParamMonitor clears and refills it,
     * and it also serves as the stop condition of the polling loop through getAsBoolean.
     */
    protected ParamMonitorValues paramMonitorValues = new ParamMonitorValues();
    /**
     * True while a device parameter monitor started by readParamMonitor is assumed running;
     * continuous reads reuse it instead of restarting, and it is cleared only by a single-mode
     * read or by setLoop(false).
     */
    private boolean isStartMonitor = false;

    /**
     * Created on the first read() call and reused by every later read, so the same
     * SupportDataModelFunc instance is applied to each read chain.
     */
    protected SupportDataModelFunc<DefaultOBDInfoBaseDataModel> readFunc;

    /**
     * Receives the model whenever the monitored parameter list changes (start) and after each
     * successful parameter read (acceptRead).
     */
    protected OBDInfoControllerDelegate delegate = new OBDInfoControllerDelegate(this);

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setFuelType(String fuelType) {
        // Only the model is updated and emitted; unlike the other setters no remote message is
        // sent.
        DefaultOBDInfoBaseDataModel model = $model();
        model.setFuelType(fuelType);
        return DataModelObservable.put(Observable.just(model));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setClassify(String classify) {
        DefaultOBDInfoBaseDataModel model = $model();
        model.setClassify(classify);
        return DataModelObservable
                .put(Observable.just(model))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        // Only the classify field is copied into a fresh model, so the remote
                        // message carries nothing else from the current model.
                        DefaultOBDInfoBaseDataModel readMsg = new DefaultOBDInfoBaseDataModel();
                        readMsg.setClassify(model.getClassify());
                        accept(readMsg);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        OBDInfoMsg.Classify classify = new OBDInfoMsg.Classify(model.getClassify());
                        // The request is built with withResponse(), and the classify is wrapped in
                        // an OBDInfoMsg.Classify before sending.
                        RemoteMessage request = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.SetClassifyMethod(classify)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(request);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        DefaultOBDInfoBaseDataModel model = $model();
        model.setReadMethod(readMethod);
        return DataModelObservable
                .put(Observable.just(model))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        // Same shape as setClassify: only the read method is copied and sent,
                        // wrapped in OBDInfoMsg.ReadMethod.
                        DefaultOBDInfoBaseDataModel readMsg = new DefaultOBDInfoBaseDataModel();
                        readMsg.setReadMethod(model.getReadMethod());
                        accept(readMsg);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        OBDInfoMsg.ReadMethod readMethod = new OBDInfoMsg.ReadMethod(model.getReadMethod());
                        RemoteMessage request = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.SetReadMethodMethod(readMethod)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(request);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setLoop(boolean isLoop) {
        // The looping flag is set before the chain runs, so later reads see the new mode even if
        // stopping the monitor below fails.
        $model().setLooping(isLoop);
        return DataModelObservable
                .put(Observable.just(isLoop)
                        .map(loop -> {
                            DefaultOBDInfoBaseDataModel model = $model();
                            // A running monitor is stopped only when looping is switched off;
                            // turning looping on, or turning it off with no monitor running, just
                            // reports success. For example, setLoop(false) after a continuous read
                            // stops the device monitor and clears isStartMonitor, whereas
                            // setLoop(true) leaves monitoring to the next readParamMonitor call.
                            if (!loop && isStartMonitor) {
                                // The flag is cleared before the stop call, so a failed stop still
                                // leaves the controller treating the monitor as stopped and the
                                // next read starts a new one.
                                isStartMonitor = false;
                                JsonResult jsonResult = $carbox().getParameterTestAction().stopParameterMonitor().execute();
                                model.setSuccessful(jsonResult.enOK);
                                if (jsonResult.enOK) {
                                    // On success the message type is cleared; on failure the
                                    // device message is shown as an alert and the model is marked
                                    // unsuccessful.
                                    model.setMessageType(DataModel.MessageType.Null);
                                } else {
                                    model.setMessage(jsonResult.message);
                                    model.setMessageType(DataModel.MessageType.Alert);
                                }
                            } else {
                                model.setSuccessful(true);
                            }
                            return model;
                        }))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        DefaultOBDInfoBaseDataModel loopMsg = new DefaultOBDInfoBaseDataModel();
                        loopMsg.setLooping(model.isLooping());
                        // The remote message carries the looping flag plus the success and message
                        // state copied from the model through setResult.
                        loopMsg.setResult(model);
                        accept(loopMsg);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        RemoteMessage request = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.SetLoopMethod(model)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(request);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> openFilterMenu(List<ValueFormData> paramList) {
        DefaultOBDInfoBaseDataModel model = $model();
        // The full parameter list is stored in the model and sent as OBDInfoMsg.ParamData to open
        // the filter menu remotely.
        model.setParamList(paramList);
        return DataModelObservable
                .put(Observable.just(model))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        DefaultOBDInfoBaseDataModel paramMsg = new DefaultOBDInfoBaseDataModel();
                        paramMsg.setParamList(model.getParamList());
                        accept(paramMsg);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        OBDInfoMsg.ParamData paramMsg = new OBDInfoMsg.ParamData(model.getParamList());
                        RemoteMessage request = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.OpenFilterMenuMethod(paramMsg)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(request);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> changeFilterSelectState(ValueFormData filterParam) {
        // The model is emitted unchanged; the remote message carries only the toggled filterParam,
        // not the model.
        return DataModelObservable
                .put(Observable.just($model()))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        accept(model);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        RemoteMessage request = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.ChangeFilterSelectStateMethod(filterParam)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(request);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setFilterParamList(List<ValueFormData> filterParamList) {
        DefaultOBDInfoBaseDataModel model = $model();
        model.setFilterParamList(filterParamList);
        // For the PARAMETER classify the filter list also becomes the monitor list through
        // setMonitorParamList, which restarts the delegate; for other classifies the filter is
        // stored only and takes effect in the next readIniInfoByClassify.
        DataModelObservable<DefaultOBDInfoBaseDataModel> observable = (OBDInfoKey.Classify.PARAMETER.getValue().equals(model.getClassify())) ?
                setMonitorParamList(filterParamList) :
                DataModelObservable.put(Observable.just(model));
        return observable
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        // The message carries the filter list, the monitor list and the classify,
                        // so the remote side can tell whether the monitor list changed together
                        // with the filter.
                        DefaultOBDInfoBaseDataModel monitorMsg = new DefaultOBDInfoBaseDataModel();
                        monitorMsg.setFilterParamList(model.getFilterParamList());
                        monitorMsg.setMonitorParamList(model.getMonitorParamList());
                        monitorMsg.setClassify(model.getClassify());
                        accept(monitorMsg);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        RemoteMessage request = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.SetFilterParamListMethod(model)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(request);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> closeFilterMenu(List<ValueFormData> paramList) {
        // Mirrors openFilterMenu, storing the list and sending it under the close-menu method
        // instead.
        DefaultOBDInfoBaseDataModel model = $model();
        model.setParamList(paramList);
        return DataModelObservable
                .put(Observable.just(model))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        DefaultOBDInfoBaseDataModel paramMsg = new DefaultOBDInfoBaseDataModel();
                        paramMsg.setParamList(model.getParamList());
                        accept(paramMsg);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        OBDInfoMsg.ParamData paramMsg = new OBDInfoMsg.ParamData(model.getParamList());
                        RemoteMessage request = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.CloseFilterMenuMethod(paramMsg)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(request);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> loadData() {
        // The whole current model is sent to the remote side without building a reduced copy.
        return DataModelObservable
                .put(Observable.just($model()))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        accept(model);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        RemoteMessage request = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.LoadDataMethod(model)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(request);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> cleanOrReset() {
        return DataModelObservable
                .put(Observable.just(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class))
                        .map(ecuInfo -> {
                            String dtcType = ecuInfo.getDtcStyle();
                            if (null == dtcType || dtcType.trim().isEmpty())
                                throw new Exception("不支持：当前无故障码类型");

                            return dtcType;
                        })
                        .map(dtcType -> {
                            // An empty or null list of clearable DTC types is treated as a failure
                            // as well.
                            List<DtcType> list = DtcOperationHelper.getClearDtcTypes(dtcType);
                            if (null == list || list.isEmpty())
                                throw new Exception("无可清除的故障码类型");

                            return list;
                        })
                        .flatMap(Observable::fromIterable)
                        .concatMap(type -> $carbox().getDtcInfoAction().clearDtc(type).get())
                        .doOnNext(result -> {
                            // A result with enOK false is raised as an error carrying the device
                            // message. For example, with two types where the second clear fails,
                            // the chain emits one success model and then one alert model from
                            // onErrorReturn.
                            if (!result.enOK)
                                throw new Exception(result.message);
                        })
                        .map(result -> {
                            // One success model is emitted per cleared type, so a full success
                            // sends one remote message per type.
                            DefaultOBDInfoBaseDataModel model = $model();
                            model.setSuccessful(true);
                            model.setMessageType(DataModel.MessageType.Null);
                            return model;
                        })
                        .onErrorReturn(e -> {
                            DefaultOBDInfoBaseDataModel model = $model();
                            model.setSuccessful(false);
                            model.setMessage(e.getMessage());
                            model.setMessageType(DataModel.MessageType.Alert);
                            return model;
                        }))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        DefaultOBDInfoBaseDataModel cleanMsg = new DefaultOBDInfoBaseDataModel();
                        // Only the success, message and message-type state is forwarded to the
                        // remote side.
                        cleanMsg.setResult(model);
                        accept(cleanMsg);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        RemoteMessage request = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.CleanOrResetMethod(model)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(request);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> read() {
        String classify = $model().getClassify();
        // For the PARAMETER classify, the raw parameter list is loaded first and monitoring runs
        // only if that step succeeded; a failed load passes its alert model straight through.
        // Other classifies read INI info filtered by the current filter list.
        Observable<DefaultOBDInfoBaseDataModel> action = (OBDInfoKey.Classify.PARAMETER.getValue().equals(classify)) ?
                getRowParamList()
                        .get()
                        .flatMap(dataModel -> dataModel.isSuccessful() ? readParamMonitor() : Observable.just(dataModel))
                        .onErrorReturn(e -> {
                            DefaultOBDInfoBaseDataModel model = $model();
                            model.setMessage(e.getMessage());
                            model.setMessageAlert(true);
                            model.setSuccessful(false);
                            return model;
                        }) :
                readIniInfoByClassify(classify);
        return DataModelObservable
                .put(action)
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        DefaultOBDInfoBaseDataModel readMsg = new DefaultOBDInfoBaseDataModel();

                        // The remote read message carries the mode, the classify, the value list
                        // and both parameter lists, plus the success and message state.
                        readMsg.setLooping(model.isLooping());
                        readMsg.setClassify(model.getClassify());
                        readMsg.setValueList(model.getValueList());
                        readMsg.setRowParamList(model.getRowParamList());
                        readMsg.setMonitorParamList(model.getMonitorParamList());
                        readMsg.setResult(model);

                        accept(readMsg);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        RemoteMessage request = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.ReadMethod(model)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(request);
                    }
                })
                .transform((readFunc == null) ? readFunc = new SupportDataModelFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected boolean isMatch() {
                        // The classify is read again from $model() when isMatch runs rather than
                        // captured, so it follows classify changes made after readFunc was
                        // created.
                        String classify = DefaultOBDInfoBaseControllerImpl.this.$model().getClassify();
                        return OBDInfoKey.Classify.PARAMETER.getValue().equals(classify);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        // The delegate sees only successful reads, and it gets the current
                        // $model() rather than the emitted one.
                        if (model.isSuccessful())
                            delegate.acceptRead(DefaultOBDInfoBaseControllerImpl.this.$model());
                    }
                } : readFunc);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setMonitorParamList(List<ValueFormData> paramList) {
        DefaultOBDInfoBaseDataModel model = $model();
        // Setting the monitor list restarts the delegate with the updated model; readParamMonitor
        // picks up the new list only when it next starts a monitor, because a running continuous
        // monitor is not restarted.
        model.setMonitorParamList(paramList);

        delegate.start(model);

        // Logs the number of monitored parameters; paramList must be non-null here because size()
        // is called on it.
        Log.d("OBD_INFO", "监测参数数量：" + paramList.size());
        return DataModelObservable.put(Observable.just(model));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> getRowParamList() {
        return DataModelObservable
                .put(Observable.just($model().getClassify())
                        .flatMap(classify -> {
                            List<ValueFormData> rawParamList = $model().getRowParamList();
                            // The device is queried only while the cached raw list is empty; after
                            // one successful load, later calls reuse the cached list without any
                            // device traffic.
                            if (rawParamList.isEmpty()) {
                                return $carbox().getParameterTestAction().readParameterInfo()
                                        .get()
                                        .map(jsonResult -> {
                                            // A failed parameter-info read raises the device
                                            // message, which onErrorReturn below turns into an
                                            // alert model.
                                            if (!jsonResult.enOK)
                                                throw new Exception(jsonResult.message);

                                            return jsonResult.infos;
                                        })
                                        .flatMap(Observable::fromIterable)
                                        .map(item -> new ValueFormData(item.sid, item.did, item.name, "", item.unitName, item.index, false))
                                        .toList()
                                        .toObservable()
                                        .doOnNext(list -> {
                                            DefaultOBDInfoBaseDataModel model = $model();
                                            // The freshly read list becomes both the raw list and
                                            // the monitor list, so by default every parameter is
                                            // monitored, and the delegate is restarted with it.
                                            model.setMonitorParamList(list);
                                            model.setRowParamList(list);

                                            delegate.start(model);
                                        });
                            }
                            return Observable.just(rawParamList);
                        })
                        .map(list -> {
                            // The list itself is not put into the model here; this step only marks
                            // the load as successful for read() to test.
                            DefaultOBDInfoBaseDataModel model = $model();
                            model.setMessageAlert(false);
                            model.setSuccessful(true);
                            return model;
                        })
                        .onErrorReturn(e -> {
                            DefaultOBDInfoBaseDataModel model = $model();
                            model.setMessage(e.getMessage());
                            model.setMessageAlert(true);
                            model.setSuccessful(false);
                            return model;
                        }));
    }

    protected Observable<DefaultOBDInfoBaseDataModel> readParamMonitor() {
        return Observable
                .just($model().getReadMethod())
                .flatMap(readMethod -> {
                    List<ValueFormData> paramList = $model().getMonitorParamList();
                    // A new device monitor is started for every single read, and for a continuous
                    // read only when none is running. For example, two continuous reads in a row
                    // start the monitor once and then only poll it.
                    if (readMethod == OBDInfoKey.ReadMethod.SINGLE || !isStartMonitor) {
                        // The value cache is reset and told the mode before the sids are
                        // registered, so values from an earlier run are dropped.
                        paramMonitorValues.setSingle(readMethod == OBDInfoKey.ReadMethod.SINGLE);
                        paramMonitorValues.clear();
                        List<ParameterInfoEntity> paramList2 = new ArrayList<>();
                        for (ValueFormData paramValue : paramList) {
                            ParameterInfoEntity item = new ParameterInfoEntity();
                            // Each parameter id must parse as a decimal integer sid; a non-numeric
                            // id throws NumberFormatException here.
                            item.sid = Integer.parseInt(paramValue.getId());
                            paramList2.add(item);

                            paramMonitorValues.add(item.sid);
                        }

                        JsonResult jsonResult = $carbox().getParameterTestAction().startParameterMonitor(ParameterMonitorType.GeneralMonitoring, paramList2).execute();
                        // This exception is thrown while building the inner chain, so it bypasses
                        // the onErrorReturn below and is handled by the caller's error handler;
                        // isStartMonitor then stays false.
                        if (!jsonResult.enOK)
                            throw new Exception(jsonResult.message);
                        isStartMonitor = true;
                    }

                    // Each poll fetches the current monitor results and writes every returned sid
                    // value into paramMonitorValues.
                    return $carbox().getParameterTestAction().obtainParameterMonitorResult().get()
                            .map(jsonResult -> {
                                if (!jsonResult.enOK)
                                    throw new Exception(jsonResult.message);

                                for (ParameterMonitorInfoItemEntity item : jsonResult.infos) {
                                    paramMonitorValues.update(item.sid, item.value);
                                }
                                return jsonResult.infos;
                            })
                            .repeatUntil(paramMonitorValues)
                            .filter(item -> paramMonitorValues.getAsBoolean())
                            .flatMap(item -> Observable.fromIterable(paramList))
                            .map(param -> {
                                int sid = Integer.parseInt(param.getId());
                                String value = paramMonitorValues.get(sid);
                                return new ValueFormData(param.getId(), param.getDid(), param.getName(), value, param.getUnitName(), param.getIndex());
                            })
                            .toSortedList()
                            .toObservable()
                            .doOnNext(list -> {
                                // In single mode the monitor is stopped once the values are
                                // collected; a failed stop turns the whole read into an alert even
                                // though values were obtained.
                                if (readMethod == OBDInfoKey.ReadMethod.SINGLE) {
                                    isStartMonitor = false;

                                    JsonResult jsonResult = $carbox().getParameterTestAction().stopParameterMonitor().execute();
                                    if (!jsonResult.enOK)
                                        throw new Exception(jsonResult.message);
                                }
                            })
                            .map(list -> {
                                DefaultOBDInfoBaseDataModel model = $model();
                                model.setMessageAlert(false);
                                model.setSuccessful(true);
                                // On success the value list is replaced with the freshly sorted
                                // values.
                                model.setValueList(list);
                                return model;
                            })
                            .onErrorReturn(e -> {
                                DefaultOBDInfoBaseDataModel model = $model();
                                model.setMessage(e.getMessage());
                                model.setMessageAlert(true);
                                model.setSuccessful(false);
                                return model;
                            });
                });
    }

    protected Observable<DefaultOBDInfoBaseDataModel> readIniInfoByClassify(String classify) {
        return $carbox().getIniInfoAction().readIniInfoByClassify(classify)
                .get()
                .map(jsonResult -> {
                    if (!jsonResult.enOK)
                        throw new Exception(jsonResult.message);

                    return jsonResult.infos;
                })
                .flatMap(Observable::fromIterable)
                .filter(item -> {
                    // 测试结果需要过滤
                    if (classify.equals(OBDInfoKey.Classify.TEST_RESULT.getValue()) && !item.classify.equals(classify))
                        return false;

                    // 查看是否需要过滤
                    List<ValueFormData> existOptions = $model().getFilterParamList();
                    // An empty filter list keeps every item; otherwise an item is kept only when
                    // its sid as a string equals some filter id. For example, filter ids "3" and
                    // "7" keep sid 7 and drop sid 5.
                    if (existOptions.isEmpty())
                        return true;

                    String id = String.valueOf(item.sid);
                    for (ValueFormData existOption : existOptions) {
                        if (existOption.getId().equals(id))
                            return true;
                    }

                    return false;
                })
                .map(item -> {
                    String did = item.did;
                    // A missing or blank did fails the whole read, not just this item, because the
                    // error reaches onErrorReturn.
                    if (null == did || did.trim().isEmpty()) {
                        throw new Exception(getContext().getString(R.string.text_form_did) + "数据错误");
                    }
                    // When the did contains '@', the first four characters are dropped whatever
                    // they are; for example "AB@CDEF" becomes "DEF".
                    if (did.contains("@"))
                        did = did.substring(4);

                    String id = String.valueOf(item.sid);
                    // The displayed value comes from getValue, which may replace a raw code with
                    // its option text.
                    return new ValueFormData(id, did, item.name, getValue(item), item.unitName, item.index);
                })
                .toSortedList()
                .toObservable()
                .map(list -> {
                    // Successful INI reads replace the model's value list with the filtered and
                    // sorted items.
                    DefaultOBDInfoBaseDataModel model = $model();
                    model.setMessageAlert(false);
                    model.setSuccessful(true);
                    model.setValueList(list);
                    return model;
                })
                .onErrorReturn(e -> {
                    // Any failure in the chain, whether device, did or parsing, becomes a single
                    // alert model instead of an error.
                    DefaultOBDInfoBaseDataModel model = $model();
                    model.setSuccessful(false);
                    model.setMessageAlert(true);
                    model.setMessage(e.getMessage());
                    return model;
                });
    }

    private String getValue(IniInfoEntity item) {
        // The raw value is trimmed first, so option matching compares trimmed text against
        // option.value as stored.
        String result = item.value.trim();
        // Only items with style above 1 get their value mapped through the option list; for style
        // 0 or 1 the trimmed raw value is returned.
        if (item.style > 1) {
            List<ContentEntity> options = item.content;
            if (!Check.isEmpty(options)) {
                for (ContentEntity option : options) {
                    if (result != null)
                        if (result.equals(option.value)) {
                            result = (option.content == null) ? "" : option.content;
                            break;
                        }
                }
            }
        }
        // A null result is returned as an empty string.
        return (result == null) ? "" : result;
    }
}
