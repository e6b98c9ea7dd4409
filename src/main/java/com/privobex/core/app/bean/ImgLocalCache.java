package com.privobex.core.app.bean;

/**
 * A drive log photo kept for a later upload: the grid it belongs to (1 to 4) and its local path.
 */
public class ImgLocalCache {

    private int type;
    private String imagePath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
