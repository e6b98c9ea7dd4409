/*
 * Shows a list of files on external storage and lets the user open, share or delete them, with the
 * work done by FileBrowserPresenterImpl. onDisplay reads a ParamEntity from the hosting activity's
 * intent extras and hands it to FileBrowserViewHolder together with three callbacks that forward
 * to the presenter. It then asks the presenter to load the files, and the presenter reports back
 * through onShowFiles and onDeleteFileCount. After each delete result the list is loaded again
 * with the same ParamEntity, so onDisplay must have set paramEntity first.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.view;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function.IFileBrowserFunction;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter.FileBrowserPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(FileBrowserPresenterImpl.class)
public class FileBrowserFragment
        extends BaseTitleBarFragment<FileBrowserPresenterImpl>
        implements IFileBrowserFunction.View{

    /**
     * Created in onContentLayoutCreated and used by onDisplay and the presenter callbacks, so the
     * content layout must exist before display.
     */
    private FileBrowserViewHolder	viewHolder;

    /**
     * Read from the intent in onDisplay and reused for every reload after a delete.
     */
    private ParamEntity paramEntity;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // Default title, which onDisplay replaces when the ParamEntity carries a non-empty title.
        titleBar.setTitle(R.string.file_browser_label_title);
    }

    @Override
    protected int onBindContentLayoutId() {
        return FileBrowserViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        viewHolder
                = new FileBrowserViewHolder(view);
    }

    @Override
    protected void onDisplay() {
        // Without mounted external storage only a toast is shown and the method returns, so no
        // list is loaded and paramEntity stays unset.
        if (!checkSDState()) {
            Toast.makeText(gainActivity(), R.string.modules_file_picker_tips_not_found_path, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        Bundle bundle = gainActivity().getIntent().getExtras();
        // The caller must put a ParamEntity under this key, because the title, delete mode and
        // list content all come from it.
        paramEntity = (ParamEntity) bundle.getSerializable("KEY_FILE_PICKER_PARAM");
        if (!Check.isEmpty(paramEntity.getTitle())) {
            getTitleBar().setTitle(paramEntity.getTitle());
        }

        // Each of the three callbacks only forwards to the presenter: open one path, share one
        // path, or delete the list of selected paths.
        viewHolder.initData(paramEntity, filePath -> {
            getPresenter().openFile(filePath);
        }, shaerPath -> {
            getPresenter().shareFile(shaerPath);
        }, new ExecuteConsumer<ArrayList<String>>() {
            @Override
            public void accept(ArrayList<String> fileList) throws Exception {
                getPresenter().deleteFiles(fileList);
            }
        });

        getPresenter().loadFiles(paramEntity);
    }

    @Override
    public void onShowFiles(List<File> list) {
        viewHolder.setFileList(list);
    }

    @Override
    public void onDeleteFileCount(int count) {
        // Only -1 counts as failure; any other count, including zero, shows the success toast.
        if (count != -1) {
            getUiHelper().showToast(R.string.collector_csv_file_delete_suc);
        } else {
            getUiHelper().showToast(R.string.collector_csv_file_delete_faile);
        }
        // Reloads after both success and failure, which also clears the view holder's selection
        // through setFileList.
        getPresenter().loadFiles(paramEntity);
    }

    /**
     * True only when the state equals MEDIA_MOUNTED, so a read-only mount gives false.
     */
    private boolean checkSDState() {
        // 如果sd卡存在
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
