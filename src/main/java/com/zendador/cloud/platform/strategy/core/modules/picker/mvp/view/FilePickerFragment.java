/*
 * Lets the user pick one or more files from external storage and returns their absolute paths to
 * the calling activity. onDisplay reads a ParamEntity from the intent extras, gives it to
 * FilePickerViewHolder with a completion callback, and asks FilePickerPresenterImpl for the first
 * listing. A title-bar action asks the presenter for the home page, whose entries come back
 * through onShowHomePage. On completion the shown directory is saved as the historical path under
 * the ParamEntity's key, the paths are set as the RESULT_OK data, and the fragment goes back.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.HomePageItemEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function.IFilePickerFunction;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter.FilePickerPresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FilePickerPreferenceHelper;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(FilePickerPresenterImpl.class)
public class FilePickerFragment
        extends BaseTitleBarFragment<FilePickerPresenterImpl>
        implements IFilePickerFunction.View{

    private FilePickerViewHolder viewHolder;

    private ParamEntity paramEntity;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.file_picker_label_title);

        // Adds a text action labelled from resources; pressing it asks the presenter for the home
        // page, which arrives in onShowHomePage.
        titleBar.addAction(new TitleBar.Action(){
            @Override
            public String getText() {
                return getString(R.string.file_picker_label_home);
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                getPresenter().showHomePage();
            }
        });
    }

    @Override
    protected int onBindContentLayoutId() {
        return FilePickerViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        viewHolder = new FilePickerViewHolder(view);
    }

    @Override
    protected void onDisplay() {
        // Without mounted external storage only a toast is shown, and neither the view holder nor
        // the presenter is set up.
        if (!checkSDState()) {
            Toast.makeText(gainActivity(), R.string.modules_file_picker_tips_not_found_path, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = gainActivity().getIntent().getExtras();
        // Uses the same key and type as the file browser, and the caller must supply it.
        paramEntity = (ParamEntity) bundle.getSerializable("KEY_FILE_PICKER_PARAM");
        if (!Check.isEmpty(paramEntity.getTitle())) {
            getTitleBar().setTitle(paramEntity.getTitle());
        }

        // Called by the view holder when a selection is finished: a file tap in single mode, or
        // the selected button in multi mode.
        viewHolder.initData(paramEntity, filePaths -> {
            // 记录路径 并选择完成
            new FilePickerPreferenceHelper(getContext()).saveHistoricalPath(paramEntity.getSaveHistoricalPathKey(), viewHolder.getCurrentPath());
            // getCurrentPath gives null if the user never entered or left a directory in the list,
            // because only that navigation sets it.
            chooseDone(filePaths);
        });
        // The presenter chooses the first listing from the ParamEntity.
        getPresenter().showDefault(paramEntity);


    }

    @Override
    public void onShowHomePage(List<HomePageItemEntity> files) {
        viewHolder.setHomeItems(files);
    }

    /**
     * True only when the state equals MEDIA_MOUNTED, so a read-only mount gives false.
     */
    private boolean checkSDState() {
        // 如果sd卡存在
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The paths go under the "paths" extra with RESULT_OK, and onBackPressed then leaves, so the
     * caller receives them in its activity result.
     */
    private void chooseDone(ArrayList<String> filePaths) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("paths", filePaths);
        gainActivity().setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }
}
