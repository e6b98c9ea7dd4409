package com.zendador.cloud.platform.sdk.core.bridge;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a server's settings from a properties file in the app's assets (platform_api.properties,
 * client_api.properties, data_api.properties) with the keys protocol, hostName, hostPort and
 * webContext, plus any other keys the callers read themselves (such as serverContext).
 * <p>
 * Every key can be overridden without changing the file, through a system property:
 * "server.KEY" for all files, or "FILE.KEY" for one file, where FILE is the file name without
 * ".properties" (e.g. -Dserver.hostName=localhost -Dplatform_api.hostPort=9000). The per-file
 * property wins over the general one, and both win over the file.
 */
public final class ServerPropertiesHelper {

    static final String OVERRIDE_PREFIX = "server.";

    private ServerPropertiesHelper() {
    }

    /**
     * The file's properties with the system property overrides applied. A missing or unreadable
     * file counts as empty.
     */
    public static Properties getProperties(String propertiesFileName) {
        Properties properties = new Properties();
        try (InputStream in = ServerPropertiesHelper.class.getResourceAsStream("/assets/" + propertiesFileName)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String fileBaseName = propertiesFileName.endsWith(".properties")
                ? propertiesFileName.substring(0, propertiesFileName.length() - ".properties".length())
                : propertiesFileName;
        applyOverrides(properties, OVERRIDE_PREFIX);
        applyOverrides(properties, fileBaseName + ".");
        return properties;
    }

    private static void applyOverrides(Properties properties, String prefix) {
        Properties system = System.getProperties();
        for (String name : system.stringPropertyNames()) {
            if (name.startsWith(prefix) && name.length() > prefix.length()) {
                properties.setProperty(name.substring(prefix.length()), system.getProperty(name));
            }
        }
    }

    /**
     * A ServerConfig whose defaults are replaced by the non-blank values of protocol, hostName and
     * hostPort, and by webContext when present (it may be empty). A value that does not parse is
     * printed and the default kept.
     */
    public static ServerConfig createServerConfig(Properties properties) {
        if (properties == null) throw new IllegalArgumentException("server properties is null!");
        ServerConfig serverConfig = new ServerConfig();
        ServerConfig.ConfigInfo info = serverConfig.gainConfigInfo();

        String value;
        try {
            if (!isEmpty(value = properties.getProperty("protocol"))) info.setProtocol(ServerConfig.Protocol.parse(value));
        } catch (Exception e) { e.printStackTrace(); }
        if (!isEmpty(value = properties.getProperty("hostName"))) info.setHostName(value);
        try {
            if (!isEmpty(value = properties.getProperty("hostPort"))) info.setHostPort(Integer.parseInt(value.trim()));
        } catch (Exception e) { e.printStackTrace(); }
        if ((value = properties.getProperty("webContext")) != null) info.setWebContext(value);

        return serverConfig;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
