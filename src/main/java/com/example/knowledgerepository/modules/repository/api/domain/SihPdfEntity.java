package com.example.knowledgerepository.modules.repository.api.domain;

import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * The local copy of a knowledge entry's PDF: the entry id (column "id"), where the file is saved
 * and whether its download finished.
 */
@Table("sih_repository_pdf")
public class SihPdfEntity extends BaseTableEntity {

    private int id;
    private String path;
    private boolean downloadCompleted;

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isDownloadCompleted() {
        return downloadCompleted;
    }

    public void setDownloadCompleted(boolean downloadCompleted) {
        this.downloadCompleted = downloadCompleted;
    }
}
