package com.zendador.cloud.platform.syh.app.business.api.domain;

import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * A local photo of a cached EOL rewrite application. It belongs to the application through
 * userId and applyOrderId, the entity id of the cached application as text.
 */
@Table("eol_rewrite_apply_photo")
public class EolRewriteApplyPhotoEntity extends BaseTableEntity {

    private String userId;
    private String applyOrderId;
    private String filePath;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setApplyOrderId(String applyOrderId) {
        this.applyOrderId = applyOrderId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
