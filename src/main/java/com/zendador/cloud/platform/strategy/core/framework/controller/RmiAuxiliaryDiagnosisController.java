package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AuxiliaryDiagnosisDataModel;

/**
 * Auxiliary diagnosis pages. Results reach the caller only through the consumer.
 */
public interface RmiAuxiliaryDiagnosisController extends RmiController<AuxiliaryDiagnosisDataModel> {

    void getTab(String productModelId, ExecuteConsumer<AuxiliaryDiagnosisDataModel> consumer);

    void getReasonList(String dtcId, ExecuteConsumer<AuxiliaryDiagnosisDataModel> consumer);

    void getH5Content(String adTabId, String lang, ExecuteConsumer<AuxiliaryDiagnosisDataModel> consumer);

    void submitH5Content(String html, ExecuteConsumer<AuxiliaryDiagnosisDataModel> consumer);
}
