package com.zendador.cloud.platform.strategy.core.modules.picker.utils;

import java.io.File;
import java.util.Comparator;

/**
 * Orders a listing the way file managers do: folders before files, then by name ignoring case.
 */
public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File first, File second) {
        if (first.isDirectory() && !second.isDirectory()) {
            return -1;
        }
        if (!first.isDirectory() && second.isDirectory()) {
            return 1;
        }
        return first.getName().compareToIgnoreCase(second.getName());
    }
}
