package com.zendador.cloud.platform.strategy.core.business.config;

/**
 * Menu operations of the offline EOL rewrite page. Menu items carry the ordinal as their id, so
 * the order of the constants matters.
 */
public enum OperationType {
    EXPORT
}
