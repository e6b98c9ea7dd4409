/*
 * Declares the remote-callable test template controller: search and listParameters return a
 * DataModelObservable of TestTemplateDataModel, while the selection operations return void.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;

public interface RmiTestTemplateController extends RmiController<TestTemplateDataModel> {

    String ControllerName = "testTemplateController";

    DataModelObservable<TestTemplateDataModel> search(String name);

    DataModelObservable<TestTemplateDataModel> listParameters();

    void selectParameter(Integer index, Boolean isSelected);

    void selectAll(Boolean selectedAll);

    void selectCurve(Integer index, Boolean isSelected);

    /**
     * A template is identified by its file name, template id and system id together.
     */
    void selectTemplate(String fileName, String templateId, String systemId);
}
