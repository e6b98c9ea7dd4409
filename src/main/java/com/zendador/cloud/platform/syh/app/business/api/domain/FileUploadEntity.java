package com.zendador.cloud.platform.syh.app.business.api.domain;

/**
 * The answer of fileupload/upload: the original file name, the address of the stored file and its
 * size in bytes.
 */
public class FileUploadEntity {

    private String ori;
    private String url;
    private long fileSize;

    public String getOri() {
        return ori;
    }

    public String getUrl() {
        return url;
    }

    public long getFileSize() {
        return fileSize;
    }
}
