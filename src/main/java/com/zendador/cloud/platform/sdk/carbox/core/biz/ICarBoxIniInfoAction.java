package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;

/**
 * INI (configuration) items of the connected ECU.
 */
public interface ICarBoxIniInfoAction {

    CarBoxObservable<IniInfoJsonResult> readIniInfo();

    /**
     * The items whose classify starts with the given one.
     */
    CarBoxObservable<IniInfoJsonResult> readIniInfoByClassify(String classify);

    /**
     * Writes the sid and value of each info.
     */
    CarBoxObservable<WriteInfoJsonResult> writeIniInfo(IniInfoJsonResult iniInfos);
}
