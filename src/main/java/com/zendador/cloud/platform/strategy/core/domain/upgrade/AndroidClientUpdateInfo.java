package com.zendador.cloud.platform.strategy.core.domain.upgrade;

import com.zendador.sdk.update.UpdateInfoEntity;

/**
 * The update server's answer for an Android client: the platform's common update answer.
 */
public class AndroidClientUpdateInfo extends UpdateInfoEntity {
}
