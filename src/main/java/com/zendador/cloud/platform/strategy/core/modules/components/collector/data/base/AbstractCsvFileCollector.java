/*
 * Writes the lines of a CSV file through the subclass's file writer: a header block, a title line
 * stamped with the current time, and rows in which each cell ends with a comma. Each method hands
 * one lambda to writeFile, so the lines of one call go out in a single write. The separator
 * declared here hides the parent's constant of the same value.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base;

import android.support.annotation.StringRes;

import java.util.Collection;
import java.util.Collections;

public abstract class AbstractCsvFileCollector<T> extends AbstractDataFileCollector<T> {

    protected static final String COLUMN_SEPARATOR = ",";



    public void writeHeader(@StringRes int resourceId) {
        writeHeader(getContext().getString(resourceId));
    }

    public void writeHeader(String data) {
        // Returns without writing when the subclass has no writer.
        if(getFileWriter() == null){
            return;
        }

        getFileWriter()
                .writeFile((writer) -> {
                    // Puts the parent's byte order mark character before the header text; the two
                    // line breaks then leave a blank line under it.
                    writer.write(HEADER_CSV_CONTENT);
                    writer.write(data);
                    writer.newLine();
                    writer.newLine();
                });
    }

    public void writeTitle(@StringRes int resourceId) {
        this.writeTitle(getContext().getString(resourceId));
    }

    public void writeTitle(String data) {
        getFileWriter()
                .writeFile((writer) -> {
                    // One line: the title, a comma, then the second-precision time from
                    // currentTime.
                    writer.write(data);
                    writer.write(COLUMN_SEPARATOR);
                    writer.write(currentTime());

                    writer.newLine();
                });
    }

    public void writeColumns() {
        // An empty list fails the size check in the overload, so this writes nothing.
        this.writeColumns(Collections.<String>emptyList());
    }

    @Override
    public void writeColumns(Collection<String> datas) {
        if(datas == null || datas.size() <= 0){
            return;
        }

        getFileWriter()
                .writeFile((writer) -> {
                    for(String tempData : datas){
                        writer.write(tempData);
                        // Every cell, the last one included, is followed by a comma, so a and b
                        // become "a,b," on one line.
                        writer.write(COLUMN_SEPARATOR);
                    }

                    writer.newLine();
                });
    }

    public void writeValues() {
        this.writeValues(Collections.emptyList());
    }

    public void writeValues(Collection<String> reportColumnData) {
        if(reportColumnData == null || reportColumnData.size() <= 0){
            return;
        }

        getFileWriter()
                .writeFile((writer) -> {
                    for(String tempData : reportColumnData){
                        writer.write(tempData);
                        writer.write(COLUMN_SEPARATOR);
                    }

                    writer.newLine();
                });
    }

    public void writeValues(T data) {

    }
}
