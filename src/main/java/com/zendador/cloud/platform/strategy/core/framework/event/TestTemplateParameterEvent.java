package com.zendador.cloud.platform.strategy.core.framework.event;

import android.util.Pair;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;

/**
 * Events of the test template parameter panel. Selections carry the parameter sid with the new
 * selected state. The bus name is the class name plus the Type constant.
 */
public class TestTemplateParameterEvent<T> extends BaseEventImpl<T> {

    public TestTemplateParameterEvent(Type type) {
        super(TestTemplateParameterEvent.class.getSimpleName() + "." + type.name());
    }

    public static TestTemplateParameterEvent<Void> readParameters() {
        return new TestTemplateParameterEvent<>(Type.READ_PARAMETERS);
    }

    /**
     * Carries the search text.
     */
    public static TestTemplateParameterEvent<String> search() {
        return new TestTemplateParameterEvent<>(Type.SEARCH);
    }

    public static TestTemplateParameterEvent<Pair<Integer, Boolean>> selectParameter() {
        return new TestTemplateParameterEvent<>(Type.SELECT_PARAMETER);
    }

    public static TestTemplateParameterEvent<Pair<Integer, Boolean>> selectCurve() {
        return new TestTemplateParameterEvent<>(Type.SELECT_CURVE);
    }

    public static TestTemplateParameterEvent<Boolean> selectAll() {
        return new TestTemplateParameterEvent<>(Type.SELECT_ALL);
    }

    public static TestTemplateParameterEvent<ParameterTemplateItemEntity> selectTemplate() {
        return new TestTemplateParameterEvent<>(Type.SELECT_TEMPLATE);
    }

    /**
     * Carries the category of the template to create.
     */
    public static TestTemplateParameterEvent<ParameterTemplateCategory> createTemplate() {
        return new TestTemplateParameterEvent<>(Type.CREATE_TEMPLATE);
    }

    /**
     * Carries the dynamic test item whose parameters are to be shown.
     */
    public static TestTemplateParameterEvent<DynamicInfoEntity> filtrateDynamicTestParameters() {
        return new TestTemplateParameterEvent<>(Type.FILTRATE_DYNAMIC_TEST_PARAMETERS);
    }

    public enum Type {
        READ_PARAMETERS,
        SEARCH,
        SELECT_PARAMETER,
        SELECT_CURVE,
        SELECT_ALL,
        SELECT_TEMPLATE,
        CREATE_TEMPLATE,
        FILTRATE_DYNAMIC_TEST_PARAMETERS
    }
}
