/*
 * Decides whether a downloaded firmware archive holds firmware that needs installing. Each check
 * extracts the archive into a cleared folder beside it and passes that folder to
 * CarBoxFirmwareUpdateHelper.selectRightObdFile. A non-null result counts as needing an update.
 * The instance form extracts into a folder named firmware; the static form names the folder after
 * the archive.
 */
package com.zendador.cloud.platform.strategy.technician.domain.upgrade;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.CompressWrapper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxFirmwareUpdateHelper;

import java.io.File;

public class CarBoxFirmwareUpgradeOptions {

    private boolean isHaveDownload=false;

    public CarBoxFirmwareUpgradeOptions(@NonNull Context context) {
    }

    public boolean isNeedUpdate(UpgradeInfoEntity value) {
        // A null entity gives false without touching the disk.
        if (value != null) {
            File obdFile = getObdFile(value);
            File rightDir = CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(obdFile);
            if (rightDir != null) {
                return true;
            }
        }
        return false;
    }


    private File getObdFile(UpgradeInfoEntity upgradeInfoEntity) {
        File upgradeFile = new File(upgradeInfoEntity.getFilePath());
        String directory = upgradeFile.getParent() + "/" + "firmware";
        // The sibling firmware folder is emptied first, so files left from an earlier archive are
        // not picked up.
        FileUtils.delAllFile(directory);
        try {
            // Extraction errors are printed, and the check still runs on whatever the folder then
            // holds.
            CompressWrapper.extract(upgradeFile.getAbsolutePath(), directory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new File(directory);
    }

    public static boolean isNeedUpdate(String path) {
        try {
            File upgradeFile = new File(path);
            // The last four characters are dropped as the extension, so /x/fw100.zip is extracted
            // into /x/fw100.
            String fileName = upgradeFile.getName().substring(0, upgradeFile.getName().length() - 4);
            File directory = new File(upgradeFile.getParent(), fileName);
            FileUtils.delAllFile(directory.getAbsolutePath());
            try {
                CompressWrapper.extract(upgradeFile.getAbsolutePath(), directory.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            File rightDir = CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(directory);
            if (rightDir != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }


}
