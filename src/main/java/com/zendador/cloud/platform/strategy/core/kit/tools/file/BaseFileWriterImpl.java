package com.zendador.cloud.platform.strategy.core.kit.tools.file;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * File writer over one folder. Subclasses name the files; this class keeps a current file,
 * starts a new one when it grows past the single file limit, and on every new file removes
 * files of the folder that match getFileRegexp and are older than the configured days or push
 * the folder past its total size (oldest first). The current file is remembered per folder key,
 * so writing goes on in it after a restart.
 */
public abstract class BaseFileWriterImpl implements IFileWriter {

    private static final String PREFERENCES_NAME = "kit_file_writer";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Context context;
    private WriterConfig config;
    private File currentFile;

    /**
     * Must be called once before writing; the writer keeps the application context.
     */
    public void init(Context context, WriterConfig config) {
        this.context = context == null ? null : context.getApplicationContext();
        this.config = config;
        String lastPath = preferences() == null ? null : preferences().getString(config.getFolderKey(), null);
        if (lastPath != null) {
            File last = new File(lastPath);
            if (last.isFile() && !isFull(last)) {
                currentFile = last;
            }
        }
    }

    /** File name ending such as ".csv". */
    public abstract String getFileSuffix();

    /**
     * Pattern of the names of this writer's files. A leading "*" is read as "any text".
     */
    public abstract String getFileRegexp();

    /** Name of the next new file, without the suffix. */
    public abstract String generateFileName();

    protected String nowDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    protected String nowTime() {
        return new SimpleDateFormat("HHmmss", Locale.getDefault()).format(new Date());
    }

    public File getFolder() {
        return new File(config.getFolderPath());
    }

    @Override
    public synchronized File createNewFile() {
        File folder = getFolder();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        cleanFolder();
        String name = generateFileName();
        File file = new File(folder, name + getFileSuffix());
        for (int index = 1; file.exists(); index++) {
            file = new File(folder, name + "_" + index + getFileSuffix());
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        setCurrentFile(file);
        return file;
    }

    /**
     * Copies the newest of this writer's files in fromFolder into this writer's folder and makes
     * the copy the current file. Returns null when fromFolder holds none.
     */
    public synchronized File copyFile(String fromFolder) {
        List<File> files = listOwnFiles(new File(fromFolder));
        if (files.isEmpty()) {
            return null;
        }
        File source = files.get(files.size() - 1);
        File folder = getFolder();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File target = new File(folder, source.getName());
        try {
            InputStream input = new FileInputStream(source);
            try {
                OutputStream output = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                } finally {
                    output.close();
                }
            } finally {
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        setCurrentFile(target);
        return target;
    }

    @Override
    public void writeFile(String data) {
        writeFile(writer -> {
            writer.write(data == null ? "" : data);
            writer.newLine();
        });
    }

    /**
     * Starts a new file first when there is no current file or it is full. I/O errors are printed.
     */
    @Override
    public synchronized void writeFile(Writing writing) {
        if (currentFile == null || !currentFile.isFile() || isFull(currentFile)) {
            createNewFile();
        }
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(currentFile, true), UTF_8));
            writing.write(writer);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public File[] obtainFiles() {
        List<File> files = listOwnFiles(getFolder());
        return files.toArray(new File[0]);
    }

    private boolean isFull(File file) {
        return config.getSingleMaxSize() > 0 && file.length() >= config.getSingleMaxSize();
    }

    private void setCurrentFile(File file) {
        currentFile = file;
        SharedPreferences preferences = preferences();
        if (preferences != null && config.getFolderKey() != null) {
            preferences.edit().putString(config.getFolderKey(), file.getAbsolutePath()).apply();
        }
    }

    private SharedPreferences preferences() {
        return context == null ? null : context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * This writer's files in folder, oldest change first.
     */
    private List<File> listOwnFiles(File folder) {
        List<File> result = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files == null) {
            return result;
        }
        Pattern pattern = compileRegexp();
        for (File file : files) {
            if (file.isFile() && (pattern == null || pattern.matcher(file.getName()).matches())) {
                result.add(file);
            }
        }
        Collections.sort(result, (left, right) -> Long.compare(left.lastModified(), right.lastModified()));
        return result;
    }

    private Pattern compileRegexp() {
        String regexp = getFileRegexp();
        if (regexp == null) {
            return null;
        }
        if (regexp.startsWith("*")) {
            regexp = "." + regexp;
        }
        try {
            return Pattern.compile(regexp);
        } catch (Exception e) {
            return null;
        }
    }

    private void cleanFolder() {
        List<File> files = listOwnFiles(getFolder());
        if (config.getLargestSaveNumberOfDays() > 0) {
            long oldest = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(config.getLargestSaveNumberOfDays());
            for (File file : new ArrayList<>(files)) {
                if (file.lastModified() < oldest && file.delete()) {
                    files.remove(file);
                }
            }
        }
        if (config.getTotalMaxSize() > 0) {
            long total = 0;
            for (File file : files) {
                total += file.length();
            }
            for (File file : new ArrayList<>(files)) {
                if (total <= config.getTotalMaxSize()) {
                    break;
                }
                long length = file.length();
                if (file.delete()) {
                    total -= length;
                }
            }
        }
    }
}
