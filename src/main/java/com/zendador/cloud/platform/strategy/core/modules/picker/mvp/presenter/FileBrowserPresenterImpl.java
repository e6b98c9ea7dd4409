/*
 * Connects the file browser view to FileBrowserModelImpl through two restartable tasks, one to
 * load files and one to delete them. Public calls only start a task by its id with an argument;
 * the task wraps the model's callback in an Observable and routes the result, or a failure value,
 * to the view. The model is created in onCreate, so no task may start before it.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function.IFileBrowserFunction;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.model.FileBrowserModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserPresenterImpl
        extends BasePresenter<IFileBrowserFunction.View>
        implements IFileBrowserFunction.Presenter {

    protected IFileBrowserFunction.Model model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = new FileBrowserModelImpl(getContext());
    }

    @Override
    protected void onCreateTask() {
        // Each task factory receives the arguments given to start; args[0] must be a ParamEntity
        // here and a List of path strings for deletion.
        this.<List<File>>restartableFirst(TaskEnums.LOAD_FILES.ordinal(),
                args -> {
                    ParamEntity entity = (ParamEntity) args[0];
                    // Bridges the model's callback into an Observable: each consumer call becomes
                    // one onNext.
                    return Observable.create(emitter -> model.loadFiles(entity, items -> emitter.onNext(items)));
                },
                (view, files) -> view.onShowFiles(files),
                (view, throwable) -> view.onShowFiles(new ArrayList<>()));

        this.<Integer>restartableFirst(TaskEnums.DELETE_FILES.ordinal(),
                args -> {
                    List<String> filePaths = (List<String>) args[0];
                    return Observable.create(emitter -> model.deleteFiles(filePaths, deleteSuccessCount -> emitter.onNext(deleteSuccessCount)));
                },
                (view, deleteSuccessCount) -> view.onDeleteFileCount(deleteSuccessCount),
                (view, throwable) -> view.onDeleteFileCount(-1));
    }

    @Override
    public void loadFiles(ParamEntity entity) {
        start(TaskEnums.LOAD_FILES.ordinal(), entity);
    }

    @Override
    public void openFile(String filePath) {
        FileUtils.openFile(getContext(), new File(filePath));
    }

    @Override
    public void shareFile(String filePath) {
        FileUtils.shareFile(getContext(), "Share", new File(filePath));
    }

    @Override
    public void deleteFiles(List<String> filePaths) {
        start(TaskEnums.DELETE_FILES.ordinal(), filePaths);
    }

    /**
     * Ordinals serve as the task ids for both registration and start, so both sides read them from
     * this enum.
     */
    protected enum TaskEnums {
        LOAD_FILES,
        DELETE_FILES,
    }

}
