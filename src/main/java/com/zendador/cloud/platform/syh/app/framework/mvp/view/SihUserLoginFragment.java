/*
 * Adapts the default login screen: it adds an account-activation button and opens a remote
 * connection on a background thread at creation. After a successful login it branches on the
 * connection mode. In offline mode the user confirms a tip, then the remote connection is closed
 * and home opens. Online, it stamps the login time and asks the service for local-write
 * permission, saving the answer to preferences. It uploads any write-request data kept from an
 * offline session, opens home, and on a new thread writes the user name, cut or padded to eight
 * characters, as JSON into eolinfo.ini.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultUserLoginPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultUserLoginFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.AndroidApplication;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.core.app.bean.EolUserLocalWritePermission;
import com.privobex.core.app.bean.EolWriteRequestData;
import com.privobex.core.app.bean.XCJLYOperationInfo;
import com.privobex.core.app.framework.datamodel.XCJLYIniInfoDataModel;
import com.privobex.core.app.framework.mvp.action.impl.XCJLYIniInfoActionImpl;
import com.privobex.core.app.utils.DateUtils;
import com.privobex.core.app.utils.XCJLTransformUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * The presenter is the stock default one. This class changes the layout, creation and what follows
 * a successful login.
 */
@RequiresPresenter(DefaultUserLoginPresenterImpl.class)
public class SihUserLoginFragment extends DefaultUserLoginFragment {

    /**
     * This file is created in the project's car-box directory, and saveEolInfo writes its JSON
     * there.
     */
    public static final String FILE_INI_EOLINFO = "eolinfo.ini";

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_syh_user_login;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        super.onContentLayoutCreated(contentView);
        Button activateAccountBtn = (Button) contentView.findViewById(R.id.activate_account);
        activateAccountBtn.setOnClickListener(v -> Router.startActivity(getContext(), "bindingBox"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // connect runs on its own thread so a blocking connection attempt does not stall the UI,
        // and nothing here waits for it.
        new Thread(() -> RemoteManager.getInstance().connect()).start();
    }

    @Override
    public void onLoginSuccess() {
        getUiHelper().dismissProgress();
        //离线登录
        if (ClientSettingsAgency.INSTANCE.get_connection_mode() == ConnectionMode.OFFLINE_CONNECTION_MODE) {
            // Only after the user taps the confirm button is the remote connection closed, on its
            // own thread, and home opened. Cancel has no listener, so nothing else runs.
            getUiHelper().showTips(R.string.offline_login_connect_ecu_tips, R.string.sure, (dialog, which) -> {
                new Thread(() -> RemoteManager.getInstance().closeConnect()).start();
                forwardHome();
            }, R.string.cancel, null);
        } else {
            // The permission request is asynchronous. Its answer is saved whenever the callback
            // arrives, independently of the navigation that follows.
            saveLoginTimeAndWritePermission();
            uploadWriteDataFromOfflineLogin();
            // The path lookup and the file write both run inside the new thread.
            new Thread(() -> saveEolInfo(AndroidApplication.getInstance().getConfiguration().gainProjectCarBoxRelateFile().createFile(FILE_INI_EOLINFO).getPath())).start();
        }

    }

    /**
     * Reads the EolWriteRequestData saved under "sp_write_request_data". It is uploaded only when
     * it exists and both its drive-log JSON fields are non-empty; otherwise forwardHome runs
     * straight away.
     */
    private void uploadWriteDataFromOfflineLogin() {
        EolWriteRequestData eolWriteRequestData = PreferenceSettings.getInstance().obtainTargetInfo("sp_write_request_data", EolWriteRequestData.class);
            if (eolWriteRequestData != null && !TextUtils.isEmpty(eolWriteRequestData.getDriveLogJson()) && !TextUtils.isEmpty(eolWriteRequestData.getDriveLogItemsJson())) {
                XCJLTransformUtil.get().uploadXCJLYIniInfo(eolWriteRequestData, new XCJLTransformUtil.XCJLTransformUtilListener() {
                    @Override
                    public void onCallback(String result) {
                        gainActivity().finish();
                    }
                });
                // Home opens without waiting for the upload, and the login activity is finished
                // only when the upload callback fires, whatever its result.
                RouterWrapper.startActivity(getContext(), "app$home");
            } else {
                forwardHome();
            }
    }

    private void saveLoginTimeAndWritePermission() {
        requestWritePermission();
    }

    /**
     * Loads the saved operation info, or a fresh one, stamps the current time as the login time,
     * and asks the service about local-write permission. Both callbacks save the info, so the
     * login time persists even when the request fails. Null data, an empty fun string or a failure
     * all record false.
     */
    public void requestWritePermission() {
        XCJLYOperationInfo info = PreferenceSettings.getInstance().obtainTargetInfo(XCJLYOperationInfo.class);
        if (info == null) {
            info = new XCJLYOperationInfo();
        }
        info.setLoginTime(DateUtils.getNowTime());
        // The anonymous callback can capture only an effectively final variable, and info is
        // reassigned above.
        XCJLYOperationInfo finalXcjlyOperationInfo = info;
        ServiceApiManager.getInstance().put(new XCJLYIniInfoActionImpl().isHaveUserLocalWritePermission()).execute(new Callback<ResponseResult<EolUserLocalWritePermission>>() {
            public void onSuccess(ResponseResult<EolUserLocalWritePermission> result) {
                XCJLYIniInfoDataModel dataModel = new XCJLYIniInfoDataModel();
                dataModel.setSuccessful(true);
                EolUserLocalWritePermission eolUserLocalWritePermission = result.getData();
                // This is a substring test: a fun value of "read,localWrite" grants permission,
                // while "read" or an empty value denies it.
                if (eolUserLocalWritePermission != null && !TextUtils.isEmpty(eolUserLocalWritePermission.getFun()) && eolUserLocalWritePermission.getFun().contains("localWrite")) {
                    dataModel.setUserLocalWritePermission(true);
                    finalXcjlyOperationInfo.setWritePermission(true);
                } else {
                    dataModel.setUserLocalWritePermission(false);
                    finalXcjlyOperationInfo.setWritePermission(false);
                }
                PreferenceSettings.getInstance().saveTargetInfo(finalXcjlyOperationInfo);
                Log.v("lee", "在线登录时间：" + finalXcjlyOperationInfo.getLoginTime() + "  用户权限：" + finalXcjlyOperationInfo.getWritePermission());
            }

            public void onFailure(ErrorResult result) {
                XCJLYIniInfoDataModel dataModel = new XCJLYIniInfoDataModel();
                dataModel.setSuccessful(false);
                dataModel.setUserLocalWritePermission(false);
                dataModel.setMessage(result.getDisplayMessage());
                finalXcjlyOperationInfo.setWritePermission(false);
                PreferenceSettings.getInstance().saveTargetInfo(finalXcjlyOperationInfo);
            }
        });
    }

    /**
     * The home screen is opened first, then the hosting activity is finished so Back does not
     * return to the login screen.
     */
    private void forwardHome() {
        RouterWrapper.startActivity(getContext(), "app$home");
        gainActivity().finish();
    }


    /**
     * 将字符串写入到文本文件中
     */
    private boolean writeTxtFile(String filePath, String content) {
        // Returns true only when the whole content was written as UTF-8 bytes. Null content,
        // failing to create the parent directories or the file, and any exception all give false.
        // FileOutputStream opens in overwrite mode, so an existing file is replaced from the
        // start.
        boolean result = false;
        if (content == null) {
            return result;
        }
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                // Missing parent directories are created first, because createNewFile cannot
                // create them.
                if (!file.getParentFile().exists()) {
                    boolean res = file.getParentFile().mkdirs();
                    if (!res) {
                        return result;
                    }
                }
                result = file.createNewFile();
                if (!result) {
                    return result;
                }
            }
            fos = new FileOutputStream(file);
            fos.write(content.getBytes("UTF-8"));
            fos.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // Closing in finally releases the stream even when the write throws. A failure to
            // close is only logged and does not change the result.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Builds a JSON object whose v_station field is the logged-in user's name fixed to eight
     * characters, then writes it to the given path and returns writeTxtFile's result. If reading
     * the user info throws, the exception is logged and "{}" is written instead.
     */
    private boolean saveEolInfo(String eolInfoPath) {
        JSONObject jsonObject = new JSONObject();
        try {
            RmiUserInfoController rmiUserInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
            UserInfoDataModel userInfo = rmiUserInfoController.getDataModel().execute();
            String username = userInfo.getUserInfo().getUserName();

            if (Utils.isTextEmpty(username)) {
                username = "";
            } else {
                // Names are forced to exactly eight characters: "administrator" becomes
                // "administ", and "bob" becomes "bob" followed by five spaces. An empty name stays
                // empty.
                if (username.length() >= 8) {
                    username = username.substring(0, 8);
                } else {
                    int fill_space_count = 8 - username.length();
                    for (int i = 0; i < fill_space_count; i++) {
                        username = username + " ";
                    }
                }
            }
            jsonObject.put("v_station", username);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return writeTxtFile(eolInfoPath, jsonObject.toString());
    }

}
