package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.CodeInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;

/**
 * Injector correction codes (QR/IQA) of the connected ECU.
 */
public interface ICarBoxCodeInfoAction {

    CarBoxObservable<CodeInfoJsonResult> readCodeInfo();

    /**
     * Writes the sid and value of each info.
     */
    CarBoxObservable<WriteInfoJsonResult> writeCodeInfo(CodeInfoJsonResult codeInfos);
}
