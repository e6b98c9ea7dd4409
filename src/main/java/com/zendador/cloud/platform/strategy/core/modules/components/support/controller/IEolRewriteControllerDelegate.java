package com.zendador.cloud.platform.strategy.core.modules.components.support.controller;

import java.io.File;

/**
 * Records one EOL rewrite: its start with the written file, then its outcome.
 */
public interface IEolRewriteControllerDelegate {

    void acceptEolRewrite(File file);

    void acceptEolSuc();

    void acceptEolFail();
}
