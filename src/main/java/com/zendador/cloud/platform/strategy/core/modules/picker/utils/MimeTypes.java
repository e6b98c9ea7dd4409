package com.zendador.cloud.platform.strategy.core.modules.picker.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Finds the MIME type of a file from its extension, for the open and share intents.
 */
public final class MimeTypes {

    /**
     * Types of the files this app writes itself, which the platform table may not know.
     */
    private static final Map<String, String> KNOWN_TYPES = new HashMap<>();

    static {
        KNOWN_TYPES.put("csv", "text/csv");
        KNOWN_TYPES.put("txt", "text/plain");
        KNOWN_TYPES.put("log", "text/plain");
        KNOWN_TYPES.put("ini", "text/plain");
        KNOWN_TYPES.put("json", "application/json");
        KNOWN_TYPES.put("xml", "text/xml");
        KNOWN_TYPES.put("zip", "application/zip");
        KNOWN_TYPES.put("pdf", "application/pdf");
        KNOWN_TYPES.put("jpg", "image/jpeg");
        KNOWN_TYPES.put("jpeg", "image/jpeg");
        KNOWN_TYPES.put("png", "image/png");
    }

    private MimeTypes() {
    }

    /**
     * The extension is matched case-insensitively, e.g. "A.CSV" gives "text/csv". Returns null for
     * a null file, a name without extension, or an unknown extension.
     */
    public static String getMimeType(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.US);
        String type = KNOWN_TYPES.get(extension);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
