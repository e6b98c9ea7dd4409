/*
 * Declares the Model, View and Presenter contracts for a Wi-Fi selection screen over
 * SihWifiSelectDataModel, with an empty Model. The Presenter exposes only refresh, open, close and
 * initialise actions. The View receives the WifiItem list, the connected name, the enabled state,
 * a level value and separate null and non-null info hooks, and it can hand out its Activity and
 * finish.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.function;

import android.app.Activity;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.syh.app.business.api.domain.WifiItem;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihWifiSelectDataModel;

import java.util.List;

/**
 * @文件名称：ISihWifiSelectFunction
 *
 */
public interface ISihWifiSelectFunction {

    interface Model extends IDefaultModel<SihWifiSelectDataModel> {

    }

    interface View extends IDefaultView<SihWifiSelectDataModel> {
        void setData(List<WifiItem> list);

        void setConnectName(String cuuName);

        void setWifiEnable(boolean isWifiEnable);

        void WifiInfoIsNull();

        void WifiInfoNotNull();

        void setWiFiLevel(int level);

        void finish();

        Activity getMyActivity();
    }

    interface Presenter {
        void refreshWifiList();

        void closeWifi();

        void initData();

        void openWifi();
    }


}
