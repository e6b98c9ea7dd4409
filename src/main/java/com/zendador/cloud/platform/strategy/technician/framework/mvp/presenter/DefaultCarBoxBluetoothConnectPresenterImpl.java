/*
 * Runs the car-box Bluetooth connection screen. Each public method starts a restartable task keyed
 * by a TaskEnums ordinal, and each task is backed by a TaskExecutor: its factory builds an
 * Observable from the model, and its next callback updates the view. The model is built in
 * onCreate, where its Bluetooth listener is registered, and destroy unregisters that listener
 * before the base teardown, so these two calls bracket the model's use. All five tasks go through
 * the same model instance. A connect result also stores the device name in the car-box
 * preferences.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Bundle;

import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxBluetoothConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultCarBoxBluetoothConnectModelImpl;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

/**
 * 车盒蓝牙连接presenter
 */

public class DefaultCarBoxBluetoothConnectPresenterImpl
        extends BasePresenter<IDefaultCarBoxBluetoothConnectFunction.View>
        implements IDefaultCarBoxBluetoothConnectFunction.Presenter {

    /**
     * Assigned in onCreate; the task factories and destroy dereference it, so they rely on
     * onCreate having run first.
     */
    protected IDefaultCarBoxBluetoothConnectFunction.Model mModel;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        mModel = new DefaultCarBoxBluetoothConnectModelImpl(getContext());
        // The listener is registered as soon as the model exists and stays registered until
        // destroy.
        mModel.registerBluetoothListener();
    }

    @Override
    public void destroy() {
        // Unregistered before super.destroy, while this presenter still holds the model.
        mModel.unregisterBluetoothListener();
        super.destroy();
    }

    @Override
    protected void onCreateTask() {
        // Each TaskExecutor supplies the factory and the next callback for one ordinal.
        restartableFirst(IDefaultCarBoxBluetoothConnectFunction.Presenter.TaskEnums.OPEN_BLUETOOTH.ordinal(), new OpenBluetoothTaskExecutor());
        restartableFirst(IDefaultCarBoxBluetoothConnectFunction.Presenter.TaskEnums.CLOSE_BLUETOOTH.ordinal(), new CloseBluetoothTaskExecutor());
        restartableFirst(IDefaultCarBoxBluetoothConnectFunction.Presenter.TaskEnums.SEARCH.ordinal(), new SearchTaskExecutor());
        restartableFirst(IDefaultCarBoxBluetoothConnectFunction.Presenter.TaskEnums.BOND_DEVICE.ordinal(), new BondBluetoothDeviceTaskExecutor());
        restartableFirst(IDefaultCarBoxBluetoothConnectFunction.Presenter.TaskEnums.CONNECT_DEVICE.ordinal(), new ConnectBluetoothDeviceTaskExecutor());
    }

    @Override
    public void openBluetooth() {
        start(IDefaultCarBoxBluetoothConnectFunction.Presenter.TaskEnums.OPEN_BLUETOOTH.ordinal());
    }

    @Override
    public void closeBluetooth() {
        start(IDefaultCarBoxBluetoothConnectFunction.Presenter.TaskEnums.CLOSE_BLUETOOTH.ordinal());
    }

    @Override
    public void refreshBluetoothList() {
        // Both search entry points share the SEARCH task and differ only in the Boolean argument:
        // true here for a refresh, false in scanBluetoothList.
        start(IDefaultCarBoxBluetoothConnectFunction.Presenter.TaskEnums.SEARCH.ordinal(), true);
    }

    @Override
    public void scanBluetoothList() {
        start(IDefaultCarBoxBluetoothConnectFunction.Presenter.TaskEnums.SEARCH.ordinal(), false);
    }

    @Override
    public void bondBluetoothDevice(BluetoothDevice device) {
        start(IDefaultCarBoxBluetoothConnectFunction.Presenter.TaskEnums.BOND_DEVICE.ordinal(), device);
    }

    @Override
    public void connectBluetoothDevice(BluetoothDevice device) {
        start(IDefaultCarBoxBluetoothConnectFunction.Presenter.TaskEnums.CONNECT_DEVICE.ordinal(), device);
    }

    private class OpenBluetoothTaskExecutor extends TaskExecutor<Boolean> {

        @Override
        public Factory<Observable<Boolean>> createFactory() {
            return os -> mModel.openBluetooth();
        }

        @Override
        public BiConsumer<IDefaultCarBoxBluetoothConnectFunction.View, Boolean> createNext() {
            return (view, isOpen) -> {
                // The view is told only when the model reports true; a false result leaves the
                // shown state unchanged.
                if (isOpen) {
                    view.onShowBluetoothState(true);
                }
            };
        }
    }

    private class CloseBluetoothTaskExecutor extends TaskExecutor<Boolean> {

        @Override
        public Factory<Observable<Boolean>> createFactory() {
            return os -> mModel.closeBluetooth();
        }

        @Override
        public BiConsumer<IDefaultCarBoxBluetoothConnectFunction.View, Boolean> createNext() {
            return (view, isClose) -> {
                // As with opening, the view changes only on a true result.
                if (isClose) {
                    view.onShowBluetoothState(false);
                }
            };
        }
    }

    private class SearchTaskExecutor extends TaskExecutor<List<SearchResult>> {
        @Override
        public Factory<Observable<List<SearchResult>>> createFactory() {
            return os -> {
                // Refresh is the default. It stays true when no arguments arrive, when there is
                // not exactly one, or when that one is not a Boolean; scanBluetoothList passes
                // [false], which turns it off.
                boolean isRefresh = true;
                if (null != os && os.length == 1) {
                    Object refreshArgument = os[0];
                    if (refreshArgument instanceof Boolean)
                        isRefresh = (Boolean) refreshArgument;
                }
                // Copied into a final local because the lambda below cannot capture a variable
                // that is reassigned.
                boolean finalIsRefresh = isRefresh;
                // Each list the model delivers is emitted as it arrives; this create block never
                // calls onComplete.
                return Observable.create(emitter -> mModel.search(finalIsRefresh, emitter::onNext));
            };
        }

        @Override
        public BiConsumer<IDefaultCarBoxBluetoothConnectFunction.View, List<SearchResult>> createNext() {
            return IDefaultCarBoxBluetoothConnectFunction.View::onShowSearchResults;
        }
    }

    private class BondBluetoothDeviceTaskExecutor extends TaskExecutor<Boolean> {
        @Override
        public Factory<Observable<Boolean>> createFactory() {
            return os -> {
                // The first argument must be a BluetoothDevice, and bondBluetoothDevice supplies
                // it.
                BluetoothDevice device = (BluetoothDevice) os[0];
                return mModel.bondBluetoothDevice(device);
            };
        }

        @Override
        public BiConsumer<IDefaultCarBoxBluetoothConnectFunction.View, Boolean> createNext() {
            return (view, isBounding) -> {
                // Whatever Boolean the bond stream emits, the view receives onShowBluetoothBand
                // with null and -1.
                view.onShowBluetoothBand(null, -1);
            };
        }
    }

    private class ConnectBluetoothDeviceTaskExecutor extends TaskExecutor<Boolean> {
        /**
         * The factory writes it on each start and the next callback reads it later, so the
         * callback reports the device from the most recent connect request.
         */
        private BluetoothDevice device;

        @Override
        public Factory<Observable<Boolean>> createFactory() {
            return os -> {
                device = (BluetoothDevice) os[0];
                return mModel.connectBluetoothDevice(device);
            };
        }

        @Override
        public BiConsumer<IDefaultCarBoxBluetoothConnectFunction.View, Boolean> createNext() {
            return (view, isConnect) -> {
                // The device name is saved through setWifiName before the view hears the result,
                // and this happens whether isConnect is true or false.
                CarBoxInfoSettingsPreferencesFactory.get().setWifiName(device.getName());
                view.onBluetoothDeviceConnected(isConnect, device.getAddress());
            };
        }
    }

    private void checkBluetoothPermissionAndOpen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !(PermissionRequestConfigs.checkWiFiScanPermission(getContext()))) {   //位置信息权限
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("guide$location_settings")
                    .build().start();
        } else {
            return;
        }
    }
}
