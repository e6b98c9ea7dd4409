package com.zendador.cloud.platform.strategy.core.bean;

/**
 * The platform's answer to a file upload: where the stored file can be fetched.
 */
public class FileUploadBean {

    public String fileName;
    public String url;
}
