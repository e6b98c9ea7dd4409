package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoBasePresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * OBD info page of the vehicle's basic information (VIN, calibration ids and the like).
 */
@RequiresPresenter(DefaultOBDInfoBasePresenterImpl.class)
public class DefaultOBDInfoBasicInfoFragment
        extends DefaultOBDInfoBaseFragment<DefaultOBDInfoBasePresenterImpl<DefaultOBDInfoBaseDataModel>, DefaultOBDInfoBaseDataModel> {

    /**
     * The classify of the items of this page.
     */
    public static final String CLASSIFY = "BasicInfo";

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_obd_info_basic_info;
    }

    @Override
    protected String getClassify() {
        return CLASSIFY;
    }
}
