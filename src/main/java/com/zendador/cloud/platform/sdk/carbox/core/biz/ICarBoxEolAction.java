package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;

/**
 * EOL rewriting of the connected ECU.
 */
public interface ICarBoxEolAction {

    CarBoxObservable<WriteInfoJsonResult> checkEolFile(String filePath);

    /**
     * path is an EOL file or a folder of them.
     */
    CarBoxObservable<WriteInfoJsonResult> writeEolFile(String path);

    /**
     * Ends the EOL session of the ECU.
     */
    CarBoxObservable<WriteInfoJsonResult> writeEolReturn();
}
