package com.zendador.cloud.platform.strategy.core.domain.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.zendador.sdk.update.UpdateType;

/**
 * Update options of this Android app: the local version is the installed package's, and the
 * download is an apk named after the update type.
 */
public class AndroidClientUpdateOptions extends DefaultUpdateOptions {

    private boolean installApk;

    public AndroidClientUpdateOptions(@NonNull Context host, @NonNull UpdateType updateType) {
        super(host, updateType);
    }

    /**
     * Whether the downloaded apk is to be installed.
     */
    public void setInstallApk(boolean installApk) {
        this.installApk = installApk;
    }

    public boolean isInstallApk() {
        return installApk;
    }

    @Override
    public String getFileName() {
        return getOptionKey() + ".apk";
    }

    @Override
    public int getLocalVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    @Override
    public String getLocalVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : null;
    }

    private PackageInfo getPackageInfo() {
        try {
            Context context = getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
