package com.privobex.core.app.bean;

/**
 * A drive log photo: the upload answer of fileupload/upload (name and url), or, when it was not
 * uploaded yet, the local imagePath; type is the grid it belongs to (1 to 4).
 */
public class FileUploadEntity {

    private String name;
    private String url;
    private String imagePath;
    private int type;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
