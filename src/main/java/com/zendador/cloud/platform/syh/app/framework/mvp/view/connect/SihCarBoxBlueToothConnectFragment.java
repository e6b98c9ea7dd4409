/*
 * Drives the screen for connecting to a car box over Bluetooth: an on/off switch, a search button
 * and three device lists. User actions go to the presenter (open, close, scan, bond, connect), and
 * results come back through the View callbacks and the ClientEvent handlers that setupData
 * registers. Those handlers sort search results and split them into lists by bond state and the
 * data model's names. Tapping an unbonded device first bonds it; the bond-state event then leads
 * to the confirm-and-connect prompt. On success the device address is saved, so that device is
 * placed first among matched devices on later searches.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view.connect;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment;
import com.zendador.cloud.platform.strategy.technician.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.BluetoothInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxBluetoothConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultCarBoxBluetoothConnectFragment$ViewHolder;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.SihCarBoxBluetoothConnectPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RequiresPresenter(SihCarBoxBluetoothConnectPresenterImpl.class)
public class SihCarBoxBlueToothConnectFragment
        extends LazyFragment<SihCarBoxBluetoothConnectPresenterImpl>
        implements IDefaultCarBoxBluetoothConnectFunction.View {

    /**
     * Request code for the location permission request; onRequestPermissionsResult opens Bluetooth
     * only when it sees this code.
     */
    public  static  final   int REQUEST_CODE_OPEN_BLUETOOTH = 1;


    /**
     * Built in onAttach, so it exists before onCreateViewLazy, onPause and the event handlers
     * check whether Bluetooth is open.
     */
    protected  BluetoothClient mBluetoothClient;
    /**
     * Pairing-progress dialog. It is built lazily in bondAndConnectBL and reused, dismissed on the
     * first resume after a bond starts, and dropped in onDestroyView.
     */
    protected  Dialog dialog;

    protected DefaultCarBoxBluetoothConnectFragment$ViewHolder mViewHolder;

    /**
     * Becomes true in onDisplayLazy; from then on every onResume calls setupData again.
     */
    protected boolean hasInitData  = false;
    /**
     * Prevents a second connect prompt while one is pending. It is cleared on cancel, on a
     * rejected name, and in onBluetoothDeviceConnected.
     */
    protected boolean isConnecting   = false;
    /**
     * Set when bonding starts; the next onResume uses it to close the pairing dialog once, then
     * clears it.
     */
    protected boolean isFirstResume   = false;

    /**
     * Device this fragment asked to bond. The BOND_BONDED event compares its address with the
     * event's, and BOND_NONE clears it.
     */
    protected BluetoothDevice mBluetoothDevice;

    /**
     * Rebuilt by the search-result handler. mListMatched feeds the matched adapter,
     * mListMatchedAvailable feeds the available adapter and mListUnrecognized feeds the
     * unrecognized adapter.
     */
    protected List<SearchResult>   mListMatched = new ArrayList<>();
    protected List<SearchResult>   mListMatchedAvailable = new ArrayList<>();
    protected List<SearchResult>   mListUnrecognized = new ArrayList<>();
    protected List<SearchResult>   mListAvailable = new ArrayList<>();

    @Override
    protected int onBindLayoutId() {
        return DefaultCarBoxBluetoothConnectFragment$ViewHolder.LAYOUT_ID;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBluetoothClient = new BluetoothClient(activity);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(hasInitData) {
            // Registers the event handlers again, since onPause unregisters this fragment from
            // BusProvider, and syncs the switch with the real Bluetooth state.
            setupData();
        }

        if(isFirstResume){
            if(dialog != null && dialog.isShowing())
                dialog.dismiss();
            isFirstResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        // Search is stopped only while Bluetooth is on.
        if (mBluetoothClient.isBluetoothOpened()) {
            mBluetoothClient.stopSearch();
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view goes away and set to null, so a later bond
        // builds a fresh one from the current activity.
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        super.onDestroyView();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedState) {
        mViewHolder = ViewHolderProviders.of(this).get(DefaultCarBoxBluetoothConnectFragment$ViewHolder.class);

        // The switch starts out matching the adapter's real state.
        if(mBluetoothClient != null) {
            boolean state = mBluetoothClient.isBluetoothOpened();
            mViewHolder.statusSwitchButton.setSwitchStatus(state);
        }

        mViewHolder.statusSwitchButton.setOnSwitchChangeListener( checked -> {
            // Turning the switch on goes through the location permission check first; turning it
            // off asks the presenter to close Bluetooth right away.
            if (checked) {
                checkBluetoothPermissionAndOpen();
            } else  {
                getPresenter().closeBluetooth();
            }
        });

        mViewHolder.searchButton.setText(getResources().getString(R.string.bluetooth_connect_label_search));
        mViewHolder.searchButton.setOnClickListener( view -> {
            // With Bluetooth off, the search is refused with a toast. Otherwise the button stays
            // disabled and reads "searching" until onShowSearchResults restores it.
            if(mBluetoothClient == null || !mBluetoothClient.isBluetoothOpened() ) {
                getUiHelper().showToast(R.string.bluetooth_connect_tips_place_open_bluetooth);
                return ;
            }

            mViewHolder.searchButton.setEnabled(false);
            mViewHolder.searchButton.setText(getResources().getString(R.string.bluetooth_connect_searching));
            getPresenter().scanBluetoothList();

        });

        // All three lists share one click path, so any listed device can be bonded or connected
        // the same way.
        mViewHolder.mMatchedAdapter.setOnItemClickListener( item -> {
            bondAndConnectBL(item);
        });

        mViewHolder.mAvailableAdapter.setOnItemClickListener( item -> {
            bondAndConnectBL(item);
        });
        mViewHolder.mUnrecognizedAdapter.setOnItemClickListener( item -> {
            bondAndConnectBL(item);
        });
    }

    /**
     * A device that is already bonded goes straight to connectSelectDevice. Otherwise the dialog
     * is shown, the device is remembered and the presenter bonds it. The BOND_BONDED handler in
     * setupData then opens the connect prompt for this same device.
     */
    private void bondAndConnectBL( SearchResult item){
        BluetoothDevice device = item.device;
        int state = device.getBondState();
        if(state == BluetoothDevice.BOND_BONDED){
            connectSelectDevice(device);
            return;
        }
        // 配对期间显示连接Dialog
        if(dialog == null) {
            dialog = (new AlertDialog.Builder(gainActivity()))
                    .setView(getLayoutInflater().inflate(R.layout.dialog_bluetooth_connect, null, false))
                    .create();
        }
        dialog.show();
        isFirstResume = true;
        mBluetoothDevice = device;
        getPresenter().bondBluetoothDevice(device);
    }

    protected void connectSelectDevice(BluetoothDevice device){
        // A repeated tap or bond event is ignored while a prompt or connection is in progress.
        if(isConnecting) return;
        isConnecting = true;

        String blName = device.getName();
        // Empty names and the literal "NULL" skip the configured-name check, so unnamed devices
        // can still be offered for connection.
        if(!TextUtils.isEmpty(blName) && !"NULL".equals(blName)) {
            if(!verifyBindName(blName)){
                getUiHelper().showTips(R.string.bluetooth_connect_tips_not_bond);
                isConnecting = false;
                return;
            }
        }

        // Confirming shows progress, saves BLUETOOTH as the car box connect type and starts the
        // connection; the result arrives in onBluetoothDeviceConnected. Cancelling only clears
        // isConnecting.
        getUiHelper().showTips(getString(R.string.bluetooth_connect_tips_connect_device, blName),
                getString(R.string.bluetooth_connect_label_connect),
                (dialog, which) -> {
                    getUiHelper().showProgress(R.string.bluetooth_connect_tips_connecting);
                    PreferenceSettings.getInstance().saveEnumInfo(CarBoxConnectType.BLUETOOTH);
                    getPresenter().connectBluetoothDevice(device);
                },
                getString(R.string.dialog_button_cancel),
                (dialog, which) -> {isConnecting = false;});
    }

    /**
     * 首次显示时注册事件并刷新蓝牙列表
     */
    @Override
    protected void onDisplayLazy() {
        // Once set, later resumes also re-run setupData.
        hasInitData = true;
        setupData();

        // The button stays disabled during the first refresh and is enabled again in
        // onShowSearchResults.
        mViewHolder.searchButton.setText(getString(R.string.bluetooth_connect_searching));
        mViewHolder.searchButton.setEnabled(false);

        getPresenter().refreshBluetoothList();
    }

    @Override
    public void onShowBluetoothState(boolean state) {
        mViewHolder.statusSwitchButton.setSwitchStatus(state);
        // All three lists are cleared, and a refresh follows only when Bluetooth is on.
        mViewHolder.mMatchedAdapter.clear();
        mViewHolder.mAvailableAdapter.clear();
        mViewHolder.mUnrecognizedAdapter.clear();
        if (state) {
            getPresenter().refreshBluetoothList();
        }
    }

    @Override
    public void onShowBluetoothBand(String s, int i) {

    }

    @Override
    public void onShowSearchResults(List<SearchResult> list) {
        // Only the search button is restored here; the adapters get their data from the
        // bluetoothSearchResult handler in setupData.
        mViewHolder.searchButton.setText(getResources().getString(R.string.bluetooth_connect_label_search));
        mViewHolder.searchButton.setEnabled(true);
    }

    @Override
    public void onBluetoothDeviceConnected(boolean result, String address) {
        getUiHelper().dismissProgress();
        if(result) {
            // A supplierType of 2 routes to the vehicle menu; any other value routes to the
            // assembly menu.
            String routerName = StrategyConfig.getInstance().supplierType() == 2?"detection$menu$vehicle":"detection$menu$assembly";
            // rememberLastConnectedAndSort reads this saved address to place the device first in
            // later matched lists.
            PreferenceSettings.getInstance().saveTargetInfo("address_bluetooth", address);

            RouterWrapper wrapper = RouterWrapper.newBuilder(getContext())
                    .setRouterName(routerName)
                    .build();
            wrapper.start();
        } else {
            getUiHelper().showToastError(R.string.bluetooth_connect_tips_connect_failure);
        }

        // Cleared on success and on failure alike, so a new connection can be tried.
        isConnecting = false;
    }

    protected void setupData() {
        // Registers four handlers: scan requests, Bluetooth on/off, bond-state changes and search
        // results. It ends by syncing the switch. Every call registers them again.
        ClientEvent.supportCarBoxListScan()
                .register(this, type-> {
                    // Only Bluetooth scan requests are handled. Only the matched adapter is
                    // cleared before the refresh; the other two keep their data until new results
                    // arrive.
                    if(type == CarBoxConnectType.BLUETOOTH) {
                        if(mBluetoothClient == null || !mBluetoothClient.isBluetoothOpened()) {
                            getUiHelper().showToast(R.string.bluetooth_connect_tips_place_open_bluetooth);
                            return;
                        }

                        mViewHolder.searchButton.setText(getResources().getString(R.string.bluetooth_connect_searching));
                        mViewHolder.searchButton.setEnabled(false);

                        mViewHolder.mMatchedAdapter.clear();

                        getPresenter().refreshBluetoothList();
                    }
                });

        ClientEvent.bluetoothStateChanged()
                .register(this, state -> {
                    // Dismisses any progress still shown, for example from a pending connect, and
                    // empties all three lists. A refresh follows only when Bluetooth turned on.
                    getUiHelper().dismissProgress();

                    mViewHolder.mMatchedAdapter.clear();
                    mViewHolder.mAvailableAdapter.clear();
                    mViewHolder.mUnrecognizedAdapter.clear();

                    mViewHolder.statusSwitchButton.setSwitchStatus(state);
                    if(state) {
                        mViewHolder.searchButton.setText(getResources().getString(R.string.bluetooth_connect_searching));
                        mViewHolder.searchButton.setEnabled(false);
                        getPresenter().refreshBluetoothList();
                    }
                });

        ClientEvent.bluetoothBondStateChanged()
                .register(this, parameter ->{
                    // parameter.first is the device address and parameter.second is the bond
                    // state; an event without a state is ignored.
                    Integer state = parameter.second;
                    if (state == null) {
                        return;
                    } else if (state == BluetoothDevice.BOND_BONDING) {
                        getUiHelper().showToast(R.string.bluetooth_connect_tips_bond_bonding);
                    } else if (state == BluetoothDevice.BOND_BONDED) {

                        // While a connect is pending, the whole BOND_BONDED event is skipped,
                        // including the toast and the list refresh.
                        if (isConnecting) {
                            return;
                        }
                        // Only the device this fragment started bonding moves on to the connect
                        // prompt; for any other device the toast and refresh still run.
                        if((mBluetoothDevice != null) &&
                                (mBluetoothDevice.getAddress().equals(parameter.first))){
                            connectSelectDevice( mBluetoothDevice );
                        }

                        getUiHelper().showToast(R.string.bluetooth_connect_tips_bond_bonded);
                        getPresenter().refreshBluetoothList();
                    } else if (state == BluetoothDevice.BOND_NONE) {
                        getUiHelper().showToast(R.string.bluetooth_connect_tips_bond_none);
                        // Forgets the pending device, so a later BOND_BONDED event for it does not
                        // open a prompt.
                        mBluetoothDevice = null;
                    }
                });

        ClientEvent.bluetoothSearchResult()
                .register(this, results -> {

                    // 按信号强度从强到弱排序，强度相同时按地址排序
                    Collections.sort(results, (left, right) -> {
                            // For example, rssi values -40 and -70 sort -40 first; two devices at
                            // -55 are ordered by address string.
                            if(left.rssi == right.rssi) {
                                return left.getAddress().compareTo(right.getAddress());
                            } else  if( left.rssi < right.rssi){
                                return 1;
                            } else {
                                return -1;
                            }
                        });

                    // Locks the fragment while the four lists are cleared, refilled and handed to
                    // the adapters.
                    synchronized (SihCarBoxBlueToothConnectFragment.this) {
                        boolean isEmptyBNames = true;
                        mListMatched.clear();
                        mListAvailable.clear();
                        mListUnrecognized.clear();
                        mListMatchedAvailable.clear();

                        int size = results.size();
                        if(size > 0) {
                            BluetoothInfoDataModel dataModel = getDataModel();
                            String[] bLNames = dataModel.getBluetoothNames();
                            // When no names are configured (array empty, or its first entry
                            // empty), every bonded device counts as matched. Every unbonded device
                            // that passes verifyName then counts as matched-available.
                            isEmptyBNames = Check.isEmpty(bLNames) || TextUtils.isEmpty(bLNames[0]);

                            for (int index = 0; index < size; index++) {
                                SearchResult result = results.get(index);

                                String name = result.getName();
                                BluetoothDevice device = result.device;
                                int state = device.getBondState();
                                // Bonded devices go to matched if their name is allowed, else to
                                // available if verifyName passes. Unbonded devices that pass
                                // verifyName go to matched-available if the name is allowed, else
                                // to available. Unbonded devices with an empty or "NULL" name go
                                // to unrecognized, and all others are dropped. For example, with
                                // names {"BoxA"}, an unbonded "BoxA" that passes verifyName lands
                                // in matched-available.
                                if(state == BluetoothDevice.BOND_BONDED) {
                                    if(isEmptyBNames || verifyBindName(bLNames, name)) {
                                        mListMatched.add(result);
                                    } else if (dataModel.verifyName(name)) {
                                        mListAvailable.add(result);
                                    }
                                } else {
                                    if (dataModel.verifyName(name)) {
                                        if(isEmptyBNames || verifyBindName(bLNames, name)) {
                                            mListMatchedAvailable.add(result);
                                        } else {
                                            mListAvailable.add(result);
                                        }
                                    } else if (TextUtils.isEmpty(name) || "NULL".equals(name)) {
                                        mListUnrecognized.add(result);
                                    }
                                }

                            }
                        }

                        // Runs even when there are no results, so all three adapters are emptied.
                        setAdapterData(isEmptyBNames);
                    }
                });

        if(mBluetoothClient != null) {
            mViewHolder.statusSwitchButton.setSwitchStatus(mBluetoothClient.isBluetoothOpened());
        }
    }

    protected void setAdapterData( boolean isEmptyBNames ){
        int size = mListMatched.size();
        // Reordering is needed only when two or more matched devices exist.
        if(size > 1) rememberLastConnectedAndSort(mListMatched);
        mViewHolder.mMatchedAdapter.set(mListMatched);

        boolean isNoMatchedAvailable = mListMatchedAvailable.isEmpty();
        // The available adapter shows mListMatchedAvailable.
        mViewHolder.mAvailableAdapter.set(mListMatchedAvailable);

        // With names configured, the unrecognized list is hidden when any matched or
        // matched-available device exists. For example, one matched device leaves the unrecognized
        // adapter empty. With no names configured, unrecognized devices are always shown.
        if(!isEmptyBNames){
            if(size > 0 || !isNoMatchedAvailable) {
                mListUnrecognized.clear();
            }
        }

        mViewHolder.mUnrecognizedAdapter.set(mListUnrecognized);
    }

    public BluetoothInfoDataModel getDataModel(){
        // Reads the data model from the presenter on each call, so the configured names are
        // fetched fresh every time.
        return getPresenter().getDataModel();
    }

    public boolean verifyBindName(String check){
        String[] bNames = getDataModel().getBluetoothNames();
        // An empty configuration accepts every name.
        if (Check.isEmpty(bNames) || TextUtils.isEmpty(bNames[0])) {
            return true;
        }
        return verifyBindName(bNames, check);
    }

    /**
     * Uses an exact, case-sensitive match. An exception in the loop, such as a null array or a
     * null entry, is caught, and the result is then false.
     */
    public boolean verifyBindName(String[] bNames,String check){
        try {
            for (String b : bNames) {
                if (b.equals(check)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Moves the device at the saved address to the front and keeps the others in order; for
     * example, [A, B, C] with C saved becomes [C, A, B]. If nothing is saved or no address
     * matches, the list is unchanged. If the address appears twice, only the last copy is kept.
     */
    protected void rememberLastConnectedAndSort(List<SearchResult> list) {
        if(list == null) {
            return;
        }

        String address = PreferenceSettings.getInstance().obtainTargetInfo("address_bluetooth", String.class);
        if(TextUtils.isEmpty(address)) {
            return;
        }

        int size = list.size();
        if(size > 1) {
            SearchResult result = null;
            List<SearchResult> datas = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                SearchResult item = list.get(i);
                if(address.equals(item.getAddress())) {
                    result = item;
                } else {
                    datas.add(item);
                }
            }

            if(result != null) {
                datas.add(0, result);
                list.clear();
                list.addAll(datas);
            }
        }
    }

    protected void checkBluetoothPermissionAndOpen() {

        // On API 23 and above, coarse location must be granted first. Without it the permission is
        // requested and opening is left to onRequestPermissionsResult.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(gainActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                               REQUEST_CODE_OPEN_BLUETOOTH);

            return ;
        }
        getPresenter().openBluetooth();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code or a denial ends in the error toast.
        if(requestCode == REQUEST_CODE_OPEN_BLUETOOTH  && hasAllPermissionsGranted(grantResults)) {
            getPresenter().openBluetooth();
        } else {
            getUiHelper().showToastError(R.string.bluetooth_connect_tips_without_permission);
        }

    }

    /**
     * Only PERMISSION_DENIED fails the check, so an empty results array counts as fully granted.
     */
    protected boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
