/*
 * Drives the form for an ini rewrite application: it fills in the user name, car type, area, van
 * number, photo grid and a set of write-item checkboxes. Which checkboxes appear depends on the
 * ini codes from the ini controller and on the ECU model in preferences. The constructor binds the
 * views and click handlers, then fills in the user name, the visible items and, when no car type
 * is passed, the car type. The host adds submit, scan and photo-delete listeners. getUiData
 * validates the form and snapshots it into a cache entity, and setLocalData restores one. A
 * checkbox's visibility doubles as its "supported" flag in both directions.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.holder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvania.base.util.SysEnv;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.permission.rx.RxPermissions;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyPhotoEntity;
import com.zendador.cloud.platform.syh.app.business.tools.ImageOperation;
import com.zendador.cloud.platform.syh.app.widget.photoGrid.PhotoGrid;
import com.zendador.cloud.platform.syh.app.widget.photoGrid.PhotoGridAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

public class IniInfoRewriteApplyViewHolder extends ViewHolder {

    /**
     * Layout resource whose view ids initView looks up on the item view.
     */
    public static final int LAYOUT_ID = R.layout.fragment_ini_info_rewrite_apply;

    private UiHelper uiHelper;
    private Fragment fragment;
    /**
     * Holds the latest photo picker so its button lambdas can cancel it; each showPhotoDialog call
     * replaces it.
     */
    private Dialog dialog;
    private TextView userNameTextView;
    private EditText carInfoEditText;
    private TextView carTypeTextView;
    private RelativeLayout addressButton;
    private TextView areaInfoTextView;
    private EditText vanNumEditText;
    private TextView scanTextView;
    private PhotoGrid photoGrid;
    private CheckBox absCheckBox;
    private CheckBox gpsCheckBox;
    private CheckBox retarderCheckBox;
    private CheckBox speedLimiterCheckBox;
    private CheckBox vinCheckBox;
    private CheckBox esnCheckBox;
    private CheckBox asrCheckBox;
    private CheckBox acceleratorPedalCheckBox;
    private CheckBox gpsLockCarCheckBox;
    private CheckBox partCarCheckBox;
    private TextView submitTextView;

    /**
     * Order matters: initView must assign the view fields before setOnClickEvent and the init
     * methods dereference them, or those calls hit null fields.
     */
    public IniInfoRewriteApplyViewHolder(View itemView, UiHelper helper, Fragment fragment,String carType) {
        super(itemView);
        this.uiHelper = helper;
        this.fragment = fragment;
        initView(itemView);

        setOnClickEvent();

        initUserName();
        initIniType();
        // Only an empty carType makes the car type field fill from stored ECU info; a non-empty
        // value leaves the field as the layout defines it.
        if (StringUtils.isEmpty(carType)){
        	initCarType();
        }
    }

    /**
     * 展示可写入的ini类型
     */
    private void initIniType() {
        // Looked up by the key "iniInfoController"; a missing controller, model or info list means
        // no checkbox is revealed here, so each keeps the visibility from the layout.
        RmiIniInfoController rmiController = ControllerSupportWrapper.getController("iniInfoController");
        if (rmiController != null) {
            IniInfoDataModel dataModel = rmiController.getDataModel().execute();
            if (dataModel != null && dataModel.getInfos() != null) {
                List<IniInfoEntity> iniInfoEntityList = dataModel.getInfos();
                for (IniInfoEntity iniInfoEntity : iniInfoEntityList) {
                    // Each ini code reveals at most one checkbox; codes not listed below are
                    // ignored, and a repeated code just sets the same visibility again.
                    switch (iniInfoEntity.code) {
                        case "VIN":
                            vinCheckBox.setVisibility(View.VISIBLE);
                            break;
                        case "ESN":
                            esnCheckBox.setVisibility(View.VISIBLE);
                            // The box is made visible first and then hidden for model
                            // "SC10ET_12ET", so the net result is visible for any other model,
                            // including a null one.
                            String engineModel = obtainEcuModel();
                            if ("SC10ET_12ET".equals(engineModel)) {
                                esnCheckBox.setVisibility(View.GONE);
                            } else {
                                esnCheckBox.setVisibility(View.VISIBLE);
                            }
                            break;
                        case "ABS":
                            absCheckBox.setVisibility(View.VISIBLE);
                            break;
                        case "GPS":
                            String ecuModel = obtainEcuModel();
                            // The literal is the receiver of equals, so a null ECU model still
                            // shows the GPS box; only "SC7H" keeps it hidden.
                            if (!"SC7H".equals(ecuModel)){
                                gpsCheckBox.setVisibility(View.VISIBLE);
                            }
                            break;
                        case "GPS_LOCK":
                            String ecuModel2 = obtainEcuModel();
                            // Unlike GPS, the lock option is opt-in: it shows only for the exact
                            // model "SFH_K_770", and a null model leaves it hidden.
                            if ("SFH_K_770".equals(ecuModel2)){
                                gpsLockCarCheckBox.setVisibility(View.VISIBLE);
                            }
                            break;
                        case "ASR":
                            asrCheckBox.setVisibility(View.VISIBLE);
                            break;
                        case "Retarder":
                            retarderCheckBox.setVisibility(View.VISIBLE);
                            break;
                        case "AcceleratorPedal":
                            acceleratorPedalCheckBox.setVisibility(View.VISIBLE);
                            break;
                        case "SpeedLimiter":
                            speedLimiterCheckBox.setVisibility(View.VISIBLE);
                            break;
                        // The code "QAA00" maps to the part-car checkbox, which getUiData reports
                        // through the PartCar setters.
                        case "QAA00":
                            partCarCheckBox.setVisibility(View.VISIBLE);
                            break;

                    }
                }
            }
        }
    }

    /**
     * The photo-add listener is attached only when the grid already has an adapter; without one,
     * tapping add does nothing.
     */
    private void setOnClickEvent() {
        //地区选择
        addressButton.setOnClickListener(v -> switchAreaDialog());
        //照片添加
        PhotoGridAdapter adapter = photoGrid.getPhotoGridAdapter();
        if (adapter != null) {
            adapter.setOnAddPhotoListener(view -> showPhotoDialog());
        }
    }
    
    /**
     * Lets the host react when a photo is removed from the grid; it is silently dropped if the
     * grid has no adapter.
     */
    public void setPhotoDeleteListener(PhotoGridAdapter.OnItemDeleteListener l){
    	PhotoGridAdapter adapter = photoGrid.getPhotoGridAdapter();
        if (adapter != null) {
            adapter.setOnItemDeleteListener(l);
        }
    }

    /**
     * Reads the stored ECU info on every call, so each switch branch sees the current value;
     * returns null when nothing is stored.
     */
    private String obtainEcuModel() {
        DiagnoseEcuInfoCompat info = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        return info != null ? info.getEcuModel() : null;
    }

    private void initCarType() {
        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if (diagnoseEcuInfo != null) {
            String ecuModel = diagnoseEcuInfo.getEcuModel();
            carTypeTextView.setText(ecuModel);
        }
    }

    /**
     * The tapped index picks the province string, e.g. which = 2 writes items[2] into the area
     * field that checkInput later requires.
     */
    private void switchAreaDialog() {
        String[] items = $context().getResources().getStringArray(R.array.province_array);
        new AlertDialog.Builder($context())
                .setItems(items, (dialog, which) -> areaInfoTextView.setText(items[which]))
                .show();
    }

    /**
     * Builds a fresh picker each time, and every button cancels it first. Taking a photo needs the
     * CAMERA permission, while choosing from the album goes straight to ImageOperation.
     */
    private void showPhotoDialog() {
        dialog = new Dialog($context(), R.style.common_dialog);
        View inflateView = View.inflate($context(), R.layout.select_picture_dialog_layout, null);
        inflateView.findViewById(R.id.takePhoto).setOnClickListener(v -> {
            dialog.cancel();
            // The permission request is made against the fragment; a denial shows a tip instead of
            // opening the camera.
            new RxPermissions(fragment).request(Manifest.permission.CAMERA).subscribe(granted -> {
                if (granted) {
                    ImageOperation.openCamera(fragment);
                } else {
                    uiHelper.showTips(R.string.photo_no_camera_permission);
                }
            });
        });

        inflateView.findViewById(R.id.choosePhoto).setOnClickListener(v -> {
            dialog.cancel();
            ImageOperation.getImageFromAlbum(fragment);
        });

        inflateView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.cancel());
        dialog.setContentView(inflateView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics metrics = SysEnv.getDisplayMetrics($context());
            // These are raw pixels, not dp: the window sits 20 px above the bottom edge and is 32
            // px narrower than the screen, e.g. 1080 → 1048.
            params.y = 20;
            params.width = metrics.widthPixels - 32;
            window.setAttributes(params);
        }
        dialog.show();
    }

    /**
     * Overwrites whatever van number the user typed.
     */
    public void setVanNumEditText(String data) {
        vanNumEditText.setText(data);
    }

    /**
     * 初始化用户信息
     */
    private void initUserName() {
        // Uses the key "loginController" and reads the current user as a TechnicianUserEntity. If
        // any link in the chain is null, the name line keeps its layout text.
        RmiUserInfoController controller = ControllerSupportWrapper.getController("loginController");
        if (controller != null) {
            UserInfoDataModel userInfoDataModel = controller.getDataModel().execute();
            if (userInfoDataModel != null) {
                IUserInfoEntity userInfoEntity = userInfoDataModel.obtainCurrentUserInfo(TechnicianUserEntity.class);
                if (userInfoEntity != null) {
                    String userName = userInfoEntity.getUserName();
                    // The user name is inserted into the brush_car_apply_username format string.
                    userNameTextView.setText(String.format($context().getString(R.string.brush_car_apply_username), userName));
                }
            }
        }
    }

    /**
     * Every field below must match an id in LAYOUT_ID, since later methods call these views
     * without null checks.
     */
    private void initView(View itemView) {
        userNameTextView = itemView.findViewById(R.id.user_name_textView);
        carInfoEditText = itemView.findViewById(R.id.car_info_editText);
        carTypeTextView = itemView.findViewById(R.id.car_type_textView);
        addressButton = itemView.findViewById(R.id.address_button);
        areaInfoTextView = itemView.findViewById(R.id.area_info_textView);
        vanNumEditText = itemView.findViewById(R.id.van_num_editText);
        scanTextView = itemView.findViewById(R.id.scan_textView);
        photoGrid = itemView.findViewById(R.id.photo_grid);
        //有嵌套一定要加这个
        photoGrid.setNestedScrollingEnabled(false);
        absCheckBox = itemView.findViewById(R.id.abs_checkBox);
        gpsCheckBox = itemView.findViewById(R.id.gps_checkBox);
        gpsLockCarCheckBox = itemView.findViewById(R.id.gps_lock_checkBox);
        retarderCheckBox = itemView.findViewById(R.id.retarder_checkBox);
        vinCheckBox = itemView.findViewById(R.id.vin_checkBox);
        esnCheckBox = itemView.findViewById(R.id.esn_checkBox);
        acceleratorPedalCheckBox = itemView.findViewById(R.id.accelerator_pedal_checkBox);
        speedLimiterCheckBox = itemView.findViewById(R.id.speed_limiter_checkBox);
        asrCheckBox = itemView.findViewById(R.id.asr_checkBox);
        partCarCheckBox = itemView.findViewById(R.id.part_car_checkBox);
        submitTextView = itemView.findViewById(R.id.submit_textView);
    }

    /**
     * 展示照片
     */
    public void showVanPicture(String vanImagePath) {
        PhotoGridAdapter adapter = photoGrid.getPhotoGridAdapter();
        if (adapter != null) {
            adapter.add("file://" + vanImagePath);
        }
    }

    public void setEvent(View.OnClickListener listener1, View.OnClickListener listener2) {

    }

    /**
     * 设置提交点击事件
     */
    public void setSubmitEvent(View.OnClickListener listener) {
        // Replaces any earlier submit listener on the view.
        submitTextView.setOnClickListener(listener);
    }

    /**
     * 设置扫描点击事件
     */
    public void setScanEvent(View.OnClickListener listener) {
        scanTextView.setOnClickListener(listener);
    }

    /**
     * 获取页面数据
     */
    public IniInfoApplyInputCacheEntity getUiData() {
        // Returns null when validation fails after showing a tip, so callers must handle null.
        if (checkInput()) {
            return null;
        }
        IniInfoApplyInputCacheEntity entity = new IniInfoApplyInputCacheEntity();
        // The texts are copied untrimmed, even though checkInput trims the van number when it
        // validates.
        entity.setAssemblyPlant(carInfoEditText.getText().toString());
        entity.setVehicleModel(carTypeTextView.getText().toString());
        entity.setArea(areaInfoTextView.getText().toString());
        entity.setVanNumber(vanNumEditText.getText().toString());

        // The "support" flags come from visibility and the "write" flags from the checked state,
        // so a hidden but checked box is recorded as checked yet unsupported.
        entity.setSupportWriteABS(isSupportWrite(absCheckBox));
        entity.setSupportWriteGPS(isSupportWrite(gpsCheckBox));
        entity.setSupportWriteGPSLock(isSupportWrite(gpsLockCarCheckBox));
        entity.setSupportWriteRetarder(isSupportWrite(retarderCheckBox));
        entity.setSupportWriteVIN(isSupportWrite(vinCheckBox));
        entity.setSupportWriteESN(isSupportWrite(esnCheckBox));
        entity.setSupportWriteAcceleratorPedal(isSupportWrite(acceleratorPedalCheckBox));
        entity.setSupportWriteSpeedLimiter(isSupportWrite(speedLimiterCheckBox));
        entity.setSupportWriteASR(isSupportWrite(asrCheckBox));
        entity.setSupportWritePartCar(isSupportWrite(partCarCheckBox));

        entity.setWriteABS(absCheckBox.isChecked());
        entity.setWriteGPS(gpsCheckBox.isChecked());
        entity.setWriteGPSLock(gpsLockCarCheckBox.isChecked());
        entity.setWriteRetarder(retarderCheckBox.isChecked());
        entity.setWriteVIN(vinCheckBox.isChecked());
        // The ESN checkbox is stored through the EngineModel setter; setLocalData reads it back
        // through getWriteEngineModel.
        entity.setWriteEngineModel(esnCheckBox.isChecked());
        entity.setWriteAcceleratorPedal(acceleratorPedalCheckBox.isChecked());
        entity.setWriteSpeedLimiter(speedLimiterCheckBox.isChecked());
        entity.setWriteASR(asrCheckBox.isChecked());
        entity.setWritePartCar(partCarCheckBox.isChecked());
        return entity;
    }

    /**
     * 检测页面填写信息
     *
     * @return true：检测异常，false：检测通过
     */
    private boolean checkInput() {
        // Checks run in order: assembly plant, area, van number, photos, then at least one item.
        // The first failure shows its tip and returns true, which means invalid.
        if (Utils.isTextEmpty(carInfoEditText.getText().toString())) {
            uiHelper.showTips($context().getResources().
                    getString(R.string.brush_ecu_car_input));
            return true;
        }
        if (Utils.isTextEmpty(areaInfoTextView.getText().toString())) {
            uiHelper.showTips($context().getResources().
                    getString(R.string.brush_region_input));
            return true;
        }
        // Trimming makes a van number of only spaces count as empty.
        if (Utils.isTextEmpty(vanNumEditText.getText().toString().trim())) {
            uiHelper.showTips($context().getResources().getString(R.string.brush_ecu_van_num_input));
            return true;
        }
        // Needs at least two photos: 0 shows the first tip, 1 shows the second, and 2 or more
        // pass. Without an adapter the photo check is skipped.
        PhotoGridAdapter adapter = photoGrid.getPhotoGridAdapter();
        if (adapter != null) {
            int photoSize = adapter.getAllImage().size();
            if (photoSize < 1) {
                uiHelper.showTips($context().getResources().getString(R.string.brush_ini_info_apply_image_empty_1));
                return true;
            } else if (photoSize < 2){
                uiHelper.showTips($context().getResources().getString(R.string.brush_ini_info_apply_image_empty_2));
                return true;
            }
        }
        // Checked states are read regardless of visibility, so one hidden box that is still
        // checked satisfies this rule.
        if ((!absCheckBox.isChecked())
                && (!gpsCheckBox.isChecked())
                && (!gpsLockCarCheckBox.isChecked())
                && (!retarderCheckBox.isChecked())
                && (!vinCheckBox.isChecked())
                && (!esnCheckBox.isChecked())
                && (!acceleratorPedalCheckBox.isChecked())
                && (!speedLimiterCheckBox.isChecked())
                && (!asrCheckBox.isChecked())
                && (!partCarCheckBox.isChecked())) {
            uiHelper.showTips($context().getResources().getString(R.string.brush_car_apply_function_check_hint));
            return true;
        }
        return false;
    }

    private boolean isSupportWrite(CheckBox checkBox) {
        // Only VISIBLE counts; GONE and INVISIBLE both read as unsupported.
        return checkBox.getVisibility() == View.VISIBLE;
    }

    /**
     * The entity is dereferenced at once, so it must be non-null. Its support flags replace the
     * visibility that initIniType chose, making the cached form win over the current ini codes.
     */
    public void setLocalData(IniInfoApplyInputCacheEntity entity, List<IniInfoRewriteApplyPhotoEntity> photoEntityList) {
        absCheckBox.setVisibility(entity.getSupportWriteABS()?View.VISIBLE:View.GONE);
        absCheckBox.setChecked(entity.getWriteABS());

        gpsCheckBox.setVisibility(entity.getSupportWriteGPS()?View.VISIBLE:View.GONE);
        gpsCheckBox.setChecked(entity.getWriteGPS());

        gpsLockCarCheckBox.setVisibility(entity.getSupportWriteGPSLock()?View.VISIBLE:View.GONE);
        gpsLockCarCheckBox.setChecked(entity.getWriteGPSLock());

        retarderCheckBox.setVisibility(entity.getSupportWriteRetarder()?View.VISIBLE:View.GONE);
        retarderCheckBox.setChecked(entity.getWriteRetarder());

        vinCheckBox.setVisibility(entity.getSupportWriteVIN()?View.VISIBLE:View.GONE);
        vinCheckBox.setChecked(entity.getWriteVIN());

        esnCheckBox.setVisibility(entity.getSupportWriteESN()?View.VISIBLE:View.GONE);
        esnCheckBox.setChecked(entity.getWriteEngineModel());

        acceleratorPedalCheckBox.setVisibility(entity.getSupportWriteAcceleratorPedal()?View.VISIBLE:View.GONE);
        acceleratorPedalCheckBox.setChecked(entity.getWriteAcceleratorPedal());

        speedLimiterCheckBox.setVisibility(entity.getSupportWriteSpeedLimiter()?View.VISIBLE:View.GONE);
        speedLimiterCheckBox.setChecked(entity.getWriteSpeedLimiter());

        asrCheckBox.setVisibility(entity.getSupportWriteASR()?View.VISIBLE:View.GONE);
        asrCheckBox.setChecked(entity.getWriteASR());

        partCarCheckBox.setVisibility(entity.getSupportWritePartCar()?View.VISIBLE:View.GONE);
        partCarCheckBox.setChecked(entity.getWritePartCar());

        // The cached vehicle model overwrites the text that initCarType may have set in the
        // constructor.
        carTypeTextView.setText(entity.getVehicleModel());
        carInfoEditText.setText(entity.getAssemblyPlant());
        areaInfoTextView.setText(entity.getArea());
        vanNumEditText.setText(entity.getVanNumber());
        // The cached van image goes into the grid first, then each listed photo, all appended to
        // what the grid already holds.
        String vanImagePath = entity.getVanImagePath();
        if (vanImagePath != null && !vanImagePath.isEmpty()) {
            showVanPicture(vanImagePath);
        }
        // A null or empty photo list adds nothing beyond the van image.
        if (photoEntityList != null && photoEntityList.size() > 0) {
            for (IniInfoRewriteApplyPhotoEntity photoEntity : photoEntityList) {
                showVanPicture(photoEntity.getFilePath());
            }
        }
    }
}
