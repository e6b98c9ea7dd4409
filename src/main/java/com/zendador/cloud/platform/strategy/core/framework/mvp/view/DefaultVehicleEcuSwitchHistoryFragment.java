/*
 * Shows the stored ECU connection history as a vertical list. When the fragment is displayed it
 * loads the saved records from the DAO and fills in vehicle series, model and config from the car
 * box controller's vehicle info list. It then hands the list to the adapter. The list is changed
 * in place, so the records the adapter shows are the same objects that were enriched.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.dao.EcuConnectionDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.adapters.EcuHistoryConnectAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

public class DefaultVehicleEcuSwitchHistoryFragment extends DefaultTitleBarFragment {

    /**
     * Looked up by the key "carBoxController" when the fragment is constructed; transformData
     * reads its model's vehicle info list.
     */
    RmiCarBoxController controller = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
    private RecyclerView mRcvHistory;
    private EcuConnectionDefaultTableDao mDao;
    private EcuHistoryConnectAdapter mAdapter;
    private List<EcuConnectionInfoEntity> mList;
    private List<VehicleInfoEntity> vehicleInfos;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.page_default_vehicle_ecu_switch_history;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        mRcvHistory = contentView.findViewById(R.id.rcv_history);
    }


    /**
     * Relies on mRcvHistory having been found in onContentLayoutCreated. Each display builds a new
     * adapter and DAO and queries the history again, so returning to the page shows fresh records.
     */
    @Override
    protected void onDisplay() {
        mAdapter = new EcuHistoryConnectAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRcvHistory.setLayoutManager(linearLayoutManager);
        mRcvHistory.setAdapter(mAdapter);
        mDao = new EcuConnectionDefaultTableDao();
        mList = mDao.queryEcuConnectionList();
        transformData(mList);
        mAdapter.setData(mList);
    }

    /**
     * Nested scan over records and vehicle infos. A record is overwritten when its ECU model
     * equals an info's ecuModel and its protocol equals that info's first protocol. If several
     * infos match, the last one in the list wins. Records with no match keep their stored values.
     * Example: a record with model "X" and protocol "P" takes the series, model and config of the
     * info whose ecuModel is "X" and whose protocols.get(0) is "P".
     */
    private void transformData(List<EcuConnectionInfoEntity> list) {
        vehicleInfos = controller.$model().getVehicleInfos();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j<vehicleInfos.size(); j++) {
                // Only the first entry of each info's protocols list takes part in the match, so
                // every vehicle info needs at least one protocol.
                if ((list.get(i).getEcuModel()).equals(vehicleInfos.get(j).ecuModel) && (list.get(i).getProtocol()).equals(vehicleInfos.get(j).protocols.get(0).protocol)) {
                    list.get(i).setVehicleSeries(vehicleInfos.get(j).vehicleSeries);
                    list.get(i).setVehicleModel(vehicleInfos.get(j).vehicleModel);
                    list.get(i).setEcuModel(vehicleInfos.get(j).ecuModel);
                    list.get(i).setVehicleConfig(vehicleInfos.get(j).vehicleConfig);
                    list.get(i).setProtocol(vehicleInfos.get(j).protocols.get(0).protocol);
                }
            }
        }
    }
}
