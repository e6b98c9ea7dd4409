/*
 * Accepts existing files whose names end with one of the given suffixes, and optionally any
 * existing directory; the one-argument constructor accepts directories.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.filter;

import java.io.File;

public class FileFilter implements java.io.FileFilter {

    private boolean isAcceptDirectory;
    private String[] types;

    public FileFilter(String[] types) {
        this.types = types;
        this.isAcceptDirectory = true;
    }

    public FileFilter(String[] types, boolean isAcceptDirectory) {
        this.types = types;
        this.isAcceptDirectory = isAcceptDirectory;
    }

    @Override
    public boolean accept(File pathname) {
        if (pathname == null || !pathname.exists()) {
            return false;
        }

        if (isAcceptDirectory && pathname.isDirectory()) {
            return true;
        }

        // Null or empty types accept every existing entry, directories included even when
        // isAcceptDirectory is false.
        if (types == null || types.length <= 0) {
            return true;
        }

        // Only the all-lower and all-upper forms of each type are tried: with {".pdf"}, "a.pdf"
        // and "a.PDF" match but "a.Pdf" does not.
        for (int i = 0; i < types.length; i++) {
            if (pathname.getName().endsWith(types[i].toLowerCase()) || pathname.getName().endsWith(types[i].toUpperCase())) {
                return true;
            }
        }

        return false;
    }

}
