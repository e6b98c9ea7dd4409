package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

/***
 * 一键诊断 故障码详情 MVP 接口
 */
public interface IDefaultOneKeyDiagnoseDtcDetailFunction {

    interface Model extends IDefaultModel<OneKeyDiagnoseDataModel> {

        OneKeyDiagnoseDataModel initDataModel();

    }

}
