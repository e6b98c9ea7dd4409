package com.zendador.cloud.platform.syh.app.business.api.domain;

import com.evvania.sqlite.db.annotation.Table;
import com.google.gson.Gson;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * A downloaded EOL file kept for offline rewriting: the application details as JSON in data, the
 * saved file's name and path, and the technician it was downloaded for.
 */
@Table("eol_rewrite_cache")
public class EolRewriteCacheEntity extends BaseTableEntity {

    private String data;
    private String fileName;
    private String filePath;
    private long userId;

    public void setData(String data) {
        this.data = data;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * The application details parsed from data, a new object on every call; null when data is
     * empty. Changes reach the row only through setData.
     */
    public EolRewriteApplyListItemEntity getCacheEntity() {
        if (data == null || data.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(data, EolRewriteApplyListItemEntity.class);
    }
}
