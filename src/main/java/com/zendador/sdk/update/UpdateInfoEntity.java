package com.zendador.sdk.update;

import com.evvania.update.UpdateInfo;

/**
 * The update server's answer to a check:
 * {"code":0,"msg":"","data":{"versionCode":3,"versionName":"1.2.0","fileUrl":"...","fileSize":2048,
 * "remark":"...","forceUpdate":false}}. A null data means there is no version to offer.
 */
public class UpdateInfoEntity extends UpdateInfo {

    private String msg;
    private UpdateItem data;

    /**
     * The offered version, or null.
     */
    public UpdateItem getCurrentItem() {
        return data;
    }

    @Override
    public int getVersionCode() {
        return data != null ? data.versionCode : 0;
    }

    @Override
    public String getVersionName() {
        return data != null ? data.versionName : null;
    }

    @Override
    public String getDownloadUrl() {
        return data != null ? data.fileUrl : null;
    }

    /**
     * The version's remark, or the server's msg when no version is offered.
     */
    @Override
    public String getUpdateTips() {
        return data != null ? data.remark : msg;
    }

    @Override
    public boolean isForceUpdate() {
        return data != null && data.forceUpdate;
    }

    /**
     * One published version of an item.
     */
    public static class UpdateItem {
        private int versionCode;
        private String versionName;
        private String fileUrl;
        private int fileSize;
        private String remark;
        private boolean forceUpdate;

        /**
         * The release notes of the version.
         */
        public String getRemark() {
            return remark;
        }

        /**
         * Size of the package as the server gives it.
         */
        public int getFileSize() {
            return fileSize;
        }
    }
}
