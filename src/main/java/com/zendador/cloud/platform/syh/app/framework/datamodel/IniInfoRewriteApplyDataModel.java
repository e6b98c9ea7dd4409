package com.zendador.cloud.platform.syh.app.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * 标题：IniInfoRewriteApplyDataModel
 * <p>
 * 描述：Ini数据改写 界面数据模型。
 */
public class IniInfoRewriteApplyDataModel extends DefaultDataModel {
}
