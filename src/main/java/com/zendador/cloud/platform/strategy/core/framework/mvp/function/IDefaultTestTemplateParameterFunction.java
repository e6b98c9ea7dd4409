/*
 * Declares presenter, view and model contracts for picking parameters and curves for a test
 * template, typed to TestTemplateDataModel. The Model's template, parameter, curve and select-all
 * methods take primitive boolean and no callback. listParameters, filtrateParameters and search
 * report through ExecuteConsumer callbacks instead. The View repeats most Presenter method names.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;

import java.util.List;

public interface IDefaultTestTemplateParameterFunction {

    interface Presenter {

        void filtrateParameters(DynamicInfoEntity dynamicInfoEntity);

        /**
         * addParameterTemplate has no Model counterpart in this interface.
         */
        void addParameterTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity item);

        void listParameters();

        /**
         * paramIds and curveIds are plain Strings, and Model.selectTemplate takes the same three
         * Strings. View.selectTemplate takes a ParameterTemplateItemEntity instead.
         */
        void selectTemplate( String templateName, String paramIds, String curveIds );

        /**
         * isAdd is a Boolean here but a primitive boolean in Model.selectParameter, selectAll and
         * selectCurve. A null value must be resolved before it is passed on, because unboxing null
         * throws NullPointerException.
         */
        void selectParameter(Integer parameterId, Boolean isAdd);

        void selectAll(Boolean isAdd);

        void selectCurve(Integer id, Boolean isAdd);

        void search(String keyWord);

    }


    interface View extends IDefaultView<TestTemplateDataModel> {

        void filtrateParameters(DynamicInfoEntity dynamicInfoEntity);

        void showParameterItems(List<ParameterItemModel> entities);

        void selectTemplate(ParameterTemplateItemEntity item);

        void loadDefaultTemplate();

        void listParameters();

        void selectParameter( Integer parameterId, Boolean isAdd );

        void selectAll(Boolean isAdd);

        void selectCurve( Integer id, Boolean isAdd );

        void search(String keyWord);

        void showTestTemplateName(String templateName);
    }


    interface Model extends IDefaultModel<TestTemplateDataModel> {

        void listParameters( ExecuteConsumer<TestTemplateDataModel> callback );

        void selectTemplate( String templateName, String paramIds, String curveIds );

        void selectAll(boolean isAdd);

        /**
         * The curve id is named sid here but id in the Presenter and View.
         */
        void selectCurve( Integer sid, boolean isAdd );

        void selectParameter( Integer parameterId, boolean isAdd );

        void filtrateParameters( DynamicInfoEntity dynamicInfo, ExecuteConsumer<TestTemplateDataModel> callback );

        void search( String keyWord, ExecuteConsumer<TestTemplateDataModel> callback );

    }
}
