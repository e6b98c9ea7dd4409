/*
 * Builds the picker's home page, a list of labelled root directories handed to the view.
 * showDefault must run first; it stores the ParamEntity and resolves the starting directory, from
 * saved preferences or from the entity, into defaultPath. showHomePage then assembles entries in a
 * fixed order: the starting directory, external storage, and two fixed app folders under external
 * storage, skipping any builder that returns null.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter;

import android.os.Bundle;
import android.os.Environment;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.HomePageItemEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function.IFilePickerFunction;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FilePickerPreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePickerPresenterImpl
        extends BasePresenter<IFilePickerFunction.View>
        implements IFilePickerFunction.Presenter {

    /**
     * Reads the last visited path saved under the key the entity supplies.
     */
    private FilePickerPreferenceHelper preferenceHelper;

    /**
     * Set by showDefault and read by createUserStorageItem to choose its label.
     */
    private ParamEntity paramEntity;

    /**
     * Stays null until a path that exists as a directory is resolved; a later invalid path leaves
     * the earlier value in place.
     */
    private String defaultPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new FilePickerPreferenceHelper(getContext());
    }

    @Override
    public void showDefault(ParamEntity paramEntity) {
        this.paramEntity = paramEntity;

        String path;
        // With history enabled the entity's defaultPath is not consulted, even when no historical
        // path has been saved.
        if (paramEntity.isSaveHistoricalPath()) {
            path = preferenceHelper.obtainHistoricalPath(paramEntity.getSaveHistoricalPathKey());
        } else {
            path = paramEntity.getDefaultPath();
        }

        // Null, empty, missing and non-directory paths are all rejected, and the home page is
        // still shown without the first entry.
        if (path != null && !"".equals(path)) {
            File file = new File(path);
            if (file != null && file.exists() && file.isDirectory()) {
                defaultPath = path;
            }
        }

        showHomePage();
    }

    @Override
    public void showHomePage() {
        List<HomePageItemEntity> itemEntityList = new ArrayList<>();

        HomePageItemEntity userStorageItemEntity = createUserStorageItem();
        if (userStorageItemEntity != null) {
            itemEntityList.add(userStorageItemEntity);
        }

        HomePageItemEntity externalStorageItemEntity = createExternalStorageItem();
        if (externalStorageItemEntity != null) {
            itemEntityList.add(externalStorageItemEntity);
        }

        HomePageItemEntity qqFileRECVPathItemEntity = createTencentQQFileRecvPathItem();
        if (qqFileRECVPathItemEntity != null) {
            itemEntityList.add(qqFileRECVPathItemEntity);
        }

        HomePageItemEntity microMsgDownloadPathItemEntity = createTencentMicroMsgDownloadPathItem();
        if (microMsgDownloadPathItemEntity != null) {
            itemEntityList.add(microMsgDownloadPathItemEntity);
        }

        // The view may be gone by now; the list is then built and dropped.
        if (this.getViewType() != null) {
            this.getViewType().onShowHomePage(itemEntityList);
        }
    }


    private HomePageItemEntity createHomePageItem(String label, String rootPath) {
        return new HomePageItemEntity(label, rootPath);
    }

    private HomePageItemEntity createUserStorageItem() {
        // defaultPath is set only inside showDefault, so when it is non-null paramEntity is
        // already set for the label below.
        if (defaultPath == null || "".equals(defaultPath)) {
            return null;
        }

        File defaultFile = new File(defaultPath);
        // Checked again because the directory may have been removed since showDefault resolved it.
        if (defaultFile.exists() && defaultFile.isDirectory()) {
            // The label tells the user whether the entry is the last visited directory or the
            // configured default.
            String label = paramEntity.isSaveHistoricalPath() ?
                    getContext().getResources().getString(R.string.file_picker_label_last_visit) :
                    getContext().getResources().getString(R.string.file_picker_label_defual);
            return createHomePageItem(label, this.defaultPath);
        } else {
            return null;
        }
    }

    private HomePageItemEntity createDeviceStorageItem() {
        File file = new File("/");
        if (file.exists() && file.isDirectory()) {
            return createHomePageItem(getContext().getResources().getString(R.string.file_picker_label_item_device_storage),
                    Environment.getRootDirectory().getAbsolutePath());
        } else {
            return null;
        }
    }

    private HomePageItemEntity createExternalStorageItem() {
        // This builder never returns null, so the list handed to the view is never empty.
        return createHomePageItem(getContext().getResources().getString(R.string.file_picker_label_item_external_storage),
                Environment.getExternalStorageDirectory().getAbsolutePath());
    }


    /**
     * Offers one receive folder, preferring the copy under Android/data and falling back to the
     * shared one; either must be a readable, non-empty directory.
     */
    public HomePageItemEntity createTencentQQFileRecvPathItem() {
        File tencent_normal_file = new File(Environment.getExternalStorageDirectory(), "/tencent/QQfile_recv");
        File tencent_manager_file = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv");
        String qqLabel = getContext().getResources().getString(R.string.file_picker_label_item_tencent_qq_file_recv_path);
        // listFiles() returns null for directories that cannot be read
        if (tencent_manager_file.exists() && tencent_manager_file.isDirectory() && tencent_manager_file.listFiles() != null && tencent_manager_file.listFiles().length > 0) {
            return new HomePageItemEntity(qqLabel, tencent_manager_file.getAbsolutePath());
        } else if (tencent_normal_file.exists() && tencent_normal_file.isDirectory() && tencent_normal_file.listFiles() != null && tencent_normal_file.listFiles().length > 0) {
            return new HomePageItemEntity(qqLabel, tencent_normal_file.getAbsolutePath());
        } else {
            return null;
        }
    }

    /**
     * Offers a download folder, preferring the copy under Android/data when it is a readable,
     * non-empty directory.
     */
    private HomePageItemEntity createTencentMicroMsgDownloadPathItem() {
        File tencent_normal_file = new File(Environment.getExternalStorageDirectory(), "/tencent/MicroMsg/Download");
        File tencent_manager_file = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.tencent.mm/MicroMsg/Download");
        String microMsgLabel = getContext().getResources().getString(R.string.file_picker_label_item_Ttencent_micro_msg_download_path);
        if (tencent_manager_file.exists() && tencent_manager_file.isDirectory() && tencent_manager_file.listFiles() != null && tencent_manager_file.listFiles().length > 0) {
            return createHomePageItem(microMsgLabel, tencent_manager_file.getAbsolutePath());
        } else if (tencent_normal_file.exists() && tencent_normal_file.isDirectory()) {
            return createHomePageItem(microMsgLabel, tencent_normal_file.getAbsolutePath());
        } else {
            return null;
        }
    }

}
