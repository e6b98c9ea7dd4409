/*
 * Builds absolute web URLs from the server settings in client_api.properties. Each call reloads
 * the properties, creates a ServerConfig from them and joins protocol, host and port.
 * getEolorderPath adds the serverContext property, an order page path and the cid. getPlayBackPath
 * adds the replay path to the host root, with no context part.
 */
package com.privobex.core.app.tools;

import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;

import java.util.Properties;

public class HtmlUrlHepler {
    static String geteolorder = "/html/eol/geteolorder.html?cid=";
    static String replay = "/sih-replay/replay/";

    public static String getBaseContextUrl() {
        Properties properties = ServerPropertiesHelper.getProperties("client_api.properties");
        ServerConfig bridge = ServerPropertiesHelper.createServerConfig(properties);
        String baseContextUrl =
                bridge.gainConfigInfo().getProtocol()
                        + "://"
                        + bridge.gainConfigInfo().getHostName()
                        + ":"
                        + bridge.gainConfigInfo().getHostPort()
                        + properties.getProperty("serverContext")
                ;
        return baseContextUrl;
    }
    public static String getBaseUrl() {
        Properties properties = ServerPropertiesHelper.getProperties("client_api.properties");
        ServerConfig bridge = ServerPropertiesHelper.createServerConfig(properties);
        String baseUrl =
                bridge.gainConfigInfo().getProtocol().getProtocolValue()
                        + "://"
                        + bridge.gainConfigInfo().getHostName()
                        + ":"
                        + bridge.gainConfigInfo().getHostPort();
        return baseUrl;
    }
    /**
     * Nothing is cached, so the properties are read twice for this one URL path. A null cid ends
     * the URL with the text "null", because string concatenation turns null into that word.
     */
    public static String getEolorderPath(Long cid) {
        return getBaseContextUrl()+ geteolorder + cid;
    }

    public static String getPlayBackPath(){
        return getBaseUrl()+ replay;
    }
}
