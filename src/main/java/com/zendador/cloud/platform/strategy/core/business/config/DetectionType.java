package com.zendador.cloud.platform.strategy.core.business.config;

/**
 * Detection the user picked from the menu: diagnosis or EOL rewrite. NONE before any choice.
 */
public enum DetectionType {
    NONE,
    Diagnosis,
    Rewrite
}
