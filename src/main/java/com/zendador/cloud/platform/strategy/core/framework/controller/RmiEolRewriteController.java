package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;

/**
 * EOL rewrite: choosing, checking and downloading the EOL file, and writing it to the ECU.
 */
public interface RmiEolRewriteController extends RmiController<EolRewriteDataModel> {

    /**
     * Whether the user may still rewrite.
     */
    boolean checkLimit();

    DataModelObservable<EolRewriteDataModel> selectEolFile(EolFileEntity eolFile);

    DataModelObservable<EolRewriteDataModel> checkEolFile();

    DataModelObservable<EolRewriteDataModel> startRewrite();

    DataModelObservable<EolRewriteDataModel> startRewrite(EolRewriteDataModel eolModel);

    DataModelObservable<EolRewriteDataModel> downloadEolFile(EolRewriteDataModel eolModel);

    DataModelObservable<EolRewriteDataModel> reduceRewriteTimes();

    DataModelObservable<EolRewriteDataModel> rewriteReturn();

    MutableObservable<UpdateProgressInfoEntity> updateProgress();
}
