package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;

/**
 * Message keys of eolRewriteController.
 */
public class EolRewriteControllerHandler {

    public interface Methods {
        /**
         * Carries one rewrite progress step.
         */
        class RecordingMethod extends BaseControllerMethod {
            public RecordingMethod(UpdateProgressInfoEntity progress) {
                super("eolRewriteController", "recording", progress);
            }
        }

        class RewriteReturnMethod extends BaseControllerMethod {
            public RewriteReturnMethod(EolRewriteDataModel dataModel) {
                super("eolRewriteController", "rewriteReturn", dataModel);
            }
        }
    }
}
