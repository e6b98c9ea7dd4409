package com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic;

import java.io.Serializable;
import java.util.List;

/**
 * A dynamic (actuator) test item: its id, name, mode code (see DynamicTestType), the texts that
 * explain it, and the parameters it is run with. result holds the test's run options as a JSON
 * array text, e.g. [{"checkstop":1},{"isNeedParameterTest":0}].
 */
public class DynamicInfoEntity implements Serializable {

    public Integer sid;
    public String name;
    public String modeCode;
    public String testPurpose;
    public String testConditions;
    public String testProcedures;
    public String result;
    public List<DynamicParameterInfoEntity> dynamicParameterInfos;

    public String getResult() {
        return result;
    }
}
