package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import android.util.Pair;

import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.sdk.update.UpdateInfoEntity;

import java.util.List;

/**
 * Holds the items of the upgrade page, each an update option paired with the info class its check
 * result is read into.
 */
public class UpgradeDataModel extends DefaultDataModel {

    @GsonIgnore
    private List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> items;

    public List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> getItems() {
        return items;
    }

    public void setItems(List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> items) {
        this.items = items;
    }
}
