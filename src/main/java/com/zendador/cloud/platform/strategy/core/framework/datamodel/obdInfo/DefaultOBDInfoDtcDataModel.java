package com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo;

/**
 * State of the OBD info DTC page. The DTCs are shown as a value list, so the module page state is
 * all it needs.
 */
public class DefaultOBDInfoDtcDataModel extends DefaultOBDInfoBaseDataModel {
}
