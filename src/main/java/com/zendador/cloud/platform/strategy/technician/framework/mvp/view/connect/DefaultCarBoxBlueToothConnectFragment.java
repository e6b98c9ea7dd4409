/*
 * Runs a Bluetooth screen where the user switches the adapter on or off, scans for devices, picks
 * one, bonds with it if needed, connects, and is then routed to a detection menu. onCreateViewLazy
 * wires the switch, the search button and three list adapters. onDisplayLazy marks the data as
 * ready, registers the ClientEvent listeners in setupData and asks the presenter for a list. Scan
 * results come back through the bluetoothSearchResult event and pass through sorting, name
 * filtering and sorting into three lists before reaching the adapters. Bonding and connection
 * outcomes arrive through the bond-state event and onBluetoothDeviceConnected, which share
 * mBluetoothDevice and the stored last-connected address.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect;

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
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.BluetoothInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxBluetoothConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultCarBoxBluetoothConnectFragment$ViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultCarBoxBluetoothConnectPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RequiresPresenter(DefaultCarBoxBluetoothConnectPresenterImpl.class)
public class DefaultCarBoxBlueToothConnectFragment extends LazyFragment<DefaultCarBoxBluetoothConnectPresenterImpl> implements IDefaultCarBoxBluetoothConnectFunction.View {

    /**
     * Supplies configured device names. When its first name is non-empty, exact case-insensitive
     * name matching replaces the prefix rules from StrategyConfig in updateSearchResultList.
     */
    protected final BluetoothInfoDataModel mDataModel = new BluetoothInfoDataModel();

    //蓝牙工具类
    protected BluetoothClient mBluetoothClient;
    // 视图持有者
    protected DefaultCarBoxBluetoothConnectFragment$ViewHolder mViewHolder;
    // 权限请求标识
    protected boolean isRequestPermissionShowed = false;
    // 蓝牙设备
    protected BluetoothDevice mBluetoothDevice;

    /**
     * Set only in onDisplayLazy, so onResume re-registers the listeners only after the first
     * display has built the views that setupData touches.
     */
    protected boolean hasInitData = false;

    /**
     * 请求打开蓝牙
     */
    public static final int REQUEST_CODE_OPEN_BLUETOOTH = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The client is created on attach, so onCreateViewLazy, the search button and onPause can
        // query it; onPause uses it without a null check.
        mBluetoothClient = new BluetoothClient(activity);
    }

    @Override
    public void onResume() {
        // onPause unregisters this fragment from the bus, so every resume after the first display
        // calls setupData again to restore the listeners.
        if (hasInitData) {
            setupData();
        }

        //关闭蓝牙弹出框
        if(isFirstResume) {
            // isFirstResume becomes true only after shouldBondDevice has assigned and shown the
            // dialog, so dialog is non-null here. The bonding dialog is dismissed on the first
            // resume that follows.
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            isFirstResume = !isFirstResume;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the listeners registered in setupData, so events that arrive while paused don't
        // touch the views.
        BusProvider.getInstance().unregister(this);
        // A search is stopped only while the adapter is on.
        if (mBluetoothClient.isBluetoothOpened()) {
            mBluetoothClient.stopSearch();
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        mViewHolder = ViewHolderProviders.of(this).get(DefaultCarBoxBluetoothConnectFragment$ViewHolder.class);

        // Sets the switch to the adapter state before the listener is attached, so this first sync
        // does not trigger open or close.
        if(mBluetoothClient != null) {
            boolean isOpen = mBluetoothClient.isBluetoothOpened();
            mViewHolder.statusSwitchButton.setSwitchStatus(isOpen);
        }

        // Turning the switch on goes through the location permission check before opening. Turning
        // it off closes the adapter through the presenter.
        mViewHolder.statusSwitchButton.setOnSwitchChangeListener(isChecked -> {
            if (isChecked) {
                checkBluetoothPermissionAndOpen();
            } else {
                getPresenter().closeBluetooth();
            }
        });
        mViewHolder.searchButton.setText(getResources().getString(R.string.bluetooth_connect_label_search));
        // The button stays disabled with the searching label until onShowSearchResults restores
        // it. Tapping it while Bluetooth is off only shows a toast.
        mViewHolder.searchButton.setOnClickListener(v -> {
            if(mBluetoothClient == null || !mBluetoothClient.isBluetoothOpened()) {
                getUiHelper().showToast(R.string.bluetooth_connect_tips_place_open_bluetooth);
                return;
            }

            //搜索蓝牙
            mViewHolder.searchButton.setEnabled(false);
            mViewHolder.searchButton.setText(getResources().getString(R.string.bluetooth_connect_searching));
            getPresenter().scanBluetoothList();
        });
        // Taps in all three lists lead to the same bond-or-connect decision.
        mViewHolder.mMatchedAdapter.setOnItemClickListener(model -> {
            bondAndConnectBL(model);
        });

        mViewHolder.mAvailableAdapter.setOnItemClickListener(model -> {
            bondAndConnectBL(model);
        });

        mViewHolder.mUnrecognizedAdapter.setOnItemClickListener(model -> {
            bondAndConnectBL(model);
        });
    }

    /**
     * 开始连接设备
     */
    private void bondAndConnectBL(SearchResult model){
        BluetoothDevice ble = model.device;
        // An already bonded device only needs a confirmation before connecting. Any other bond
        // state starts bonding first.
        if(ble.getBondState() == BluetoothDevice.BOND_BONDED){
            this.selectBondedDevice(ble);
        }else{
            this.shouldBondDevice(ble);
        }
    }

    /**
     * 提示连接已配对的设备
     */
    private void selectBondedDevice(final BluetoothDevice ble){
        getUiHelper().showTips(getString(R.string.bluetooth_connect_tips_connect_device, ble.getName())
                , getString(R.string.bluetooth_connect_label_connect), (dialog, which) -> {
                    // Records Bluetooth as the connection type before connecting. The progress
                    // shown here is dismissed in onBluetoothDeviceConnected.
                    PreferenceSettings.getInstance().saveEnumInfo(CarBoxConnectType.BLUETOOTH);
                    getUiHelper().showProgress(R.string.bluetooth_connect_tips_connecting);
                    getPresenter().connectBluetoothDevice(ble);
        }, getString(R.string.dialog_button_cancel), null);
    }


    /**
     * Shared with onResume, which dismisses it after bonding has taken the user away and back.
     */
    private Dialog dialog;
    private boolean isFirstResume = false;
    private void shouldBondDevice(BluetoothDevice ble){

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View alertView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bluetooth_connect, null, false);
        dialogBuilder.setView(alertView);

        // The dialog and isFirstResume are set before bonding starts, so the next onResume can
        // close the dialog.
        dialog = dialogBuilder.create();
        dialog.show();
        isFirstResume = true;

        // Remembered so the bond-state listener can connect automatically once this address
        // reports BOND_BONDED.
        mBluetoothDevice = ble;
        getPresenter().bondBluetoothDevice(ble);
    }

    @Override
    protected void onDisplayLazy() {
        hasInitData = true;
        setupData();
        // The initial refresh runs with the button disabled and showing the searching label, as a
        // manual search does.
        mViewHolder.searchButton.setText(getResources().getString(R.string.bluetooth_connect_searching));
        mViewHolder.searchButton.setEnabled(false);
        getPresenter().refreshBluetoothList();
    }

    @Override
    protected int onBindLayoutId() {
        return DefaultCarBoxBluetoothConnectFragment$ViewHolder.LAYOUT_ID;
    }

    @Override
    public void onShowBluetoothState(boolean isOpen) {
        // Clears all three lists whenever the state is reported. A new list is requested only when
        // the adapter is on.
        mViewHolder.statusSwitchButton.setSwitchStatus(isOpen);
        mViewHolder.mMatchedAdapter.clear();
        mViewHolder.mAvailableAdapter.clear();
        mViewHolder.mUnrecognizedAdapter.clear();
        if (isOpen) {
            getPresenter().refreshBluetoothList();
        }
    }

    @Override
    public void onShowSearchResults(List<SearchResult> searchResults) {
        // Ends the searching state started by the button, onDisplayLazy or the event listeners.
        // The results themselves arrive through the bluetoothSearchResult event.
        mViewHolder.searchButton.setText(getResources().getString(R.string.bluetooth_connect_label_search));
        mViewHolder.searchButton.setEnabled(true);
    }

    @Override
    public void onShowBluetoothBand(String address, int state) {
    }

    @Override
    public void onBluetoothDeviceConnected(boolean isConnected, String address) {
        getUiHelper().dismissProgress();

        if(isConnected) {
            // A supplierType of 2 routes to the vehicle detection menu. Any other value routes to
            // the assembly menu.
            String targetRouterName = StrategyConfig.getInstance().supplierType().intValue() == 2
                    ? "detection$menu$vehicle"
                    : "detection$menu$assembly";

            // Read back by rememberLastConnectedAndSort, which lists this device first in the
            // matched list on later scans.
            PreferenceSettings.getInstance().saveTargetInfo("address_bluetooth", address);
            RouterWrapper.newBuilder(getContext()).setRouterName(targetRouterName).build().start();

        } else {
            getUiHelper().showToastError(R.string.bluetooth_connect_tips_connect_failure);
        }
    }

    /**
     * 注册蓝牙相关事件监听
     */
    protected void setupData() {
        // Reacts only to scan requests for the BLUETOOTH type. Unlike a state change, it clears
        // only the matched list before refreshing.
        ClientEvent.supportCarBoxListScan().register(this, connectType -> {
            if (connectType == CarBoxConnectType.BLUETOOTH) {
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

        // A state change dismisses any progress, clears every list and, when the adapter is on,
        // starts a fresh listing with the search button locked.
        ClientEvent.bluetoothStateChanged().register(this, isOpen -> {
            getUiHelper().dismissProgress();

            mViewHolder.statusSwitchButton.setSwitchStatus(isOpen);
            //刷新已搜索的列表
            mViewHolder.mMatchedAdapter.clear();
            mViewHolder.mAvailableAdapter.clear();
            mViewHolder.mUnrecognizedAdapter.clear();
            if (isOpen) {
                mViewHolder.searchButton.setText(getResources().getString(R.string.bluetooth_connect_searching));
                mViewHolder.searchButton.setEnabled(false);
                getPresenter().refreshBluetoothList();

            }
        });

        // The pair carries the device address and its BluetoothDevice bond state.
        ClientEvent.bluetoothBondStateChanged().register(this, (Pair<String, Integer> pair) -> {
            String address = pair.first;
            Integer state = pair.second;

            String tips = "";
            // Progress is dismissed only for final states, so it stays visible while bonding is
            // still in progress.
            if (state == BluetoothDevice.BOND_NONE) {
                getUiHelper().dismissProgress();
                tips = getResources().getString(R.string.bluetooth_connect_tips_bond_none);
            } else if (state == BluetoothDevice.BOND_BONDED) {
                getUiHelper().dismissProgress();
                tips = getResources().getString(R.string.bluetooth_connect_tips_bond_bonded);

            } else if (state == BluetoothDevice.BOND_BONDING) {
                tips = getResources().getString(R.string.bluetooth_connect_tips_bond_bonding);
            }

            getUiHelper().showToast(tips);

            if (state == BluetoothDevice.BOND_BONDED) {
                // Connects only when the bonded address is the device picked in shouldBondDevice,
                // so bonds reported for other devices are ignored.
                if (mBluetoothDevice != null && mBluetoothDevice.getAddress().equals(address)) {
                    getUiHelper().showProgress(R.string.bluetooth_connect_tips_connecting);

                    getPresenter().connectBluetoothDevice(mBluetoothDevice);
                }
            } else if (state == BluetoothDevice.BOND_NONE) {
                // A failed or removed bond clears the pending device, so no connect happens for it
                // later.
                mBluetoothDevice = null;
            }
        });

        ClientEvent.bluetoothSearchResult().register(this, searchResults -> {
            // 对数据排序
            Collections.sort(searchResults, (o1, o2) -> {
                if (o1.rssi == o2.rssi) {
                    return o1.getAddress().compareTo(o2.getAddress());
                } else if (o1.rssi < o2.rssi) {
                    return 1;
                } else {
                    return -1;
                }
            });
            // 更新视图
            try {
                // Any exception while filtering or binding is caught here and ends this update.
                updateSearchResultList(searchResults);
            } catch (Exception e) {

            }
        });

        // 初始化蓝牙开关状态
        if(mBluetoothClient != null) {
            boolean isOpen = mBluetoothClient.isBluetoothOpened();
            mViewHolder.statusSwitchButton.setSwitchStatus(isOpen);
        }

    }

    /**
     * Reused across scans. Each update clears the lists, refills them and hands them to the
     * adapters with set.
     */
    List<SearchResult> mListMatched = new ArrayList<>();
    List<SearchResult> mListAvailable = new ArrayList<>();
    List<SearchResult> mListUnrecognized = new ArrayList<>();
    List<SearchResult> mListBind = new ArrayList<>();


    /**
     * 根据蓝牙名称规则，更新搜索结果
     *
     */
    private void updateSearchResultList(List<SearchResult> devices){
        Iterator<SearchResult> iterator = devices.iterator();
        List<SearchResult> filterResultList = new ArrayList<>();
        while (iterator.hasNext()){
            SearchResult item = iterator.next();
            String btName = item.getName();
            // Unknown devices skip the name rules and are always kept.
            if(isUnknownDevice(item)){
                filterResultList.add(item);
                continue;
            }
            String [] btNames = mDataModel.getBluetoothNames();
            boolean hasBTNames = !Check.isEmpty(btNames) && !TextUtils.isEmpty(btNames[0]);
            // When the configured rule string is empty, this 20-slot default array is passed to
            // verifyBLName unchanged.
            String [] BLNames = new String[20];
            String support_bluetooth_name_rule = StrategyConfig.getInstance().bluetoothNameRules();
            if (!Check.isEmpty(support_bluetooth_name_rule)){
                // A comma-separated rule string such as "OBD,ZD" becomes two prefix rules, which
                // match "OBD-7" and "ZD1".
                BLNames = support_bluetooth_name_rule.split(",");
            }
            if(hasBTNames){
                // Every configured name equal to the device name adds the device, so a name
                // configured twice adds it twice.
                for(String name : btNames)
                {
                    if(name.equalsIgnoreCase(btName)){
                        filterResultList.add(item);
                    }
                }
            }else {
                if (verifyBLName(BLNames,btName)){
                    filterResultList.add(item);
                }
            }

        }
        if(mListMatched != null) {
            mListMatched.clear();
        }
        if (mListAvailable != null) {
            mListAvailable.clear();
        }
        if (mListUnrecognized != null) {
            mListUnrecognized.clear();
        }
        if (mListBind != null) {
            mListBind.clear();
        }
        for (SearchResult result : filterResultList) {
            // A result with rssi exactly 0 goes to the matched list. Any other unknown device goes
            // to the unrecognized list, and the rest go to the available list.
            if(result.rssi == 0){
                mListMatched.add(result);
            }else {
                if(isUnknownDevice(result)) {
                    mListUnrecognized.add(result);
                }else {
                    mListAvailable.add(result);
                }
            }
        }

        //显示记录中最后一次连接的蓝牙设备位于第一位
        rememberLastConnectedAndSort(mListMatched);

        mViewHolder.mMatchedAdapter.set(mListMatched);
        mViewHolder.mAvailableAdapter.set(mListAvailable);

        mViewHolder.mUnrecognizedAdapter.set(mListUnrecognized);


    }

    /**
     * 蓝牙名称是否符合规则
     */
    public boolean verifyBLName(String [] BLName,String name){
        try{
            for(int i = 0, length = BLName.length; i < length; i++)
            {
                // Each rule is compiled as a regular expression anchored at the start of the name,
                // so rule "BOX" matches "BOX_01" but not "MYBOX". Any exception, such as an
                // invalid pattern, is caught and the method returns false.
                Pattern filter = Pattern.compile("^"+BLName[i]);
                Matcher mat = filter.matcher(name);
                if (mat.find()){
                    return true;
                }else {
                    continue;
                }
            }
        }catch (Exception e){
        }
        return false;

    }

    /**
     * 未识别的蓝牙设备
     */
    public boolean isUnknownDevice(SearchResult searchResult){
        // The address must contain "20" followed by five ":"-separated pairs of decimal digits.
        // The search is unanchored, so it can match anywhere in the address. "20:12:34:56:78:90"
        // matches, but "20:1A:..." does not. The name must also be null or "NULL" in any letter
        // case.
        boolean hasBoxAddress = Pattern.compile("20(:[0-9]{2}){5}").matcher(searchResult.getAddress()).find();
        boolean hasNoName = searchResult.getName() == null || "NULL".equalsIgnoreCase(searchResult.getName());
        if (hasBoxAddress && hasNoName){
            return true;
        }else {
            return false;
        }
    }

    private void rememberLastConnectedAndSort(List<SearchResult> searchResults) {
        String historyAddress = PreferenceSettings.getInstance().obtainTargetInfo(
                "address_bluetooth", String.class);

        List<SearchResult> resultList = new ArrayList<>();
        // A list with fewer than two entries is left unchanged, because there is nothing to
        // reorder.
        if(searchResults == null || searchResults.size() < 2) {
            return;
        }

        SearchResult oldResult = null;
        for(int index = 0; index < searchResults.size(); ++index) {
            // Each entry at the stored address overwrites oldResult without being copied. If the
            // address appears twice, only the later entry survives, moved to the front.
            if(searchResults.get(index).getAddress().equals(historyAddress)) {
                oldResult = searchResults.get(index);
            } else {
                resultList.add(searchResults.get(index));
            }
        }

        if(oldResult != null) {
            resultList.add(0, oldResult);
        }

        // Rewrites the caller's list in place, so mListMatched itself holds the new order when it
        // is handed to the adapter.
        searchResults.clear();
        searchResults.addAll(resultList);
    }

    /**
     * 检测蓝牙权限，给予授权后进入打开蓝牙
     */
    private void checkBluetoothPermissionAndOpen() {
        // From Android M on, coarse location must be granted at runtime before opening. Older
        // versions open directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(gainActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_OPEN_BLUETOOTH);
            } else {
                getPresenter().openBluetooth();
            }
        } else {
            getPresenter().openBluetooth();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code or any denied result shows the missing-permission error instead
        // of opening Bluetooth.
        if(requestCode == REQUEST_CODE_OPEN_BLUETOOTH && hasAllPermissionsGranted(grantResults)) {
            getPresenter().openBluetooth();
        } else {
            getUiHelper().showToastError(R.string.bluetooth_connect_tips_without_permission);
        }
    }

    /**
     * Returns false on the first PERMISSION_DENIED entry. An empty array yields true.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
