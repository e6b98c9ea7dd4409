/*
 * Binds a cached INI rewrite application to a details screen and turns the technician's choices
 * into a list of INI entries to write. Construction finds the views, adds letter/digit filters to
 * the VIN and ESN fields, and loads the INI entries from the "iniInfoController" data model into
 * iniInfoList, which every later lookup by code searches. setData must run before getWriteData or
 * setWriteResult, because both read the application entity it stores. setData shows or hides each
 * row by the application's write flags and fills switches and fields from matching INI entries.
 * getWriteData checks the inputs and returns null after showing a tip on the first failure;
 * setWriteResult then lowers the remaining rewrite count, saves it through the DAO and shows the
 * success dialog.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.holder;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SimpleSwitchView;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.business.tools.DateUtil;
import com.zendador.cloud.platform.syh.app.config.Constant;
import com.zendador.cloud.platform.syh.app.dao.IniInfoRewriteCacheTableDao;
import com.zendador.cloud.platform.syh.app.event.IniRewriteEvent;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IniInfoRewriteCacheDetailsViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_ini_info_rewrite_cache_details;

    private TextView tv_assemblyPlant;
    private TextView tv_vehicleModel;
    private TextView tv_area;
    private TextView tv_approver;
    private TextView tv_approval_date;
    private TextView tv_write_num;
    private TextView tv_availabley_date;
    private TextView tv_approval_status;

    private UiHelper uiHelper;

    private CheckBox cb_speed_limiter;
    private CheckBox cb_part_car;

    private TextView tv_van_num;
    private TextView tv_username;

    private EditText et_vin;
    private EditText et_esn;

    private View ll_vin;
    private View ll_esn;
    private View ll_abs;
    private View ll_gps;
    private View ll_gps_lock_car;
    private View ll_asr;
    private View ll_retarder;
    private View ll_accelerator_pedal;
    private View ll_speed_limiter;
    private View ll_part_car;

    private SimpleSwitchView ss_abs;
    private SimpleSwitchView ss_gps;
    private SimpleSwitchView ss_gps_lock_car;
    private SimpleSwitchView ss_asr;
    private SimpleSwitchView ss_retarder;
    private SimpleSwitchView ss_accelerator_pedal;

    private TextView btn_handle;
    /**
     * Never null after construction. Its entries are the same objects that getWriteData returns,
     * and getWriteData writes each new value straight into them.
     */
    private List<IniInfoEntity> iniInfoList;


    /**
     * Stays null until setData runs. getWriteData and setWriteResult both dereference it.
     */
    private IniInfoRewriteApplyItemEntity iniInfoRewriteApplyItemEntity;

    /**
     * initView must run before addListener, because the filters are attached to et_vin and et_esn,
     * which initView looks up.
     */
    public IniInfoRewriteCacheDetailsViewHolder(View rootView, UiHelper uiHelper) {
        super(rootView);
        this.uiHelper = uiHelper;
        initView(rootView);
        addListener();
        initData();
    }

    /**
     * Clicks reach this listener only while btn_handle is enabled. auditingInfo and setWriteNum
     * disable it when the deadline has passed or no rewrites remain.
     */
    public void setOnWriteListener(View.OnClickListener onClickListener) {
        btn_handle.setOnClickListener(onClickListener);
    }

    /**
     * If the data model has no entries, the list is left empty rather than null. getIniInfo then
     * returns null for every code, so no switch or field is filled and getWriteData adds nothing
     * for those codes.
     */
    private void initData() {
        RmiIniInfoController controller = (RmiIniInfoController) ControllerSupportWrapper.getController("iniInfoController");
        iniInfoList = controller.getDataModel().execute().getInfos();
        if (iniInfoList == null) {
            iniInfoList = new ArrayList<>();
        }
    }

    /**
     * The casts assume the views in the LAYOUT_ID layout have these types. A view of another type
     * fails here with ClassCastException.
     */
    private void initView(View rootView) {
        tv_assemblyPlant = (TextView) rootView.findViewById(R.id.tv_assemblyPlant);
        tv_vehicleModel = (TextView) rootView.findViewById(R.id.tv_vehicleModel);
        tv_area = (TextView) rootView.findViewById(R.id.tv_area);
        tv_approver = (TextView) rootView.findViewById(R.id.tv_approver);
        tv_approval_date = (TextView) rootView.findViewById(R.id.tv_approval_date);
        tv_write_num = (TextView) rootView.findViewById(R.id.tv_write_num);
        tv_availabley_date = (TextView) rootView.findViewById(R.id.tv_availabley_date);
        tv_approval_status = (TextView) rootView.findViewById(R.id.tv_approval_status);

        cb_speed_limiter = (CheckBox) rootView.findViewById(R.id.cb_speed_limiter);
        cb_part_car = (CheckBox) rootView.findViewById(R.id.cb_part_car);

        tv_van_num = (TextView) rootView.findViewById(R.id.tv_van_num);
        tv_username = (TextView) rootView.findViewById(R.id.tv_username);

        et_vin = (EditText) rootView.findViewById(R.id.et_vin);
        et_esn = (EditText) rootView.findViewById(R.id.et_esn);

        ll_vin = rootView.findViewById(R.id.ll_vin);
        ll_esn = rootView.findViewById(R.id.ll_esn);

        ll_abs = rootView.findViewById(R.id.ll_abs);
        ll_gps = rootView.findViewById(R.id.ll_gps);
        ll_gps_lock_car = rootView.findViewById(R.id.ll_gps_lock_car);
        ll_asr = rootView.findViewById(R.id.ll_asr);
        ll_retarder = rootView.findViewById(R.id.ll_retarder);
        ll_accelerator_pedal = rootView.findViewById(R.id.ll_accelerator_pedal);
        ll_speed_limiter = rootView.findViewById(R.id.ll_speed_limiter);
        ll_part_car = rootView.findViewById(R.id.ll_part_car);

        ss_abs = (SimpleSwitchView) rootView.findViewById(R.id.ss_abs);
        ss_gps = (SimpleSwitchView) rootView.findViewById(R.id.ss_gps);
        ss_gps_lock_car = (SimpleSwitchView) rootView.findViewById(R.id.ss_gps_lock_car);
        ss_asr = (SimpleSwitchView) rootView.findViewById(R.id.ss_asr);
        ss_retarder = (SimpleSwitchView) rootView.findViewById(R.id.ss_retarder);
        ss_accelerator_pedal = (SimpleSwitchView) rootView.findViewById(R.id.ss_accelerator_pedal);

        btn_handle = (TextView) rootView.findViewById(R.id.btn_handle);
    }

    /**
     * Only attaches the input filters. Each field rejects any insertion that contains a character
     * other than a letter or digit.
     */
    private void addListener() {
        addOnlyLetterOrDigitInputFilter(et_vin);
        addOnlyLetterOrDigitInputFilter(et_esn);
    }

    /**
     * Shows the application's header text, then sets row visibility, then fills the switches, the
     * two checkbox labels, the audit block and finally the VIN/ESN fields.
     */
    public void setData(IniInfoRewriteApplyItemEntity entity) {
        iniInfoRewriteApplyItemEntity = entity;

        // The user name comes from the current technician held by the "loginController" data
        // model, not from the application entity.
        RmiUserInfoController userController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        IUserInfoEntity userEntity = userController.getDataModel().execute().obtainCurrentUserInfo(TechnicianUserEntity.class);
        tv_username.setText($context().getResources().getString(R.string.brush_car_apply_username, userEntity.getUserName()));

        tv_assemblyPlant.setText($context().getResources().getString(R.string.brush_car_apply_assembly_plant, entity.getAssemblyPlant()));
        tv_vehicleModel.setText($context().getResources().getString(R.string.brush_car_apply_vehicle_model, entity.getVehicleModel()));
        tv_area.setText($context().getResources().getString(R.string.brush_car_apply_area, entity.getArea()));

        tv_van_num.setText($context().getResources().getString(R.string.brush_car_apply_van, entity.getVanNumber()));

        // A row hidden here keeps its switch or field untouched, and getWriteData skips it because
        // it checks the same flags.
        ll_vin.setVisibility(entity.isWriteVIN() ? View.VISIBLE : View.GONE);
        ll_esn.setVisibility(entity.isWriteEngineModel() ? View.VISIBLE : View.GONE);

        ll_abs.setVisibility(entity.isWriteABS() ? View.VISIBLE : View.GONE);
        ll_gps.setVisibility(entity.isWriteGPS() ? View.VISIBLE : View.GONE);
        ll_gps_lock_car.setVisibility(entity.isWriteGPSLock() ? View.VISIBLE : View.GONE);
        ll_asr.setVisibility(entity.isWriteASR() ? View.VISIBLE : View.GONE);
        ll_accelerator_pedal.setVisibility(entity.isWriteAcceleratorPedal() ? View.VISIBLE : View.GONE);
        ll_retarder.setVisibility(entity.isWriteRetarder() ? View.VISIBLE : View.GONE);
        ll_speed_limiter.setVisibility(entity.isWriteSpeedLimiter() ? View.VISIBLE : View.GONE);
        ll_part_car.setVisibility(entity.isWritePartCar() ? View.VISIBLE : View.GONE);

        // A value of "0" turns the switch off and any other value turns it on, so "1" and "2" both
        // show as on. If no ABS entry exists, the switch keeps its current state. The five blocks
        // below follow the same rule for their own codes.
        if (entity.isWriteABS()) {
            IniInfoEntity iniInfo = getIniInfo("ABS");
            if (iniInfo != null) {
                if (iniInfo.value.equals("0")) {
                    ss_abs.setSwitchStatus(false);
                } else {
                    ss_abs.setSwitchStatus(true);
                }
            }
        }
        if (entity.isWriteGPS()) {
            IniInfoEntity iniInfo = getIniInfo("GPS");
            if (iniInfo != null) {
                if (iniInfo.value.equals("0")) {
                    ss_gps.setSwitchStatus(false);
                } else {
                    ss_gps.setSwitchStatus(true);
                }
            }
        }

        if (entity.isWriteGPSLock()) {
            IniInfoEntity iniInfo = getIniInfo("GPS_LOCK");
            if (iniInfo != null) {
                if (iniInfo.value.equals("0")) {
                    ss_gps_lock_car.setSwitchStatus(false);
                } else {
                    ss_gps_lock_car.setSwitchStatus(true);
                }
            }
        }

        if (entity.isWriteASR()) {
            IniInfoEntity iniInfo = getIniInfo("ASR");
            if (iniInfo != null) {
                if (iniInfo.value.equals("0")) {
                    ss_asr.setSwitchStatus(false);
                } else {
                    ss_asr.setSwitchStatus(true);
                }
            }
        }

        if (entity.isWriteRetarder()) {
            IniInfoEntity iniInfo = getIniInfo("Retarder");
            if (iniInfo != null) {
                if (iniInfo.value.equals("0")) {
                    ss_retarder.setSwitchStatus(false);
                } else {
                    ss_retarder.setSwitchStatus(true);
                }
            }
        }

        if (entity.isWriteAcceleratorPedal()) {
            IniInfoEntity iniInfo = getIniInfo("AcceleratorPedal");
            if (iniInfo != null) {
                if (iniInfo.value.equals("0")) {
                    ss_accelerator_pedal.setSwitchStatus(false);
                } else {
                    ss_accelerator_pedal.setSwitchStatus(true);
                }
            }
        }

        // The checkbox shows the requested speed limit as its label. Its checked state is not set
        // here, so whatever the layout or the user sets decides whether getWriteData sends the
        // limit.
        cb_speed_limiter.setText(String.valueOf(entity.getSpeedLimiterValue()));

        // A null part-car value gives an empty label instead of a lookup through
        // Constant.getPartCarName.
        cb_part_car.setText(entity.getPartCarValue() == null ? "" : String.valueOf(Constant.getPartCarName(entity.getPartCarValue())));

        auditingInfo(entity);

        setVinMaxLength(entity);
    }

    /**
     * minValue and maxValue are parsed with Integer.parseInt, so a non-numeric bound throws
     * NumberFormatException.
     */
    private void setVinMaxLength(IniInfoRewriteApplyItemEntity entity) {
        if (entity.isWriteVIN()) {
            IniInfoEntity iniInfo = getIniInfo("VIN");
            if (iniInfo != null) {
                int max = Integer.parseInt(iniInfo.maxValue);
                // The length filter is added after the letter/digit filter, so both apply. For
                // example, with maxValue "17", typing past 17 characters is cut off.
                addInputFilter(et_vin, new InputFilter.LengthFilter(max));
                // setText runs through the filters already installed. A cached value longer than
                // max is shortened, and a value with any non-letter, non-digit character is
                // rejected entirely, which leaves the field empty.
                et_vin.setText(iniInfo.value);
            }
        }
        if (entity.isWriteEngineModel()) {
            IniInfoEntity iniInfo = getIniInfo("ESN");
            if (iniInfo != null) {
                int max = Integer.parseInt(iniInfo.maxValue);
                addInputFilter(et_esn, new InputFilter.LengthFilter(max));
                et_esn.setText(iniInfo.value);
            }
        }
    }

    /**
     * The approver and approval date are made visible only when they are non-empty; otherwise
     * their visibility stays as the layout sets it.
     */
    private void auditingInfo(IniInfoRewriteApplyItemEntity entity) {
        if (!TextUtils.isEmpty(entity.getApproverUserName())) {
            tv_approver.setVisibility(View.VISIBLE);
            tv_approver.setText($context().getResources().getString(R.string.brush_ecu_approver, entity.getApproverUserName()));
        }
        if (!TextUtils.isEmpty(entity.getApprovalDate())) {
            tv_approval_date.setVisibility(View.VISIBLE);
            tv_approval_date.setText($context().getResources().getString(R.string.brush_ecu_approval_date, entity.getApprovalDate()));
        }
        tv_availabley_date.setText(entity.getDeadline());
        // An expired deadline marks the date red with a suffix and disables btn_handle.
        // setWriteNum may disable it again, but it never re-enables it.
        if (DateUtil.isExpire(entity.getDeadline())) {
            tv_availabley_date.append(" " + "(" + $context().getResources().getString(R.string.expire) + ") ");
            tv_availabley_date.setTextColor($context().getResources().getColor(R.color.theme_color_red_primary_dark));
            btn_handle.setEnabled(false);
        }
        setWriteNum(entity);
        // audit state: -1 refused, 0 waiting for audit, 1 approved
        switch (entity.getAudit()) {
            case -1:
                tv_approval_status.setText($context().getResources().getString(R.string.ini_info_rewrite_apply_status_refused));
                break;
            case 0:
                tv_approval_status.setText($context().getResources().getString(R.string.ini_info_rewrite_apply_status_to_audit));
                break;
            case 1:
                tv_approval_status.setText($context().getResources().getString(R.string.ini_info_rewrite_apply_status_approved));
                break;
            // An audit value other than -1, 0 or 1 leaves the status text as it was.
            default:
                break;
        }
    }

    /**
     * Returns null after showing a tip on the first failed check. Otherwise it returns entries in
     * a fixed order: VIN, ESN, ABS, GPS, GPS_LOCK, ASR, Retarder, AcceleratorPedal, SpeedLimiter
     * and QAA00. Only requested entries that exist in iniInfoList are included, and the list may
     * be empty. Values written into entries before a later failure stay in iniInfoList.
     */
    public List<IniInfoEntity> getWriteData() {
        List<IniInfoEntity> list = new ArrayList<>();
        list.clear();

        IniInfoEntity iniInfo;

        if (iniInfoRewriteApplyItemEntity.isWriteVIN()) {
            // Checking for empty input first gives its own tip, separate from the length hint
            // below.
            if (TextUtils.isEmpty(et_vin.getText())) {
                uiHelper.showTips($context().getResources().getString(R.string.car_brush_vin_num_input));
                return null;
            }

            iniInfo = getIniInfo("VIN");
            if (iniInfo != null) {
                String input = et_vin.getText().toString();
                int min = Integer.parseInt(iniInfo.minValue);
                int max = Integer.parseInt(iniInfo.maxValue);
                // The bounds are inclusive. With min 17 and max 17, a 16-character VIN fails here.
                // The length filter already caps typing at max, so the lower bound is usually what
                // trips.
                if (input.length() < min || input.length() > max) {
                    uiHelper.showTips($context().getResources().getString(R.string.vin_num_check_hint));
                    return null;
                }
                iniInfo.value = input;
                list.add(iniInfo);
            }
        }

        if (iniInfoRewriteApplyItemEntity.isWriteEngineModel()) {
            if (TextUtils.isEmpty(et_esn.getText())) {
                uiHelper.showTips($context().getResources().getString(R.string.car_brush_esn_num_input));
                return null;
            }

            iniInfo = getIniInfo("ESN");
            if (iniInfo != null) {
                String input = et_esn.getText().toString();
                int min = Integer.parseInt(iniInfo.minValue);
                int max = Integer.parseInt(iniInfo.maxValue);
                if (input.length() < min || input.length() > max) {
                    uiHelper.showTips($context().getResources().getString(R.string.esn_num_check_hint));
                    return null;
                }
                iniInfo.value = input;
                list.add(iniInfo);
            }
        }

        // Switch codes get "1" when on and "0" when off, through setIniInfoValue.
        if (iniInfoRewriteApplyItemEntity.isWriteABS()) {
            setIniInfoValue(list, "ABS", ss_abs);
        }
        if (iniInfoRewriteApplyItemEntity.isWriteGPS()) {
            setIniInfoValue(list, "GPS", ss_gps);
        }

        if (iniInfoRewriteApplyItemEntity.isWriteGPSLock()) {
            setIniInfoValue(list, "GPS_LOCK", ss_gps_lock_car);
        }

        if (iniInfoRewriteApplyItemEntity.isWriteASR()) {
            setIniInfoValue(list, "ASR", ss_asr);
        }

        if (iniInfoRewriteApplyItemEntity.isWriteRetarder()) {
            setIniInfoValue(list, "Retarder", ss_retarder);
        }

        if (iniInfoRewriteApplyItemEntity.isWriteAcceleratorPedal()) {
            setIniInfoValue(list, "AcceleratorPedal", ss_accelerator_pedal);
        }


        // The limit sent comes from the application entity, not from anything the user typed. It
        // is sent only when the checkbox is ticked.
        if (iniInfoRewriteApplyItemEntity.isWriteSpeedLimiter()) {
            if (cb_speed_limiter.isChecked()) {
                iniInfo = getIniInfo("SpeedLimiter");
                if (iniInfo != null) {
                    int speedLimitValue = iniInfoRewriteApplyItemEntity.getSpeedLimiterValue();
                    // Inclusive range check. With min 20 and max 90, a requested limit of 100
                    // shows the hint and returns null.
                    if (speedLimitValue > Integer.parseInt(iniInfo.maxValue) || speedLimitValue < Integer.parseInt(iniInfo.minValue)) {
                        uiHelper.showTips($context().getResources().getString(R.string.speed_limit_check_hint));
                        return null;
                    }
                    iniInfo.value = String.valueOf(speedLimitValue);
                    list.add(iniInfo);
                }
            }
        }
        if (iniInfoRewriteApplyItemEntity.isWritePartCar()) {
            if (cb_part_car.isChecked()) {
                // The part-car value is written under the code "QAA00" only when the box is ticked
                // and the value is non-empty.
                if (!TextUtils.isEmpty(iniInfoRewriteApplyItemEntity.getPartCarValue())) {
                    iniInfo = getIniInfo("QAA00");
                    if (iniInfo != null) {
                        iniInfo.value = iniInfoRewriteApplyItemEntity.getPartCarValue();
                        list.add(iniInfo);
                    }
                }
            }
        }

        // The ECU model comes from the target info held in PreferenceSettings.
        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        String ecuModel = diagnoseEcuInfo.getEcuModel();
        // for these ECU models, rewriting a value back to its default is refused
        if (ecuModel.equals("SC12E") || ecuModel.equals("SC7H") || ecuModel.equals("SFHC13") || ecuModel.equals("SFH_K") || ecuModel.equals("WCEDC17")) {
            RmiIniInfoController controller = (RmiIniInfoController) ControllerSupportWrapper.getController("iniInfoController");
            IniInfoDataModel dataModel = controller.getDataModel().execute();
            // Any entry with one of the five listed codes whose value equals the data model's
            // default for its sid rejects the whole write. For example, ABS switched off with a
            // default of "0" fails. GPS_LOCK and the two text fields are not compared.
            for (IniInfoEntity dbIni : list) {
                if (dbIni.code.equals("ABS") && dbIni.value.equals(dataModel.getDefaultValueBySid(dbIni.sid))) {
                    uiHelper.showTips($context().getResources().getString(R.string.ini_info_rewrite_abs_no_edit));
                    return null;
                }
                if (dbIni.code.equals("GPS") && dbIni.value.equals(dataModel.getDefaultValueBySid(dbIni.sid))) {
                    uiHelper.showTips($context().getResources().getString(R.string.ini_info_rewrite_gps_no_edit));
                    return null;
                }
                if (dbIni.code.equals("ASR") && dbIni.value.equals(dataModel.getDefaultValueBySid(dbIni.sid))) {
                    uiHelper.showTips($context().getResources().getString(R.string.ini_info_rewrite_asr_no_edit));
                    return null;
                }
                if (dbIni.code.equals("Retarder") && dbIni.value.equals(dataModel.getDefaultValueBySid(dbIni.sid))) {
                    uiHelper.showTips($context().getResources().getString(R.string.ini_info_rewrite_retarder_no_edit));
                    return null;
                }
                if (dbIni.code.equals("AcceleratorPedal") && dbIni.value.equals(dataModel.getDefaultValueBySid(dbIni.sid))) {
                    uiHelper.showTips($context().getResources().getString(R.string.ini_info_rewrite_accelerator_pedal_no_edit));
                    return null;
                }

                // The checkbox checks sit inside the loop, so they run only when the list has at
                // least one entry. With an empty list, unticked boxes do not stop the write.
                if (iniInfoRewriteApplyItemEntity.isWriteSpeedLimiter()) {
                    if (!cb_speed_limiter.isChecked()) {
                        uiHelper.showTips($context().getResources().getString(R.string.ini_info_rewrite_speed_limiter_no_edit));
                        return null;
                    }
                }

                if (iniInfoRewriteApplyItemEntity.isWritePartCar()) {
                    if (!cb_part_car.isChecked()) {
                        uiHelper.showTips($context().getResources().getString(R.string.ini_info_rewrite_part_car_no_edit));
                        return null;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Call this only after a successful write. For example, rewriteTimes 1 becomes 0, which
     * disables btn_handle and adds the run-out suffix through setWriteNum.
     */
    public void setWriteResult(Activity activity) {
        int rewriteTimes = iniInfoRewriteApplyItemEntity.getRewriteTimes() - 1;
        iniInfoRewriteApplyItemEntity.setRewriteTimes(rewriteTimes);
        if (rewriteTimes < 1) {
            btn_handle.setEnabled(false);
        }
        setWriteNum(iniInfoRewriteApplyItemEntity);

        // Saves the lowered count, so the limit still holds after the screen is reopened.
        IniInfoRewriteCacheTableDao dao = new IniInfoRewriteCacheTableDao();
        dao.update(iniInfoRewriteApplyItemEntity);

        showWriteSuccessDialog(activity);
    }

    /**
     * The message depends on whether the target's restart configuration lists "ini". Cancel posts
     * a WRITE_SUCCESS event and keeps the screen open; Sure returns RESULT_OK and finishes the
     * activity.
     */
    private void showWriteSuccessDialog(Activity activity) {
        DiagnoseEcuInfoCompat info = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        String conf_needrestart = info.getNeedRestartFunction();
        boolean needRestart = isNeedrestart(conf_needrestart);
        String message = needRestart ? $context().getResources().getString(R.string.car_brush_write_success_hint1) : $context().getResources().getString(R.string.car_brush_write_success_hint2);

        uiHelper.showTips(
                $context().getResources().getString(R.string.car_brush_write_success_title),
                message,
                $context().getResources().getString(R.string.cancel),
                (dialog, which) -> IniRewriteEvent.create(IniRewriteEvent.Type.WRITE_SUCCESS).post(),
                $context().getResources().getString(R.string.sure),
                (dialog, which) -> {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
        );
    }

    // true when the comma-separated restart configuration lists "ini"
    private boolean isNeedrestart(String conf_needrestart) {
        // Null or empty configuration means no restart.
        if (Utils.isTextEmpty(conf_needrestart)) {
            return false;
        } else {
            // Without a comma, the whole string must be exactly "ini".
            if (!conf_needrestart.contains(",")) {
                if (conf_needrestart.equals("ini")) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // Parts are compared exactly with no trimming. For example, "dtc,ini" gives true,
                // but "dtc, ini" gives false because of the leading space.
                String[] strs = conf_needrestart.split(",");
                for (String str : strs) {
                    if (str.equals("ini")) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /**
     * Does nothing when the code has no INI entry, so that setting is dropped from the list
     * silently.
     */
    private void setIniInfoValue(List<IniInfoEntity> list, String code, SimpleSwitchView simpleSwitchView) {
        IniInfoEntity iniInfo;
        iniInfo = getIniInfo(code);
        if (iniInfo != null) {
            iniInfo.value = simpleSwitchView.isSwitch() ? "1" : "0";
            list.add(iniInfo);
        }
    }

    /**
     * Zero or a negative count shows a red run-out suffix and disables btn_handle. A count of 1 or
     * more leaves the text color and the button as they are.
     */
    private void setWriteNum(IniInfoRewriteApplyItemEntity entity) {
        tv_write_num.setText($context().getResources().getString(R.string.brush_car_apply_write_num, Integer.toString(entity.getRewriteTimes())));
        if (entity.getRewriteTimes() < 1) {
            tv_write_num.append(" " + "(" + $context().getResources().getString(R.string.run_out_of) + ") ");
            tv_write_num.setTextColor($context().getResources().getColor(R.color.theme_color_red_primary_dark));
            btn_handle.setEnabled(false);
        }
    }

    /**
     * Rejects the whole inserted text if any of its characters is not a digit, lowercase letter or
     * uppercase letter. For example, pasting "AB-1" inserts nothing. Returning null accepts the
     * text unchanged. Character.isLowerCase and isUpperCase also accept non-ASCII letters such as
     * 'é'.
     */
    public static void addOnlyLetterOrDigitInputFilter(EditText editText) {
        addInputFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (!Character.isDigit(c) && !Character.isLowerCase(c) && !Character.isUpperCase(c)) {
                        return "";
                    }
                }
                return null;
            }
        });
    }

    /**
     * Copies the field's current filters into an array one slot longer and puts the new filter
     * last, so earlier filters keep running first. Each call adds one more filter and never
     * replaces an existing one.
     */
    public static void addInputFilter(EditText editText, InputFilter filter) {
        int length = 1;
        InputFilter[] filters;
        if (editText.getFilters() != null && editText.getFilters().length > 0) {
            length = editText.getFilters().length + 1;
            filters = Arrays.copyOf(editText.getFilters(), length);
        } else {
            filters = new InputFilter[1];
        }
        filters[length - 1] = filter;
        editText.setFilters(filters);
    }

    /**
     * Linear search that returns the first entry whose code matches exactly (case-sensitive), or
     * null. The returned object is the shared list entry, not a copy.
     */
    private IniInfoEntity getIniInfo(String iniCode) {
        for (IniInfoEntity iniInfo : iniInfoList) {
            if (iniCode.equals(iniInfo.code)) {
                return iniInfo;
            }
        }
        return null;
    }
}
