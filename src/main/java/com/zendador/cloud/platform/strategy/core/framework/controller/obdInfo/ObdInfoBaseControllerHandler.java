package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;

/**
 * Message keys of obdInfoBaseController. Setters carry only the value that changed, the other
 * calls a reduced copy of the data model.
 */
public class ObdInfoBaseControllerHandler {

    public interface Methods {
        class SetClassifyMethod extends BaseControllerMethod {
            public SetClassifyMethod(OBDInfoMsg.Classify classify) {
                super("obdInfoBaseController", "setClassify", classify);
            }
        }

        class SetReadMethodMethod extends BaseControllerMethod {
            public SetReadMethodMethod(OBDInfoMsg.ReadMethod readMethod) {
                super("obdInfoBaseController", "setReadMethod", readMethod);
            }
        }

        class SetLoopMethod extends BaseControllerMethod {
            public SetLoopMethod(DefaultOBDInfoBaseDataModel dataModel) {
                super("obdInfoBaseController", "setLoop", dataModel);
            }
        }

        class OpenFilterMenuMethod extends BaseControllerMethod {
            public OpenFilterMenuMethod(OBDInfoMsg.ParamData paramData) {
                super("obdInfoBaseController", "openFilterMenu", paramData);
            }
        }

        class ChangeFilterSelectStateMethod extends BaseControllerMethod {
            public ChangeFilterSelectStateMethod(ValueFormData filterParam) {
                super("obdInfoBaseController", "changeFilterSelectState", filterParam);
            }
        }

        class SetFilterParamListMethod extends BaseControllerMethod {
            public SetFilterParamListMethod(DefaultOBDInfoBaseDataModel dataModel) {
                super("obdInfoBaseController", "setFilterParamList", dataModel);
            }
        }

        class CloseFilterMenuMethod extends BaseControllerMethod {
            public CloseFilterMenuMethod(OBDInfoMsg.ParamData paramData) {
                super("obdInfoBaseController", "closeFilterMenu", paramData);
            }
        }

        class LoadDataMethod extends BaseControllerMethod {
            public LoadDataMethod(DefaultOBDInfoBaseDataModel dataModel) {
                super("obdInfoBaseController", "loadData", dataModel);
            }
        }

        class CleanOrResetMethod extends BaseControllerMethod {
            public CleanOrResetMethod(DefaultOBDInfoBaseDataModel dataModel) {
                super("obdInfoBaseController", "cleanOrReset", dataModel);
            }
        }

        class ReadMethod extends BaseControllerMethod {
            public ReadMethod(DefaultOBDInfoBaseDataModel dataModel) {
                super("obdInfoBaseController", "read", dataModel);
            }
        }
    }
}
