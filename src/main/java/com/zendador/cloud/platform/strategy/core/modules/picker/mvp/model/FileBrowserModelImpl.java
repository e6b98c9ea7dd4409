/*
 * Does the picker's file work off the main thread: loadFiles builds the list to show and
 * deleteFiles removes paths, each running on the io scheduler and reporting back on the main
 * thread through an ExecuteConsumer. Failures are not propagated; they arrive as an empty list or
 * as -1. The returned Disposable lets the caller cancel before the result arrives.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.BaseModel;
import com.zendador.cloud.platform.strategy.core.modules.picker.filter.FileFilter;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function.IFileBrowserFunction;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserModelImpl
        extends BaseModel
        implements IFileBrowserFunction.Model {

    public FileBrowserModelImpl(Context context) {
        super(context);
    }

    @Override
    public Disposable loadFiles(ParamEntity entity, ExecuteConsumer<List<File>> consumer) {
        return Observable.just(entity)
                .map(paramEntity -> getFileList(paramEntity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> consumer.accept(items),
                        throwable -> consumer.accept(new ArrayList<File>()));
    }

    @Override
    public Disposable deleteFiles(List<String> strings, ExecuteConsumer<Integer> consumer) {
        return Observable.just(strings)
                .map(filePaths -> {
                    int deleteSuccessCount = 0;
                    // When Check.isEmpty is true for the list, nothing is deleted and the count
                    // stays 0.
                    if (!Check.isEmpty(filePaths)) {
                        for (String filePath : filePaths) {
                            File file = new File(filePath);
                            // A path that fails to delete is skipped without error, so the count
                            // can be lower than the list size; for three paths with one missing,
                            // the consumer receives 2.
                            if (file.delete()) {
                                deleteSuccessCount++;
                            }
                        }
                    }
                    return deleteSuccessCount;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleteSuccessCount -> consumer.accept(deleteSuccessCount),
                        throwable -> consumer.accept(-1));
    }


    /**
     * Chooses between explicit files and a directory listing; the default files win when any of
     * them pass the check below.
     */
    private List<File> getFileList(ParamEntity entity) {
        String[] entityDefaultFiles = entity.getDefaultFiles();
        if (entityDefaultFiles != null && entityDefaultFiles.length > 0) {

            List<File> defaultFiles = new ArrayList<>();

            for (String defaultFilePath : entityDefaultFiles) {
                File file = new File(defaultFilePath);
                if (file.exists() && file.isFile() && file.exists()) {
                    defaultFiles.add(file);
                }
            }

            // If none pass, for example because every path is missing or names a directory, this
            // falls through to listing defaultPath.
            if (defaultFiles.size() > 0) {
                return defaultFiles;
            }
        }

        String defaultPath = entity.getDefaultPath();
        if (Check.isEmpty(defaultPath)) {
            return new ArrayList<>();
        }

        // Built with false so that directories get no automatic pass and are tested against the
        // types like files.
        FileFilter filter = new FileFilter(entity.getFileTypes(), false);
        File directory = new File(defaultPath);
        // A blank, missing or non-directory path yields an empty list, not null.
        if (directory.exists() && directory.isDirectory()) {
            return FileUtils.getFileListByDirPath(defaultPath, filter);
        } else {
            return new ArrayList<>();
        }
    }
}
