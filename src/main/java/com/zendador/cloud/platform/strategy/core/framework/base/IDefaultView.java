package com.zendador.cloud.platform.strategy.core.framework.base;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;

/**
 * A view bound to one data model. The presenter hands it every new model through
 * onUpdateDataModel; the view's observer then calls onChangedDataModel once the model's message
 * has been shown.
 */
public interface IDefaultView<DM extends DataModel> extends IBaseView {

    void onError(Throwable throwable);

    void onUpdateDataModel(DM dataModel);

    void onChangedDataModel(DM dataModel);
}
