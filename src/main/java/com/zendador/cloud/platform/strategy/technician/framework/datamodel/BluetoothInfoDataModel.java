/*
 * Keeps the Bluetooth side of connecting to the car box: the name-prefix rules that verifyName
 * checks against, the device names from the logged-in user's profile, the latest search results
 * and the chosen BluetoothDevice. The constructor fills both name arrays once, from StrategyConfig
 * and from the controller registered as "loginController". When handling either value fails, it
 * falls back: the rules to BLUETOOTH_NAME_RULES and the names to an empty array. Both the getter
 * and the setter keep the result list non-null.
 */
package com.zendador.cloud.platform.strategy.technician.framework.datamodel;

import android.bluetooth.BluetoothDevice;

import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BluetoothInfoDataModel extends DefaultDataModel {

    public static final String[] BLUETOOTH_NAME_RULES = new String[]{"^ESP", "^20:", "^HC", "^YX"};

    /**
     * Starts at the defaults, so the field is set even before the constructor body runs. The array
     * is shared with the public constant, not copied.
     */
    private String[] bluetoothNameRules = BLUETOOTH_NAME_RULES;
    private String[] bluetoothNames;

    private List<SearchResult> bluetoothResultInfos;
    private BluetoothDevice bluetoothDevice;

    public BluetoothInfoDataModel() {
        String resource = StrategyConfig.getInstance().bluetoothNameRules();
        try {
            if (resource != null && !resource.isEmpty()) {
                if(resource.contains(",")) {
                    // Entries are not trimmed: "^ESP, ^HC" gives the second rule as " ^HC", with
                    // the space kept.
                    bluetoothNameRules = resource.split(",");
                } else {
                    bluetoothNameRules = new String[]{resource};
                }
            } else {
                bluetoothNameRules = BLUETOOTH_NAME_RULES;
            }
        } catch (Exception e) {
            bluetoothNameRules = BLUETOOTH_NAME_RULES;
        }
        RmiUserInfoController controller = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        try {
            // The device names are taken from the user's configured wifi name list
            String bluetoothName = ((TechnicianUserEntity) controller.getDataModel().execute()
                    .getUserInfo()).getWifiName();
            // A null controller, user info or name throws inside this try and ends at the
            // empty-array fallback, so bluetoothNames is never null after construction.
            if(bluetoothName.contains(",")) {
                bluetoothNames = bluetoothName.split(",");
            } else {
                bluetoothNames = new String[]{bluetoothName};
            }
        } catch (Exception e) {
            bluetoothNames = new String[0];
        }
    }

    /**
     * Created on first read and returned live, so a caller that adds to it changes this model's
     * list.
     */
    public List<SearchResult> getBluetoothResultInfos() {
        if(bluetoothResultInfos == null) {
            bluetoothResultInfos = new ArrayList<>();
        }
        return bluetoothResultInfos;
    }

    public void setBluetoothResultInfos(List<SearchResult> bluetoothResultInfos) {
        // Null is replaced by an empty list, so getBluetoothResultInfos never returns null. A
        // non-null list is kept as given.
        this.bluetoothResultInfos = bluetoothResultInfos == null ? new ArrayList<SearchResult>() : bluetoothResultInfos;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public String[] getBluetoothNameRules() {
        return bluetoothNameRules;
    }

    public void setBluetoothNameRules(String[] bluetoothNameRules) {
        this.bluetoothNameRules = bluetoothNameRules;
    }

    public String[] getBluetoothNames() {
        return bluetoothNames;
    }

    public void setBluetoothNames(String[] bluetoothNames) {
        this.bluetoothNames = bluetoothNames;
    }

    /**
     * Returns true when the name starts with any rule, for example "HC-05" against "^HC". A null
     * name or a null rules array throws inside the try and gives false. An invalid pattern is
     * skipped, and the remaining rules are still tried.
     */
    public boolean verifyName(String name) {
        try {

            // Rules are tried in array order, and the first match returns at once.
            for (String bluetoothName : bluetoothNameRules) {
                try {
                    // The added "^" turns a default such as "^ESP" into "^^ESP", which still
                    // anchors at the start, so find() works as a prefix test. Each rule is
                    // compiled again on every call.
                    if (Pattern.compile("^" + bluetoothName).matcher(name).find()) {
                        return true;
                    }
                } catch (PatternSyntaxException e) {
                    continue;
                }
            }

        } catch (Exception e) {}
        return false;
    }
}
