package com.zendador.cloud.platform.strategy.core.kit.tools.compress;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip archive helpers.
 */
public class ZipUtils {

    private static final int BUFFER_SIZE = 8192;

    private ZipUtils() {
    }

    /**
     * Writes the given files into zipFile, replacing it. A folder is stored with its contents under
     * its own name; null or missing files are skipped.
     */
    public static void zipFiles(Collection<File> files, File zipFile) throws IOException {
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ZipOutputStream output = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        try {
            if (files != null) {
                for (File file : files) {
                    if (file != null && file.exists()) {
                        zipFile(file, file.getName(), output);
                    }
                }
            }
        } finally {
            output.close();
        }
    }

    private static void zipFile(File file, String entryName, ZipOutputStream output) throws IOException {
        if (file.isDirectory()) {
            output.putNextEntry(new ZipEntry(entryName + "/"));
            output.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    zipFile(child, entryName + "/" + child.getName(), output);
                }
            }
            return;
        }
        output.putNextEntry(new ZipEntry(entryName));
        InputStream input = new BufferedInputStream(new FileInputStream(file));
        try {
            copy(input, output);
        } finally {
            input.close();
        }
        output.closeEntry();
    }

    /**
     * Extracts every entry of the archive at zipFilePath below targetDirectory, creating folders as
     * needed. An entry that would land outside targetDirectory ("../x") stops the extraction with
     * an IOException.
     */
    public static void unzipFile(String zipFilePath, String targetDirectory) throws IOException {
        InputStream input = new FileInputStream(zipFilePath);
        try {
            unzip(input, new File(targetDirectory));
        } finally {
            input.close();
        }
    }

    static void unzip(InputStream source, File targetDirectory) throws IOException {
        if (!targetDirectory.exists() && !targetDirectory.mkdirs()) {
            throw new IOException("Cannot create " + targetDirectory);
        }
        String rootPath = targetDirectory.getCanonicalPath() + File.separator;
        ZipInputStream input = new ZipInputStream(new BufferedInputStream(source));
        ZipEntry entry;
        while ((entry = input.getNextEntry()) != null) {
            File target = new File(targetDirectory, entry.getName());
            if (!target.getCanonicalPath().startsWith(rootPath)) {
                throw new IOException("Entry outside the target folder: " + entry.getName());
            }
            if (entry.isDirectory()) {
                target.mkdirs();
            } else {
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream output = new BufferedOutputStream(new FileOutputStream(target));
                try {
                    copy(input, output);
                } finally {
                    output.close();
                }
            }
            input.closeEntry();
        }
    }

    private static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
    }
}
