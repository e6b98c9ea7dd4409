package com.zendador.sdk.update;

import android.content.Context;

import com.evvania.update.UpdateOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Update options of the platform: the check goes to the server of assets/update.properties and
 * names the customer and the {@link UpdateType}.
 */
public abstract class AbsUpdateOptions extends UpdateOptions {

    public AbsUpdateOptions(Context host) {
        super(host);
    }

    /**
     * Read from update.properties on each call.
     */
    @Override
    public String getCheckUrl() {
        return UpdateServerPropertiesHelper.createUpdateConfig().gainCheckUrl();
    }

    /**
     * The check request's form body, e.g. "customer=ACME&amp;updateType=5". A null customer is sent
     * empty.
     */
    protected String createParams(String customer, UpdateType updateType) {
        try {
            return "customer=" + URLEncoder.encode(customer == null ? "" : customer, "UTF-8")
                    + "&updateType=" + updateType.getCode();
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
