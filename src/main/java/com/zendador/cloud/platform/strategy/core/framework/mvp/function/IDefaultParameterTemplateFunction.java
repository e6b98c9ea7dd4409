package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;

import java.util.List;

/***
 * 参数模板 (本地 / 在线) MVP 接口
 */
public interface IDefaultParameterTemplateFunction {

    interface Presenter {

        void loadTemplates(ParameterTemplateCategory category);

        void downloadTemplate(ParameterTemplateCategory category, TemplateEntity template);
    }

    interface View extends IDefaultView<ParameterTemplateDataModel> {

        /**
         * The saved templates of the category first, then the platform's.
         */
        void showTemplates(List<ParameterTemplateItemEntity> localTemplates, List<TemplateEntity> onlineTemplates);
    }

    interface Model extends IDefaultModel<ParameterTemplateDataModel> {

        void getLocalTemplates(ParameterTemplateCategory category, ExecuteConsumer<ParameterTemplateDataModel> consumer);

        void getOnlineTemplates(ParameterTemplateCategory category, ExecuteConsumer<ParameterTemplateDataModel> consumer);

        void submitTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity template, ExecuteConsumer<ParameterTemplateDataModel> consumer);

        void deleteTemplates(List<ParameterTemplateItemEntity> selectedTemplates, ExecuteConsumer<ParameterTemplateDataModel> consumer);

        void downloadTemplate(ParameterTemplateCategory category, TemplateEntity template, ExecuteConsumer<ParameterTemplateDataModel> consumer);

        /**
         * Tells whether a local template of this category already has the name; false on error.
         */
        void isExistParameterTemplate(ParameterTemplateCategory category, String name, ExecuteConsumer<Boolean> consumer);

    }

}
