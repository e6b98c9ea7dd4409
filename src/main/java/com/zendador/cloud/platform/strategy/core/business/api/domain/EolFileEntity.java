package com.zendador.cloud.platform.strategy.core.business.api.domain;

import java.io.Serializable;

/**
 * An EOL data file: fileName is the name shown to the user, sysFileName the name or address the
 * file is downloaded by. Serializable so it can travel in an Intent.
 */
public class EolFileEntity implements Serializable {

    private String fileName;
    private String sysFileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSysFileName() {
        return sysFileName;
    }

    public void setSysFileName(String sysFileName) {
        this.sysFileName = sysFileName;
    }
}
