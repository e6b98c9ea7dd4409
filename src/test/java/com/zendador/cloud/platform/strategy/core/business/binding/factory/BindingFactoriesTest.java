package com.zendador.cloud.platform.strategy.core.business.binding.factory;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.sdk.knife.annotation.Controller;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BindingFactoriesTest {

    public static class SampleDataModel extends DefaultDataModel {
    }

    static class BaseController<M extends DataModel> {
    }

    @Controller(name = "sampleController")
    @RequiresDataModel(SampleDataModel.class)
    @RequiresRoleModule(power = PowerType.DtcCode)
    @RequiresViewPnl("detection$diagnosis$dtc_info")
    static class DefaultSampleControllerImpl extends BaseController<DefaultDataModel> {
    }

    static class ProductSampleControllerImpl extends DefaultSampleControllerImpl {
    }

    static class GenericOnlyController extends BaseController<SampleDataModel> {
    }

    @Test
    public void modelClassComesFromTheAnnotationOrTheTypeArgument() {
        ReflectionModelFactory<SampleDataModel> annotated = ReflectionModelFactory.reflectDataModelClass(ProductSampleControllerImpl.class);
        assertEquals(SampleDataModel.class, annotated.getModelClass());
        assertTrue(annotated.createModel() instanceof SampleDataModel);

        assertEquals(SampleDataModel.class, ReflectionModelFactory.reflectDataModelClass(GenericOnlyController.class).getModelClass());

        ReflectionModelFactory<DataModel> none = ReflectionModelFactory.reflectDataModelClass(Object.class);
        assertNull(none.getModelClass());
        assertNull(none.createModel());
    }

    @Test
    public void namesModulesAndPanelsOfAnnotatedClasses() {
        assertEquals("sampleController", ControllerAnnotationFactory.reflectController(ProductSampleControllerImpl.class).getName());
        assertNull(ControllerAnnotationFactory.reflectController(GenericOnlyController.class).getName());

        assertEquals(PowerType.DtcCode.getPowerName(), RoleModuleFactory.reflectRoleModule(ProductSampleControllerImpl.class).getValue());
        assertNull(RoleModuleFactory.reflectRoleModule(GenericOnlyController.class).getValue());

        assertEquals("detection$diagnosis$dtc_info", ViewPnlFactory.reflectViewPnl(DefaultSampleControllerImpl.class).getValue());
        assertEquals("", ViewPnlFactory.reflectViewPnl(GenericOnlyController.class).getValue());
    }
}
