/*
 * Reports the local protocol configuration database version by asking the car box SDK's assistant
 * action for its config version. The version code is the hash of that name, so codes carry no
 * order. isNeedUpdate is not overridden here, so the inherited DefaultUpdateOptions decides.
 */
package com.zendador.cloud.platform.strategy.technician.domain.upgrade;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.sdk.update.UpdateType;

public class ProtocolConfigDataBaseUpdateOptions extends DefaultUpdateOptions {
    public ProtocolConfigDataBaseUpdateOptions(@NonNull Context context) {
        super(context, UpdateType.ProtocolConfigDataBase);
    }

    @Override
    public int getLocalVersionCode() {
        return getLocalVersionName().hashCode();
    }

    @Override
    public String getLocalVersionName() {
        CarBoxManager manager = CarBoxManager.getInstance();
        return manager.getAssistantAction().getConfigVersion().execute().versionName;
    }
}
