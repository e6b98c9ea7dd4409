package com.zendador.cloud.platform.sdk.core.config;

import android.text.TextUtils;

import java.io.File;

/**
 * Folders of the project tree. {@link #init(String)} places the project root once per process;
 * every instance then hands out folders under it:
 * <pre>
 * root/CarBox     files of the car box
 * root/Data       the app's data, one sub folder per kind
 * root/Download   downloaded files
 * </pre>
 */
public class Configuration {

    static final String FOLDER_CAR_BOX = "CarBox";
    static final String FOLDER_DATA = "Data";
    static final String FOLDER_DOWNLOAD = "Download";

    /**
     * Sets the project root to the folder of that name in the app's storage folder, or to the
     * storage folder itself when the name is empty.
     */
    public static void init(String projectDirectoryName) {
        EnvironmentConfigPreferencesFactory factory = EnvironmentConfigPreferencesFactory.get();
        File root = factory.getStorageDirectory();
        if (!TextUtils.isEmpty(projectDirectoryName)) {
            root = new File(root, projectDirectoryName);
        }
        if (!root.exists()) {
            root.mkdirs();
        }
        factory.setProjectRootPath(root.getAbsolutePath());
    }

    private RelateFile gainProjectRelateFile() {
        return new RelateFile(new File(EnvironmentConfigPreferencesFactory.get().getProjectRootPath()));
    }

    public RelateFile gainProjectCarBoxRelateFile() {
        return gainProjectRelateFile().createFolder(FOLDER_CAR_BOX);
    }

    public RelateFile gainProjectDataRelateFile() {
        return gainProjectRelateFile().createFolder(FOLDER_DATA);
    }

    public RelateFile gainProjectDownloadRelateFile() {
        return gainProjectRelateFile().createFolder(FOLDER_DOWNLOAD);
    }

    /**
     * The folder of that name in the data folder, e.g. "wifi_log" or "csv".
     */
    public RelateFile createRelateFileInData(String folderName) {
        return gainProjectDataRelateFile().createFolder(folderName);
    }
}
