package com.zendador.cloud.platform.strategy.core.framework.datamodel;

/**
 * State of the parameter (data stream) test. It needs nothing beyond the common curve chart test
 * state.
 */
public class ParameterTestDataModel extends DefaultTestDataModel {
}
