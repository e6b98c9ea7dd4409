package com.zendador.cloud.platform.strategy.core.business.binding.factory;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;

/**
 * View panel of an activity, from its {@link RequiresViewPnl}.
 */
public class ViewPnlFactory {

    private final String value;

    private ViewPnlFactory(String value) {
        this.value = value;
    }

    public static ViewPnlFactory reflectViewPnl(Class<?> activityClass) {
        RequiresViewPnl annotation = activityClass == null ? null : activityClass.getAnnotation(RequiresViewPnl.class);
        return new ViewPnlFactory(annotation == null ? "" : annotation.value());
    }

    /**
     * The panel key, or "" when the activity has none.
     */
    public String getValue() {
        return value;
    }
}
