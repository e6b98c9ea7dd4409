package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoBasePresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * OBD info page of the live data stream. Parameters are monitored on the box, once or in a loop.
 */
@RequiresPresenter(DefaultOBDInfoBasePresenterImpl.class)
public class DefaultOBDInfoDataStreamFragment
        extends DefaultOBDInfoBaseFragment<DefaultOBDInfoBasePresenterImpl<DefaultOBDInfoBaseDataModel>, DefaultOBDInfoBaseDataModel> {

    /**
     * The classify of the items of this page.
     */
    public static final String CLASSIFY = OBDInfoKey.Classify.PARAMETER.getValue();

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_obd_info_data_stream;
    }

    @Override
    protected String getClassify() {
        return CLASSIFY;
    }

    /**
     * The monitored parameters can be narrowed down in the filter menu.
     */
    @Override
    protected boolean isFilterEnabled() {
        return true;
    }
}
