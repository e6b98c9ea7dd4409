package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicSetTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

/**
 * Dynamic (actuator) tests of the connected ECU.
 */
public interface ICarBoxDynamicTestAction {

    CarBoxObservable<DynamicTestInfoJsonResult> readDynamicTestInfo();

    /**
     * Runs the test with its sid and parameter values.
     */
    CarBoxObservable<DynamicSetTestInfoJsonResult> setTest(DynamicInfoEntity testTerm);
}
