package com.zendador.cloud.platform.strategy.core.kit.tools.file.simple;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Path based file helpers. The delete helpers never throw; they report through their result.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies the file at sourcePath to targetPath, replacing the target.
     */
    public static void copyFile(String sourcePath, String targetPath) throws IOException {
        InputStream input = new FileInputStream(sourcePath);
        try {
            OutputStream output = new FileOutputStream(targetPath);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }

    /**
     * Deletes one file. True when it is gone afterwards; a folder is not deleted.
     */
    public static boolean delFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        return file.isFile() && file.delete();
    }

    /**
     * Deletes everything inside the folder, keeping the folder itself. True when the folder
     * exists and every child was removed.
     */
    public static boolean delAllFile(String path) {
        if (path == null) {
            return false;
        }
        File folder = new File(path);
        if (!folder.isDirectory()) {
            return false;
        }
        boolean allDeleted = true;
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    allDeleted &= delFolder(child.getAbsolutePath());
                } else {
                    allDeleted &= child.delete();
                }
            }
        }
        return allDeleted;
    }

    /**
     * Deletes the folder with all its contents. True when it is gone afterwards.
     */
    public static boolean delFolder(String path) {
        if (path == null) {
            return false;
        }
        File folder = new File(path);
        if (!folder.exists()) {
            return true;
        }
        delAllFile(path);
        return folder.delete();
    }
}
