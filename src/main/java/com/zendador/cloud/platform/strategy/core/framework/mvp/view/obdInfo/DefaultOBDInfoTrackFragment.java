package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoBasePresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * OBD info page of the recorded track data.
 */
@RequiresPresenter(DefaultOBDInfoBasePresenterImpl.class)
public class DefaultOBDInfoTrackFragment
        extends DefaultOBDInfoBaseFragment<DefaultOBDInfoBasePresenterImpl<DefaultOBDInfoBaseDataModel>, DefaultOBDInfoBaseDataModel> {

    /**
     * The classify of the items of this page.
     */
    public static final String CLASSIFY = "Track";

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_obd_info_track;
    }

    @Override
    protected String getClassify() {
        return CLASSIFY;
    }
}
