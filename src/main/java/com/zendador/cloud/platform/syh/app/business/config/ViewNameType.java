/*
 * Panel name keys; each value is identical to its constant's name.
 */
package com.zendador.cloud.platform.syh.app.business.config;

public interface ViewNameType {

    String SihEolRewritePnl = "SihEolRewritePnl";

    String SihIniInfoRewritePnl = "SihIniInfoRewritePnl";
}
