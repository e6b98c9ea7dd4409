package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.bean.ADTabBean;
import com.zendador.cloud.platform.strategy.core.bean.H5ContentBean;
import com.zendador.cloud.platform.strategy.core.bean.ReasonBean;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

/**
 * Holds the auxiliary diagnosis pages fetched from the service: the tabs of a product model, the
 * possible reasons of a DTC and the HTML content of a tab.
 */
public class AuxiliaryDiagnosisDataModel extends DefaultDataModel {

    private List<ADTabBean> adTabBeanList;
    private List<ReasonBean> reasonList;
    private H5ContentBean h5ContentBean;

    public void setAdTabBeanList(List<ADTabBean> adTabBeanList) {
        this.adTabBeanList = adTabBeanList;
    }

    public void setReasonList(List<ReasonBean> reasonList) {
        this.reasonList = reasonList;
    }

    public void setH5ContentBean(H5ContentBean h5ContentBean) {
        this.h5ContentBean = h5ContentBean;
    }
}
