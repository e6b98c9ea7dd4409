package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.BaseModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolFilePickerFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the EOL files already downloaded to the app's EOL cache (files/eol/cache), newest first.
 * Each entry carries the file name and its absolute path as system file name, which is what the
 * rewrite reads.
 */
public class DefaultEolFilePickerModelImpl extends BaseModel implements IDefaultEolFilePickerFunction.Model {

    static final String EOL_CACHE_DIR = "eol/cache";

    public DefaultEolFilePickerModelImpl(Context context) {
        super(context);
    }

    @Override
    public void queryItems(Callback<ResponseResult<List<EolFileEntity>>> callback) {
        callback.onSuccess(listItems(new File(getContext().getFilesDir(), EOL_CACHE_DIR)));
    }

    /**
     * A missing or empty folder gives a successful result with an empty list. Folders inside the
     * cache are skipped.
     */
    static ResponseResult<List<EolFileEntity>> listItems(File directory) {
        List<File> files = new ArrayList<>();
        File[] children = directory.listFiles();
        if (children != null) {
            files.addAll(Arrays.asList(children));
        }
        Collections.sort(files, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));

        List<EolFileEntity> items = new ArrayList<>();
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            EolFileEntity entity = new EolFileEntity();
            entity.setFileName(file.getName());
            entity.setSysFileName(file.getAbsolutePath());
            items.add(entity);
        }

        // ResponseResult has no setter for its data, so the result is built through Gson.
        Gson gson = new Gson();
        JsonObject json = new JsonObject();
        json.addProperty("code", 0);
        json.add("data", gson.toJsonTree(items));
        return gson.fromJson(json, new TypeToken<ResponseResult<List<EolFileEntity>>>() {
        }.getType());
    }
}
