package com.zendador.cloud.platform.strategy.core.business.config;

/**
 * Whether the user logged in against the server (online) or works with the locally stored login
 * (offline).
 */
public enum ConnectionMode {
    ONLINE_CONNECTION_MODE,
    OFFLINE_CONNECTION_MODE
}
