/*
 * Runs an Android screen that reads the device's current values through the controller, lets the
 * user enter a vehicle code, four factory values and a spinner choice with photos, and writes the
 * values back. The constructor binds the views, starts the asynchronous read that fills
 * infoEntityList and the current-data column, and attaches every listener. Text watchers compare
 * each entered factory value with the fetched EolFactoryInfo. When the two differ, the watcher
 * marks that field's photo grid as required, and checkDataIsFull enforces these marks before any
 * write. The fragment sends results back in through the public fill and option methods. Offline
 * writes check a stored day-bound permission and save the request data before writing, while
 * online writes hand off to the fragment's permission request.
 */
package com.privobex.core.app.framework.mvp.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.dao.LoginInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.core.R;
import com.privobex.core.app.bean.CurrentVehicleModel;
import com.privobex.core.app.bean.DriveLogImg;
import com.privobex.core.app.bean.DriveLogItem;
import com.privobex.core.app.bean.EolCurrentInfo;
import com.privobex.core.app.bean.EolFactoryInfo;
import com.privobex.core.app.bean.EolWriteRequestData;
import com.privobex.core.app.bean.FactoryOptionData;
import com.privobex.core.app.bean.FileUploadEntity;
import com.privobex.core.app.bean.ImgLocalCache;
import com.privobex.core.app.bean.XCJLYOperationInfo;
import com.privobex.core.app.framework.mvp.action.impl.FileUploadActionImpl;
import com.privobex.core.app.framework.mvp.view.SihXCJLYIniInfoFragment;
import com.privobex.core.app.utils.DateUtils;
import com.privobex.core.app.utils.DialogUtil;
import com.privobex.core.app.utils.ScanCodeUtil;
import com.privobex.core.app.utils.XCJLTransformUtil;
import com.privobex.core.app.widget.photoGrid.PhotoGrid;
import com.privobex.core.app.widget.photoGrid.PhotoGridAdapter;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SihXCJLYIniInfoViewHolder extends ViewHolder {

    /**
     * Preference key under which handleUploadDataByOfflineLogin stores the EolWriteRequestData
     * built by getRequestData.
     */
    public static final String SP_WRITE_REQUEST_DATA = "sp_write_request_data";
    /**
     * Layout whose view ids iniView looks up; the view given to the constructor must contain them,
     * otherwise findViewById returns null and the listener setup in the constructor throws.
     */
    public static final int LAYOUT_ID = R.layout.fragment_xcjly_ini_info;

    private FragmentActivity activity;
    private SihXCJLYIniInfoFragment fragment;
    private UiHelper uiHelper;

    /**
     * Looked up by name and cast, so a differently typed object registered under that name fails
     * here with ClassCastException. Both the read in handleCurrentData and the write in
     * brushWriteDataToEcu go through it.
     */
    RmiIniInfoController rmiIniInfoController = (RmiIniInfoController) ControllerSupportWrapper.getController("iniInfoController");


    /**
     * Tapping it resets the four factory data types to 1 and asks the fragment for factory data
     * for the entered code.
     */
    public TextView mTvObtainEolInfo;

    /**
     * 当前数据
     **/
    private TextView mTvQdzsb, mTvMzmc, mTvLtbj, mTvBz,
            mTvZdych, mTvCsfsjz, mTvCurrentZdych;

    /**
     * Eol数据
     **/
    private EditText mEdtVanNum, mEdtQdzsb, mEdtMzmc, mEdtLtbj, mEdtBz;
    private ImageView mTvVanScan;
    /**
     * Holds the two choices added in initAndClearList; its selected string is used as-is for the
     * csfsjz value in both the write and the drive-log items.
     */
    private CompatSpinner mSpCsfsjz;
    private Button mBtnWriteInfo;

    /**
     * 拍照
     **/
    private PhotoGrid mPh1, mPh2, mPh3, mPh4;
    /**
     * fullPhPicture and getImgType read it to decide which grid, and which type 1 to 4, a new
     * photo belongs to.
     */
    private PhotoGrid mCurrentPhotoGrid;//记录当前点击的PhotoGrid
    private PhotoGridAdapter phAdapter, phAdapter2, phAdapter3, phAdapter4;

    /**
     * 离线登录下的提示
     **/
    private TextView mTvOfflineTip;

    /**
     * 驾驶记录数据list
     **/
    private List<DriveLogItem> driveLogItemList;

    /**
     * 当前出厂数据对象
     **/
    private EolFactoryInfo eolFactoryInfo;

    /**
     * showOption reads it to route a chosen option to the right EditText; the value 6 set by the
     * spinner matches no branch there, so an option arriving then is dropped.
     */
    private int eolListType; //1-4 对应四项出厂数据，6 对应传输方式禁止
    /**
     * Stays null until readIniInfo succeeds, and brushWriteDataToEcu refuses to write while it is
     * null. The write changes the values in place on these same entity objects before sending the
     * list.
     */
    private List<IniInfoEntity> infoEntityList;

    /**
     * 出厂数据类型
     **/
    private int mQdqsjbFactoryDataType, mMzmcFactoryDataType, mLtbjFactoryDataType, mBzFactoryDataType,
            mCsjzfsFactoryDataType;

    //图片驾驶记录数据
    private List<DriveLogImg> driveLogImgList = new ArrayList<>();

    //本地保存的图片驾驶记录数据
    private List<ImgLocalCache> imgLocalCacheList = new ArrayList<>();

    //传输方式禁止 禁止or非禁止
    private List<String> jzfsList = new ArrayList<>();

    // 判断第几项的图片是必需的
    private boolean isNeedUploadPic1;
    private boolean isNeedUploadPic2;
    private boolean isNeedUploadPic3;
    private boolean isNeedUploadPic4;

    //图片必须*号
    private TextView mTvStar1, mTvStar2, mTvStar3, mTvStar4;

    /**
     * Order matters: iniView must run first because every later step uses the bound views.
     * hideAllPicStar runs before the text watchers are attached, so the stars start hidden.
     * handleCurrentData only starts an asynchronous read, and the current-data column is filled
     * later in its callback.
     */
    public SihXCJLYIniInfoViewHolder(View view, UiHelper uiHelper, FragmentActivity activity, SihXCJLYIniInfoFragment
            fragment) {
        super(view);
        this.activity = activity;
        this.fragment = fragment;
        this.uiHelper = uiHelper;
        iniView(view);
        handleCurrentData();
        fullVanFromUser();
        fullOfflineLoginTip();// 离线登录下显示提示
        hideAllPicStar();//默认隐藏每项的小*号
        addEolFactoryDataIsUpdatedListenter();// 监听EditText的值的变化，并显示*号提示
        handleUploadPic(view);
        handleEolFactoryList();
        handleClickEvent(activity, view);
        initAndClearList();
    }

    /**
     * The two strings are added in display order and become the spinner's only choices; the lambda
     * maps each choice to its own text for display.
     */
    private void initAndClearList() {
        driveLogImgList.clear();
        imgLocalCacheList.clear();

        jzfsList.add("禁止发动");
        jzfsList.add("不禁止发动");
        mSpCsfsjz.initializeSimpleContent(jzfsList, value -> {
            return value;
        });
    }

    /**
     * Binds each field to its view id; every other setup method assumes these lookups found their
     * views.
     */
    private void iniView(View view) {
        /** van **/
        mEdtVanNum = view.findViewById(R.id.edt_van_num);
        mTvVanScan = view.findViewById(R.id.tv_van_scan);

        /** 获取eol信息 **/
        mTvObtainEolInfo = view.findViewById(R.id.tv_obtain_eol_info);

        /** 当前数据 **/
        mTvQdzsb = view.findViewById(R.id.tv_qdzsb);
        mTvMzmc = view.findViewById(R.id.tv_mzmc);
        mTvLtbj = view.findViewById(R.id.tv_ltbj);
        mTvBz = view.findViewById(R.id.tv_bz);
        mTvZdych = view.findViewById(R.id.tv_zdych);
        mTvCurrentZdych = view.findViewById(R.id.tv_current_zdych);
        mTvCsfsjz = view.findViewById(R.id.tv_csfsjz);

        /** EOL数据 **/
        mEdtQdzsb = view.findViewById(R.id.edt_qdzsb);
        mEdtMzmc = view.findViewById(R.id.edt_mzmc);
        mEdtLtbj = view.findViewById(R.id.edt_ltbj);
        mEdtBz = view.findViewById(R.id.edt_bz);
        mSpCsfsjz = view.findViewById(R.id.sp_csfsjz);

        /** 图片必须*号 **/
        mTvStar1 = view.findViewById(R.id.tv_star_1);
        mTvStar2 = view.findViewById(R.id.tv_star_2);
        mTvStar3 = view.findViewById(R.id.tv_star_3);
        mTvStar4 = view.findViewById(R.id.tv_star_4);

        /** 拍照 **/
        mPh1 = view.findViewById(R.id.photo_grid_1);
        mPh2 = view.findViewById(R.id.photo_grid_2);
        mPh3 = view.findViewById(R.id.photo_grid_3);
        mPh4 = view.findViewById(R.id.photo_grid_4);

        /** 离线登录下的提示文本 **/
        mTvOfflineTip = view.findViewById(R.id.tv_offline_login_tip);

        /** 写入数据 **/
        mBtnWriteInfo = view.findViewById(R.id.btn_write_into_data);
    }

    /**
     * The activity parameter shadows the field of the same name, and the dialogs below use this
     * parameter.
     */
    private void handleClickEvent(FragmentActivity activity, View view) {
        mTvVanScan.setOnClickListener(v -> ScanCodeUtil.requestScanCode(fragment, uiHelper));
        // A fresh fetch resets the types to 1 first, so any data type picked earlier through
        // showOption is discarded. A code that is empty after trimming stops here with a toast and
        // no request.
        mTvObtainEolInfo.setOnClickListener(v -> {
            //默认出厂数据类型为1
            mQdqsjbFactoryDataType = 1;
            mMzmcFactoryDataType = 1;
            mLtbjFactoryDataType = 1;
            mBzFactoryDataType = 1;
            String vanNum = mEdtVanNum.getText().toString().trim();
            if (TextUtils.isEmpty(vanNum)) {
                uiHelper.showToast("请填写van码");
                return;
            }
            fragment.requestEolFactoryData(vanNum);
        });

        // Validation runs first, then the branch depends on connection mode. Offline needs a
        // stored XCJLYOperationInfo with write permission and a login time of today before the
        // confirm dialog appears. Each failed check shows its own message instead.
        mBtnWriteInfo.setOnClickListener(v -> {
            //1、检查数据和必需的图片是否填写完整
            if (checkDataIsFull()) {
                //2、再检查是在线登陆还是离线，离线的存储数据
                if (isOfflineLogin()) {
                    //离线登录
                    XCJLYOperationInfo totalInfo = PreferenceSettings.getInstance().obtainTargetInfo
                            (XCJLYOperationInfo.class);
                    if (totalInfo != null) {
                        //如果还有写入权限
                        if (totalInfo.getWritePermission()) {
                            //如果离线登录下的权限还在有效期内
                            if (DateUtils.isToday(totalInfo.getLoginTime())) {
                                // Confirming the dialog runs handleUploadDataByOfflineLogin, which
                                // saves the request data and then writes to the device.
                                DialogUtil.getInstance($context()).showHavePermissionDialog
                                        (activity, this::handleUploadDataByOfflineLogin);
                            } else {
                                uiHelper.showTips("离线登录下的写入数据权限已过期，请重新在线登录！");
                            }
                        } else {//如果离线登录下没有权限
                            DialogUtil.getInstance($context()).showNoPermissionDialog(activity);
                        }
                    } else {
                        uiHelper.showTips("你未在线登录过，请重新在线登录！");
                    }
                } else {//如果是在线登陆，先查看网络是否可用
                    if (NetworkUtils.isNetworkConnected($context())) {
                        //如果网络可用，则检查权限
                        fragment.requestIsHaveUserLocalWritePermission();
                    } else {
                        uiHelper.showToast("当前网络不可用，请确认后再进行刷写");
                    }
                }
            }
        });
    }

    // 向车机端写入数据
    public void brushWriteDataToEcu() {
        // This early exit dismisses the progress indicator just as completion does, because
        // callers such as handleUploadDataByOfflineLogin show progress before calling.
        if (infoEntityList == null) {
            uiHelper.dismissProgress();
            uiHelper.showToast("当前数据未读取成功，无法写入");
            return;
        }
        // Each entry name is matched with String.contains against the key strings, so the key
        // string must contain the name; an entry named "ab" would match a key "abc". The first
        // matching branch wins, and entries that match nothing keep the value read from the
        // device.
        for (IniInfoEntity iniInfoEntity : infoEntityList) {
            String mKey = iniInfoEntity.name;
            if ($context().getString(R.string.key_qdzsb).contains(mKey)) {
                iniInfoEntity.value = mEdtQdzsb.getText().toString().trim();
            } else if ($context().getString(R.string.key_mzmc).contains(mKey)) {
                iniInfoEntity.value = mEdtMzmc.getText().toString().trim();
            } else if ($context().getString(R.string.key_ltbj).contains(mKey)) {
                iniInfoEntity.value = mEdtLtbj.getText().toString().trim();
            } else if ($context().getString(R.string.key_bz).contains(mKey)) {
                iniInfoEntity.value = mEdtBz.getText().toString().trim();
            } else if ($context().getString(R.string.key_zdych).contains(mKey)) {
                // The zdych value written comes from mTvZdych, which fullCurrentData fills with
                // the logged-in user's name, not from mTvCurrentZdych, which shows the device's
                // current value.
                iniInfoEntity.value = mTvZdych.getText().toString().trim();
            } else if ($context().getString(R.string.key_csfsjz).contains(mKey)) {
                iniInfoEntity.value = (String) mSpCsfsjz.getSelectedItem();
            }
        }
        // The whole list is sent, including unchanged entries. On success, the tip dialog's
        // confirm button finishes the activity; otherwise the model's message is shown as a toast.
        rmiIniInfoController.writeIniInfo(infoEntityList)
                .execute((Consumer<IniInfoDataModel>) iniInfoDataModel -> {
                    uiHelper.dismissProgress();
                    if (iniInfoDataModel.isSuccessful()) {
                        uiHelper.showTips("数据写入成功", "确定", (dialog, which) -> activity.finish());
                        return;
                    }
                    uiHelper.showToast(iniInfoDataModel.getMessage());
                });
    }

    //离线登陆下保存数据并写入
    private void handleUploadDataByOfflineLogin() {
        // The request data is saved before the write starts, so the stored copy exists whatever
        // the write result turns out to be.
        PreferenceSettings.getInstance().saveTargetInfo(SP_WRITE_REQUEST_DATA, getRequestData());
        uiHelper.showToast("数据已保存，下次在线登录会将本次保存的数据上传");
        uiHelper.showProgress();
        brushWriteDataToEcu(); //写入到下位机
    }

    /**
     * 获取所有需要上传的数据
     */
    public EolWriteRequestData getRequestData() {
        XCJLTransformUtil transformUtil = XCJLTransformUtil.get();
        String driveLogJson = transformUtil.driveLogToJson(mEdtVanNum.getText().toString().trim());
        String driveLogItemsJson = transformUtil.driveLogItemsToJson(getDriveLogItems());
        EolWriteRequestData eolWriteRequestData = new EolWriteRequestData();
        eolWriteRequestData.setImgLocalCacheList(getImgLocalCache()); //图片缓存列表
        eolWriteRequestData.setDriveLogJson(driveLogJson);
        eolWriteRequestData.setDriveLogItemsJson(driveLogItemsJson);
        return eolWriteRequestData;
    }

    /**
     * The same list instance is cleared and refilled on each call, so a list returned earlier
     * changes too. Indexes 1 to 6 are added; the csfsjz entry (index 6) takes the spinner's
     * selected item.
     */
    public List<DriveLogItem> getDriveLogItems() {
        if (driveLogItemList == null) {
            driveLogItemList = new ArrayList<>();
        } else {
            driveLogItemList.clear(); // 清除上一次的数据
        }
        creatDriveLogItem(1, mTvQdzsb, mEdtQdzsb, mQdqsjbFactoryDataType);
        creatDriveLogItem(2, mTvMzmc, mEdtMzmc, mMzmcFactoryDataType);
        creatDriveLogItem(3, mTvLtbj, mEdtLtbj, mLtbjFactoryDataType);
        creatDriveLogItem(4, mTvBz, mEdtBz, mBzFactoryDataType);
        // Index 5 has no EditText, so creatDriveLogItem takes its write value from mTvZdych; its
        // type is fixed at 4 rather than coming from a chosen factory data type.
        creatDriveLogItem(5, mTvCurrentZdych, null, 4);
        // mCsjzfsFactoryDataType is 0 until the spinner's selection listener sets it to 3.
        creatDriveLogItem(6, mTvCsfsjz, null, mCsjzfsFactoryDataType);
        return driveLogItemList;
    }

    /**
     * Clears and refills imgLocalCacheList on every call, in grid order 1 to 4. All four adapters
     * must have been obtained by handleUploadPic.
     */
    public List<ImgLocalCache> getImgLocalCache() {
        imgLocalCacheList.clear();
        List<ImgLocalCache> h1 = phAdapter.getImgLocalCache();
        List<ImgLocalCache> h2 = phAdapter2.getImgLocalCache();
        List<ImgLocalCache> h3 = phAdapter3.getImgLocalCache();
        List<ImgLocalCache> h4 = phAdapter4.getImgLocalCache();

        imgLocalCacheList.addAll(h1); //图片驾驶记录数据
        imgLocalCacheList.addAll(h2); //图片驾驶记录数据
        imgLocalCacheList.addAll(h3); //图片驾驶记录数据
        imgLocalCacheList.addAll(h4); //图片驾驶记录数据
        return imgLocalCacheList;
    }

    /**
     * Appends to driveLogItemList, so getDriveLogItems must have created that list first. The name
     * comes from the key resource for the index, and an index outside 1 to 6 leaves it empty. The
     * eolValue parameter holds the device's current value from tvCurrent, while the value to write
     * goes into writeValue. For indexes 1 to 4, edtWrite must be non-null.
     */
    public void creatDriveLogItem(int index, TextView tvCurrent, EditText edtWrite, int factoryDataType) {
        String typeMsg = "";

        if (index == 1) {
            typeMsg = $context().getString(R.string.key_qdzsb);
        } else if (index == 2) {
            typeMsg = $context().getString(R.string.key_mzmc);
        } else if (index == 3) {
            typeMsg = $context().getString(R.string.key_ltbj);
        } else if (index == 4) {
            typeMsg = $context().getString(R.string.key_bz);
        } else if (index == 5) {
            typeMsg = $context().getString(R.string.key_zdych);
        } else if (index == 6) {
            typeMsg = $context().getString(R.string.key_csfsjz);
        }

        String eolValue = tvCurrent.getText().toString().trim();
        String writeValue = "";
        if (index == 6) {
            writeValue = (String) mSpCsfsjz.getSelectedItem();
        } else {
            if (index == 5) {
                writeValue = mTvZdych.getText().toString().trim();
            } else {
                writeValue = edtWrite.getText().toString().trim();
            }
        }

        driveLogItemList.add(setDriveLogItems(typeMsg, index, eolValue, writeValue, factoryDataType));
    }

    public DriveLogItem setDriveLogItems(String type, int index, String eolValue, String localValue, int
            factoryDataType) {
        // localValue is stored as the item's write value and factoryDataType as its type.
        DriveLogItem driveLogItem = new DriveLogItem();
        driveLogItem.setName(type);
        driveLogItem.setType(factoryDataType);
        driveLogItem.setIndex(index);
        driveLogItem.setEolValue(eolValue);
        driveLogItem.setWriteValue(localValue);
        return driveLogItem;
    }

    /**
     * Each factory field opens an option list on tap instead of relying only on typing. It records
     * its number 1 to 4 in eolListType so that showOption can put the chosen option back into the
     * same field.
     */
    private void handleEolFactoryList() {
        mEdtQdzsb.setOnClickListener(v -> {
            eolListType = 1;
            fragment.requestCertainEolFactoryList(1);
        });
        mEdtMzmc.setOnClickListener(v -> {
            eolListType = 2;
            fragment.requestCertainEolFactoryList(2);

        });
        mEdtLtbj.setOnClickListener(v -> {
            eolListType = 3;
            fragment.requestCertainEolFactoryList(3);
        });
        mEdtBz.setOnClickListener(v -> {
            eolListType = 4;
            fragment.requestCertainEolFactoryList(4);
        });

        // Every selection sets eolListType to 6 and the csfsjz type to 3; the selected position is
        // not stored, because readers call getSelectedItem directly.
        mSpCsfsjz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                eolListType = 6;
                mCsjzfsFactoryDataType = 3;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * On an unsuccessful result nothing is shown and infoEntityList stays null, which later blocks
     * brushWriteDataToEcu.
     */
    private void handleCurrentData() {
        rmiIniInfoController.readIniInfo()
                .execute((ExecuteConsumer<IniInfoDataModel>) model -> {
                    if (model.isSuccessful()) {
                        infoEntityList = model.getInfos();
                        fullCurrentData(findCurrentDataFromIniInfo(infoEntityList));
                    }
                });
    }

    /**
     * Each grid records itself as current in the same click handler that opens the photo dialog.
     * So by the time a photo is picked, fullPhPicture adds it to the grid that was tapped. A grid
     * whose adapter is null gets no listener.
     */
    private void handleUploadPic(View view) {
        phAdapter = mPh1.getPhotoGridAdapter();
        if (phAdapter != null)
            phAdapter.setOnAddPhotoListener(v -> {
                showCamera(view);
                mCurrentPhotoGrid = mPh1;
            });

        phAdapter2 = mPh2.getPhotoGridAdapter();
        if (phAdapter2 != null)
            phAdapter2.setOnAddPhotoListener(v -> {
                showCamera(view);
                mCurrentPhotoGrid = mPh2;
            });

        phAdapter3 = mPh3.getPhotoGridAdapter();
        if (phAdapter3 != null)
            phAdapter3.setOnAddPhotoListener(v -> {
                showCamera(view);
                mCurrentPhotoGrid = mPh3;
            });

        phAdapter4 = mPh4.getPhotoGridAdapter();
        if (phAdapter4 != null)
            phAdapter4.setOnAddPhotoListener(v -> {
                showCamera(view);
                mCurrentPhotoGrid = mPh4;
            });
    }

    /**
     * 监听EditText值的变化，并添加不同的图片提示
     */
    private void addEolFactoryDataIsUpdatedListenter() {
        mEdtQdzsb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String etvStr = s.toString();
                if (!TextUtils.isEmpty(etvStr)) {
                    if (eolFactoryInfo != null && !TextUtils.isEmpty(eolFactoryInfo.getAxleRatio())) {
                        if (!eolFactoryInfo.getAxleRatio().equals(etvStr)) {
                            showPicStar(mTvStar1);
                            isNeedUploadPic1 = true;
                        } else {
                            hidePicStar(mTvStar1);
                            isNeedUploadPic1 = false;
                        }
                    } else {
                        showPicStar(mTvStar1);
                        isNeedUploadPic1 = true;
                    }
                } else {
                    hidePicStar(mTvStar1);
                    isNeedUploadPic1 = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEdtMzmc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String etvStr = s.toString();
                if (!TextUtils.isEmpty(etvStr)) {
                    if (eolFactoryInfo != null && !TextUtils.isEmpty(eolFactoryInfo.getPulse())) {
                        if (!eolFactoryInfo.getPulse().equals(etvStr)) {
                            showPicStar(mTvStar2);
                            isNeedUploadPic2 = true;
                        } else {
                            hidePicStar(mTvStar2);
                            isNeedUploadPic2 = false;
                        }
                    } else {
                        showPicStar(mTvStar2);
                        isNeedUploadPic2 = true;
                    }
                } else {
                    hidePicStar(mTvStar2);
                    isNeedUploadPic2 = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEdtLtbj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String etvStr = s.toString();
                if (!TextUtils.isEmpty(etvStr)) {
                    if (eolFactoryInfo != null && !TextUtils.isEmpty(eolFactoryInfo.getTireRadius())) {
                        if (!eolFactoryInfo.getTireRadius().equals(etvStr)) {
                            showPicStar(mTvStar3);
                            isNeedUploadPic3 = true;
                        } else {
                            hidePicStar(mTvStar3);
                            isNeedUploadPic3 = false;
                        }
                    } else {
                        showPicStar(mTvStar3);
                        isNeedUploadPic3 = true;
                    }
                } else {
                    hidePicStar(mTvStar3);
                    isNeedUploadPic3 = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEdtBz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String etvStr = s.toString();
                if (!TextUtils.isEmpty(etvStr)) {
                    if (eolFactoryInfo != null && !TextUtils.isEmpty(eolFactoryInfo.getWormRatio())) {
                        if (!eolFactoryInfo.getWormRatio().equals(etvStr)) {
                            showPicStar(mTvStar4);
                            isNeedUploadPic4 = true;
                        } else {
                            hidePicStar(mTvStar4);
                            isNeedUploadPic4 = false;
                        }
                    } else {
                        showPicStar(mTvStar4);
                        isNeedUploadPic4 = true;
                    }
                } else {
                    hidePicStar(mTvStar4);
                    isNeedUploadPic4 = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Removes all compound drawables from the four star views, which is how a star is hidden.
     */
    private void hideAllPicStar() {
        mTvStar1.setCompoundDrawables(null, null, null, null);
        mTvStar2.setCompoundDrawables(null, null, null, null);
        mTvStar3.setCompoundDrawables(null, null, null, null);
        mTvStar4.setCompoundDrawables(null, null, null, null);
    }

    /**
     * setCompoundDrawables draws only drawables whose bounds are already set, so the icon is sized
     * to its minimum dimensions first.
     */
    private void showPicStar(TextView tv) {
        Drawable img = $context().getResources().getDrawable(R.drawable.icon_required);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        tv.setCompoundDrawables(img, null, null, null);
    }

    private void hidePicStar(TextView tv) {
        tv.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Uses the same contains-based matching as brushWriteDataToEcu. Entries matching no key are
     * ignored, and a later entry matching the same key overwrites an earlier one.
     */
    private EolCurrentInfo findCurrentDataFromIniInfo(List<IniInfoEntity> infoEntityList) {
        EolCurrentInfo currentInfo = new EolCurrentInfo();

        for (IniInfoEntity iniInfoEntity : infoEntityList) {
            String mKey = iniInfoEntity.name;
            String mValue = iniInfoEntity.value;
            if ($context().getString(R.string.key_qdzsb).contains(mKey)) {
                currentInfo.setQdqjsb(mValue);
            } else if ($context().getString(R.string.key_mzmc).contains(mKey)) {
                currentInfo.setMzmc(mValue);
            } else if ($context().getString(R.string.key_ltbj).contains(mKey)) {
                currentInfo.setLtbj(mValue);
            } else if ($context().getString(R.string.key_bz).contains(mKey)) {
                currentInfo.setBz(mValue);
            } else if ($context().getString(R.string.key_zdych).contains(mKey)) {
                currentInfo.setZdych(mValue);
            } else if ($context().getString(R.string.key_csfsjz).contains(mKey)) {
                currentInfo.setCsfsjz(mValue);
            }
        }
        return currentInfo;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a single toast. The
     * four factory fields come first (trimmed, so blank input fails), then a photo check for each
     * field whose flag is set. For example, an empty qdzsb field plus a missing mzmc photo reports
     * only the qdzsb error.
     */
    private boolean checkDataIsFull() {
        if (TextUtils.isEmpty(mEdtQdzsb.getText().toString().trim())) {
            uiHelper.showToast($context().getString(R.string.key_qdzsb) + "的出厂数据不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mEdtMzmc.getText().toString().trim())) {
            uiHelper.showToast($context().getString(R.string.key_mzmc) + "的出厂数据不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mEdtLtbj.getText().toString().trim())) {
            uiHelper.showToast($context().getString(R.string.key_ltbj) + "的出厂数据不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mEdtBz.getText().toString().trim())) {
            uiHelper.showToast($context().getString(R.string.key_bz) + "的出厂数据不能为空");
            return false;
        }
        if (isNeedUploadPic1 && phAdapter.getDriveLogImg(1).size() < 1) {
            uiHelper.showToast($context().getString(R.string.key_qdzsb) + "的图片不能为空");
            return false;
        }
        if (isNeedUploadPic2 && phAdapter2.getDriveLogImg(2).size() < 1) {
            uiHelper.showToast($context().getString(R.string.key_mzmc) + "的图片不能为空");
            return false;
        }
        if (isNeedUploadPic3 && phAdapter3.getDriveLogImg(3).size() < 1) {
            uiHelper.showToast($context().getString(R.string.key_ltbj) + "的图片不能为空");
            return false;
        }
        if (isNeedUploadPic4 && phAdapter4.getDriveLogImg(4).size() < 1) {
            uiHelper.showToast($context().getString(R.string.key_bz) + "的图片不能为空");
            return false;
        }
        return true;
    }

    public void showCamera(View view) {
        // The dialog helper is taken from the clicked view's context, and the fragment is passed
        // to the dialog.
        DialogUtil.getInstance(view.getContext()).showPhotoDialog(fragment);
    }

    /**
     * The option text goes into the field named by eolListType, and its dataType is stored;
     * getDriveLogItems later uses that dataType as the item's type. Setting the text fires that
     * field's watcher, so its star updates. If eolListType is 0 or 6, the choice is ignored.
     */
    public void showOption(Context context, FragmentActivity activity, List<FactoryOptionData> list) {
        DialogUtil.getInstance(context).showOptionDialog(activity, list, (option, dataType) -> {
            if (eolListType == 1) {
                mEdtQdzsb.setText(option);
                mQdqsjbFactoryDataType = dataType;
            } else if (eolListType == 2) {
                mEdtMzmc.setText(option);
                mMzmcFactoryDataType = dataType;
            } else if (eolListType == 3) {
                mEdtLtbj.setText(option);
                mLtbjFactoryDataType = dataType;
            } else if (eolListType == 4) {
                mEdtBz.setText(option);
                mBzFactoryDataType = dataType;
            }
        });
    }

    /**
     * 默认填入保存的当前车辆的van码
     */
    private void fullVanFromUser() {
        // When no vehicle model is stored, the code field stays empty.
        CurrentVehicleModel currentVehicleModel = PreferenceSettings.getInstance().obtainTargetInfo((CurrentVehicleModel.class));
        if (currentVehicleModel != null) {
            mEdtVanNum.setText(currentVehicleModel.getVan());
        }
    }

    /**
     * Replaces the code field's text whatever it held before, including a value prefilled by
     * fullVanFromUser.
     */
    public void fullVanNumEditText(String text) {
        mEdtVanNum.setText(text);
    }

    public void fullPhPicture(String imgPath) {
        FileUploadEntity fileUploadEntity = new FileUploadEntity();
        fileUploadEntity.setImagePath(imgPath);
        fileUploadEntity.setType(getImgType());
        PhotoGridAdapter ph = mCurrentPhotoGrid.getPhotoGridAdapter();
        if (ph != null) {
            ph.add("file://" + imgPath, fileUploadEntity);
        } else {
            uiHelper.showToast("添加图片失败");
        }
    }

    /**
     * Compares by identity with the four grids and returns -1 while no grid has been tapped.
     */
    private int getImgType() {
        if (mCurrentPhotoGrid == mPh1) {
            return 1;
        } else if (mCurrentPhotoGrid == mPh2) {
            return 2;
        } else if (mCurrentPhotoGrid == mPh3) {
            return 3;
        } else if (mCurrentPhotoGrid == mPh4) {
            return 4;
        } else {
            return -1;
        }
    }

    public void fullEolFactoryData(EolFactoryInfo eolFactoryInfo) {
        // The info is stored before the text is set, so the watchers fired by each setText compare
        // against this new info. Every field then equals its fetched value and its star is hidden.
        // The data types are left as the click handler reset them.
        this.eolFactoryInfo = eolFactoryInfo;
        mEdtQdzsb.setText(eolFactoryInfo.getAxleRatio());
        mEdtMzmc.setText(eolFactoryInfo.getPulse());
        mEdtLtbj.setText(eolFactoryInfo.getTireRadius());
        mEdtBz.setText(eolFactoryInfo.getWormRatio());
    }

    /**
     * mTvCurrentZdych shows the device's value, while mTvZdych gets the user name from the login
     * table entry for the stored user name. mTvZdych stays unchanged when that lookup finds
     * nothing.
     */
    public void fullCurrentData(EolCurrentInfo info) {
        mTvQdzsb.setText(info.getQdqjsb());
        mTvMzmc.setText(info.getMzmc());
        mTvLtbj.setText(info.getLtbj());
        mTvBz.setText(info.getBz());
        mTvCurrentZdych.setText(info.getZdych());
        LoginInfoEntity userLoginInfo = new LoginInfoTableDao().queryByUserName(LoginInfoEntityPreferencesFactory.get()
                .getUserName());
        if (userLoginInfo != null) {
            String userName = userLoginInfo.userName;
            mTvZdych.setText(userName);
        }
        mTvCsfsjz.setText(info.getCsfsjz());
    }

    /**
     * 离线登录下没有有效的写入权限时显示文本提示
     */
    public void fullOfflineLoginTip() {
        // Uses the same checks as the offline branch of the write button. The tip is hidden when
        // online, or when the offline permission exists and its login time is today, and shown
        // otherwise. The constructor evaluates it once.
        if (isOfflineLogin()) {
            // 判断是否有权限刷写，以及权限是否在有效期内
            XCJLYOperationInfo totalInfo = PreferenceSettings.getInstance().obtainTargetInfo(XCJLYOperationInfo.class);
            if (totalInfo != null) {
                //如果还有写入权限
                if (totalInfo.getWritePermission()) {
                    //如果离线登录下的权限还在有效期内
                    if (DateUtils.isToday(totalInfo.getLoginTime())) {
                        mTvOfflineTip.setVisibility(View.GONE);
                    } else {
                        mTvOfflineTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTvOfflineTip.setVisibility(View.VISIBLE);
                }
            } else {
                mTvOfflineTip.setVisibility(View.VISIBLE);
            }
        } else {
            mTvOfflineTip.setVisibility(View.GONE);
        }
    }

    public boolean isOfflineLogin() {
        // Reads the global connection mode on each call; any mode other than the offline one
        // counts as online.
        ConnectionMode mode = ClientSettingsAgency.INSTANCE.get_connection_mode();
        return mode == ConnectionMode.OFFLINE_CONNECTION_MODE;
    }

    /**
     * Clears and refills driveLogImgList on each call, taking each grid's images under its type
     * number 1 to 4.
     */
    public List<DriveLogImg> getDriveLogImgs() {
        driveLogImgList.clear();
        List<DriveLogImg> h1 = phAdapter.getDriveLogImg(1);
        List<DriveLogImg> h2 = phAdapter2.getDriveLogImg(2);
        List<DriveLogImg> h3 = phAdapter3.getDriveLogImg(3);
        List<DriveLogImg> h4 = phAdapter4.getDriveLogImg(4);
        driveLogImgList.addAll(h1); //图片驾驶记录数据
        driveLogImgList.addAll(h2); //图片驾驶记录数据
        driveLogImgList.addAll(h3); //图片驾驶记录数据
        driveLogImgList.addAll(h4); //图片驾驶记录数据
        return driveLogImgList;
    }


    /**
     * Uploads the file, then adds it to whichever grid is current when the callback runs. On
     * success it adds the server's entity. On failure it adds a local entity built as in
     * fullPhPicture, so the photo is still kept. A received but unsuccessful response adds nothing
     * and shows no message.
     */
    private void requestUploadPic(String imgPath) {
        uiHelper.showProgress("图片上传中，请耐心等待..");
        FileUploadActionImpl fileUploadApi = new FileUploadActionImpl();
        ServiceApiManager.getInstance()
                .put(fileUploadApi.upload(new File(imgPath)))
                .execute(new Callback<ResponseResult<FileUploadEntity>>() {
                    @Override
                    public void onSuccess(ResponseResult<FileUploadEntity> responseResult) {
                        uiHelper.dismissProgress();
                        if (responseResult.isSuccessful()) {
                            FileUploadEntity fileUploadEntity = responseResult.getData();
                            PhotoGridAdapter ph = mCurrentPhotoGrid.getPhotoGridAdapter();
                            if (ph != null) {
                                ph.add("file://" + imgPath, fileUploadEntity);
                            } else {
                                uiHelper.showToast("上传图片失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        uiHelper.dismissProgress();
                        uiHelper.showToast(errorResult.getDisplayMessage());

                        FileUploadEntity fileUploadEntity = new FileUploadEntity();
                        fileUploadEntity.setImagePath(imgPath);
                        fileUploadEntity.setType(getImgType());
                        PhotoGridAdapter ph = mCurrentPhotoGrid.getPhotoGridAdapter();
                        if (ph != null) ph.add("file://" + imgPath, fileUploadEntity);
                        else uiHelper.showToast("上传图片失败");
                    }
                });
    }


}
