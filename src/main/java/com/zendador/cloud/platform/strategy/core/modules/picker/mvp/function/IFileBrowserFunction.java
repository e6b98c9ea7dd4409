package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;

import java.io.File;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * File browser contract: list the files a ParamEntity describes, open, share and delete them.
 */
public interface IFileBrowserFunction {

    interface Model {
        Disposable loadFiles(ParamEntity entity, ExecuteConsumer<List<File>> consumer);

        /**
         * Reports how many of the files were deleted, or -1 when deleting failed as a whole.
         */
        Disposable deleteFiles(List<String> filePaths, ExecuteConsumer<Integer> consumer);
    }

    interface View extends IBaseView {
        void onShowFiles(List<File> files);

        void onDeleteFileCount(int count);
    }

    interface Presenter {
        void loadFiles(ParamEntity entity);

        void openFile(String filePath);

        void shareFile(String filePath);

        void deleteFiles(List<String> filePaths);
    }
}
