package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoBasePresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * OBD info page of the on-board monitor test results. Only items of exactly this classify are read.
 */
@RequiresPresenter(DefaultOBDInfoBasePresenterImpl.class)
public class DefaultOBDInfoTestResultsFragment
        extends DefaultOBDInfoBaseFragment<DefaultOBDInfoBasePresenterImpl<DefaultOBDInfoBaseDataModel>, DefaultOBDInfoBaseDataModel> {

    /**
     * The classify of the items of this page.
     */
    public static final String CLASSIFY = OBDInfoKey.Classify.TEST_RESULT.getValue();

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_obd_info_test_results;
    }

    @Override
    protected String getClassify() {
        return CLASSIFY;
    }
}
