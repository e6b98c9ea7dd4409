package com.zendador.cloud.platform.strategy.core.kit.tools.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

/**
 * Appends text to the current file of a folder of data files.
 */
public interface IFileWriter {

    /**
     * Starts a new current file and returns it; later writes go into it.
     */
    File createNewFile();

    /**
     * Appends data as one line.
     */
    void writeFile(String data);

    /**
     * Opens the current file for appending and hands the writer to writing, then closes it.
     */
    void writeFile(Writing writing);

    /**
     * This writer's files in its folder, oldest first; an empty array when there are none.
     */
    File[] obtainFiles();

    /**
     * Writes into the current file while it is open.
     */
    interface Writing {
        void write(BufferedWriter writer) throws IOException;
    }
}
