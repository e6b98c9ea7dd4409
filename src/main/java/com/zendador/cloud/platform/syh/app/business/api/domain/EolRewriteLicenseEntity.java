package com.zendador.cloud.platform.syh.app.business.api.domain;

/**
 * The license of an approved EOL rewrite application: the EOL file to download.
 */
public class EolRewriteLicenseEntity {

    private EolFileBean eolFile;

    public EolFileBean getEolFile() {
        return eolFile;
    }

    /**
     * The EOL file: fileName is the name to save it under, sysFileName the name the download
     * service knows it by.
     */
    public static class EolFileBean {

        private String fileName;
        private String sysFileName;

        public String getFileName() {
            return fileName;
        }

        public String getSysFileName() {
            return sysFileName;
        }
    }
}
