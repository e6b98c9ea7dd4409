package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo.DefaultOBDInfoBaseViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo.DefaultOBDInfoReadyStateViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoBasePresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * OBD info page of the readiness status: since the DTCs were cleared, this driving cycle, and
 * the F490 / F491 monitors.
 */
@RequiresPresenter(DefaultOBDInfoBasePresenterImpl.class)
public class DefaultOBDInfoReadyStateFragment
        extends DefaultOBDInfoBaseFragment<DefaultOBDInfoBasePresenterImpl<DefaultOBDInfoBaseDataModel>, DefaultOBDInfoBaseDataModel> {

    /**
     * The classify of the items of this page.
     */
    public static final String CLASSIFY = "ReadyState";

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_obd_info_ready_state;
    }

    @Override
    protected String getClassify() {
        return CLASSIFY;
    }

    /**
     * The readiness values are split into their four forms by the holder.
     */
    @Override
    protected DefaultOBDInfoBaseViewHolder onCreateViewHolder(View view) {
        return new DefaultOBDInfoReadyStateViewHolder(view);
    }
}
