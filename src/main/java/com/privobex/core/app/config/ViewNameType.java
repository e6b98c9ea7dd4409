/*
 * Holds one view-name constant, SihHistoryPnl, whose value equals its name.
 */
package com.privobex.core.app.config;

public interface ViewNameType {
    String SihHistoryPnl = "SihHistoryPnl";

}
