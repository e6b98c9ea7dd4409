package com.zendador.cloud.platform.strategy.core.business.api.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A parameter template offered by the server for an ECU or vehicle. category is the
 * ParameterTemplateCategory code as text, e.g. "0" for parameter test.
 */
public class TemplateEntity implements Serializable {

    public String code;
    public String templateName;
    public String category;
    public String vehicleSeries;
    public String vehicleModel;
    public String vehicleConfig;
    public String ecuSeries;
    public String ecuModel;
    public List<TestTemplateItem> testTemplateItems;

    /**
     * One parameter of the template: sid and parameterValue both carry the parameter id, and
     * showCurve tells whether the parameter is also drawn as a curve.
     */
    public static class TestTemplateItem implements Serializable {
        public int sid;
        public int parameterValue;
        public boolean showCurve;
    }
}
