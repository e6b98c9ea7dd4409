package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;

import java.util.List;

/**
 * Receives the menu list of the OBD info page. The message carries a data model holding only the
 * menu list; a message without one passes null.
 */
public abstract class OnLoadMenuListListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        DefaultOBDInfoDataModel model = obtainParameter(args, 0, DefaultOBDInfoDataModel.class);
        onLoadMenuList(model == null ? null : model.getMenuList());
    }

    protected abstract void onLoadMenuList(List<OBDInfoMenuInfo> menuList);
}
