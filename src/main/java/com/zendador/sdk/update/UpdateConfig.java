package com.zendador.sdk.update;

/**
 * Update server settings, filled from assets/update.properties by UpdateServerPropertiesHelper:
 * each property whose key is a field name sets that field, e.g. "hostName=update.example.com".
 */
class UpdateConfig {

    private String protocol = "http";

    private String hostName = "localhost";

    private int hostPort = 80;

    /**
     * Context path of the update service, e.g. "/platform"; empty for the root.
     */
    private String webContext = "";

    /**
     * Path of the check request below the context path.
     */
    private String checkPath = "upgrade/check";

    /**
     * e.g. "http://localhost:80/platform/upgrade/check".
     */
    String gainCheckUrl() {
        String context = webContext == null ? "" : webContext.trim();
        if (!context.isEmpty() && !context.startsWith("/")) {
            context = "/" + context;
        }
        if (context.endsWith("/")) {
            context = context.substring(0, context.length() - 1);
        }
        String path = checkPath.startsWith("/") ? checkPath.substring(1) : checkPath;
        return protocol + "://" + hostName + ":" + hostPort + context + "/" + path;
    }
}
