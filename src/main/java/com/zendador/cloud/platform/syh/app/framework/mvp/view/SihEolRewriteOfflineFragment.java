/*
 * Binds the default offline EOL rewrite screen to SihEolRewriteOfflinePresenterImpl through the
 * presenter annotation, adding no behaviour of its own.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolRewriteOfflineFragment;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.SihEolRewriteOfflinePresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(SihEolRewriteOfflinePresenterImpl.class)
public class SihEolRewriteOfflineFragment extends DefaultEolRewriteOfflineFragment {
}
