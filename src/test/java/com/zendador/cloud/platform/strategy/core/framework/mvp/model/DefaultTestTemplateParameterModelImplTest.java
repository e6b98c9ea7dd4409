package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultTestTemplateParameterModelImplTest {

    private static ParameterItemModel item(int sid, String name) {
        ParameterItemModel item = new ParameterItemModel();
        item.sid = sid;
        item.name = name;
        return item;
    }

    private static TestTemplateDataModel model() {
        TestTemplateDataModel model = new TestTemplateDataModel();
        List<ParameterItemModel> items = Arrays.asList(item(1, "Engine speed"), item(2, "Coolant temperature"), item(3, "Vehicle speed"));
        model.setAllParameters(items);
        model.setParameterItems(items);
        return model;
    }

    private static List<Integer> sids(List<ParameterItemModel> items) {
        List<Integer> sids = new ArrayList<>();
        for (ParameterItemModel item : items) {
            sids.add(item.sid);
        }
        return sids;
    }

    @Test
    public void selectionFollowsTheLimitsAndCurvesNeedTheirParameter() {
        TestTemplateDataModel model = model();
        model.setMaxParamNum(2);
        model.setMaxCurveNum(1);

        DefaultTestTemplateParameterModelImpl.selectParameter(model, 1, true);
        DefaultTestTemplateParameterModelImpl.selectParameter(model, 1, true);
        DefaultTestTemplateParameterModelImpl.selectParameter(model, 99, true);
        DefaultTestTemplateParameterModelImpl.selectCurve(model, 2, true);
        DefaultTestTemplateParameterModelImpl.selectCurve(model, 1, true);
        DefaultTestTemplateParameterModelImpl.selectParameter(model, 3, true);
        assertEquals("[1, 2]", sids(model.getSelectedParamItems()).toString());
        assertEquals("[2]", sids(model.getSelectedCurveItems()).toString());

        DefaultTestTemplateParameterModelImpl.selectParameter(model, 2, false);
        assertEquals("[1]", sids(model.getSelectedParamItems()).toString());
        assertTrue(model.getSelectedCurveItems().isEmpty());

        DefaultTestTemplateParameterModelImpl.selectAll(model, true);
        assertEquals("[1, 2]", sids(model.getSelectedParamItems()).toString());
        assertTrue(model.getSelectAll());
        DefaultTestTemplateParameterModelImpl.selectAll(model, false);
        assertTrue(model.getSelectedParamItems().isEmpty());
        assertFalse(model.getSelectAll());
    }

    @Test
    public void searchAndDynamicItemNarrowTheShownParameters() {
        TestTemplateDataModel model = model();
        model.getAllParameters().forEach(ParameterItemModel::buildDisplayName);

        DefaultTestTemplateParameterModelImpl.search(model, " SPEED");
        assertEquals("[1, 3]", sids(model.getParameterItems()).toString());
        DefaultTestTemplateParameterModelImpl.search(model, "");
        assertEquals("[1, 2, 3]", sids(model.getParameterItems()).toString());

        DynamicInfoEntity dynamicInfo = new DynamicInfoEntity();
        DynamicParameterInfoEntity coolant = new DynamicParameterInfoEntity();
        coolant.sid = 2;
        dynamicInfo.dynamicParameterInfos = Arrays.asList(coolant);
        DefaultTestTemplateParameterModelImpl.filtrateParameters(model, dynamicInfo);
        assertEquals("[2]", sids(model.getParameterItems()).toString());
        DefaultTestTemplateParameterModelImpl.filtrateParameters(model, null);
        assertEquals("[1, 2, 3]", sids(model.getParameterItems()).toString());
    }
}
