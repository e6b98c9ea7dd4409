package com.zendador.cloud.platform.syh.app.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * 标题：EolRewriteApplyDataModel
 * <p>
 * 描述：EOL数据改写 申请写入 界面数据模型。
 */
public class EolRewriteApplyDataModel extends DefaultDataModel {
}
