package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;

/***
 * 参数模板编辑 MVP 接口
 */
public interface IDefaultParameterTemplateEditFunction {

    interface View extends IDefaultView<ParameterTemplateEditDataModel> {
    }

    interface Model extends IDefaultModel<ParameterTemplateEditDataModel> {

        ParameterTemplateEditDataModel initDataModel();

    }

}
