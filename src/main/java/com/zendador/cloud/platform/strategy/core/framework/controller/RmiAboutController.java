package com.zendador.cloud.platform.strategy.core.framework.controller;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.sdk.update.UpdateType;

/**
 * About screen: the app, protocol database and car box firmware versions.
 */
public interface RmiAboutController extends RmiController<AboutDataModel> {

    void loadData(Context context, ExecuteConsumer<AboutDataModel> consumer);

    /**
     * The installed version name of the given update type.
     */
    String getVersionName(Context context, UpdateType type);
}
