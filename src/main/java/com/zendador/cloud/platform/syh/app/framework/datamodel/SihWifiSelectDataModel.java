package com.zendador.cloud.platform.syh.app.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * 标题：SihWifiSelectDataModel
 * <p>
 * 描述：绑定SIH-Box详细信息 界面数据模型。
 */
public class SihWifiSelectDataModel extends DefaultDataModel {
}
