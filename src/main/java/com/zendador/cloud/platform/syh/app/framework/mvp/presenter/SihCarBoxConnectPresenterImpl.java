/*
 * Builds the ordered set of box-connection pages, Wi-Fi and/or Bluetooth, and hands it to the
 * view. init starts the INIT task. Its InitTaskExecutor reads the configured bluetoothWifiSort
 * string, maps it through sortBluAndWifi to a layout code, and fills a LinkedHashMap, so insertion
 * order becomes display order. The finished map goes to the view's onShowConfigs.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment;
import com.zendador.cloud.platform.strategy.technician.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect.DefaultCarBoxWifiConnectFragment;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.connect.SihCarBoxBlueToothConnectFragment;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

public class SihCarBoxConnectPresenterImpl extends BasePresenter<IDefaultCarBoxConnectFunction.View> implements IDefaultCarBoxConnectFunction.Presenter {

    protected enum TaskEnums {
        INIT
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.INIT.ordinal(), new InitTaskExecutor());
    }

    /**
     * Returns a new fragment on each call, so each INIT run builds fresh pages. Both getters are
     * protected and can be overridden to supply other pages.
     */
    protected LazyFragment getWifiConnect() {
        return new DefaultCarBoxWifiConnectFragment();
    }

    protected LazyFragment getBlueToothConnect() {
        return new SihCarBoxBlueToothConnectFragment();
    }

    @Override
    public void init() {
        start(TaskEnums.INIT.ordinal());
    }

    /**
     * Pairs the task's source (createFactory) with the view callback that receives its result
     * (createNext).
     */
    private class InitTaskExecutor extends TaskExecutor<Map<CarBoxConnectType, MenuInfo<Fragment>>> {
        @Override
        public Factory<Observable<Map<CarBoxConnectType, MenuInfo<Fragment>>>> createFactory() {
            return os -> Observable.create(e -> {
                // LinkedHashMap keeps insertion order, and that is how case 3 places Bluetooth
                // ahead of Wi-Fi. A plain HashMap would not keep this order.
                Map<CarBoxConnectType, MenuInfo<Fragment>> data = new LinkedHashMap<>();
                MenuInfo.Builder builder = MenuInfo.newBuilder();
                String bluetoothWifiSort = StrategyConfig.getInstance().bluetoothWifiSort();
                // Codes: 0 is Wi-Fi only, 1 is Bluetooth only, 2 is Wi-Fi then Bluetooth, and 3 is
                // Bluetooth then Wi-Fi. sortBluAndWifi returns only these four values, so each run
                // adds at least one page.
                switch (sortBluAndWifi(bluetoothWifiSort)) {
                    //连接方式既有wifi又有bluetooth时
                    case 2:
                        data.put(
                                CarBoxConnectType.WIFI,
                                builder
                                        .withNameResId(R.string.carbox_connect_label_wifi_connect)
                                        .withData(getWifiConnect())
                                        .build()
                        );
                        data.put(
                                CarBoxConnectType.BLUETOOTH,
                                builder
                                        .withNameResId(R.string.carbox_connect_label_bluetooth_connect)
                                        .withData(getBlueToothConnect())
                                        .build()
                        );
                        break;

                    case 0:
                        data.put(
                                CarBoxConnectType.WIFI,
                                builder
                                        .withNameResId(R.string.carbox_connect_label_wifi_connect)
                                        .withData(getWifiConnect())
                                        .build()
                        );
                        break;

                    case 1:
                        data.put(
                                CarBoxConnectType.BLUETOOTH,
                                builder
                                        .withNameResId(R.string.carbox_connect_label_bluetooth_connect)
                                        .withData(getBlueToothConnect())
                                        .build()
                        );
                        break;
                    case 3:
                        data.put(
                                CarBoxConnectType.BLUETOOTH,
                                builder
                                        .withNameResId(R.string.carbox_connect_label_bluetooth_connect)
                                        .withData(getBlueToothConnect())
                                        .build()
                        );
                        data.put(
                                CarBoxConnectType.WIFI,
                                builder
                                        .withNameResId(R.string.carbox_connect_label_wifi_connect)
                                        .withData(getWifiConnect())
                                        .build()
                        );
                }

                // Emits the single map that the view receives through onShowConfigs.
                e.onNext(data);
            });
        }

        @Override
        public BiConsumer<IDefaultCarBoxConnectFunction.View, Map<CarBoxConnectType, MenuInfo<Fragment>>> createNext() {
            return IDefaultCarBoxConnectFunction.View::onShowConfigs;
        }
    }


    /**
     * 对蓝牙wifi进行排序
     */
    protected int sortBluAndWifi(String bluetoothWifiSort) {
        // Stays 2 (both pages, Wi-Fi first) for null or empty text, and for text that begins with
        // neither keyword.
        int result = 2;
        if(null != bluetoothWifiSort && !TextUtils.isEmpty(bluetoothWifiSort)){
            if(bluetoothWifiSort.contains(",")){
                String[] sorts= bluetoothWifiSort.split(",");
                // With two or more entries, only the prefix of the whole string decides the order.
                // For example, "bluetooth,wifi" gives 3 and "wifi,bluetooth" gives 2. The second
                // entry is never inspected, so "wifi,foo" also gives 2.
                if(sorts.length>=2){
                    if(bluetoothWifiSort.startsWith("wifi")){
                        result=2;
                    }else if(bluetoothWifiSort.startsWith("bluetooth")){
                        result=3;
                    }
                }else{
                    // A comma with fewer than two parts falls back to a single mode. For example,
                    // "wifi," splits to just [wifi] because split drops trailing empty strings,
                    // which gives 0; "bluetooth," gives 1.
                    if(bluetoothWifiSort.startsWith("bluetooth")){
                        result=1;
                    }else if(bluetoothWifiSort.startsWith("wifi")){
                        result=0;
                    }
                }
            }else{
                // No comma means a single mode matched by prefix, so "wifi5" still counts as
                // Wi-Fi.
                if(bluetoothWifiSort.startsWith("bluetooth")){
                    result=1;
                }else if(bluetoothWifiSort.startsWith("wifi")){
                    result=0;
                }
            }
        }
        return result;
    }
}
