package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;

/**
 * Parameters of test templates have no level of their own; they follow the default rule.
 */
public final class TestTemplateItemFilterImpl extends DefaultSecurityItemFilterImpl<ParameterItemModel> {

    public static final TestTemplateItemFilterImpl FILTER = new TestTemplateItemFilterImpl();
}
