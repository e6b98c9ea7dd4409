package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * Result of loading the about page. Only the common result fields are used.
 */
public class AboutDataModel extends DefaultDataModel {
}
