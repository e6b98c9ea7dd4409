package com.privobex.core.app.bean;

/**
 * An uploaded photo of a drive log: the grid it belongs to (1 to 4), its file name and its
 * address on the server.
 */
public class DriveLogImg {

    private int type;
    private String name;
    private String path;

    public DriveLogImg(int type, String name, String path) {
        this.type = type;
        this.name = name;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
