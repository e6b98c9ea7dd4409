package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;

import java.util.List;

/**
 * Arguments of the OBD info remote calls that carry a single setting rather than a data model.
 */
public class OBDInfoMsg {

    /**
     * The data classify shown.
     */
    public static class Classify {

        public String classify;

        public Classify(String classify) {
            this.classify = classify;
        }
    }

    /**
     * Read once or in a loop.
     */
    public static class ReadMethod {

        public OBDInfoKey.ReadMethod readMethod;

        public ReadMethod(OBDInfoKey.ReadMethod readMethod) {
            this.readMethod = readMethod;
        }
    }

    /**
     * The filter entries.
     */
    public static class ParamData {

        public List<ValueFormData> paramList;

        public ParamData(List<ValueFormData> paramList) {
            this.paramList = paramList;
        }
    }
}
