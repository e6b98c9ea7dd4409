package com.zendador.cloud.platform.strategy.core.kit.tools.compress;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Extracts an archive whatever its name, telling the format from the first bytes of the file:
 * zip archives are unpacked entry by entry, a gzip file becomes one file named like the archive
 * without its ".gz".
 */
public class CompressWrapper {

    private CompressWrapper() {
    }

    public static void extract(String archivePath, String targetDirectory) throws Exception {
        File archive = new File(archivePath);
        if (!archive.isFile()) {
            throw new IOException("No archive at " + archivePath);
        }
        byte[] head = new byte[2];
        InputStream probe = new FileInputStream(archive);
        int read;
        try {
            read = probe.read(head);
        } finally {
            probe.close();
        }
        if (read == 2 && head[0] == 'P' && head[1] == 'K') {
            ZipUtils.unzipFile(archivePath, targetDirectory);
        } else if (read == 2 && (head[0] & 0xff) == 0x1f && (head[1] & 0xff) == 0x8b) {
            gunzip(archive, new File(targetDirectory));
        } else {
            throw new IOException("Unsupported archive format: " + archivePath);
        }
    }

    private static void gunzip(File archive, File targetDirectory) throws IOException {
        if (!targetDirectory.exists() && !targetDirectory.mkdirs()) {
            throw new IOException("Cannot create " + targetDirectory);
        }
        String name = archive.getName();
        if (name.toLowerCase().endsWith(".gz")) {
            name = name.substring(0, name.length() - 3);
        }
        InputStream input = new GZIPInputStream(new BufferedInputStream(new FileInputStream(archive)));
        OutputStream output;
        try {
            output = new BufferedOutputStream(new FileOutputStream(new File(targetDirectory, name)));
        } catch (IOException e) {
            input.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        } finally {
            input.close();
            output.close();
        }
    }
}
