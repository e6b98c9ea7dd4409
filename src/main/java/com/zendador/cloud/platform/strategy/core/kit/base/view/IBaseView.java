package com.zendador.cloud.platform.strategy.core.kit.base.view;

import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;

/**
 * A view a BasePresenter can drive. Its UiHelper shows progress, toasts and tips for the
 * presenter.
 */
public interface IBaseView {

    UiHelper getUiHelper();
}
