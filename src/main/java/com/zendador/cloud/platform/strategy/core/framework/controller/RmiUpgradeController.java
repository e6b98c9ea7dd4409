package com.zendador.cloud.platform.strategy.core.framework.controller;

import android.content.Context;

import com.evvania.update.AbstractUpdateListener;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.sdk.update.UpdateInfoEntity;

/**
 * App, database and firmware updates.
 */
public interface RmiUpgradeController extends RmiController<UpgradeDataModel> {

    DataModelObservable<UpgradeDataModel> loadUpdateItems(Context context);

    void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> clazz, AbstractUpdateListener listener);

    void upgrade(DefaultUpdateOptions options, UpdateInfoEntity info, ExecuteConsumer resultCallback);
}
