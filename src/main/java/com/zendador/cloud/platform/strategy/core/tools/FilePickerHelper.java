package com.zendador.cloud.platform.strategy.core.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.activities.FilePickerActivity;

import java.util.ArrayList;

/**
 * Opens the file picker for INI info, EOL and code info files from a fragment, and hands the
 * picked paths back from the fragment's onActivityResult.
 */
public class FilePickerHelper {

    public static final int REQUEST_CODE_INI_FILE = 0x61;
    public static final int REQUEST_CODE_EOL_FILE = 0x62;
    public static final int REQUEST_CODE_CODE_FILE = 0x63;

    /**
     * Key of the picker's options in the activity extras.
     */
    private static final String KEY_FILE_PICKER_PARAM = "KEY_FILE_PICKER_PARAM";
    /**
     * Key of the picked paths in the picker's result.
     */
    private static final String KEY_PATHS = "paths";

    private FilePickerHelper() {
    }

    public static void openIniFilePicker(Fragment fragment) {
        open(fragment, REQUEST_CODE_INI_FILE, R.string.file_picker_title_ini, new String[]{ImportExportTools.FILE_SUFFIX});
    }

    /**
     * EOL files are the box's firmware images or their zip archives.
     */
    public static void openEolFilePicker(Fragment fragment) {
        open(fragment, REQUEST_CODE_EOL_FILE, R.string.file_picker_title_eol, new String[]{".zip", ".bin", ".hex", ".s19"});
    }

    public static void openCodeFilePicker(Fragment fragment) {
        open(fragment, REQUEST_CODE_CODE_FILE, R.string.file_picker_title_code, new String[]{ImportExportTools.FILE_SUFFIX});
    }

    /**
     * Passes the picked paths to the consumer when the result is a successful pick of one of these
     * pickers; other results are ignored. An exception from the consumer is printed.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, ExecuteConsumer<ArrayList<String>> consumer) {
        if (requestCode != REQUEST_CODE_INI_FILE && requestCode != REQUEST_CODE_EOL_FILE
                && requestCode != REQUEST_CODE_CODE_FILE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(KEY_PATHS);
        try {
            consumer.accept(paths != null ? paths : new ArrayList<String>());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void open(Fragment fragment, int requestCode, int titleResId, String[] fileTypes) {
        ParamEntity entity = new ParamEntity();
        entity.setTitle(fragment.getString(titleResId));
        entity.setMultiMode(false);
        entity.setFileTypes(fileTypes);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FILE_PICKER_PARAM, entity);
        Intent intent = new Intent(fragment.getContext(), FilePickerActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }
}
