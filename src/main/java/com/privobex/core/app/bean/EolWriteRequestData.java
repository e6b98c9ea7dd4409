/*
 * Bundles the data for a write request: a list of locally cached images plus three JSON strings,
 * each with a getter and setter. resetImgCache empties and drops the image list and returns this,
 * so it can be chained.
 */
package com.privobex.core.app.bean;

import java.util.List;

/**
 * 写入请求数据 & Log
 **/
public class EolWriteRequestData {
    /**
     * 本地缓存的图片
     */
    private List<ImgLocalCache> imgLocalCacheList;
    /**
     * 车况信息&驾驶信息
     */
    private String driveLogJson;
    /**
     * 写入数据项 - Log Json
     */
    private String driveLogItemsJson;
    /**
     * 写入员签名 & 接收人签名
     */
    private String driveLogImgsJson;

    public List<ImgLocalCache> getImgLocalCacheList() {
        return imgLocalCacheList;
    }

    /**
     * Clears the list before nulling it, so any other holder of the same list reference also sees
     * it empty; a null list is left as it is.
     */
    public EolWriteRequestData resetImgCache() {
        if (imgLocalCacheList != null) {
            imgLocalCacheList.clear();
            imgLocalCacheList = null;
        }
        return this;
    }

    public void setImgLocalCacheList(List<ImgLocalCache> imgLocalCacheList) {
        this.imgLocalCacheList = imgLocalCacheList;
    }

    public String getDriveLogJson() {
        return driveLogJson;
    }

    public void setDriveLogJson(String driveLogJson) {
        this.driveLogJson = driveLogJson;
    }

    public String getDriveLogItemsJson() {
        return driveLogItemsJson;
    }

    public void setDriveLogItemsJson(String driveLogItemsJson) {
        this.driveLogItemsJson = driveLogItemsJson;
    }

    public String getDriveLogImgsJson() {
        return driveLogImgsJson;
    }

    public void setDriveLogImgsJson(String driveLogImgsJson) {
        this.driveLogImgsJson = driveLogImgsJson;
    }
}
