/*
 * Describes one update check for a given UpdateType. It supplies the enum name as the option key,
 * POST parameters built from the configured customer name and the type, the current project
 * download directory, and a localized display name. isNeedUpdate compares the local and remote
 * version strings part by part. An optional force flag lets shouldSkipUpdate bypass the base
 * class's skip decision.
 */
package com.zendador.cloud.platform.strategy.core.domain.upgrade;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.sdk.update.AbsUpdateOptions;
import com.zendador.sdk.update.UpdateType;
import com.zendador.sdk.update.VersionTools;

public abstract class DefaultUpdateOptions extends AbsUpdateOptions {

    private String customer;
    private UpdateType updateType;
    /**
     * Three-state flag: null until setShouldForceCheckUpdate is called, and only TRUE changes
     * behaviour.
     */
    private Boolean shouldForceCheckUpdate;

    public DefaultUpdateOptions(@NonNull Context host, @NonNull UpdateType updateType) {
        super(host);
        // The customer name is read once here, so getPostParams keeps sending this value even if
        // the configuration changes later.
        this.customer = StrategyConfig.getInstance().customerName();
        this.updateType = updateType;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    /**
     * Maps each listed type to its string resource in the current locale; a type with no case
     * returns the empty string.
     */
    public String getUpdateTypeName() {
        String typeName = "";
        switch (getUpdateType()) {
            case ProtocolConfigDataBase:
                typeName = getContext().getResources().getString(R.string.update_type_protocol_config_database);
                break;
            case ExpertDesktopClient:
                typeName = getContext().getResources().getString(R.string.update_type_expert_desktop_client);
                break;
            case TechnicianDesktopClient:
                typeName = getContext().getResources().getString(R.string.update_type_technician_desktop_client);
                break;
            case PlaybackToolSoftware:
                typeName = getContext().getResources().getString(R.string.update_type_playback_tool_software);
                break;
            case CarBoxFirmware:
                typeName = getContext().getResources().getString(R.string.update_type_carbox_firmware);
                break;
            case TechnicianAndroidClient:
                typeName = getContext().getResources().getString(R.string.update_type_technician_android_client);
                break;
            case ExpertAndroidClient:
                typeName = getContext().getResources().getString(R.string.update_type_expert_android_client);
                break;
            case TechnicianIOSClient:
                typeName = getContext().getResources().getString(R.string.update_type_technician_ios_client);
                break;
            case ExpertIOSClient:
                typeName = getContext().getResources().getString(R.string.update_type_expert_ios_client);
                break;
        }
        return typeName;
    }

    @Override
    public String getOptionKey() {
        // The enum constant's name, e.g. CarBoxFirmware, so each update type gets its own key.
        return updateType.name();
    }

    @Override
    public String getPostParams() {
        return createParams(customer, updateType);
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public String getFileDirectory() {
        // Resolved on every call from the application configuration, so it follows whichever
        // project file is current at that moment.
        return StrategyApplication.getInstance().getConfiguration()
                .gainProjectDownloadRelateFile().getCurrent().getAbsolutePath();
    }

    @Override
    public boolean isNeedUpdate(int logicLayerCount, String versionName) {
        // VersionTools splits both version strings into numeric parts before they are compared.
        Integer[] localVersionNumbers = VersionTools.obtainVersionNumbers(getLocalVersionName());
        Integer[] remoteVersionNumbers = VersionTools.obtainVersionNumbers(versionName);
        // An empty remote result leaves nothing to compare, so the method falls through to false.
        // An empty local result with a usable remote one counts as needing an update.
        if(!Check.isEmpty(remoteVersionNumbers)) {
            if(!Check.isEmpty(localVersionNumbers)) {
                // The first differing part decides: remote 1.3 against local 1.2.9 returns true at
                // the second part. Equal versions run through every part and return false.
                for (int index = 0; index < remoteVersionNumbers.length; index++) {
                    // Both arrays hold four parts, missing ones 0: remote 1.2.1 against local 1.2
                    // returns true.
                    try {
                        if (remoteVersionNumbers[index] > localVersionNumbers[index]) {
                            return true;
                        } else if (remoteVersionNumbers[index] < localVersionNumbers[index]) {
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldSkipUpdate(int actionMask) {
        // A forced check never skips; null or FALSE leaves the decision to the base class with the
        // same action mask.
        if(shouldForceCheckUpdate != null && shouldForceCheckUpdate == Boolean.TRUE) {
            return false;
        }
        return super.shouldSkipUpdate(actionMask);
    }

    public void setShouldForceCheckUpdate(Boolean shouldCheckUpdate) {
        this.shouldForceCheckUpdate = shouldCheckUpdate;
    }

    /**
     * True only when the flag was set to TRUE; null counts as false.
     */
    public boolean shouldForceCheckUpdate() {
        return this.shouldForceCheckUpdate == Boolean.TRUE;
    }
}
