package com.zendador.cloud.platform.sdk.service.api.repository.base;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds addresses of the web pages served by the client API server, for web views. A page URL
 * is getBaseUrl() followed by getPageUrl(...).
 */
public abstract class BasePageUrlAction {

    /**
     * "/" + the {@link RequestAction} prefix + the page, then the parameters as an encoded query:
     * prefix "/html/example", page "/index.html" and {id=3} give "/html/example/index.html?id=3".
     * A null value is sent empty.
     */
    protected String getPageUrl(String page, Map<String, String> parameters) {
        StringBuilder url = new StringBuilder("/")
                .append(BaseApiAction.joinPath(BaseApiAction.actionPrefix(getClass()), page));
        if (parameters != null) {
            char separator = '?';
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                url.append(separator).append(encode(entry.getKey()))
                        .append('=').append(encode(entry.getValue()));
                separator = '&';
            }
        }
        return url.toString();
    }

    /**
     * The client API server address without a trailing "/".
     */
    protected String getBaseUrl() {
        String baseUrl = ClientApiServiceHelper.getBaseUrl();
        while (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        return baseUrl;
    }

    /**
     * The user name stored at login, or null.
     */
    protected String getUserName() {
        return LoginInfoEntityPreferencesFactory.get().getUserName();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
