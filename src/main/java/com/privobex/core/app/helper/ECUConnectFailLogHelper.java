/*
 * Copies the tail of the day's xlog file when an ECU connection fails, keeps it as a cache file
 * plus a DAO row, and later uploads and clears those records. init must run first, because it sets
 * the two directories and the DAO that record, upload and uploadLog depend on. record finds the
 * xlog file named after today's date and copies the lines from the last "Start" marker to the end
 * into <createTime>.log in the cache directory. It then saves the entity. uploadLog sends one
 * entity asynchronously and upload walks every stored entity synchronously; both delete the cache
 * file and DAO row only after a successful response.
 */
package com.privobex.core.app.helper;

import android.util.Log;

import com.zendador.cloud.platform.sdk.core.database.dao.DataBaseDao;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.privobex.core.app.api.SIHClientApiProvider;
import com.privobex.core.app.bean.EcuConnectFailLogEntity;
import com.privobex.core.app.dao.EcuConnectFailLogDao;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class ECUConnectFailLogHelper {
    private static final String TAG = "ECU_CONN_FAIL_LOG";
    private static ECUConnectFailLogHelper instance;

    private File xlogDir = null;
    private File failLogCacheDir = null;
    private SimpleDateFormat xlogDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * May stay null if init receives null; record and uploadLog then skip all database work, and
     * upload emits nothing.
     */
    private EcuConnectFailLogDao logDAO;

    private ECUConnectFailLogHelper() {
    }

    public static ECUConnectFailLogHelper getInstance() {
        if (instance == null) {
            synchronized (ECUConnectFailLogHelper.class) {
                if (instance == null) {
                    instance = new ECUConnectFailLogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @param logDAO 数据库对象。
     */
    public void init(String xlogDir, String failLogCacheDir, EcuConnectFailLogDao logDAO) {
        // The xlog directory must already exist, while the cache directory is created on demand.
        // Either failure throws IllegalArgumentException before the DAO is assigned.
        this.xlogDir = new File(xlogDir);
        if (!this.xlogDir.exists()) {
            throw new IllegalArgumentException("The xlog dir[" + xlogDir + "] cannot read");
        }

        this.failLogCacheDir = new File(failLogCacheDir);
        if (!this.failLogCacheDir.exists() && !this.failLogCacheDir.mkdirs()) {
            throw new IllegalArgumentException("The fail log cache dir[" + this.failLogCacheDir + "] cannot read");
        }

        this.logDAO = logDAO;
    }

    public Observable<EcuConnectFailLogEntity> record(final CarBoxDataModel dataModel) {
        // Nothing runs until subscription. The xlog file is looked up by the current time, while
        // the cache file is named after the entity's createTime.
        return Observable.just(dataModel)
                .map(EcuConnectFailLogEntity::new)
                .map(logEntity -> {
                    File sourceLogFile = findXLogFileByDate(System.currentTimeMillis());
                    // A missing xlog file, including the case where init never ran, becomes an
                    // error on the stream, so nothing reaches the DAO.
                    if (sourceLogFile == null) {
                        throw new NullPointerException("Cannot found the xlog file");
                    }

                    File logFile = saveXLogContentToCache(logEntity.createTime, sourceLogFile);
                    // A failed copy is not an error: the entity is still saved, just without a log
                    // file path.
                    if (logFile != null) {
                        logEntity.logFilePath = logFile.getPath();
                    } else {
                        Log.e(TAG, "Cannot cut xlog to cache file");
                    }
                    return logEntity;
                })
                .doOnNext(logEntity -> {
                    if (logDAO != null) {
                        logDAO.save(logEntity);
                    }
                });
    }

    /**
     * Uploads one entity without waiting. On failure only the message is logged, and both the
     * cache file and the DAO row stay, so a later upload() call includes the entity again.
     */
    public void uploadLog(EcuConnectFailLogEntity logEntity) {
        if (logEntity == null) {
            return;
        }

        ServiceApiManager.getInstance().put(((SIHClientApiProvider) ServiceApiProvider.getInstance()
                .clientApiProvider())
                .ecuConnectFailLogAction().uploadLog(logEntity)).execute(new Callback<ResponseResult<String>>() {

            @Override
            public void onSuccess(ResponseResult<String> content) {
                String logFilePath = logEntity.logFilePath;
                // A null path becomes an empty path, which does not exist, so only a warning is
                // logged.
                File logFile = new File(logFilePath == null ? "" : logFilePath);
                if (logFile.exists()) {
                    if (!logFile.delete()) {
                        Log.e(TAG, "The file[" + logFile.getPath() + "] delete failure.");
                    }
                } else {
                    Log.w(TAG, "File[" + logFile.getPath() + "] does not exist.");
                }

                // The DAO row is removed even when deleting the file failed.
                if (logDAO != null) {
                    logDAO.delete(logEntity);
                }
            }

            @Override
            public void onFailure(ErrorResult error) {
                Log.e(TAG, error.getDisplayMessage());
            }
        });
    }

    /**
     * 发送上传请求。
     */
    public Observable<EcuConnectFailLogEntity> upload() {
        // With no DAO there is nothing to query, so the stream completes empty.
        if (logDAO == null) {
            return Observable.empty();
        }

        // concatMap keeps the stored order and uploads one entity at a time through a synchronous
        // execute() call.
        return Observable.just(logDAO)
                .map(DataBaseDao::query)
                .concatMap(Observable::fromIterable)
                .map(logEntity -> {
                    ResponseResult responseResult = (ResponseResult) ServiceApiManager.getInstance().put(
                            ((SIHClientApiProvider) ServiceApiProvider.getInstance().clientApiProvider())
                                    .ecuConnectFailLogAction().uploadLog(logEntity)).execute();
                    // A failed response is swapped for a blank entity so the filter below drops
                    // it, which keeps its file and DAO row for a later attempt.
                    return responseResult.isSuccessful() ? logEntity : new EcuConnectFailLogEntity();
                })
                // createTime=0 的实体表示网络请求失败。
                .filter(logEntity -> logEntity.createTime > 0)
                .doOnNext(logEntity -> {
                    // Does the same cleanup as uploadLog's success path for each entity the server
                    // accepted: the cache file first, then the DAO row.
                    String logFilePath = logEntity.logFilePath;
                    File logFile = new File(logFilePath == null ? "" : logFilePath);
                    if (logFile.exists()) {
                        if (!logFile.delete()) {
                            Log.e(TAG, "The file[" + logFile.getPath() + "] delete failure.");
                        }
                    } else {
                        Log.w(TAG, "File[" + logFile.getPath() + "] does not exist.");
                    }
                })
                .doOnNext(logEntity -> {
                    if (logDAO != null) {
                        logDAO.delete(logEntity);
                    }
                });
    }

    /**
     * 根据传参时的日期是数据，格式化成 xlog_yyyyMMdd.txt 文件名。
     */
    public File findXLogFileByDate(Long date) {
        // Returns null when init has not set the directory or when no file exists for that day.
        if (xlogDir == null) {
            Log.e(TAG, "xlogDir is null");
            return null;
        }

        // The millisecond value is formatted as a day, so any time within the same local day maps
        // to the same file.
        String xlogFileName = "xlog_" + xlogDateFormat.format(date) + ".txt";
        File xlogFile = new File(xlogDir, xlogFileName);
        if (xlogFile.exists()) {
            return xlogFile;
        } else {
            return null;
        }
    }

    /**
     * 将 Xlog 日志文件信息写入到缓存中。
     */
    public File saveXLogContentToCache(Long crateTime, File sourceFile) {
        // Returns null on any failure: no cache directory, an unreadable source, or a file
        // creation or read error. Otherwise it returns the cache file holding the copied lines.
        if (failLogCacheDir == null) {
            Log.e(TAG, "failLogCacheDir is null");
            return null;
        }

        // The limit exceeds the whole file, so the mark set after a Start line stays valid however
        // many characters are read before reset.
        long markLimit = sourceFile.length() + 1;
        // The total line count marks where copying ends; -1 means the source cannot be read.
        int logLimitLine = (int) getTxtFileLastLineNumber(sourceFile);
        if (logLimitLine == -1) {
            return null;
        }

        String cacheFileName = crateTime + ".log";
        File cacheFile = new File(failLogCacheDir, cacheFileName);
        // A cache file that already exists for this createTime is reused, and the FileWriter below
        // overwrites its content.
        if (!cacheFile.exists()) {
            try {
                if (!cacheFile.createNewFile()) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        // xlog/Common/xlog_20190117.txt
        // I 14:21:30.328 Start output xlog to file: /storage/emulated/0/xlog/ECU/xlog_20190117.txt
        // I 14:21:30.328 Start output xlog to file: /storage/emulated/0/xlog/internal/xlog_20190117.txt
        Pattern pattern = Pattern.compile("I [0-9:.]+ Start (.*)");

        try (FileReader fileReader = new FileReader(sourceFile);
             LineNumberReader lineReader = new LineNumberReader(fileReader);
             FileWriter fileWriter = new FileWriter(cacheFile);) {
            String writeContent = "";
            String line;
            while (true) {
                line = lineReader.readLine();
                if (null != line && pattern.matcher(line).find()) {
                    // Each later Start line moves the mark, so only the most recent session is
                    // copied.
                    lineReader.mark((int) markLimit);
                    writeContent = line + "\n";
                }
                if (lineReader.getLineNumber() + 1 >= logLimitLine) {
                    // If no Start line was seen there is no mark, so reset throws IOException and
                    // the method returns null.
                    lineReader.reset();
                    fileWriter.write(writeContent);
                    for (int i = lineReader.getLineNumber(); i < logLimitLine; i++) {
                        line = lineReader.readLine();
                        if (line != null) {
                            fileWriter.write(line + "\n");
                        }
                    }
                    break;
                }
                // The source ended before the limit line, so nothing was written and the empty
                // cache file is still returned.
                if (null == line) {
                    break;
                }
            }
            fileWriter.flush();
            return cacheFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Skips the whole file and adds one to the count of line terminators seen. A file without a
     * trailing newline therefore yields its exact line count: "a\nb\nc" gives 2 + 1 = 3, while the
     * same text ending in a newline gives 4. A missing or unreadable file, or a read error, gives
     * -1.
     */
    public long getTxtFileLastLineNumber(File file) {
        if (!file.exists() || !file.canRead()) {
            return -1;
        }
        long skipNum = file.length();
        long lastLineNumber = -1;
        // 跳过整个文件内容，以得到最后的行号
        try (FileReader fr = new FileReader(file); LineNumberReader lnr = new LineNumberReader(fr)) {
            lnr.skip(skipNum);
            lastLineNumber = lnr.getLineNumber() + 1;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lastLineNumber;
    }

}
