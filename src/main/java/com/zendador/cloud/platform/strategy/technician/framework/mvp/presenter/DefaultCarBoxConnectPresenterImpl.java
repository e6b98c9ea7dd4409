/*
 * Builds the ordered set of car-box connection pages, Wi-Fi and/or Bluetooth, and hands it to the
 * view. init() starts the INIT task registered in onCreateTask. That task reads the order string
 * from StrategyConfig and turns it into one of four layout codes with sortBluAndWifi. It then
 * fills an insertion-ordered map with one labelled fragment per connection type and emits the map,
 * which createNext passes to View.onShowConfigs.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect.DefaultCarBoxBlueToothConnectFragment;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect.DefaultCarBoxWifiConnectFragment;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Has no fields; each init() call builds a new map with new fragment instances.
 */
public class DefaultCarBoxConnectPresenterImpl extends BasePresenter<IDefaultCarBoxConnectFunction.View> implements IDefaultCarBoxConnectFunction.Presenter {

    @Override
    protected void onCreateTask() {
        // Binds the INIT executor to the enum's ordinal, so start() in init() must use the same
        // id.
        restartableFirst(TaskEnums.INIT.ordinal(), new InitTaskExecutor());
    }

    @Override
    public void init() {
        // Only valid after onCreateTask has registered the INIT id.
        start(TaskEnums.INIT.ordinal());
    }

    /**
     * 0:wifi  1：蓝牙  2:wifi,blu  3:blu,wifi
     * @param sort 蓝牙和wifi顺序
     * @return 返回数字
     */
    private int sortBluAndWifi(String sort) {
        // Null or empty input skips every branch and falls through to the default code 2 (Wi-Fi
        // then Bluetooth).
        if (!TextUtils.isEmpty(sort)) {
            if (sort.contains(",")) {
                // String.split drops trailing empty parts, so "wifi," gives a one-element array
                // and is handled by the single-entry branch below.
                String []sortArr = sort.split(",");
                // Only the first entry's prefix is checked. For example, "bluetooth,wifi" gives 3
                // and "wifi,bluetooth" gives 2, while "usb,wifi" matches neither prefix and falls
                // through to 2.
                if (sortArr.length >= 2) {
                    if (sort.startsWith("wifi")) {
                        return 2;
                    } else if (sort.startsWith("bluetooth")) {
                        return 3;
                    }
                } else {
                    // Reached for input such as "bluetooth," which has a comma but one non-empty
                    // part.
                    if (sort.startsWith("bluetooth")) {
                        return 1;
                    } else if (sort.startsWith("wifi")) {
                        return 0;
                    }
                }
            } else {
                // No comma: "bluetooth" gives 1 and "wifi" gives 0; any other text falls through
                // to 2.
                if (sort.startsWith("bluetooth")) {
                    return 1;
                } else if (sort.startsWith("wifi")) {
                    return 0;
                }
            }
        }

        // The default puts both types on screen, Wi-Fi first.
        return 2;
    }

    /**
     * The ordinal of INIT is the task id given to restartableFirst and start.
     */
    enum TaskEnums {
        INIT
    }

    private class InitTaskExecutor extends TaskExecutor<Map<CarBoxConnectType, MenuInfo<Fragment>>> {
        @Override
        public Factory<Observable<Map<CarBoxConnectType, MenuInfo<Fragment>>>> createFactory() {
            // The map is built inside the Observable, so the config is read and the fragments are
            // created each time the task runs.
            return params -> Observable.create(emitter -> {

                // LinkedHashMap keeps insertion order, so the put order below decides the order
                // the view receives.
                Map<CarBoxConnectType, MenuInfo<Fragment>> configs = new LinkedHashMap<>();

                MenuInfo.Builder<Fragment> builderData = MenuInfo.newBuilder();

                String sort = StrategyConfig.getInstance().bluetoothWifiSort();
                // Code 0 or 1 yields a one-entry map; codes 2 and 3 yield both entries in opposite
                // orders.
                switch (sortBluAndWifi(sort)) {
                    case 0:
                        configs.put(CarBoxConnectType.WIFI,    builderData
                                .withNameResId(R.string.carbox_connect_label_wifi_connect) //Wifi连接
                                .withData(new DefaultCarBoxWifiConnectFragment()).build());
                        break;
                    case 1:
                        configs.put(CarBoxConnectType.BLUETOOTH,    builderData
                                .withNameResId(R.string.carbox_connect_label_bluetooth_connect) //蓝牙连接
                                .withData(new DefaultCarBoxBlueToothConnectFragment()).build());
                        break;
                    case 2:
                        configs.put(CarBoxConnectType.WIFI,    builderData
                                .withNameResId(R.string.carbox_connect_label_wifi_connect) //Wifi连接
                                .withData(new DefaultCarBoxWifiConnectFragment()).build());

                        configs.put(CarBoxConnectType.BLUETOOTH,    builderData
                                .withNameResId(R.string.carbox_connect_label_bluetooth_connect) //蓝牙连接
                                .withData(new DefaultCarBoxBlueToothConnectFragment()).build());
                        break;
                    case 3:
                        configs.put(CarBoxConnectType.BLUETOOTH,    builderData
                                .withNameResId(R.string.carbox_connect_label_bluetooth_connect) //蓝牙连接
                                .withData(new DefaultCarBoxBlueToothConnectFragment()).build());

                        configs.put(CarBoxConnectType.WIFI,    builderData
                                .withNameResId(R.string.carbox_connect_label_wifi_connect) //Wifi连接
                                .withData(new DefaultCarBoxWifiConnectFragment()).build());
                        break;
                }

                // Only onNext is called, with the map in whatever order the switch filled it.
                emitter.onNext(configs);
            });
        }

        @Override
        public BiConsumer<IDefaultCarBoxConnectFunction.View, Map<CarBoxConnectType, MenuInfo<Fragment>>> createNext() {
            // Delivers the emitted map to the attached view.
            return IDefaultCarBoxConnectFunction.View::onShowConfigs;
        }
    }
}
