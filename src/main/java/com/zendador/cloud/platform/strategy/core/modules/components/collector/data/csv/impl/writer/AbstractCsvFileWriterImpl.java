/*
 * Base writer for collector CSV files. It names each file after the diagnose ECU from preference
 * settings, an optional upper-cased category and the current date and time. It writes the UTF-8
 * byte order mark into each new file and stores a database record for it. Subclasses pick the
 * folder in their factories and the category through getFileCategory; null or empty leaves the tag
 * out of the name and is stored as the file type.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.tools.StrategyDirectoryConfigHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.BaseFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao.DataFileTableDao;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AbstractCsvFileWriterImpl extends BaseFileWriterImpl {

    // UTF-8 byte order mark
    protected static final byte[] HEADER_CSV_CONTENT_BYTE = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};

    protected String getFileCategory(){
        return null;
    }

    @Override
    public String getFileSuffix() {
        return ".csv";
    }

    @Override
    public String getFileRegexp() {
        // Matches names that begin with the ECU path name and end with the suffix, whatever
        // category tag and timestamp lie between.
        String ecuName = StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class));
        return (ecuName + ".*" + getFileSuffix());
    }

    @Override
    public String generateFileName() {
        String ecuName = StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class));
        String category = getFileCategory();
        // For ECU path name E and category "data" the result is E#DATA_<date>_<time>, with date
        // and time from nowDate and nowTime; with no category it is E_<date>_<time>.
        if(category != null && category.length() > 0){
            ecuName += "#" + category.toUpperCase();
        }
        String date = nowDate();
        String time = nowTime();

        return String.format("%s_%s_%s", ecuName, date, time);
    }

    @Override
    public File createNewFile() {
        File file = super.createNewFile();

        FileOutputStream output = null;
        try {
            // Opening without append mode truncates the file, so the mark becomes its first three
            // bytes.
            output = new FileOutputStream(file);

            output.write(HEADER_CSV_CONTENT_BYTE);

            output.flush();

            output.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        saveDataFile(file);
        return file;
    }

    /**
     * Keeps the new file's record with the running task's codes and the diagnose ECU, so that the
     * diagnosis page's data file menu lists it and the collection service uploads it.
     */
    private void saveDataFile(File file) {
        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        DataFileEntity entity = new DataFileEntity();
        entity.setTaskCode(TaskCodeManager.getInstance().obtainTaskCode());
        entity.setTaskItemCode(TaskCodeManager.getInstance().obtainTaskItemCode());
        entity.setVehicleSeries(ecuInfo.getVehicleSeries());
        entity.setVehicleModel(ecuInfo.getVehicleModel());
        entity.setVehicleConfig(ecuInfo.getVehicleConfig());
        entity.setEcuSeries(ecuInfo.getEcuSeries());
        entity.setEcuModel(ecuInfo.getEcuModel());
        entity.setEcuName(ecuInfo.getEcuName());
        entity.setFilePath(file.getAbsolutePath());
        // The subclass's category; null when not overridden, as here.
        entity.setFileType(getFileCategory());
        DataFileTableDao.getInstance().insert(entity);
    }
}
