package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;
import java.util.Map;

/**
 * Holds the code (coding) items of the ECU with their parameter options, and the values sent by
 * the remote side to write, keyed by item sid.
 */
public class CodeInfoDataModel extends DefaultDataModel {

    private List<CodeInfoEntity> infos;
    private List<CodeParameterInfoEntity> parameterInfos;
    /**
     * Filled from the remote message; the values are expected to be strings.
     */
    private Map<Integer, Object> values;

    public List<CodeInfoEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<CodeInfoEntity> infos) {
        this.infos = infos;
    }

    public List<CodeParameterInfoEntity> getParameterInfos() {
        return parameterInfos;
    }

    public void setParameterInfos(List<CodeParameterInfoEntity> parameterInfos) {
        this.parameterInfos = parameterInfos;
    }

    public Map<Integer, Object> getValues() {
        return values;
    }
}
