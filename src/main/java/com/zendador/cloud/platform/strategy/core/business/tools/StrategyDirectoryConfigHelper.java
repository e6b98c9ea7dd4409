package com.zendador.cloud.platform.strategy.core.business.tools;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.config.Configuration;

import java.io.File;

/**
 * Names and folders the strategy keeps its files in.
 */
public final class StrategyDirectoryConfigHelper {

    /**
     * Name used when no ECU is selected.
     */
    static final String UNKNOWN_ECU = "unknown";

    private StrategyDirectoryConfigHelper() {
    }

    /**
     * A name for the diagnosed ECU that can be used in file names and file name patterns: the
     * vehicle series, model and config, then the ECU series, model and name, the empty ones left
     * out, joined by "_". Characters that have a meaning in paths or patterns, and white space,
     * become "-". For example vehicle "J6", "P/3" and ECU "EMS" give "J6_P-3_EMS".
     */
    public static String generateDiagnoseEcuPathName(DiagnoseEcuInfoCompat ecuInfo) {
        if (ecuInfo == null) {
            return UNKNOWN_ECU;
        }
        String[] parts = {
                ecuInfo.getVehicleSeries(), ecuInfo.getVehicleModel(), ecuInfo.getVehicleConfig(),
                ecuInfo.getEcuSeries(), ecuInfo.getEcuModel(), ecuInfo.getEcuName()
        };
        StringBuilder name = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.trim().isEmpty()) {
                continue;
            }
            if (name.length() > 0) {
                name.append('_');
            }
            name.append(part.trim().replaceAll("[\\s\\\\/:*?\"<>|#.()\\[\\]{}+^$]", "-"));
        }
        return name.length() == 0 ? UNKNOWN_ECU : name.toString();
    }

    /**
     * Kinds of data folders; the name is the folder name in the project's data folder.
     */
    public enum DataFolderEnums {
        crash,
        wifi_log
    }

    /**
     * One data folder, created when it does not exist yet.
     */
    public static final class DataFolder {

        private final File file;

        private DataFolder(File file) {
            this.file = file;
        }

        public static DataFolder create(DataFolderEnums folder) {
            return new DataFolder(new Configuration().createRelateFileInData(folder.name()).getCurrent());
        }

        public File getFile() {
            return file;
        }
    }
}
