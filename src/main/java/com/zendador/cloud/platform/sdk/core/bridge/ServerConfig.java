package com.zendador.cloud.platform.sdk.core.bridge;

/**
 * Where a cloud platform server is reached. A new ServerConfig points at http://localhost:8080
 * with no web context; ServerPropertiesHelper.createServerConfig fills it from a properties file.
 */
public class ServerConfig {

    private final ConfigInfo configInfo = new ConfigInfo();

    public ConfigInfo gainConfigInfo() {
        return configInfo;
    }

    public enum Protocol {
        HTTP("http"),
        HTTPS("https");

        private final String protocolValue;

        Protocol(String protocolValue) {
            this.protocolValue = protocolValue;
        }

        /**
         * The URL scheme, "http" or "https".
         */
        public String getProtocolValue() {
            return protocolValue;
        }

        /**
         * Reads "http" or "https" in any case; anything else throws IllegalArgumentException.
         */
        public static Protocol parse(String value) {
            for (Protocol protocol : values()) {
                if (protocol.protocolValue.equalsIgnoreCase(value.trim())) {
                    return protocol;
                }
            }
            throw new IllegalArgumentException("unknown protocol: " + value);
        }
    }

    public static class ConfigInfo {

        private Protocol protocol = Protocol.HTTP;
        private String hostName = "localhost";
        private int hostPort = 8080;
        /** Empty, or a path such as "/sih-platform": one leading slash, no trailing slash. */
        private String webContext = "";

        public Protocol getProtocol() {
            return protocol;
        }

        public String getHostName() {
            return hostName;
        }

        public int getHostPort() {
            return hostPort;
        }

        public String getWebContext() {
            return webContext;
        }

        void setProtocol(Protocol protocol) {
            this.protocol = protocol;
        }

        void setHostName(String hostName) {
            this.hostName = hostName.trim();
        }

        void setHostPort(int hostPort) {
            if (hostPort < 1 || hostPort > 65535) {
                throw new IllegalArgumentException("host port out of range: " + hostPort);
            }
            this.hostPort = hostPort;
        }

        void setWebContext(String webContext) {
            String context = webContext.trim();
            while (context.endsWith("/")) {
                context = context.substring(0, context.length() - 1);
            }
            if (!context.isEmpty() && !context.startsWith("/")) {
                context = "/" + context;
            }
            this.webContext = context;
        }

        /**
         * The server's base URL without a trailing slash, e.g. "http://localhost:8080/sih-platform".
         *
         * @throws IllegalStateException when no host name is set
         */
        public String gainServerAddress() {
            if (hostName == null || hostName.isEmpty()) {
                throw new IllegalStateException("server host name is not set");
            }
            return protocol.getProtocolValue() + "://" + hostName + ":" + hostPort + webContext;
        }
    }
}
