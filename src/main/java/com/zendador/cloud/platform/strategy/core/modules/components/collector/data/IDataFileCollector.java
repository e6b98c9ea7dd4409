package com.zendador.cloud.platform.strategy.core.modules.components.collector.data;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;

import java.io.File;

/**
 * A collector writes records of type T through its file writer.
 */
public interface IDataFileCollector<T> {

    IFileWriter getFileWriter();

    /**
     * Starts a new file and returns it.
     */
    File createNewFile();

    void recording(T data);
}
