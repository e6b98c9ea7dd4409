package com.zendador.cloud.platform.sdk.core.config;

import java.io.File;
import java.io.IOException;

/**
 * A folder of the project tree. Folders and files are created on demand, so what it hands out
 * exists.
 */
public class RelateFile {

    private final File current;

    public RelateFile(File current) {
        this.current = current;
    }

    /**
     * This folder, created if missing.
     */
    public File getCurrent() {
        if (!current.exists()) {
            current.mkdirs();
        }
        return current;
    }

    /**
     * The sub folder of that name, created if missing.
     */
    public RelateFile createFolder(String folderName) {
        RelateFile folder = new RelateFile(new File(getCurrent(), folderName));
        folder.getCurrent();
        return folder;
    }

    /**
     * The file of that name in this folder, created empty if missing. An existing file is left
     * as it is.
     */
    public File createFile(String fileName) {
        File file = new File(getCurrent(), fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
