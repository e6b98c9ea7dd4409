package com.zendador.cloud.platform.strategy.technician.domain.upgrade;

import com.zendador.sdk.update.UpdateInfoEntity;

/**
 * The update server's answer for the car box firmware: the platform's common update answer.
 * A blank instance (no data) offers no version and is not a forced update.
 */
public class CarBoxFirmwareUpdateInfo extends UpdateInfoEntity {
}
