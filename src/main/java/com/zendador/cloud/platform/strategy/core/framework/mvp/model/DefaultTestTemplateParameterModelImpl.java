package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultTestTemplateParameterFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Model for the parameter list of a test template. The parameters are read by the controller
 * injected as testTemplateController; selecting, searching and filtering work on its data model
 * here, and each selection is also passed to the controller.
 */
public class DefaultTestTemplateParameterModelImpl
        extends DefaultModel<TestTemplateDataModel>
        implements IDefaultTestTemplateParameterFunction.Model {

    @ControllerInject(name = "testTemplateController")
    protected RmiTestTemplateController controller;

    public DefaultTestTemplateParameterModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiTestTemplateController getController() {
        return controller;
    }

    @Override
    public void listParameters(ExecuteConsumer<TestTemplateDataModel> callback) {
        controller.listParameters().execute(callback);
    }

    /**
     * The panel passes the template's name, parameter ids and curve ids, in that order.
     */
    @Override
    public void selectTemplate(String templateName, String paramIds, String curveIds) {
        getDataModel().setSelectedTestTemplateName(templateName);
        controller.selectTemplate(templateName, paramIds, curveIds);
    }

    @Override
    public void selectAll(boolean isAdd) {
        selectAll(getDataModel(), isAdd);
        controller.selectAll(isAdd);
    }

    @Override
    public void selectCurve(Integer sid, boolean isAdd) {
        selectCurve(getDataModel(), sid, isAdd);
        controller.selectCurve(sid, isAdd);
    }

    @Override
    public void selectParameter(Integer parameterId, boolean isAdd) {
        selectParameter(getDataModel(), parameterId, isAdd);
        controller.selectParameter(parameterId, isAdd);
    }

    @Override
    public void filtrateParameters(DynamicInfoEntity dynamicInfo, ExecuteConsumer<TestTemplateDataModel> callback) {
        DataModelObservable.put(() -> filtrateParameters(getDataModel(), dynamicInfo)).execute(callback);
    }

    @Override
    public void search(String keyWord, ExecuteConsumer<TestTemplateDataModel> callback) {
        DataModelObservable.put(() -> search(getDataModel(), keyWord)).execute(callback);
    }

    /**
     * Adds the parameter with this sid to the selection, unless it is unknown, already selected or
     * the limit is reached. Removing a parameter also removes its curve.
     */
    static void selectParameter(TestTemplateDataModel model, Integer sid, boolean isAdd) {
        ParameterItemModel item = model.getParameterItemModelMap().get(sid);
        if (item == null) {
            return;
        }
        List<ParameterItemModel> selected = model.getSelectedParamItems();
        if (isAdd) {
            if (!selected.contains(item) && !model.isExceedMaxParamNum()) {
                selected.add(item);
            }
        } else {
            selected.remove(item);
            model.getSelectedCurveItems().remove(item);
            model.setSelectAll(false);
        }
    }

    /**
     * Adds the parameter with this sid to the curves, unless it is unknown, already drawn or the
     * curve limit is reached. A curve parameter is selected as a parameter too.
     */
    static void selectCurve(TestTemplateDataModel model, Integer sid, boolean isAdd) {
        ParameterItemModel item = model.getParameterItemModelMap().get(sid);
        if (item == null) {
            return;
        }
        List<ParameterItemModel> curves = model.getSelectedCurveItems();
        if (isAdd) {
            if (!curves.contains(item) && !model.isExceedMaxCurveNum()) {
                selectParameter(model, sid, true);
                if (model.getSelectedParamItems().contains(item)) {
                    curves.add(item);
                }
            }
        } else {
            curves.remove(item);
        }
    }

    /**
     * Selecting all takes the shown parameters in order up to the parameter limit; clearing all
     * also clears the curves.
     */
    static void selectAll(TestTemplateDataModel model, boolean isAdd) {
        List<ParameterItemModel> selected = model.getSelectedParamItems();
        if (isAdd) {
            for (ParameterItemModel item : model.getParameterItems()) {
                if (model.isExceedMaxParamNum()) {
                    break;
                }
                if (!selected.contains(item)) {
                    selected.add(item);
                }
            }
        } else {
            selected.clear();
            model.getSelectedCurveItems().clear();
        }
        model.setSelectAll(isAdd);
    }

    /**
     * Shows only the parameters of the dynamic test item (matched by sid). Without an item, or
     * with an item that names no parameters, every parameter is shown.
     */
    static TestTemplateDataModel filtrateParameters(TestTemplateDataModel model, DynamicInfoEntity dynamicInfo) {
        List<ParameterItemModel> all = model.getAllParameters();
        if (dynamicInfo == null || dynamicInfo.dynamicParameterInfos == null || dynamicInfo.dynamicParameterInfos.isEmpty()) {
            model.setParameterItems(all);
        } else {
            Set<Integer> sids = new HashSet<>();
            for (DynamicParameterInfoEntity info : dynamicInfo.dynamicParameterInfos) {
                sids.add(info.sid);
            }
            List<ParameterItemModel> items = new ArrayList<>();
            for (ParameterItemModel item : all) {
                if (item.sid != null && sids.contains(item.sid)) {
                    items.add(item);
                }
            }
            model.setParameterItems(items);
        }
        model.setSuccessful(true);
        return model;
    }

    /**
     * Shows the parameters whose display name contains the key word, ignoring case. An empty key
     * word shows every parameter.
     */
    static TestTemplateDataModel search(TestTemplateDataModel model, String keyWord) {
        List<ParameterItemModel> all = model.getAllParameters();
        if (keyWord == null || keyWord.trim().isEmpty()) {
            model.setParameterItems(all);
        } else {
            String key = keyWord.trim().toLowerCase(Locale.getDefault());
            List<ParameterItemModel> items = new ArrayList<>();
            for (ParameterItemModel item : all) {
                String name = item.getDisplayName() != null ? item.getDisplayName() : item.name;
                if (name != null && name.toLowerCase(Locale.getDefault()).contains(key)) {
                    items.add(item);
                }
            }
            model.setParameterItems(items);
        }
        model.setSuccessful(true);
        return model;
    }
}
