/*
 * Runs an annual-survey OBD check over a list of ECUs and turns the results into a CSV report, a
 * stored check record and a jump to a report screen. Route parameters are injected in onCreate.
 * init() then decodes the ECU list JSON into the presenter's data model, sets totalCheckPoint, and
 * fills in vehicle and user details. runCheck() resets progress and asks the presenter to check,
 * and each CheckEvent passed to updateCheckState advances a percentage bar. checkFinished() chains
 * saveToCSVFile, uploadCheckRecord and toReportPage on RxJava schedulers, and the display mode
 * decides which of these steps run locally and which are driven by remote listeners.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.bean.AnnualSurveyEcuItemCheckResult;
import com.zendador.cloud.platform.strategy.core.bean.DtcSummary;
import com.zendador.cloud.platform.strategy.core.bean.EcuSummary;
import com.zendador.cloud.platform.strategy.core.bean.ReadyStateItem;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.dao.AnnualSurveyCheckRecordDao;
import com.zendador.cloud.platform.strategy.core.domain.AnnualSurveyCheckRecordEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCheckControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.OBDCheckEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnCheckListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnCheckStatusChangedListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultAnnualSurveyCheckViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultAnnualSurveyCheckPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 标准检测项的年检流程
 * <p>
 * <p>
 * 开始检测：最大检测个数：Ecu数量*Ecu检测点（每个Ecu有4个检测点）
 * <p>
 * 生成进度：基于最大检测个数换算的百分比计算而成
 */
@RequiresPresenter(DefaultAnnualSurveyCheckPresenterImpl.class)
public class DefaultAnnualSurveyCheckFragment
        extends BaseRemoteFragment<DefaultAnnualSurveyCheckPresenterImpl, AnnualSurveyReportDataModel>
        implements IDefaultAnnualSurveyCheckFunction.View {

    /**
     * Ready-state codes are compared case-insensitively with IniInfoEntity.code. The first four
     * form the diesel whitelist and the last four form the petrol whitelist.
     */
    public static final String CODE_SCR = "NOx aftertreatment monitoring ready";    // SCR 系统
    public static final String CODE_DOC = "NMHC catalyst monitoring ready";   // DOC 系统
    public static final String CODE_DPF = "PM Filter monitoring ready";// DPF 系统
    public static final String CODE_EGR = "EGR system monitoring ready";    // EGR 系统
    public static final String CODE_CM = "Catalyst monitoring ready";     // 催化器
    public static final String CODE_OSM = "Oxygen sensor monitoring ready";// 氧传感器
    public static final String CODE_OSHM = "Oxygen sensor heater monitoring ready";// 氧传感器加热器
    public static final String CODE_EGR_VVT = "EGR and/or VVT system monitoring ready"; // 废气再循(EGR) or  可变VVT

    /**
     * This flag is static, so every instance shares it. saveToCSVFile writes the qualification
     * result here just before posting OBDCheckEvent, and the subscriber set up in onCreate reads
     * it back. It starts as true.
     */
    public static boolean reportResult = true;

    /**
     * This is the whitelist of ready states kept for fuelType 0. Double-brace initialisation fills
     * an anonymous ArrayList subclass.
     */
    public static final ArrayList<String> filterDieselReadyStateList = new ArrayList<String>() {{
        add(CODE_SCR);
        add(CODE_DOC);
        add(CODE_DPF);
        add(CODE_EGR);
    }};

    /**
     * This is the whitelist of ready states kept for fuelType 1. filterReadyState and
     * initReadyStateList use it together with the CODE_ constants above.
     */
    public static final ArrayList<String> filterPetrolReadyStateList = new ArrayList<String>() {{
        add(CODE_CM);
        add(CODE_OSM);
        add(CODE_OSHM);
        add(CODE_EGR_VVT);
    }};

    /**
     * This is the progress denominator, four per ECU, set only by init. If it is still 0 when
     * events arrive, the float division in updateCheckState gives infinity or NaN rather than
     * throwing.
     */
    protected int totalCheckPoint = 0;
    /**
     * runCheck resets this counter and updateCheckState increments it once per event.
     */
    protected int checkedPoint = 0;
    /**
     * One Gson instance parses ecuListJson, serialises the data model into the record detail, and
     * serialises it again into the report route parameter.
     */
    protected Gson gson = new Gson();

    /**
     * Router.inject in onCreate fills these route fields. For fuelType, 0 is treated as diesel and
     * 1 as petrol when ready states are filtered.
     */
    @RouterParam("carType")
    protected int carType;
    @RouterParam("fuelType")
    protected int fuelType;
    /**
     * init copies this value into the data model unchanged.
     */
    @RouterParam("mileageAfterMILLightsUp")
    protected String mileageAfterMILLightsUp;
    @RouterParam("obdChecked")
    protected boolean obdChecked;
    /**
     * init stores this flag as -1 when true and 1 when false.
     */
    @RouterParam("obdMILCheck")
    protected boolean obdMILCheck;
    /**
     * This is a JSON array whose element type depends on ClientFunctionMode: EcuInfoEntity in
     * Assembly mode, VehicleInfoEntity otherwise.
     */
    @RouterParam("ecuListJson")
    protected String ecuListJson;

    /**
     * This holder is created once in onContentLayoutCreated. updateCheckState and the
     * OBDCheckEvent subscriber dereference it, so they need the content layout to exist first.
     */
    protected DefaultAnnualSurveyCheckViewHolder viewHolder;
    /**
     * This holds the subscription started by checkFinished, so onDestroy can drop the pending CSV
     * and upload chain.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes first so the route fields are populated before anything later in
        // creation reads them.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
        // When saveToCSVFile posts this event, the view shows the current static reportResult.
        OBDCheckEvent.setCheckResult().register(this, aVoid -> viewHolder.setReportResult(reportResult));
    }

    @Override
    protected void initTitleBar(TitleBar titleBarLayout) {
        super.initTitleBar(titleBarLayout);
        titleBarLayout.setTitle(R.string.title_annual_survey_obd);
        // Navigation clicks go to an empty listener and trigger nothing here.
        titleBarLayout.setNavigationClickListener(v -> {
        });
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultAnnualSurveyCheckViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // The null guard keeps the first holder if the layout callback runs again.
        if (viewHolder == null) {
            viewHolder = new DefaultAnnualSurveyCheckViewHolder(contentView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes any CSV or upload chain still running, so its callbacks cannot reach a
        // destroyed fragment.
        compositeDisposable.clear();
        OBDCheckEvent.setCheckResult().unregister(this);
    }

    /**
     * Each event counts as one checkpoint whatever its action, including actions not listed. For
     * example, with 2 ECUs totalCheckPoint is 8: after 3 events progress is 3/8*100 = 37.5, which
     * is shown as 37. An ECU_STARTED event retitles the panel and clears the three item indicators
     * before that ECU's items report.
     */
    @Override
    public void updateCheckState(IDefaultAnnualSurveyCheckFunction.CheckEvent checkEvent) {
        switch (checkEvent.getAction()) {
            case IDefaultAnnualSurveyCheckFunction.CheckEvent.ACTION_ECU_STARTED:
                viewHolder.setCheckItemsTitle(checkEvent.getEcuName());
                viewHolder.setBasicInfoCheckState(false);
                viewHolder.setDtcCheckState(false);
                viewHolder.setReadyStateCheckState(false);
                break;
            case IDefaultAnnualSurveyCheckFunction.CheckEvent.ACTION_BASIC_INFO_CHECKED:
                viewHolder.setBasicInfoCheckState(true);
                break;
            case IDefaultAnnualSurveyCheckFunction.CheckEvent.ACTION_DTC_CHECKED:
                viewHolder.setDtcCheckState(true);
                break;
            case IDefaultAnnualSurveyCheckFunction.CheckEvent.ACTION_READY_STATE_CHECKED:
                viewHolder.setReadyStateCheckState(true);
                break;
        }
        // ECU_STARTED is counted as well, which together with the three item events accounts for
        // the four points per ECU set in init.
        checkedPoint++;

        // The float cast avoids integer division, which would show 0 until the last event. The int
        // cast then truncates the percentage.
        float result = (float) checkedPoint / totalCheckPoint * 100;
        viewHolder.setCheckProgress((int) (result));
    }

    @Override
    public void showFailMessage(String message) {
        // A retry/back dialog appears only for a remote expert who is not also a remote
        // technician. Retry re-enters runCheck, which restarts progress from 0. Every other mode
        // gets a toast.
        if (!getRemoteModeBridge().isTechnicianRemote() && getRemoteModeBridge().isExpertRemote()) {
            getUiHelper().showTips(message, getString(R.string.text_retry),
                    (dialog, which) -> runCheck(),
                    getString(R.string.action_back),
                    (dialog, which) -> gainActivity().finish());
            return;
        }
        getUiHelper().showToast(message);
    }

    @Override
    public void checkFinished() {
        // The chain waits 3 s and writes the CSV, then stores the record, then opens the report
        // page on the main thread. Any error, including the IOException messages thrown while
        // writing the CSV, becomes the dialog text, with retry rerunning the check. The Boolean
        // from uploadCheckRecord is ignored, so a false result still opens the report.
        Disposable disposable = saveToCSVFile()
                .flatMap(this::uploadCheckRecord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> toReportPage(), e -> getUiHelper().showTips(null, e.getMessage(),
                        getString(R.string.text_retry), (dialog, which) -> runCheck(),
                        getString(R.string.action_cancel), (dialog, which) -> gainActivity().finish()));

        compositeDisposable.add(disposable);
    }

    @Override
    public void onDisplayTechnicianLocal() {
        // In local technician mode the check starts immediately, once init has filled the model
        // and the presenter's progress subscription is in place.
        init();
        getPresenter().subjectCheckProgress();
        runCheck();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // In remote technician mode this side only prepares. The check runs when a remote check
        // message arrives through either the remote bridge or the controller handler.
        OnCheckListener onCheckListener = new OnCheckListener() {
            @Override
            protected void onCheck(AnnualSurveyReportDataModel dataModel) {
                runCheck();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onCheckListener);
        AnnualSurveyCheckControllerHandler.registerCheckListener(onCheckListener);

        init();
        getPresenter().subjectCheckProgress();
    }

    @Override
    public void onDisplayExpertRemote() {
        // In remote expert mode progress events come back from the remote side and drive the same
        // progress bar, and this side also starts the check itself.
        OnCheckStatusChangedListener statusChangedListener = new OnCheckStatusChangedListener() {
            @Override
            protected void onCheckStatusChange(IDefaultAnnualSurveyCheckFunction.CheckEvent checkEvent) {
                updateCheckState(checkEvent);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(statusChangedListener);
        AnnualSurveyCheckControllerHandler.registerSubjectCheckStatusListener(statusChangedListener);

        init();
        runCheck();
    }

    @Override
    public void onDisplayExpertMeeting() {
        super.onDisplayExpertMeeting();
        init();
        // In meeting mode no check runs here. A successful remote result has its item list copied
        // into this model and then goes through checkFinished, so the CSV, record and report are
        // produced locally. A failure shows the remote message as a toast.
        OnCheckListener onCheckListener = new OnCheckListener() {
            @Override
            protected void onCheck(AnnualSurveyReportDataModel dataModel) {
                if (dataModel.isSuccessful()) {
                    getPresenter().$model().getDataModel().setItemCheckResultList(dataModel.getItemCheckResultList());
                    checkFinished();
                } else {
                    getUiHelper().showToast(dataModel.getMessage());
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onCheckListener);
        AnnualSurveyCheckControllerHandler.registerCheckListener(onCheckListener);


        // The meeting view also mirrors live progress from remote status events.
        OnCheckStatusChangedListener statusChangedListener = new OnCheckStatusChangedListener() {
            @Override
            protected void onCheckStatusChange(IDefaultAnnualSurveyCheckFunction.CheckEvent checkEvent) {
                updateCheckState(checkEvent);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(statusChangedListener);
        AnnualSurveyCheckControllerHandler.registerSubjectCheckStatusListener(statusChangedListener);
    }

    @Override
    public void onDisplayExpertPlayback() {
    }

    protected void init() {
        // Everything below writes into the presenter's shared data model, which the later CSV,
        // upload and report steps read.
        AnnualSurveyReportDataModel dataModel = getPresenter().$model().getDataModel();
        // When ecuListJson is null or empty, no ECU list is stored and totalCheckPoint keeps its
        // current value, which is 0 on a fresh fragment.
        if (ecuListJson != null && !ecuListJson.isEmpty()) {
            ClientFunctionMode clientFunctionMode;
            try {
                // If the mode preference cannot be read, the screen shows a toast and closes
                // before any vehicle or user fields are set.
                clientFunctionMode = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
            } catch (Exception e) {
                e.printStackTrace();
                getUiHelper().showToast("Not set the ClientFunctionMode");
                gainActivity().finish();
                return;
            }

            int modeSize;
            if (clientFunctionMode == ClientFunctionMode.Assembly) {
                List<EcuInfoEntity> assemblyEcuList = gson.fromJson(ecuListJson, new TypeToken<List<EcuInfoEntity>>() {
                }.getType());
                dataModel.setAssemblyEcuList(assemblyEcuList);
                modeSize = assemblyEcuList.size();
            } else {
                List<VehicleInfoEntity> vehicleEcuList = gson.fromJson(ecuListJson, new TypeToken<List<VehicleInfoEntity>>() {
                }.getType());
                dataModel.setVehicleEcuList(vehicleEcuList);
                modeSize = vehicleEcuList.size();
            }

            // Four checkpoints are counted per ECU, so 3 ECUs give 12 progress steps.
            totalCheckPoint = modeSize * 4;
        }
        dataModel.setCarType(carType);
        dataModel.setFuelType(fuelType);
        dataModel.setMileageAfterMILLightsUp(mileageAfterMILLightsUp);
        dataModel.setObdChecked(obdChecked);
        // Diagnostic connection is always recorded as true, so the report's communication line
        // reflects only this flag.
        dataModel.setObdDiagnosticConnected(true);
        dataModel.setObdMILCheck(obdMILCheck ? -1 : 1);

        String creatorName;
        long userId;
        // The creator is chosen in order: the stored expert user in remote expert mode, then the
        // remote login controller's user when RemoteAgency is in remote mode, and otherwise the
        // stored technician user.
        if (getRemoteModeBridge().isExpertRemote()) {
            ExpertUserEntity userEntity = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, ExpertUserEntity.class);
            creatorName = userEntity.getRealName();
            userId = userEntity.getUserId();
        } else if (RemoteAgency.getInstance().isRemoteMode()) {
            RmiUserInfoController rmiUserInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
            IUserInfoEntity remoteUserInfo = rmiUserInfoController.$model().getRemoteUserInfo();
            creatorName = remoteUserInfo.getRealName();
            userId = remoteUserInfo.getUserId();
        } else {
            TechnicianUserEntity userEntity = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, TechnicianUserEntity.class);
            creatorName = userEntity.getRealName();
            userId = userEntity.getUserId();
        }
        dataModel.setCreator(creatorName);
        // The numeric user id is stored on the model as a decimal string.
        dataModel.setUserId(Long.toString(userId));
    }

    protected void runCheck() {
        // Resetting the counter first makes a retry restart the progress bar at 0.
        checkedPoint = 0;
        getPresenter().check();
    }

    protected Observable<File> saveToCSVFile() {
        // The model is captured when this Observable is built. delay moves the map body onto
        // RxJava's computation scheduler by default, so it does not run on the io scheduler set by
        // subscribeOn.
        return Observable.just(getPresenter().$model().getDataModel())
                .delay(3, TimeUnit.SECONDS)
                .map(dataModel -> {
                    // This stamp is written raw into the summary section and reused as the
                    // record's yeartime.
                    dataModel.setCreateTime(System.currentTimeMillis());

                    StringBuilder builder = new StringBuilder();
                    builder.append("******** 检测报告 ********,\n");
                    builder.append(",\n");

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.getDefault());
                    List<AnnualSurveyEcuItemCheckResult> itemCheckResultList = dataModel.getItemCheckResultList();
                    // codeEntityMap merges ready states across ECUs: once any ECU reports "1" for
                    // a code, the entry stays true. For example, ECU A "0" then ECU B "1" gives
                    // true, and "1" then "0" also gives true.
                    Map<String, Boolean> codeEntityMap = new HashMap<>();
                    // This counts every "1" ready-state row across all ECUs, not distinct codes.
                    int hasNotFinishReadyState = 0;
                    for (AnnualSurveyEcuItemCheckResult itemCheckResult : itemCheckResultList) {
                        String createTime = simpleDateFormat.format(itemCheckResult.getCreateTime());
                        EcuSummary ecuSummary = itemCheckResult.getEcu();
                        builder.append("[读取基本信息],");
                        builder.append(createTime).append('\n');
                        builder.append("名称,值\n");
                        for (BasicInfoEntity basicInfo : itemCheckResult.getBasicInfo()) {
                            builder.append(basicInfo.name).append(',').append(basicInfo.value).append('\n');

                            // CALID, CVN and VIN are matched case-insensitively and copied onto
                            // this ECU's summary.
                            if (basicInfo.code.equalsIgnoreCase("CALID")) {
                                ecuSummary.setCalId(basicInfo.value);
                            }

                            if (basicInfo.code.equalsIgnoreCase("CVN")) {
                                ecuSummary.setCvn(basicInfo.value);
                            }

                            if (basicInfo.code.equalsIgnoreCase("VIN")) {
                                String vin = basicInfo.value;
                                ecuSummary.setVin(vin);
                                // The first non-empty VIN seen becomes the model's VIN, unless the
                                // model already has one.
                                if (vin != null && !vin.isEmpty() && (dataModel.getVin() == null || dataModel.getVin().isEmpty())) {
                                    dataModel.setVin(vin);
                                }
                            }
                        }
                        builder.append(",\n");

                        // Summaries are appended to lists the model already holds, and this method
                        // never clears those lists.
                        dataModel.getEcuList().add(ecuSummary);

                        List<DtcSummary> dtcSummaries = new ArrayList<>();
                        // Each DTC type gets its own CSV section, but dtcList receives the codes
                        // flattened, without their type.
                        for (Map.Entry<DtcType, List<DtcInfoEntity>> entry : itemCheckResult.getDtcInfoMap().entrySet()) {
                            builder.append('[').append(ResourcesHelper.getDtcTypeDescription(getContext(), entry.getKey())).append("],")
                                    .append(createTime).append('\n');
                            builder.append("故障码,内容\n");
                            for (DtcInfoEntity dtc : entry.getValue()) {
                                builder.append(dtc.code).append(',').append(dtc.content).append('\n');

                                DtcSummary dtcSummary = new DtcSummary();
                                dtcSummary.setCode(dtc.code);
                                dtcSummary.setContent(dtc.content);
                                dtcSummaries.add(dtcSummary);
                            }
                            builder.append(",\n");
                        }
                        dataModel.getDtcList().addAll(dtcSummaries);

                        builder.append("[就绪状态],").append(createTime).append('\n');
                        builder.append("名称,状态\n");

                        for (IniInfoEntity readyState : itemCheckResult.getReadyStateList()) {
                            // fuel type 0: diesel, 1: petrol
                            if (dataModel.getFuelType() == 0 && !filterReadyState(readyState.code, filterDieselReadyStateList)) {
                                continue;
                            }

                            if (dataModel.getFuelType() == 1 && !filterReadyState(readyState.code, filterPetrolReadyStateList)) {
                                continue;
                            }


                            builder.append(readyState.name).append(',').append(readyState.value).append('\n');

                            // A stored false can be overwritten by a later ECU, but a stored true
                            // never changes.
                            Boolean hasReadyState = codeEntityMap.get(readyState.code);
                            if (hasReadyState == null || !hasReadyState) {
                                codeEntityMap.put(readyState.code, readyState.value.equalsIgnoreCase("1"));
                            }

                            if (readyState.value.equalsIgnoreCase("1")) {
                                hasNotFinishReadyState++;
                            }
                        }

                        builder.append(",\n");
                    }
                    // The four report items come from the merged map. A whitelisted code that no
                    // ECU reported gets a null status.
                    List<ReadyStateItem> readyStateItems = initReadyStateList(dataModel.getFuelType(), codeEntityMap);
                    // This is stored as -1 when no "1" row was seen and as 1 otherwise. For
                    // example, two rows of "0" and one "1" give 1.
                    dataModel.setHasNotFinishReadyState(hasNotFinishReadyState == 0 ? -1 : 1);
                    dataModel.getReadyStateItemList().addAll(readyStateItems);
                    // The data model computes qualification itself. The result is copied into the
                    // static flag before the event is posted, so the subscriber sees the current
                    // value.
                    dataModel.setQualified(dataModel.checkReport());
                    reportResult = dataModel.isQualified();

                    OBDCheckEvent.setCheckResult().post();

                    // Unlike the per-ECU headers, this section's time is written as raw epoch
                    // milliseconds. Each line reflects one of the model's own check methods.
                    builder.append("[年检报告],").append(dataModel.getCreateTime()).append('\n')
                            .append("名称,状态\n")
                            .append("检测到发动机OBD信息：,").append(dataModel.ecuCheck() ? "合格" : "不合格").append(",\n")
                            .append("VIN：,").append(dataModel.vinCheck() ? "合格" : "不合格").append(",\n")
                            .append("OBD故障指示器：,").append(dataModel.isObdChecked() ? "合格" : "不合格").append(",\n")
                            .append("与OBD诊断仪通讯情况：,").append(dataModel.isObdDiagnosticConnected() ? "合格" : "不合格").append(",\n")
                            .append("OBD系统故障指示器点亮：,").append(dataModel.obdDTCLightCheck() ? "合格" : "不合格").append(",\n")
                            .append("就绪状态未完成项目：,").append(dataModel.readyStateCheck() ? "合格" : "不合格").append(",\n")
                            .append(",\n").append(",\n").append(",\n").append(",\n");

                    File folder = StrategyApplication.getInstance().getConfiguration().createRelateFileInData("csv")
                            .createFolder("annual_survey")
                            .getCurrent();
                    // Naming the file after the current millis gives each run its own file.
                    String fileName = System.currentTimeMillis() + ".csv";
                    File file = new File(folder, fileName);
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        // UTF-8 BOM
                        fos.write(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});
                        fos.write(builder.toString().getBytes(Charset.forName("utf-8")));
                        fos.flush();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        throw new IOException("检测报告无法创建");
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new IOException("检测报告中断");
                    }

                    return file;
                });
    }

    /**
     * The record holds the report path, the qualification result, the VIN, the time and the whole
     * model as JSON. Online, it is sent through the service API and the response's success flag is
     * emitted. Any upload error saves the record locally with AnnualSurveyCheckRecordDao and emits
     * true. Offline, it is saved locally and true is emitted.
     */
    protected Observable<Boolean> uploadCheckRecord(File reportFile) {
        AnnualSurveyReportDataModel dataModel = getPresenter().$model().getDataModel();
        // The record's user name comes from the login preferences, separately from the creator
        // chosen in init.
        String userName = LoginInfoEntityPreferencesFactory.get().getUserName();
        AnnualSurveyCheckRecordEntity checkRecordEntity = new AnnualSurveyCheckRecordEntity();
        checkRecordEntity.setCreateTime(System.currentTimeMillis());
        checkRecordEntity.setCsvFilePath(reportFile.getPath());
        checkRecordEntity.setResult(dataModel.isQualified());
        checkRecordEntity.setSuserName(userName);
        checkRecordEntity.setVin(dataModel.getVin());
        checkRecordEntity.setYeartime(dataModel.getCreateTime());
        checkRecordEntity.setDetail(gson.toJson(dataModel));

        if (NetworkUtils.isNetworkConnected(gainActivity().getApplicationContext())) {
            return ServiceApiManager.getInstance()
                    .put(ServiceApiProvider.getInstance().clientApiProvider().annualSurveyAction().add(checkRecordEntity))
                    .get().map(ResponseResult::isSuccessful)
                    .onErrorReturn(e -> {
                        e.printStackTrace();
                        AnnualSurveyCheckRecordDao annualSurveyCheckRecordDao = new AnnualSurveyCheckRecordDao();
                        annualSurveyCheckRecordDao.save(checkRecordEntity);
                        return true;
                    });
        } else {
            AnnualSurveyCheckRecordDao annualSurveyCheckRecordDao = new AnnualSurveyCheckRecordDao();
            annualSurveyCheckRecordDao.save(checkRecordEntity);
        }
        // Only the offline path reaches this point, because the online branch returns its own
        // Observable.
        return Observable.just(true);
    }

    protected void toReportPage() {
        // The full model is serialised as the reportJson parameter of the report route. The host
        // activity is then finished, so this screen is gone once the report page starts.
        AnnualSurveyReportDataModel reportDataModel = getPresenter().$model().getDataModel();
        RouterWrapper.newBuilder(getContext())
                .setRouterName("detection$annual_survey_report")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("reportJson", gson.toJson(reportDataModel))
                        .build())
                .build()
                .start();

        gainActivity().finish();
    }

    /**
     * fuelType 0 yields the four diesel items, and any other value yields the four petrol items.
     * Each status is taken from the merged map and is null when the code was never reported.
     */
    protected List<ReadyStateItem> initReadyStateList(int fuelType, Map<String, Boolean> codeEntityMap) {
        List<ReadyStateItem> itemList = new ArrayList<>();
        if (fuelType == 0) {
            itemList.add(new ReadyStateItem(CODE_SCR, "SCR", "", codeEntityMap.get(CODE_SCR)));
            itemList.add(new ReadyStateItem(CODE_DOC, "DOC", "", codeEntityMap.get(CODE_DOC)));
            itemList.add(new ReadyStateItem(CODE_DPF, "DPF", "", codeEntityMap.get(CODE_DPF)));
            itemList.add(new ReadyStateItem(CODE_EGR, "废气再循环(EGR)", "", codeEntityMap.get(CODE_EGR)));
        } else {
            itemList.add(new ReadyStateItem(CODE_CM, "催化器", "", codeEntityMap.get(CODE_CM)));
            itemList.add(new ReadyStateItem(CODE_OSM, "氧传感器", "", codeEntityMap.get(CODE_OSM)));
            itemList.add(new ReadyStateItem(CODE_OSHM, "氧传感器加热器", "", codeEntityMap.get(CODE_OSHM)));
            itemList.add(new ReadyStateItem(CODE_EGR_VVT, "废气再循环(EGR)/可变气门VVT", "", codeEntityMap.get(CODE_EGR_VVT)));
        }

        return itemList;
    }

    /**
     * This is a case-insensitive membership test. A null code matches nothing, and an empty filter
     * list always gives false; the loop does not stop early but the answer is the same.
     */
    protected boolean filterReadyState(String readyStateCode, ArrayList<String> filters) {
        boolean result = false;
        for (String filterCode : filters) {
            if (filterCode.equalsIgnoreCase(readyStateCode)) {
                result = true;
            }
        }
        return result;
    }
}
