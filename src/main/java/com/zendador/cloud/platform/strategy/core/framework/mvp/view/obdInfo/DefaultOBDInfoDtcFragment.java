package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import android.view.View;
import android.widget.ListView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo.DefaultOBDInfoBaseViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoDtcPresenterImpl;
import com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo.DefaultOBDInfoDtcInfoListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

/**
 * OBD info page of the fault codes. The DTC types of the ECU are prepared first, then the codes
 * are read; Reset clears them on the ECU and reads again. Tapping a code opens its detail page.
 */
@RequiresPresenter(DefaultOBDInfoDtcPresenterImpl.class)
public class DefaultOBDInfoDtcFragment
        extends DefaultOBDInfoBaseFragment<DefaultOBDInfoDtcPresenterImpl, DefaultOBDInfoDtcDataModel>
        implements DefaultOBDInfoDtcPresenterImpl.View {

    /**
     * The classify of the items of this page.
     */
    public static final String CLASSIFY = "Dtc";

    protected DefaultOBDInfoDtcInfoListAdapter adapter;

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_obd_info_dtc;
    }

    @Override
    protected String getClassify() {
        return CLASSIFY;
    }

    @Override
    protected boolean isResetEnabled() {
        return true;
    }

    @Override
    protected DefaultOBDInfoBaseViewHolder onCreateViewHolder(View view) {
        ListView listView = (ListView) view.findViewById(R.id.dtc_list_view);
        listView.setEmptyView(view.findViewById(R.id.dtc_empty_view));
        adapter = new DefaultOBDInfoDtcInfoListAdapter(view.getContext());
        adapter.setItemClickListener(this::selectDtcItem);
        listView.setAdapter(adapter);
        return super.onCreateViewHolder(view);
    }

    @Override
    protected void showValues(List<ValueFormData> values) {
        adapter.setList(values);
    }

    /**
     * The DTC types come before the first read.
     */
    @Override
    public void onInitialized(DefaultOBDInfoDtcDataModel dataModel) {
        getPresenter().initDtcType();
    }

    @Override
    public void onDtcTypeInitialized(DefaultOBDInfoDtcDataModel dataModel) {
        if (dataModel.isSuccessful()) {
            getUiHelper().showProgress();
            getPresenter().read();
        } else {
            onUpdateDataModel(dataModel);
        }
    }

    protected void selectDtcItem(ValueFormData item) {
        if (isLoop()) {
            getUiHelper().showTips(R.string.mvp2_obd_info_stop_loop_first);
            return;
        }
        getUiHelper().showProgress();
        getPresenter().selectDtcItem(item.getDid());
    }

    @Override
    public void onDtcItemSelected(String dtcCode, DefaultOBDInfoDtcDataModel dataModel) {
        if (!dataModel.isSuccessful()) {
            onUpdateDataModel(dataModel);
            return;
        }
        RouterWrapper.newBuilder(getContext())
                .setRouterName("detection$diagnosis$dtc_item")
                .setParams(RouterWrapper.ParameterBuilder.create().addParam("id", dtcCode).build())
                .build()
                .start();
    }
}
