/*
 * Read-only holder for a photo's file name, path and size, all kept as text. With no setters, the
 * values are fixed once the object is built.
 */
package com.zendador.cloud.platform.syh.app.business.api.domain;

public class NetworkPhoto {

    private String imageFileName;
    private String imageFilePath;
    private String imageFileSize;

    /**
     * Defaults every field to an empty string, so getters on an instance made this way never
     * return null.
     */
    public NetworkPhoto() {
        imageFileName = "";
        imageFilePath = "";
        imageFileSize = "";
    }

    /**
     * Stores the arguments as given, nulls included. The size stays a String and is never parsed
     * as a number.
     */
    public NetworkPhoto(String imageFileName, String imageFilePath, String imageFileSize) {
        this.imageFileName = imageFileName;
        this.imageFilePath = imageFilePath;
        this.imageFileSize = imageFileSize;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public String getImageFileSize() {
        return imageFileSize;
    }
}
