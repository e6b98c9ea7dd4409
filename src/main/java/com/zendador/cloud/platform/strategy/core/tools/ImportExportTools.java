package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.config.Configuration;
import com.zendador.cloud.platform.strategy.core.config.EcuStyle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Writes INI info and code info to text files and reads them back. A file is UTF-8, tab
 * separated, one entry a line, after a header line naming its kind:
 * <pre>
 * #INI    ecuModel                      then: sid did classify code name value unitName
 * #CODE   ecuStyleCode generation       then: sid cylinder value
 * </pre>
 * Files are written to the "export" folder of the project data folder.
 */
public class ImportExportTools {

    public static final String FILE_SUFFIX = ".txt";

    static final String HEADER_INI = "#INI";
    static final String HEADER_CODE = "#CODE";
    /**
     * Version of the code info layout written by this class.
     */
    static final int CODE_GENERATION = 1;

    private static final String EXPORT_FOLDER = "export";
    private static final String SEPARATOR = "\t";

    private static final ImportExportTools INSTANCE = new ImportExportTools();

    /**
     * Where files are written; null means the project's export folder.
     */
    private File exportDirectory;

    ImportExportTools() {
    }

    /**
     * A tool writing to the given folder instead of the project's export folder.
     */
    ImportExportTools(File exportDirectory) {
        this.exportDirectory = exportDirectory;
    }

    public static ImportExportTools getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the items as "ecuModel_ini_yyyyMMddHHmmss.txt".
     *
     * @return the file, or null when it could not be written
     */
    public File exportIniInfo(String ecuModel, List<IniInfoEntity> items) {
        List<String> lines = new ArrayList<>();
        lines.add(join(HEADER_INI, text(ecuModel)));
        if (items != null) {
            for (IniInfoEntity item : items) {
                lines.add(join(String.valueOf(item.sid), text(item.did), text(item.classify), text(item.code),
                        text(item.name), text(item.value), text(item.unitName)));
            }
        }
        return write(fileName(ecuModel, "ini"), lines);
    }

    /**
     * The items of an INI info file, with sid, DID, classify, code, name, value and unit set.
     */
    public List<IniInfoEntity> importIniInfo(Context context, File file) throws ImportException {
        List<String[]> rows = read(file, HEADER_INI);
        List<IniInfoEntity> items = new ArrayList<>();
        for (String[] row : rows) {
            if (row.length < 7) {
                throw new ImportException(ImportException.Type.FORMAT_ERROR);
            }
            IniInfoEntity item = new IniInfoEntity();
            item.sid = parseInt(row[0]);
            item.did = row[1];
            item.classify = row[2];
            item.code = row[3];
            item.name = row[4];
            item.value = row[5];
            item.unitName = row[6];
            items.add(item);
        }
        return items;
    }

    /**
     * Writes the code values of an ECU of the given maker as "ecuModel_code_yyyyMMddHHmmss.txt".
     *
     * @return the file, or null when it could not be written
     */
    public File exportCodeInfo(EcuStyle ecuStyle, String ecuModel, List<CodeInfoEntity> items) {
        List<String> lines = new ArrayList<>();
        String style = ecuStyle == null ? EcuStyle.NONE.getCode() : ecuStyle.getCode();
        lines.add(join(HEADER_CODE, style, String.valueOf(CODE_GENERATION)));
        if (items != null) {
            for (CodeInfoEntity item : items) {
                lines.add(join(String.valueOf(item.sid), text(item.cylinder), text(item.value)));
            }
        }
        return write(fileName(ecuModel, "code"), lines);
    }

    /**
     * A code info file's content: 1 the ECU maker (EcuStyle), 2 the layout generation (Integer),
     * 3 the values in file order (List of String).
     */
    public Map<Integer, Object> importCodeInfo(Context context, File file) throws ImportException {
        String[] header = readHeader(file, HEADER_CODE);
        List<String[]> rows = read(file, HEADER_CODE);
        List<String> values = new ArrayList<>();
        for (String[] row : rows) {
            if (row.length < 3) {
                throw new ImportException(ImportException.Type.FORMAT_ERROR);
            }
            values.add(row[2]);
        }
        Map<Integer, Object> result = new HashMap<>();
        result.put(1, EcuStyle.parseStyle(header.length > 1 ? header[1] : null));
        result.put(2, header.length > 2 ? parseInt(header[2]) : CODE_GENERATION);
        result.put(3, values);
        return result;
    }

    private File write(String name, List<String> lines) {
        File directory = exportDirectory != null ? exportDirectory
                : new Configuration().createRelateFileInData(EXPORT_FOLDER).getCurrent();
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        File file = new File(directory, name);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    private static String[] readHeader(File file, String kind) throws ImportException {
        List<String> lines = readLines(file);
        if (lines.isEmpty()) {
            throw new ImportException(ImportException.Type.FORMAT_ERROR);
        }
        String[] header = lines.get(0).split(SEPARATOR, -1);
        if (!kind.equals(header[0])) {
            throw new ImportException(ImportException.Type.FORMAT_ERROR);
        }
        return header;
    }

    /**
     * The entry lines split into fields, after checking the header; blank lines are skipped.
     */
    private static List<String[]> read(File file, String kind) throws ImportException {
        readHeader(file, kind);
        List<String> lines = readLines(file);
        List<String[]> rows = new ArrayList<>();
        for (int i = 1; i < lines.size(); i++) {
            String line = lines.get(i);
            if (!line.trim().isEmpty()) {
                rows.add(line.split(SEPARATOR, -1));
            }
        }
        return rows;
    }

    private static List<String> readLines(File file) throws ImportException {
        if (file == null || !file.isFile()) {
            throw new ImportException(ImportException.Type.FILE_NOT_FOUND);
        }
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            throw new ImportException(ImportException.Type.READ_ERROR);
        }
        return lines;
    }

    private static int parseInt(String text) throws ImportException {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new ImportException(ImportException.Type.FORMAT_ERROR);
        }
    }

    private static String fileName(String ecuModel, String kind) {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        String model = ecuModel == null || ecuModel.isEmpty() ? "ecu" : ecuModel.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
        return model + "_" + kind + "_" + time + FILE_SUFFIX;
    }

    /**
     * Tabs and line breaks inside a value would break the layout, so they become spaces.
     */
    private static String text(String value) {
        return value == null ? "" : value.replaceAll("[\\t\\r\\n]", " ");
    }

    private static String join(String... fields) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(fields[i]);
        }
        return builder.toString();
    }

    /**
     * Why a file could not be imported.
     */
    public static class ImportException extends Exception {

        private final Type type;

        public ImportException(Type type) {
            super(type.getTypeName());
            this.type = type;
        }

        public Type getType() {
            return type;
        }

        public enum Type {
            FILE_NOT_FOUND("The file does not exist"),
            READ_ERROR("The file cannot be read"),
            FORMAT_ERROR("The file is not a valid import file");

            private final String typeName;

            Type(String typeName) {
                this.typeName = typeName;
            }

            /**
             * The text shown to the user.
             */
            public String getTypeName() {
                return typeName;
            }
        }
    }
}
