package com.zendador.cloud.platform.strategy.core.modules.picker.model.file;

import java.io.Serializable;

/**
 * Options of one file browser or file picker screen, passed in the activity extras under
 * "KEY_FILE_PICKER_PARAM". Options that are not set keep their Java defaults.
 */
public class ParamEntity implements Serializable {

    private String title;
    private String titleColor;
    private String backgroundColor;
    private int backIcon;
    private int iconStyle;

    private boolean deleteMode;
    private String deleteText;

    private boolean multiMode;
    private String addText;

    private String[] fileTypes;
    private String notFoundFiles;

    private String[] defaultFiles;
    private String defaultPath;

    private boolean saveHistoricalPath;
    private String saveHistoricalPathKey;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackIcon(int backIcon) {
        this.backIcon = backIcon;
    }

    public int getIconStyle() {
        return iconStyle;
    }

    public void setIconStyle(int iconStyle) {
        this.iconStyle = iconStyle;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public String getDeleteText() {
        return deleteText;
    }

    public void setDeleteText(String deleteText) {
        this.deleteText = deleteText;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public String getAddText() {
        return addText;
    }

    public String[] getFileTypes() {
        return fileTypes;
    }

    public void setFileTypes(String[] fileTypes) {
        this.fileTypes = fileTypes;
    }

    public String getNotFoundFiles() {
        return notFoundFiles;
    }

    public void setNotFoundFiles(String notFoundFiles) {
        this.notFoundFiles = notFoundFiles;
    }

    public String[] getDefaultFiles() {
        return defaultFiles;
    }

    public void setDefaultFiles(String[] defaultFiles) {
        this.defaultFiles = defaultFiles;
    }

    public String getDefaultPath() {
        return defaultPath;
    }

    public void setDefaultPath(String defaultPath) {
        this.defaultPath = defaultPath;
    }

    public boolean isSaveHistoricalPath() {
        return saveHistoricalPath;
    }

    public String getSaveHistoricalPathKey() {
        return saveHistoricalPathKey;
    }
}
