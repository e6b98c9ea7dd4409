package com.zendador.cloud.platform.strategy.technician.ui.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.strategy.core.dao.UpgradeInfoTableDao;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.ProtocolConfigDataBaseUpdateInfo;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.ProtocolConfigDataBaseUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.helper.ProtocolConfigDataBaseUpdateHelper;
import com.zendador.sdk.update.UpdateType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Started when the app starts: installs a downloaded protocol configuration package that is newer
 * than the installed configuration, then stops itself.
 */
public class CheckConfigurationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Observable.fromCallable(this::findPendingPackage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    if (path.isEmpty()) {
                        stopSelf(startId);
                        return;
                    }
                    ProtocolConfigDataBaseUpdateHelper.getInstance().updateDataBase(this, path, result -> {
                        if (result.getRewriteStatus() != RewriteStatus.REWRITING) {
                            stopSelf(startId);
                        }
                    });
                }, throwable -> {
                    throwable.printStackTrace();
                    stopSelf(startId);
                });
        return START_NOT_STICKY;
    }

    /**
     * The path of the latest downloaded protocol configuration package when its file exists and
     * its version differs from the installed one, else "".
     */
    private String findPendingPackage() {
        UpgradeInfoEntity latest = UpgradeInfoTableDao.getInstance().queryLatestUpgradeInfo(UpdateType.ProtocolConfigDataBase);
        if (latest == null || TextUtils.isEmpty(latest.getFilePath()) || !new File(latest.getFilePath()).isFile()) {
            return "";
        }
        ProtocolConfigDataBaseUpdateInfo info = latest.getUpdateInfo(ProtocolConfigDataBaseUpdateInfo.class);
        String packageVersion = info == null ? null : info.getVersionName();
        return isNewer(packageVersion, installedVersion()) ? latest.getFilePath() : "";
    }

    /**
     * The installed configuration version, or null when the car box cannot tell it.
     */
    private String installedVersion() {
        try {
            return new ProtocolConfigDataBaseUpdateOptions(this).getLocalVersionName();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A package is installed when it names a version and the installed version is known and
     * different; with the installed version unknown nothing is installed.
     */
    static boolean isNewer(String packageVersion, String installedVersion) {
        return !TextUtils.isEmpty(packageVersion) && installedVersion != null && !packageVersion.equals(installedVersion);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
