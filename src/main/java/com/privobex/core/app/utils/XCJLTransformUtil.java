/*
 * Uploads a drive-log write request in two stages and reports the outcome to one listener. First,
 * each locally cached image file is uploaded one after another. Then the log, its items and the
 * collected image JSON are sent in a single call. A single shared instance keeps the progress
 * between asynchronous callbacks (index, total, uploaded list and image JSON), so its state
 * describes one upload at a time, and isUploading tells callers whether one is active. The next
 * image upload starts only from the previous one's callback, and the listener's final callback
 * resets the state. Helper methods also build the JSON strings for the log header, items and
 * images.
 */
package com.privobex.core.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvania.base.util.UiHandler;
import com.google.gson.Gson;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.dao.LoginInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.privobex.core.app.bean.DriveLogImg;
import com.privobex.core.app.bean.DriveLogItem;
import com.privobex.core.app.bean.EolWriteRequestData;
import com.privobex.core.app.bean.FileUploadEntity;
import com.privobex.core.app.bean.ImgLocalCache;
import com.privobex.core.app.framework.mvp.action.impl.FileUploadActionImpl;
import com.privobex.core.app.framework.mvp.action.impl.XCJLYIniInfoActionImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XCJLTransformUtil {

    private Gson gson;
    private int totalSize;//总的图片数量
    private int mPosition;//第position张图片
    /**
     * Counts only the images that uploaded and were added to driveLogImgList in this run. It is
     * compared with totalSize to tell a full upload from a partial one.
     */
    private int size;//list中图片数量
    /**
     * Set true when an upload starts and set back to false only in reset, which the listener's
     * callback runs after every outcome.
     */
    private boolean uploading = false;
    private List<DriveLogImg> driveLogImgList;
    /**
     * Image JSON handed to uploadWriteData. It comes either from the request itself or from
     * serializing driveLogImgList.
     */
    private String driveLogImgsJson;
    private List<ImgLocalCache> imgLocalCacheList;
    private XCJLTransformUtilListener listener;
    private Context mContext;


    /**
     * Holder idiom: the JVM creates the instance once, on the first call to get(), without
     * explicit locking.
     */
    private static class Holder {
        private static XCJLTransformUtil holder = new XCJLTransformUtil();
    }

    /**
     * Keeps the application context, so the long-lived instance holds no activity context.
     */
    private XCJLTransformUtil() {
        mContext = StrategyApplication.getInstance().getApplicationContext();
    }

    public static XCJLTransformUtil get() {
        return Holder.holder;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isUploading() {
        return uploading;
    }

    /**
     * Behaves the same as uploadDriveLog(data, listener). Both set the listener first so that
     * callbacks fired later in the chain reach it.
     */
    public void uploadXCJLYIniInfo(EolWriteRequestData data, XCJLTransformUtilListener listener) {
        setListener(listener);
        uploadDriveLogPic(data);
    }


    public void uploadDriveLog(EolWriteRequestData data, XCJLTransformUtilListener listener) {
        setListener(listener);
        uploadDriveLogPic(data);
    }

    /**
     * Entry point of the chain; it does not set a listener itself. Example: three cached images
     * give totalSize 3 and start uploadPicInOrder at index 0, and after the third image uploadPic
     * hands over to uploadDriveLog.
     */
    public void uploadDriveLogPic(EolWriteRequestData data) {
        uploading = true;
        imgLocalCacheList = data.getImgLocalCacheList();
        // A null list goes straight to uploadDriveLog, while an empty one skips it and sends
        // the image JSON already held by data.
        if (imgLocalCacheList == null) {
            uploadDriveLog(data);
            return;
        }
        totalSize = imgLocalCacheList.size();
        if (totalSize > 0) {
            uploadPicInOrder(0, data);
        } else {
            size = 0;
            driveLogImgsJson = data.getDriveLogImgsJson();
            uploadWriteData(data);
        }
    }


    /**
     * Final step after the image loop, also called directly when the request has no cache list. It
     * builds the image JSON and decides what the request keeps before sending it.
     */
    public void uploadDriveLog(EolWriteRequestData data) {
        uploading = true;
        if (data == null) {
            if (listener != null) {
                // The listener is checked again inside the delayed task because reset may have
                // cleared it during the one-second wait.
                UiHandler.runOnUiThreadDelayed(() -> {
                    if (listener != null) {
                        listener.callback(null);
                    }
                }, 1000);
            }
            return;
        }

        // With no image uploaded in this run, the JSON already stored on the request is reused;
        // otherwise the new list is serialized with Gson.
        size = getDriveLogImgList().size();
        if (size == 0) {
            driveLogImgsJson = data.getDriveLogImgsJson();
        } else {
            driveLogImgsJson = getGson().toJson(driveLogImgList);
        }
        if (TextUtils.isEmpty(driveLogImgsJson)) {
            if (listener != null) {
                UiHandler.runOnUiThreadDelayed(() -> {
                    if (listener != null) {
                        listener.callback("行车记录仪信息上传失败");
                    }
                }, 1000);
            }
            return;
        }
        // Example: totalSize 3 with two successes gives size 2, so the request keeps the JSON of
        // those two images; with 3 of 3 its image cache is reset instead. On the null-list path,
        // totalSize still holds its previous value, which is 0 at start or after reset.
        if (totalSize == size) {//全部上传完成
            data.resetImgCache();//重置图片缓存
        } else {//可能有部分失败了
            data.setDriveLogImgsJson(driveLogImgsJson);
        }
        uploadWriteData(data);
    }


    /**
     * Sends the log, items and image JSON in one request. The three values are read from the
     * request and from the shared driveLogImgsJson field.
     */
    public void uploadWriteData(EolWriteRequestData requestData) {
        ServiceApiManager.getInstance()
                .put(new XCJLYIniInfoActionImpl().uploadWriteData(requestData.getDriveLogJson(), requestData.getDriveLogItemsJson(), driveLogImgsJson))
                .execute(new Callback<ResponseResult<String>>() {

                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        // Overwrites the stored pending request with an empty one once the server
                        // has accepted the write.
                        PreferenceSettings.getInstance().saveTargetInfo("sp_write_request_data", new EolWriteRequestData());
                        Log.e("OkHttp", size != 0 ? "已成功上传行车记录仪信息，成功上传" + size + "张图片" : "已成功上传行车记录仪信息");
                        if (listener != null) {
                            listener.callback(null);
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        Log.e("OkHttp", size != 0 ? "上传行车记录仪信息失败，成功上传" + size + "张图片" : "上传行车记录仪信息失败");
                        // Stores the full request under the same key, including any partial image
                        // JSON set in uploadDriveLog.
                        PreferenceSettings.getInstance().saveTargetInfo("sp_write_request_data", requestData);
                        if (listener != null) {
                            listener.callback(result.getDisplayMessage());
                        }
                    }
                });
    }


    /**
     * Clears the per-run state and the listener. size, driveLogImgsJson and the Gson instance stay
     * as they are until the next run overwrites them.
     */
    public void reset() {
        if (driveLogImgList != null) {
            driveLogImgList.clear();
        }
        if (imgLocalCacheList != null) {
            imgLocalCacheList.clear();
            imgLocalCacheList = null;
        }
        totalSize = 0;
        mPosition = 0;
        listener = null;
        uploading = false;
    }


    private void setListener(XCJLTransformUtilListener listener) {
        this.listener = listener;
    }

    /**
     * Handles the cache entry at index mPosition and continues through uploadPic, so entries are
     * processed strictly in order.
     */
    private void uploadPicInOrder(int mPosition, EolWriteRequestData requestData) {
        this.mPosition = mPosition;
        ImgLocalCache imgLocalCache = imgLocalCacheList.get(mPosition);
        // A null entry ends the loop and sends the log with the images collected so far.
        if (imgLocalCache == null) {
            uploadDriveLog(requestData);
            return;
        }
        // An entry without a path is skipped, and the loop moves on to the next index.
        if (TextUtils.isEmpty(imgLocalCache.getImagePath())) {
            uploadPic(requestData);
        } else {
            ServiceApiManager.getInstance()
                    .put(new FileUploadActionImpl().upload(new File(imgLocalCache.getImagePath())))
                    .execute(new Callback<ResponseResult<FileUploadEntity>>() {
                        @Override
                        public void onSuccess(ResponseResult<FileUploadEntity> result) {
                            FileUploadEntity data = result.getData();
                            // Reads the outer field, which still holds this entry's index because
                            // the next upload starts only after this callback.
                            Log.e("OkHttp", "第" + XCJLTransformUtil.this.mPosition + "张图片上传成功");
                            // Pairs the entry's type with the server's returned name and url. Only
                            // successes are added, so size later counts them.
                            DriveLogImg img = new DriveLogImg(imgLocalCache.getType(), data.getName(), data.getUrl());
                            getDriveLogImgList().add(img);
                            uploadPic(requestData);
                        }

                        @Override
                        public void onFailure(ErrorResult result) {
                            Log.e("OkHttp", "第" + XCJLTransformUtil.this.mPosition + "张图片上传失败，" + result.getDisplayMessage());
                            // A failed image is not retried; the loop just advances.
                            uploadPic(requestData);
                        }
                    });
        }
    }

    /**
     * Advances the shared index and hands over to uploadDriveLog after the last entry. Example:
     * totalSize 2, index 1 becomes 2, which ends the loop.
     */
    private void uploadPic(EolWriteRequestData data) {
        mPosition++;
        if (mPosition < totalSize) {
            uploadPicInOrder(mPosition, data);
        } else {
            uploadDriveLog(data);
        }
    }

    /**
     * Created lazily; reset clears it but keeps the list object.
     */
    private List<DriveLogImg> getDriveLogImgList() {
        if (driveLogImgList == null) {
            driveLogImgList = new ArrayList<>();
        }
        return driveLogImgList;
    }

    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Builds the header JSON from the logged-in user's record, the stored vehicle info and the
     * current user's service station. Any missing source leaves its fields as empty strings. The
     * vehicle series goes into assemblyPlant and the configuration into vehicleModel.
     */
    public String driveLogToJson(String van) {
        String suserName = "";
        LoginInfoTableDao loginInfoDao = new LoginInfoTableDao();
        LoginInfoEntity loginInfoEntity = loginInfoDao.queryByUserName(LoginInfoEntityPreferencesFactory.get().getUserName());
        if (loginInfoEntity != null) {
            suserName = loginInfoEntity.userName;
        }
        String vehicleModel = "";
        String assemblyPlant = "";
        DiagnoseEcuInfoCompat vehicleEntity = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if (vehicleEntity != null) {
            vehicleModel = vehicleEntity.getVehicleConfig();
            assemblyPlant = vehicleEntity.getVehicleSeries();
        }

        String area = "";
        String station = "";
        // The service station's name becomes area and its address becomes station.
        IUserInfoEntity userEntity = PreferenceSettings.getInstance()
                .obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, TechnicianUserEntity.class);
        if (userEntity != null) {
            if (userEntity.getServiceStation() != null) {
                area = userEntity.getServiceStation().getName();
                station = userEntity.getServiceStation().getAddress();
            }
        }

        String json = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("assemblyPlant", assemblyPlant);
            jsonObject.put("vehicleModel", vehicleModel);
            jsonObject.put("van", van);
            jsonObject.put("area", area);
            jsonObject.put("station", station);
            jsonObject.put("suserName", suserName);
            jsonObject.put("writeTime", DateUtils.getNowTime());
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.v("lee---driveLog", json);
        return json;
    }

    /**
     * Returns null for a null or empty list. Null entries and entries that fail to serialize are
     * left out, so the array can be shorter than the list.
     */
    public String driveLogItemsToJson(List<DriveLogItem> items) {
        String json = null;
        if (items != null) {
            int size = items.size();
            if (size > 0) {
                JSONArray arr = new JSONArray();
                for (int i = 0; i < size; i++) {
                    DriveLogItem item = items.get(i);
                    if (item != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("name", item.getName());
                            jsonObject.put("index", item.getIndex());
                            jsonObject.put("eolValue", item.getEolValue());
                            jsonObject.put("writeValue", item.getWriteValue());
                            jsonObject.put("type", item.getType());
                            arr.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                json = arr.toString();
            }
        }
        // Log rejects a null message
        if (json != null) {
            Log.v("lee---driveLogItems", json);
        }
        return json;
    }


    /**
     * Same rules as driveLogItemsToJson, with each image written as name, type and path.
     */
    public String driveLogImgsToJson(List<DriveLogImg> images) {
        String json = null;
        if (images != null) {
            int size = images.size();
            if (size > 0) {
                JSONArray arr = new JSONArray();
                for (int i = 0; i < size; i++) {
                    DriveLogImg img = images.get(i);
                    if (img != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("name", img.getName());
                            jsonObject.put("type", img.getType());
                            jsonObject.put("path", img.getPath());
                            arr.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                json = arr.toString();
            }
        }
        // Log rejects a null message
        if (json != null) {
            Log.v("lee---driveLogImgs", json);
        }
        return json;
    }


    /**
     * callback is final, so every outcome runs the subclass's onCallback and then reset, which
     * frees the shared instance. A null message comes from a successful write or a null request;
     * otherwise the message carries the failure text.
     */
    public static abstract class XCJLTransformUtilListener {
        public final void callback(String message) {
            onCallback(message);
            XCJLTransformUtil.get().reset();
        }

        public abstract void onCallback(String message);
    }

}
