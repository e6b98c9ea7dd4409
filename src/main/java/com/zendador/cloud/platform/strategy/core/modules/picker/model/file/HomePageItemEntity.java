package com.zendador.cloud.platform.strategy.core.modules.picker.model.file;

import java.io.Serializable;

/**
 * One entry of the picker's start page: a label shown to the user and the folder it opens.
 */
public class HomePageItemEntity implements Serializable {

    private final String label;
    private final String path;

    public HomePageItemEntity(String label, String path) {
        this.label = label;
        this.path = path;
    }

    public String getLabel() {
        return label;
    }

    public String getPath() {
        return path;
    }
}
