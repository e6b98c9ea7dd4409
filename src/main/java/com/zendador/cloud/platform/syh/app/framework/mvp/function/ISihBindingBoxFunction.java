/*
 * Declares the three roles of a binding screen that ties a box number to a van number and user
 * name: the Model returns a DataModelObservable of SihBindingBoxDataModel, the View is only told
 * of success, and the Presenter takes the same three strings.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihBindingBoxDataModel;

/**
 * @文件名称：ISihBindingBoxFunction
 *
 */
public interface ISihBindingBoxFunction {
    interface Model extends IDefaultModel<SihBindingBoxDataModel> {
        DataModelObservable<SihBindingBoxDataModel> BindingBox(String boxNo, String vanNum, String userName);
    }

    interface View extends IDefaultView<SihBindingBoxDataModel> {
        void BindingSuccess();
    }

    interface Presenter {
        void BindingBox(String boxNo, String vanNumber, String userName);
    }

}
