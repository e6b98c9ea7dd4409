/*
 * Holds one route-name constant, SihHistoryFile, whose value equals its name.
 */
package com.privobex.core.app.config;

public interface RouterConfig {
    String SihHistoryFile = "SihHistoryFile";


}
