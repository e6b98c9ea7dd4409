/*
 * Writes tagged log lines to one file per day and lists, sizes, trims and prunes those files.
 * Daily files have zero-padded digit-date names, so sorting by name orders them oldest first,
 * which checkLogSystem relies on when deleting. writeLog trims today's file once it reaches the
 * size limit, keeping only the bytes past half that limit. Every operation reads the folder from
 * config at call time, and most swallow exceptions and return empty or fallback values instead.
 */
package com.zendador.cloud.platform.sdk.logger.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogWriterImpl implements LogWriter {

    WriterConfig config;

    public LogWriterImpl(WriterConfig config) {
        this.config = config;
    }

    /**
     * Resolves the folder in priority order: a configured path is saved to preferences and used;
     * otherwise a saved path; otherwise one under external storage when mounted, else the cache
     * dir, followed by the package name. Only that last branch creates a logs subfolder, and the
     * saved path is its parent. Pruning runs first, against the config path as it stands.
     */
    protected void initLogManager(Context context) {
        checkLogSystem();

        String logFolderPath = config.getLogFolderPath();
        WriterConfig.ConfigPreferencesHelper helper
                = new WriterConfig.ConfigPreferencesHelper(context, config.getLogFolderKey());
        if (!TextUtils.isEmpty(logFolderPath)) {
            helper.saveLogFolderPath(logFolderPath);
            return;
        }
        logFolderPath = helper.obtainLogFolderPath();
        if (!TextUtils.isEmpty(logFolderPath)) {
            return;
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            logFolderPath = Environment.getExternalStorageDirectory()
                    + File.separator + context.getPackageName() + File.separator;
        } else {
            logFolderPath = context.getCacheDir()
                    + File.separator + context.getPackageName() + File.separator;
        }

        File dirPath = new File(logFolderPath, "logs");
        if (!dirPath.exists()) {
            dirPath.mkdir();
        }
        helper.saveLogFolderPath(logFolderPath);
    }

    @Override
    public void checkLogSystem() {
        File[] files = obtainLogFiles();
        if (files != null) {
            // delete files which's time is early
            try {
                // Example: with 10 matching files and a limit of 7, the loop deletes files[0] to
                // files[2], the three oldest by name. Any exception stops pruning silently.
                int logLargestSaveNumberOfDays = config.getLogLargestSaveNumberOfDays();
                if (files.length > logLargestSaveNumberOfDays) {
                    // delete the oldest files beyond the configured number of days
                    for (int i = 0; i < files.length - logLargestSaveNumberOfDays; ++i) {
                        deleteLogFile(files[i]);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public List<String> getLogsDate() {
        List<String> dates = new ArrayList<>();
        try {
            File[] logFiles = obtainLogFiles();
            if (logFiles != null && logFiles.length > 0) {
                for (File logFile : logFiles) {
                    String fileName = logFile.getName();
                    // Keeps the part before the first dot, the digit-date stem, since the filter
                    // admits only names ending in .log.
                    fileName = fileName.substring(0, fileName.indexOf("."));
                    dates.add(fileName);
                }
            }
        } catch (Exception e) {
        }
        return dates;
    }

    @Override
    public File[] obtainLogFiles() {
        try {
            String logFolderPath = config.getLogFolderPath();
            File logsDir = new File(logFolderPath);
            // A null path or missing folder ends in the empty-array return below; if listFiles
            // yields null, Arrays.sort throws and the catch gives the same result.
            if (logsDir != null && logsDir.isDirectory() && logsDir.exists()) {
                File[] files = logsDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        try {
                            // matches() requires the whole name to be four, two and two digits
                            // joined by dashes and followed by .log.
                            Pattern p = Pattern.compile("[0-9]{4}-[0-9]{2}-[0-9]{2}\\.log$");
                            Matcher m = p.matcher(pathname.getName());

                            return ((pathname.getName().endsWith(".log")) && (m.matches()));
                        } catch (Exception e) {
                            return false;
                        }
                    }
                });
                Arrays.sort(files);
                return files;
            }
        } catch(Exception e) {
        }

        return new File[0];
    }

    @Override
    public File obtainLogFile(String dateString) {
        File logFile = null;
        String logFolderPath = config.getLogFolderPath();
        // Missing parent folders and an empty file are created as side effects; failures are
        // ignored, so the returned file may not exist.
        logFile = new File(logFolderPath, dateString + ".log");
        if (logFile != null) {
            try {
                if (!logFile.getParentFile().exists()) {
                    logFile.getParentFile().mkdirs();
                }
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
            }
            catch (Exception e) {

            }
        }

        return logFile;
    }

    @Override
    public synchronized void writeLog(String content) {
        writeLog(FileLogger.TAG, content);
    }

    @Override
    public synchronized void writeLog(String tag, String content) {
        // An empty or null tag falls back to the default tag.
        tag = TextUtils.isEmpty(tag) ? FileLogger.TAG : tag;

        String logPath = config.getLogFolderPath();
        File logDir = new File(logPath);

        if (TextUtils.isEmpty(logPath)) {

            return;
        }

        if (!logDir.exists()) {
            logDir.mkdir();
        }

        FileWriter writer = null;
        try {
            // The file name comes from the current date, so one file collects every line written
            // that day.
            File logFile = obtainLogFile(WriterConfig.mSimpleDateFormat.format(new Date()));
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // copyLogFile trims the file in place, keeping its original path
            if (logFile.length() >= config.getLogMaxSize()
                    && copyLogFile(logFile.getAbsolutePath()) != null) {
                logFile = new File(logFile.getAbsolutePath());
            }

            // %1s, %2s and %3s are plain %s with minimum widths, not positional indexes, giving
            // lines like <time> - [tag]: text.
            content = String.format("<%1s> - [%2s]: %3s", WriterConfig.mTimeFormat.format(new Date()), tag, content);
            writer = new FileWriter(logFile, true);
            writer.write(content);
            writer.write("\n\r");
            writer.flush();
            // Closing here and nulling writer keeps finally from closing it twice; finally acts
            // only when an exception came earlier.
            writer.close();
            writer = null;
        }
        catch(Exception e) {
            Log.v(FileLogger.TAG, e.toString());
        }
        finally {
            if(writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.v(FileLogger.TAG, e.toString());
                }
            }
        }
    }

    @Override
    public File copyLogFile(String oldFilePath) throws Exception {
        RandomAccessFile raf = new RandomAccessFile(oldFilePath, "rw");

        // The cut point depends on the limit, not the file length: with a limit of 1,048,576
        // bytes, a 1,100,000-byte file keeps its last 575,712 bytes, possibly starting mid-line.
        long maxSize   = config.getLogMaxSize();
        long skipSize = maxSize / 2;
        raf.seek(skipSize);
        int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int length = 0;
        // Remaining bytes go to a sibling file with a _temp suffix, which replaces the original by
        // delete and rename.
        File fileNew = new File(oldFilePath + "_temp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileNew);
            while ((length = raf.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.flush();

            if (raf != null) {
                raf.close();
            }
            if (out != null) {
                out.close();
            }

            File oldFile = new File(oldFilePath);
            oldFile.delete();
            fileNew.renameTo(new File(oldFilePath));

            // writeLog only checks this result for non-null; any failure returns null after both
            // handles are closed.
            return fileNew;
        } catch (Exception e) {
            Log.v(FileLogger.TAG, e.toString());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.v(FileLogger.TAG, e.toString());
            }
            try {
                raf.close();
            } catch (IOException e) {
                Log.v(FileLogger.TAG, e.toString());
            }
        }

        return null;
    }

    @Override
    public void deleteLogFile(File logFile) {
        if (logFile != null && logFile.isFile() && logFile.exists()) {
            logFile.delete();
        }
    }

    @Override
    public long getLogsTotalSize() {
        // Only files accepted by the date-name filter are counted.
        long count = 0;
        try {
            File[] fileList = obtainLogFiles();
            if (fileList != null) {
                for (File file : fileList) {
                    if (file != null && file.isFile() && file.exists()) {
                        count += file.length();
                    }
                }
            }
        } catch (Exception e) {
        }
        return count;
    }

    @Override
    public long getTodayFileSize() {
        // obtainLogFile creates today's file when absent, so this usually returns 0 rather than
        // -1; -1 appears only when it could not be created.
        File todayLogFile = obtainLogFile(WriterConfig.mSimpleDateFormat.format(new Date()));
        if (todayLogFile != null && todayLogFile.isFile() && todayLogFile.exists()) {
            return todayLogFile.length();
        }
        return -1;
    }

}
